/*
 * Defines the fetch of an employee's notification counts, which reports either the parsed JSON or
 * a failure message through a callback.
 */
package com.quavera.smileservice.NotificationCount.contract

import org.json.JSONObject

interface DashboardNotificationContract {

    fun getNotificationsToShow(idashboardgetNotification: IDashboardGetnotification,strEmployeeAuth:String)

    interface IDashboardGetnotification {
        fun onSucessAsync(jsonObject: JSONObject?)
        fun onFailerAsync(strFailerResponse: String?)
    }
}
