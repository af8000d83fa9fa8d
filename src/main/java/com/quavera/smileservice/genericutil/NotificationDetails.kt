/*
 * One notification of the details list: client, title, details, dates, type ("Info", "Error"...),
 * time and whether it was sent ("1" when sent), all as the server's strings.
 */
package com.quavera.smileservice.genericutil

class NotificationDetails(
    var clientName: String,
    var messageTitle: String,
    var messageDetails: String,
    var messageDate: String,
    var messageType: String,
    var messageinsertedDate: String,
    var time: String,
    var ismessageSent: String
)
