/*
 * Operations the dashboard view calls to load, deliver and display notification counts, check
 * connectivity and release resources.
 */
package com.quavera.smileservice.NotificationCount.presenter

import com.quavera.smileservice.genericutil.TypeOfNotification

interface IDashboardNotificationPresenter {
    fun getNotification()
    fun sendNotification(arrNotification: ArrayList<TypeOfNotification>)
    fun onDestroy()
    fun isInternetConnectionAvailable(): Boolean
}
