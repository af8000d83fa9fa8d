/*
 * Sets out the same three asynchronous calls as ApprovedLeaveListContract, under separate nested
 * listener types. Each call takes its own listener, with a success callback and a failure callback
 * that gets a message string.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.contract

import com.quavera.smileservice.genericutil.ApproveLeave

import org.json.JSONException
import org.json.JSONObject

interface ApprovedLeaveListContract1 {
    fun getApprovedLeaveList(iapprovedlist: IApproveLeaveList, strEmployeeAuth: String)
    fun getEmployeeName(iEmployeeNameList: IEmployeeNameList, strEmployeeAuth: String)
    /**
     * JSONException can come from turning the ApproveLeave into a JSONObject body.
     */
    @Throws(JSONException::class)
    fun sendEmployeeLeaveStatus(ileavestatus: IDashboardLeaveStatus,  jsonObjectdata: ApproveLeave)

    interface IApproveLeaveList{
        fun onSucessAsyncApproveList(jsonObject: JSONObject?)
        fun onFailerAsyncApproveList(strFailerResponse: String?)
    }
   interface IEmployeeNameList{
       fun  onSucessAsync(jsonObject:JSONObject?)
       fun onFailerAsync(strFailerResponse:String?)
       }

    /**
     * Success receives a non-null message, while failure may receive null.
     */
    interface IDashboardLeaveStatus {
        fun onSucessLeaveAsync(strStatusCode: String)
        fun onFailerLeaveAsync(strFailerResponse: String?)
    }
}
