/*
 * Defines the client list fetch call and the callback pair that receives its result, either as
 * JSON or as a failure message.
 */
package com.quavera.smileservice.MyissueAndClientwiseIssue.contract

import org.json.JSONObject

interface  IDashboardClientwiseIssueContract {

interface  IDashboardGetClientDetail{
    fun onSucessAsync(jsonObject: JSONObject?)
    fun onFailerAsync(strFailerResponse: String?)
}


    fun getClientwisename(idashboardClientname: IDashboardClientwiseIssueContract.IDashboardGetClientDetail, strEmployeeAuth: String, status: String)
}
