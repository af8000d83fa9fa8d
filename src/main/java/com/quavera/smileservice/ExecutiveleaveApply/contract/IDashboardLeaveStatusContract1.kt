/*
 * Defines the same three dashboard requests and callback pairs: submitting a leave, fetching the
 * employee name and fetching holidays. Outcomes are reported as success or failure on the passed
 * callback.
 */
package com.quavera.smileservice.ExecutiveleaveApply.contract

import com.quavera.smileservice.genericutil.LeaveApply

import org.json.JSONException
import org.json.JSONObject

interface IDashboardLeaveStatusContract1 {
    interface IDashboardLeaveStatus {

        fun onSucessLeaveAsync(strStatusCode:String)

        fun onFailerLeaveAsync(strFailerResponse:String?)
    }

    interface IDashboardSLeavetatusAsyncContract {

        fun onSucessAsync(jsonObject: JSONObject?)

        fun onFailerAsync(strFailerResponse: String?)
    }

    interface IDashboardholidays{

        fun onSucessHolidayAsync(jsonObject: JSONObject?)

        fun onFailerHolidayAsync(strFailerResponse: String?)
    }

    /**
     * Java callers must catch a JSONException here.
     */
    @Throws(JSONException::class)
    fun sendEmployeeLeaveStatus(iDashboardLeaveStatus: IDashboardLeaveStatus, jsonObject: LeaveApply)


    /**
     * Both lookups take the employee auth string and reply through the callback instead of
     * returning a value.
     */
    fun getEmployeeName(iDashboardLeaveStatus:IDashboardSLeavetatusAsyncContract, strEmployeeAuth:String)

    fun getListofHolidays(iDashboardHolidays:IDashboardholidays, strEmployeeAuth:String)
}
