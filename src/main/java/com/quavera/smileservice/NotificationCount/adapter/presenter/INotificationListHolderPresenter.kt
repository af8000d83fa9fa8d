/*
 * Declares the one action a notification row can trigger, which is opening its detail screen.
 */
package com.quavera.smileservice.NotificationCount.adapter.presenter

interface INotificationListHolderPresenter {
    fun redirectToDetailNotification(notificationId: Int,notificationName:String)
}
