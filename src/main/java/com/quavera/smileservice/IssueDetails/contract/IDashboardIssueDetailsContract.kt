/*
 * Defines two asynchronous issue fetches; each takes a listener whose success method receives the
 * parsed JSON and whose failure method receives a message string.
 */
package com.quavera.smileservice.IssueDetails.contract

import org.json.JSONObject

interface IDashboardIssueDetailsContract {
    interface IDashboardissueAsyncContract {
        fun onFailerAsync(strFailerResponse: String?)
        fun onSucessAsync(jsonObject: JSONObject?)
    }

    interface IDashboardfilterissueContract {
        fun onFailerilterissueAsync(strFailerResponse: String?)
        fun onSucessilterissueAsync(jsonObject: JSONObject?)
    }

    /**
     * Results come back only through the given listener, never as a return value.
     */
    fun getIssue(iDashboardIssueList: IDashboardissueAsyncContract, strEmployeeAuth: String, clientId: String)
    fun getfilterissueDetails(iDashboardfilterIssueList: IDashboardfilterissueContract, strEmployeeAuth: String, filterurl: String)




}
