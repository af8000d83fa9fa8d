/*
 * Declares the issue allocation contract: each of the three operations takes its own callback
 * interface, whose success method gets the server reply or a fixed message and whose failure
 * method gets error text.
 */
package com.quavera.smileservice.AllocateissueDetails.contract

import com.quavera.smileservice.genericutil.Allocateissue
import org.json.JSONException
import org.json.JSONObject

interface IAllocateissueDetailsContract {
    interface getallocateissuedetails
    {
        fun OnsuccessallocateissuedetailsAsync(jsonObject: JSONObject?)
        fun OnfailureallocateissuedetailsAsync(strFailerResponse: String?)

    }
    interface issueownMtimeaNsubstatus
    {
        fun OnsuccessissueownMtimeaNsubstatus(jsonObject: JSONObject?)
        fun OnfailureissueownMtimeaNsubstatus(strFailerResponse: String?)

    }

    interface sendallocate
    {
        fun Onsuccesssendallocate(strSuccessResponse : String)
        fun Onfailuresendallocate(strFailerResponse : String)

    }
    fun getAllocateIssueDetails(callback: getallocateissuedetails,issueId :String)
    fun getissueownMtimeaNsubstatus(callback: issueownMtimeaNsubstatus,issueId:String)
    /**
     * A JSONException can come from turning the Allocateissue into a JSONObject before anything is
     * sent.
     */
    @Throws(JSONException::class)
    fun sendAllocateissuedetails(callback: sendallocate,jsonObjectdata : Allocateissue)

}
