/*
 * Declares the callbacks a notification-detail screen provides: a progress dialog, an error-window
 * toggle, snackbar text, one notification's fields, and no-record and list-clearing handling.
 */
package com.quavera.smileservice.DetailNotification.view

interface IDashboardDetailsNotificationView {

    fun showDialog(message:String)


    fun dismissDialog()

    fun crashwindow(value:Boolean)

    fun setSnackBarMsg(strErrorMsg: String)



    fun setDetailNotification(clientname:String,messagetitle:String,messagedetails:String,messagedate:String,messagetype:String,messageinsertedDate:String,messagetime:String,ismessageSent:String)

    fun recordnotfound()

    fun clearRecycledata()
}
