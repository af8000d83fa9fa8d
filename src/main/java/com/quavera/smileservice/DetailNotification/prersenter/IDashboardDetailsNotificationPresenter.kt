/*
 * Defines what the notification-detail screen asks of its presenter: fetch the details by id and
 * date, send each parsed entry or a no-record result to the view, report whether the network is
 * up, and release everything when the screen is destroyed.
 */
package com.quavera.smileservice.DetailNotification.prersenter

interface IDashboardDetailsNotificationPresenter {

    fun getDetailNotifications(id : Int,date : String)
    fun sendToNotificationDetailView(clientName: String,
                                     messageTitle: String,
                                     messageDetails: String,
                                     messageDate: String,
                                     messageType: String,
                                     messageinsertedDate: String,
                                     messageTime: String,
                                     messageSent: String)
    fun recordnotfound()
    val isInternetConnectionAvailable: Boolean
    fun onDestroy()
}
