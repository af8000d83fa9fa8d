/*
 * Fetches one issue's details as JSON over HTTP with Volley and reports the outcome through the
 * given callback. parseNetworkResponse stores the HTTP status in a shared field before the success
 * listener runs. The listener then checks that field to choose between success and failure.
 */
package com.quavera.smileservice.ServiceDetails.model

import android.content.Context

import com.android.volley.NetworkResponse
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.smileservice.R
import com.quavera.smileservice.ServiceDetails.contract.ServiceDetailsContract

import org.json.JSONObject

import java.io.UnsupportedEncodingException

class ServiceDetailsModel(context: Context) :ServiceDetailsContract{

    var RequestQueue:RequestQueue= Volley.newRequestQueue(context)
    var mcontext : Context = context
    /**
     * This starts at 401 and is overwritten by every parsed response, and all requests from this
     * instance share it.
     */
    var intStatusCode=401

    override fun getIssueDetails(servicedetails: ServiceDetailsContract.IDashboardServicedetailAsyncContract, issueid: String) {

        val url=mcontext.getResources().getString(R.string.serviceUrl)


        // The URL is the serviceUrl string resource followed by GetIssueDetails?issueId= and the
        // raw issue id.
        val jsonObjectRequest = object : JsonObjectRequest(Method.GET, url+"GetIssueDetails?issueId=$issueid", null,

                Response.Listener { response ->

                    if(intStatusCode == 200)
                    {
                        servicedetails.onSucessAsync(response)

                    }else {
                        // For example, a parsed 204 response reaches this branch and reports
                        // "server returns204".
                        servicedetails.onFailerAsync("server returns$intStatusCode")

                    }
                },

                Response.ErrorListener { error ->

                    if (error != null && ( error.networkResponse != null)) {

                        // An HTTP error such as 500 has its code appended to this message, while
                        // errors without a network response get the message below.
                        servicedetails.onFailerAsync("Internet issue please try again later.."+error.networkResponse.statusCode)
                    } else {
                        servicedetails.onFailerAsync("no Internet to get issue details")
                    }
                })
        {


            override fun parseNetworkResponse(networkResponse: NetworkResponse):  com.android.volley.Response<JSONObject>? {
                try {

                    // Keep the HTTP status so the response listener can check it
                    intStatusCode=networkResponse.statusCode

                    return super.parseNetworkResponse(networkResponse)

                } catch ( exception: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(networkResponse)
                }

            }

        }

        // The request runs asynchronously, so this method returns before either callback fires.
        RequestQueue.add(jsonObjectRequest)
    }


}
