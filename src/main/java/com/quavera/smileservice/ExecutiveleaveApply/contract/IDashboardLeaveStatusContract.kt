/*
 * Declares the leave dashboard's three requests, which are leave submission, employee name lookup
 * and holiday list. Each is paired with a callback interface through which the result comes back
 * as success or failure.
 */
package com.quavera.smileservice.ExecutiveleaveApply.contract

import com.quavera.smileservice.genericutil.LeaveApply

import org.json.JSONException
import org.json.JSONObject

interface IDashboardLeaveStatusContract {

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
     * Callers must handle a JSONException from this call.
     */
    @Throws(JSONException::class)
    fun sendEmployeeLeaveStatus(iDashboardLeaveStatus: IDashboardLeaveStatus,jsonObject: LeaveApply)


    fun getEmployeeName(iDashboardLeaveStatus:IDashboardSLeavetatusAsyncContract,strEmployeeAuth:String)

    /**
     * Results arrive through the given callback, not through a return value.
     */
    fun getListofHolidays(iDashboardHolidays:IDashboardholidays,strEmployeeAuth:String)
}
