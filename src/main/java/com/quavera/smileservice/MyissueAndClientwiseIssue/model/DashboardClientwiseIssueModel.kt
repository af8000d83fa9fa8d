/*
 * Fetches the client-wise issue list with Volley and reports the result through an
 * IDashboardGetClientDetail callback. The overridden parseNetworkResponse stores the HTTP status
 * in intStatusCode, and the success listener reads that field to choose between onSucessAsync and
 * onFailerAsync. Transport errors reach the error listener instead. The presenter stops
 * requestQueue directly.
 */
package com.quavera.smileservice.MyissueAndClientwiseIssue.model

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.smileservice.MyissueAndClientwiseIssue.contract.IDashboardClientwiseIssueContract
import com.quavera.smileservice.R
import org.json.JSONObject
import java.io.UnsupportedEncodingException

class DashboardClientwiseIssueModel(context: Context):IDashboardClientwiseIssueContract {

    /**
     * Last HTTP status recorded by parseNetworkResponse. It starts at 401 and is shared by every
     * request this model sends.
     */
    var intStatusCode: Int = 401
    var mcontext=context
    var requestQueue: RequestQueue = Volley.newRequestQueue(context)
    override fun getClientwisename (idashboardClientname: IDashboardClientwiseIssueContract.IDashboardGetClientDetail, strEmployeeAuth: String, status: String)
    {
        var strClientTeamUrl = mcontext.resources.getString(R.string.originalUrl)
        // The URL is the originalUrl string resource followed by
        // IssueDetails?ContactId=<strEmployeeAuth>&IsTeam=<status>, with both values appended as
        // given.
        val objectRequest = object : JsonObjectRequest(Request.Method.GET,strClientTeamUrl+"IssueDetails?ContactId="+strEmployeeAuth+"&IsTeam="+status,null,
                Response.Listener { response ->

                    if (intStatusCode == 202) {
                        idashboardClientname.onSucessAsync(response)
                    } else {
                        idashboardClientname.onFailerAsync("server returns"  + intStatusCode)
                    }
                }, Response.ErrorListener { error ->
            if(error!=null && error.networkResponse!=null)
            {

                idashboardClientname.onFailerAsync("Internet issue please try again later.." + error.networkResponse.statusCode)
            }
            else
            {
                idashboardClientname.onFailerAsync("no Internet to get list of issue")
            }

        }
        ) {
            // Keep the HTTP status so the listeners can check it
            override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject>? {
                try {
                    intStatusCode = networkResponse.statusCode
                    return super.parseNetworkResponse(networkResponse)
                } catch (e: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(networkResponse)
                }
            }
        }

        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        objectRequest.retryPolicy = DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        requestQueue.add(objectRequest)

    }

}
