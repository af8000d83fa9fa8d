/*
 * Fetches issue and service detail JSON from a server with Volley and passes the result to
 * callback interfaces from the contract. Each of the four methods builds a GET URL from the
 * serviceUrl string resource, the button name and query ids, then queues a JsonObjectRequest.
 * Volley calls parseNetworkResponse on its worker thread before it delivers to a listener. That
 * override writes intStatusCode, and the success listener reads it to choose a success or failure
 * callback. All four request types share that one field.
 */
package com.quavera.smileservice.ServiceButtonDetails.model

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.smileservice.R
import com.quavera.smileservice.ServiceButtonDetails.contract.IServiceButtonDetailsContract
import org.json.JSONObject
import java.io.UnsupportedEncodingException

/**
 * Builds its own Volley request queue from the given context at construction, so every request
 * made through one instance goes through that queue.
 */
class ServiceButtonDetailsModel(context: Context) :IServiceButtonDetailsContract {

    var requestQueue: RequestQueue
    var mcontext: Context
    /**
     * Holds the status of the most recently parsed response from any of the four request types.
     * 401 is only seen if it is read before any response has been parsed.
     */
    var intStatusCode = 401

    init {
        mcontext = context
        requestQueue = Volley.newRequestQueue(context)
    }

    /**
     * The URL is the base string, then btnName, then "?issueId=" and issueid, joined as given. For
     * example, btnName "Foo" and issueid "7" give base + "Foo?issueId=7".
     */
    override fun getPreviousServiceDetail(previousService: IServiceButtonDetailsContract.IShowPreviousService, btnName: String, issueid: String) {
        val url = mcontext.resources.getString(R.string.serviceUrl)

        val obresponse = object : JsonObjectRequest(Method.GET, url+btnName+"?issueId="+issueid, null,
                Response.Listener { jsonObject ->
                    if (intStatusCode == 200) {
                        // Only status 200 counts as success. A 204 still reaches this listener,
                        // but it ends in onFailerServiceDetail("server returns204"), with no space
                        // before the code.
                        previousService.onSucessServiceDetail(jsonObject)
                    } else {
                        previousService.onFailerServiceDetail("server returns" + intStatusCode)
                    }
                },
                Response.ErrorListener { error ->
                    if (error != null && error.networkResponse != null) {
                        // Volley errors that carry a response, such as 4xx or 5xx, report their
                        // status code. Errors with no response, such as a timeout or no
                        // connection, fall to the generic message below.
                        previousService.onFailerServiceDetail("Internet issue please try again later.." + error.networkResponse.statusCode)
                    } else {
                        previousService.onFailerServiceDetail("no Internet to get issue details")
                    }
                }) {
            // Records the status, then lets JsonObjectRequest decode the body into a JSONObject.
            // If parsing fails, Volley sends the error to the error listener instead of the
            // success listener.
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                try {

                    // remember the HTTP status so the listener can check it
                    intStatusCode = response.statusCode

                    return super.parseNetworkResponse(response)
                } catch (e: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(response)
                }

            }
        }
        // Queuing starts the request asynchronously, so this method returns at once and the
        // callbacks arrive later.
        requestQueue.add(obresponse)
    }

    /**
     * Same flow as getPreviousServiceDetail, but the query is "?clientID=" + clientid + "&siteID="
     * + siteid, and results go to the issues callbacks.
     */
    override fun getPreviousIssuesDetail(previousIssues: IServiceButtonDetailsContract.IShowPreviousIssues, btnName: String, clientid: String, siteid: String) {
        val url = mcontext.resources.getString(R.string.serviceUrl)

        val obresponse = object : JsonObjectRequest(Method.GET, url+btnName+"?clientID="+clientid+"&siteID="+siteid, null,
                Response.Listener { jsonObject ->
                    if (intStatusCode == 200) {
                        previousIssues.onSucessIssuesDetail(jsonObject)
                    } else {
                        previousIssues.onFailerIssuesDetail("server returns" + intStatusCode)
                    }
                },
                Response.ErrorListener { error ->
                    if (error != null && error.networkResponse != null) {
                        previousIssues.onFailerIssuesDetail("Internet issue please try again later.." + error.networkResponse.statusCode)
                    } else {
                        previousIssues.onFailerIssuesDetail("no Internet to get issue details")
                    }
                }) {
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                try {

                    // remember the HTTP status so the listener can check it
                    intStatusCode = response.statusCode

                    return super.parseNetworkResponse(response)
                } catch (e: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(response)
                }

            }
        }
        requestQueue.add(obresponse)
    }

    /**
     * The path adds "Get" before btnName, so "Foo" with issueid "7" gives base +
     * "GetFoo?issueId=7". Results go to the allocation callbacks.
     */
    override fun getIssueAllocationDetail(issueAllocation: IServiceButtonDetailsContract.IShowIssueAllocation, btnName: String, issueid: String) {
        val url = mcontext.resources.getString(R.string.serviceUrl)

        val obresponse = object : JsonObjectRequest(Method.GET, url+"Get"+btnName+"?issueId="+issueid, null,
                Response.Listener { jsonObject ->
                    if (intStatusCode == 200) {
                        // Reached only when the shared status read back as exactly 200.
                        issueAllocation.onSucessIssueAllocation(jsonObject)
                    } else {
                        issueAllocation.onFailerIssueAllocation("server returns" + intStatusCode)
                    }
                },
                Response.ErrorListener { error ->
                    if (error != null && error.networkResponse != null) {
                        issueAllocation.onFailerIssueAllocation("Internet issue please try again later.." + error.networkResponse.statusCode)
                    } else {
                        issueAllocation.onFailerIssueAllocation("no Internet to get issue details")
                    }
                }) {
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                try {

                    // remember the HTTP status so the listener can check it
                    intStatusCode = response.statusCode

                    return super.parseNetworkResponse(response)
                } catch (e: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(response)
                }

            }
        }
        requestQueue.add(obresponse)
    }

    /**
     * Builds the same URL shape as getIssueAllocationDetail and differs only in reporting through
     * the appointment callbacks.
     */
    override fun getIssueAppointmentDetail(issueAppointment: IServiceButtonDetailsContract.IShowIssueAppointment, btnName: String, issueid: String) {
        val url = mcontext.resources.getString(R.string.serviceUrl)

        val obresponse = object : JsonObjectRequest(Method.GET, url+"Get"+btnName+"?issueId="+issueid, null,
                Response.Listener { jsonObject ->
                    if (intStatusCode == 200) {
                        issueAppointment.onSucessIssueAppointment(jsonObject)
                    } else {
                        issueAppointment.onFailerIssueAppointment("server returns" + intStatusCode)
                    }
                },
                Response.ErrorListener { error ->
                    if (error != null && error.networkResponse != null) {
                        issueAppointment.onFailerIssueAppointment("Internet issue please try again later.." + error.networkResponse.statusCode)
                    } else {
                        issueAppointment.onFailerIssueAppointment("no Internet to get issue details")
                    }
                }) {
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                try {

                    // remember the HTTP status so the listener can check it
                    intStatusCode = response.statusCode

                    return super.parseNetworkResponse(response)
                } catch (e: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(response)
                }

            }
        }
        // The request is owned by the queue from here on, and nothing keeps a reference to cancel
        // it.
        requestQueue.add(obresponse)
    }

}
