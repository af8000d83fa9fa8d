package com.quavera.smileservice.ServiceDetails.contract

import org.json.JSONObject

interface ServiceDetailsContract {
    fun getIssueDetails( servicedetails:IDashboardServicedetailAsyncContract,status:String)


    interface IDashboardServicedetailAsyncContract{
        fun onSucessAsync(jsonObject: JSONObject?)
        fun onFailerAsync(strFailerResponse: String?)


    }

}
