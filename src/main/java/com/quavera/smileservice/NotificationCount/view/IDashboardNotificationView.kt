/*
 * The presenter drives the notification screen through this contract: it delivers results, clears
 * rows, reports crashes, shows messages, and shows or hides loading.
 */
package com.quavera.smileservice.NotificationCount.view

import com.quavera.smileservice.genericutil.TypeOfNotification

interface IDashboardNotificationView {
    fun crashwindow(value: Boolean)
    fun setNotificationToView(arrNotification : ArrayList<TypeOfNotification>)
    fun clearRecycledata()
    fun setSnackBarMsg(strErrorMsg: String)
    fun showDialog(strMsg: String)
    fun dismissDialog()
}
