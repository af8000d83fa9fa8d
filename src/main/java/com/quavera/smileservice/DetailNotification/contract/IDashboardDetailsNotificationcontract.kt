/*
 * Declares a notification-details fetch that reports back through the nested callback, with the
 * parsed JSON on success or a message string on failure.
 */
package com.quavera.smileservice.DetailNotification.contract

import org.json.JSONObject

interface IDashboardDetailsNotificationcontract {
    fun getNotificationdetails(idashboardnotification: IDashboardDetailsNotificationcontract.IDashboardNotification,
                               strEmployeeAuth:String, id: String, date: String)

    interface IDashboardNotification{
        fun onSucessAsync(jsonObject: JSONObject?)
        fun onFailerAsync(strFailerResponse: String?)
    }
}
