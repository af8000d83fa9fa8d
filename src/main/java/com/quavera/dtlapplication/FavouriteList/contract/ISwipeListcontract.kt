/*
 * Declares three requests: swipe in/out details for a contact in a given month and year, employee
 * status using an auth value and an FCM token, and the employee name using an auth value. Each
 * request reports back through its own callback pair, which receives a JSON object on success and
 * a message string on failure.
 */
package com.quavera.dtlapplication.FavouriteList.contract

import org.json.JSONObject

interface ISwipeListcontract {
    interface IswipeinoutdetailsList {
        fun onSuccessList(jsonObject: JSONObject?)
        fun onFailureList(s: String)
    }

    interface IDashboardStatusFragmentAsyncContract{
        fun onSucessAsyncs(jsonObject: JSONObject?)
        fun onFailerAsyncs(strFailerResponse : String?)
    }

    interface ILeavetatusAsyncContract{
        fun onSucessAsync(jsonObject: JSONObject?)
        fun onFailerAsync(strFailerResponse : String?)
    }


    fun getswipeinoutdetails(ifavList: IswipeinoutdetailsList, contactid:String,month:String,year:String)

    fun getEmployeeStatus(iDashboardStatusFragment: IDashboardStatusFragmentAsyncContract, strEmployeeAuth: String, strEmployeeFcmToken: String)

    fun getEmployeeName(inamestatus: ILeavetatusAsyncContract, strEmployeeAuth: String)
}
