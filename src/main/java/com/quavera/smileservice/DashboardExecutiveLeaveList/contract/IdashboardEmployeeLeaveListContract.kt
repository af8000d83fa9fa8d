/*
 * Defines how the leave list is fetched: a caller starts the fetch and receives either JSON or a
 * failure message.
 */
package com.quavera.smileservice.DashboardExecutiveLeaveList.contract

import org.json.JSONObject

interface IdashboardEmployeeLeaveListContract {
    fun getEmployeeLeaveList(iDashboardEmployeeLeaveList: IDashboardSEmployeeLeaveListAsyncContract)
    interface IDashboardSEmployeeLeaveListAsyncContract{
        fun onSucessAsync(jsonObject: JSONObject?)
        fun onFailerAsync(strFailerResponse: String?)
    }
}
