/*
 * Fetches issue data with Volley GET requests and reports the results to contract listeners. Each
 * method builds its URL from a string resource plus query parameters, then queues a
 * JsonObjectRequest subclass. The subclass records the HTTP status in the shared intStatusCode
 * field, and the response listener reads that field to pick success or failure. Volley errors go
 * to the failure callback with a message.
 */
package com.quavera.smileservice.IssueDetails.model

import android.content.Context
import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.smileservice.IssueDetails.contract.IDashboardIssueDetailsContract
import com.quavera.smileservice.R
import org.json.JSONObject
import java.io.UnsupportedEncodingException

class DashboardIssueDetailsModel(context: Context) : IDashboardIssueDetailsContract {
    var mcontext: Context = context
    /**
     * One queue per model instance; every request from this model goes through it.
     */
    var requestQueue: RequestQueue = Volley.newRequestQueue(context)
    /**
     * Holds the status of the most recently parsed response; starts at 401 and is overwritten
     * before a listener reads it.
     */
    var intStatusCode = 401

    override fun getfilterissueDetails(iDashboardfilterIssueList: IDashboardIssueDetailsContract.IDashboardfilterissueContract, strEmployeeAuth: String, filterurl: String) {
        Log.e("filterURL", "http://203.0.113.82:85/SmileServiceUpgradeAPI/Service/V1/GetIssueList?UserId=$strEmployeeAuth" + filterurl)

        // filterurl is appended as is, so it must bring its own "&" separator.
        val issueState = object : JsonObjectRequest(Method.GET, mcontext.resources.getString(R.string.serviceUrl) + "GetIssueList?UserId=" + strEmployeeAuth + filterurl,
                null, Response.Listener { response ->
            if (intStatusCode == 200) {
                // Only an exact 200 counts as success; a 201 yields "server returns201".
                iDashboardfilterIssueList.onSucessilterissueAsync(response)
            } else {
                iDashboardfilterIssueList.onFailerilterissueAsync("server returns" + intStatusCode)
            }
        }, Response.ErrorListener { error ->
            if (error != null && error.networkResponse != null) {
                // Reached when Volley's error carries an HTTP response; the message ends with that
                // status code.
                iDashboardfilterIssueList.onFailerilterissueAsync("Internet issue please try again later.." + error.networkResponse.statusCode)
            } else {
                iDashboardfilterIssueList.onFailerilterissueAsync("no Internet to get list of issue")
            }
        }) {

            // Keeps the HTTP status so the response listener can check it
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                return try {
                    // Parsing runs before the listener is called, so the listener sees this
                    // status.
                    intStatusCode = response.statusCode
                    super.parseNetworkResponse(response)
                } catch (e: UnsupportedEncodingException) {
                    super.parseNetworkResponse(response)
                }

            }
        }
        requestQueue.add(issueState)
    }

    override fun getIssue(iDashboardIssueList: IDashboardIssueDetailsContract.IDashboardissueAsyncContract, strEmployeeAuth: String, clientId: String) {
        // Uses the originalUrl resource with ContactId and ClientId parameters, unlike the filter
        // request.
        val issueState = object : JsonObjectRequest(Method.GET, mcontext.resources.getString(R.string.originalUrl) + "ServiceDetails?ContactId=" + strEmployeeAuth + "&ClientId=" + clientId,
                null, Response.Listener { response ->
            if (intStatusCode == 202) {
                // This endpoint succeeds only on status 202; a 200 goes to the failure callback.
                iDashboardIssueList.onSucessAsync(response)
            } else {
                iDashboardIssueList.onFailerAsync("server returns" + intStatusCode)
            }
        }, Response.ErrorListener { error ->
            if (error != null && error.networkResponse != null) {
                iDashboardIssueList.onFailerAsync("Internet issue please try again later.." + error.networkResponse.statusCode)
            } else {
                iDashboardIssueList.onFailerAsync("no Internet to get list of issue")
            }
        }) {

            // Keeps the HTTP status so the response listener can check it
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                return try {
                    intStatusCode = response.statusCode
                    super.parseNetworkResponse(response)
                } catch (e: UnsupportedEncodingException) {
                    super.parseNetworkResponse(response)
                }

            }
        }
        requestQueue.add(issueState)
    }


}
