/*
 * Defines the issue-details fetch and the callback pair that carries back its JSON result or a
 * failure message.
 */
package com.quavera.smileservice.ServiceDetails.contract

import org.json.JSONObject

interface ServiceDetailsContract {
    fun getIssueDetails( servicedetails:IDashboardServicedetailAsyncContract,issueid:String)


    interface IDashboardServicedetailAsyncContract{
        fun onSucessAsync(jsonObject: JSONObject?)
        fun onFailerAsync(strFailerResponse: String?)


    }

}
