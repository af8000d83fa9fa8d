/*
 * Declares dashboard requests and their callback listeners. Each request reports either a
 * JSONObject or a failure string to its listener, and a successful attendance call reports its
 * status code and date as strings.
 */
package com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.contract

import org.json.JSONException
import org.json.JSONObject

interface IDashboardStatusFragmentContract {
    fun getEmployeeStatus(iDashboardStatusFragment: IDashboardStatusFragmentAsyncContract, strEmployeeAuth: String, strEmployeeFcmToken: String)


    /**
     * Implementations may throw JSONException while sending attendance for the given latitude and
     * longitude.
     */
    @Throws(JSONException::class)
    fun sendEmployeeAttendence(iDashboardAttendence: IDashboardEmployeeAttendence, strEmployeeAuth: String, lattitude: Double, longitude: Double)


    fun getbirthdaydettails(ibirthdayList: IDashboardStatusFragmentContract.IBirthdayList)

    interface IDashboardStatusFragmentAsyncContract{
        fun onSucessAsync(jsonObject: JSONObject?)
        fun onFailerAsync(strFailerResponse:String?)
    }

    interface IDashboardEmployeeAttendence{
        fun onSucessAttendenceAsync(strStatusCode : String , strAttendeDate : String)
        fun onFailerAttendenceAsync(strFailerResponse:String?)
    }

    interface IBirthdayList{
        fun onSuccessLists(jsonObject: JSONObject?)
        fun onFailureLists(strFailureResponse: String)
    }
}
