/*
 * Fetches issue-enquiry data over HTTP with Volley and hands the outcome to a contract callback.
 * Each public method builds a GET URL from the serviceUrl string resource, queues a
 * JsonObjectRequest and returns at once, so the result arrives later. The request's
 * parseNetworkResponse override stores the HTTP status in the shared intStatusCode field, and the
 * success listener reads it back, so a JSON body reaches the success callback only when that
 * status is 200. Volley errors go to the failure callback, with the status code in the message
 * when the server answered.
 */
package com.quavera.smileservice.IssueEnquiry.model

import android.content.Context

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.smileservice.IssueEnquiry.contract.IssueEnquiryContract
import com.quavera.smileservice.R

import java.io.UnsupportedEncodingException

import org.json.JSONObject

class IssueEnquiryModel (context: Context):IssueEnquiryContract {
    /**
     * One queue per model instance, created from the given context; both request methods add to
     * it.
     */
    var requestQueue=Volley.newRequestQueue(context)
    /**
     * Shared by both requests; it holds the status of the most recently parsed response and is 401
     * until the first response has been parsed.
     */
    var intStatusCode=401
    var mcontext=context
    override fun getIssueFliterbyname(issueEnquiryDetails: IssueEnquiryContract.IssueFliterbyname, filtername: String) {
        // The filter name is appended as the strparam query value, so a filtername of Client
        // yields serviceUrl + GetMasterList?strparam=Client.
        val strUrl =mcontext.resources.getString(R.string.serviceUrl)+ "GetMasterList?strparam="+filtername
        val mjsonrequest = object : JsonObjectRequest(Request.Method.GET, strUrl,
                null, object : Response.Listener<JSONObject> {
            override fun onResponse(jsonObject: JSONObject?) {
                // Volley runs parseNetworkResponse before delivering onResponse, so intStatusCode
                // already holds this response's status; a non-200 success code such as 204 becomes
                // the message server returns204.
                if (intStatusCode == 200) {
                    issueEnquiryDetails.onSucessAsyncIssueFliterbyname(jsonObject)
                } else {
                    issueEnquiryDetails.onFailerAsyncIssueFliterbyname("server returns" + intStatusCode)
                }
            }
        }, object : Response.ErrorListener {
            override fun onErrorResponse(volleyError: VolleyError?) {
                // A networkResponse means the server replied with an error status, so 500 gives a
                // message ending in ..500; without one, no reply arrived.
                if (volleyError != null && volleyError.networkResponse != null) {
                    issueEnquiryDetails.onFailerAsyncIssueFliterbyname("Internet issue please try again later.." + volleyError.networkResponse.statusCode)
                } else {
                    issueEnquiryDetails.onFailerAsyncIssueFliterbyname("no Internet to get issue inquiry details")
                }
            }
        }
        ) {
            // Remember the HTTP status so the response listener can check it
            override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject>? {
                try {
                    intStatusCode = networkResponse.statusCode
                    return super.parseNetworkResponse(networkResponse)
                } catch (ex: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(networkResponse)
                }

            }
        }
        requestQueue.add(mjsonrequest)
    }

    override fun getIssueEnquiryDetails(issueEnquiryDetails: IssueEnquiryContract.IssueEnquiryDetails) {
        // Same status and error handling as getIssueFliterbyname, but against the fixed
        // IssueEnquiry default list.
        val strUrl = mcontext.resources.getString(R.string.serviceUrl)+ "GetDefaultList?strparam=IssueEnquiry"
        val mjsonrequest = object : JsonObjectRequest(Request.Method.GET, strUrl,
                null, object : Response.Listener<JSONObject> {
            override fun onResponse(jsonObject: JSONObject?) {
                if (intStatusCode == 200) {
                    issueEnquiryDetails.onSucessAsyncEnquiryDetails(jsonObject)
                } else {
                    issueEnquiryDetails.onFailerAsyncEnquiryDetails("server returns" + intStatusCode)
                }
            }
        }, object : Response.ErrorListener {
            override fun onErrorResponse(volleyError: VolleyError?) {
                if (volleyError != null && volleyError.networkResponse != null) {
                    issueEnquiryDetails.onFailerAsyncEnquiryDetails("Internet issue please try again later.." + volleyError.networkResponse.statusCode)
                } else {
                    issueEnquiryDetails.onFailerAsyncEnquiryDetails("no Internet to get list of Notification")
                }
            }
        }) {
            // Remember the HTTP status so the response listener can check it
            override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject>? {
                try {
                    intStatusCode = networkResponse.statusCode
                    return super.parseNetworkResponse(networkResponse)
                } catch (ex: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(networkResponse)
                }

            }
        }
        requestQueue.add(mjsonrequest)
    }
}
