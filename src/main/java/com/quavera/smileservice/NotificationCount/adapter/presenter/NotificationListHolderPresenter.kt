/*
 * Opens the detail notification screen for a chosen notification type, passing its id and name as
 * intent extras on an intent built from the stored context.
 */
package com.quavera.smileservice.NotificationCount.adapter.presenter

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat

import com.quavera.smileservice.DetailNotification.view.DashboardDetailsNotificationView

class NotificationListHolderPresenter(var context: Context) : INotificationListHolderPresenter {
    override fun redirectToDetailNotification(notificationId: Int, notificationName: String) {
        val intent = Intent(context, DashboardDetailsNotificationView::class.java)
        intent.putExtra("notificationId", notificationId)
        intent.putExtra("notificationName", notificationName)
        // Starting an activity from a context that is not an Activity needs this flag.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ContextCompat.startActivity(context, intent, null)
    }

}
