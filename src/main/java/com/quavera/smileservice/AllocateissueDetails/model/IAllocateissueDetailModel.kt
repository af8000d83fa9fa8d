/*
 * Implements the issue allocation contract over Volley: two GET calls fetch data for one issue id,
 * and one POST sends a serialised Allocateissue. Every call reads the base URL from the serviceUrl
 * string resource, builds a JsonObjectRequest subclass and adds it to the one queue made at
 * construction. Each request keeps its HTTP status in a local variable. Volley sets it in
 * parseNetworkResponse before it delivers the reply, so the listener can judge success by that
 * code. Results reach the caller only through the callback passed in.
 */
package com.quavera.smileservice.AllocateissueDetails.model

import android.content.Context
import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import com.quavera.smileservice.AllocateissueDetails.contract.IAllocateissueDetailsContract
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.Allocateissue
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException

/**
 * Needs a Context both to read the service URL resource on each call and to create the request
 * queue.
 */
class IAllocateissueDetailModel(context: Context):IAllocateissueDetailsContract {

    var mcontext=context
    var intStatusCode = 401
    /**
     * It has no initialiser and is assigned in the init block, so it is set before any method can
     * be called.
     */
    var requestQueue:RequestQueue
    /**
     * Only a reply whose recorded status is exactly 200 reaches the success callback; any other
     * status that Volley still delivers to the listener is reported as "Invalid user".
     */
    override fun getissueownMtimeaNsubstatus(callback: IAllocateissueDetailsContract.issueownMtimeaNsubstatus,issueId: String) {
        var intStatusCode = 401 // this request's own code: the allocation lists are asked for alongside
        var headerData: MutableMap<String, String>? = mutableMapOf()
        var strRequestUrl = mcontext.resources.getString(R.string.serviceUrl)
        val jsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.GET,
                strRequestUrl + "AllocateIssue?IssueId=" + issueId,
                null,
                Response.Listener<JSONObject?> { response ->
                    if (intStatusCode == 200) {
                        callback.OnsuccessissueownMtimeaNsubstatus(response)
                    }else
                    {
                        callback.OnfailureissueownMtimeaNsubstatus("Invalid user" )

                    }
                },
                Response.ErrorListener {  error ->
                    if (error != null && error.networkResponse != null) {
                        // Volley calls the error listener for HTTP error statuses as well as for
                        // connection failures. Only the former carry a networkResponse, whose code
                        // is appended to the message, so a 500 gives text ending in "..500".
                        callback.OnfailureissueownMtimeaNsubstatus(
                            "Internet issue please try again later.." + error.networkResponse.statusCode
                        )
                    } else {
                        // A missing networkResponse means no HTTP reply arrived, as with no
                        // connection or a timeout.
                        callback.OnfailureissueownMtimeaNsubstatus(
                            "no Internet to get issue allocation details"
                        )
                    }
                }) {
                // Record the HTTP status and headers so the listeners can check them
                override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                    try {
                        // This runs on Volley's worker thread before the listener is called, so
                        // the listener sees the real code and not the starting 401.
                        intStatusCode = response.statusCode
                        headerData = response.headers
                        return super.parseNetworkResponse(response)
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                        return super.parseNetworkResponse(response)
                    }
                }
            }
        // The request runs asynchronously: the method returns at once and the outcome arrives
        // later through the callback.
        requestQueue.add(jsonObjectRequest)

    }

    /**
     * Same flow as the call above, except that the failure text for a delivered non-200 status
     * includes the status number.
     */
    override fun getAllocateIssueDetails(callback: IAllocateissueDetailsContract.getallocateissuedetails,issueId :String) {
        var intStatusCode = 401 // this request's own code: the issue's allocation is asked for alongside
        var strRequestUrl = mcontext.resources.getString(R.string.serviceUrl)
        val jsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.GET,
                strRequestUrl + "GetDefaultList?strparam=IssueAllocation&IssueId=" + issueId,
                null,
                Response.Listener<JSONObject?> { response ->
                    if (intStatusCode == 200) {
                        callback.OnsuccessallocateissuedetailsAsync(response)
                    }else
                    {
                        callback.OnfailureallocateissuedetailsAsync("server returns" + intStatusCode)

                    }
                },
                Response.ErrorListener {  error ->
                    if (error != null && error.networkResponse != null) {
                        callback.OnfailureallocateissuedetailsAsync(
                            "Internet issue please try again later.." + error.networkResponse.statusCode
                        )
                    } else {
                        callback.OnfailureallocateissuedetailsAsync(
                            "no Internet to get list of Allocate issue details"
                        )
                    }
                }) {
                // Record the HTTP status so the listeners can check it
                override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                    try {
                        intStatusCode = response.statusCode
                        return super.parseNetworkResponse(response)
                    } catch (e: UnsupportedEncodingException) {
                        return super.parseNetworkResponse(response)
                    }
                }
            }
        requestQueue.add(jsonObjectRequest)
    }

    /**
     * Posts one allocation; both 200 and 202 count as success and get the same fixed message.
     */
    @Throws(JSONException::class)
    override fun sendAllocateissuedetails(callback: IAllocateissueDetailsContract.sendallocate,jsonObjectdata : Allocateissue) {
        var intStatusCode = 401 // this request's own code, as in the two requests above
        var headerData: MutableMap<String, String>? = mutableMapOf()
        var strRequestUrl = mcontext.resources.getString(R.string.serviceUrl)
        var jsonObject: JSONObject? = null
        // Gson serialises the Allocateissue and the string is parsed back into a JSONObject for
        // the request body; a JSONException there leaves the method before anything is queued.
        val gson= GsonBuilder().create()
        val jsonString=gson.toJson(jsonObjectdata )
        jsonObject = JSONObject(jsonString)
        // Logs the whole request body at error level under the tag "json".
        Log.e("json",jsonObject.toString())
        val jsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.POST,
                strRequestUrl + "AllocateIssue",
                jsonObject,
                Response.Listener<JSONObject?> { response ->
                    when ( intStatusCode) {
                        200->{
                            callback.Onsuccesssendallocate("Issue Allocation successfully")
                        }
                        202->{
                            callback.Onsuccesssendallocate("Issue Allocation successfully")
                        }

                        else ->{
                            callback.Onfailuresendallocate("server returned "+intStatusCode + " code")
                        }

                    }

                },
                Response.ErrorListener {  error ->
                    when{
                        // An error carrying an HTTP response with a status other than 200 is
                        // reported as a slow network; an error with no response gets the generic
                        // failure text.
                        error?.networkResponse !=null ->{
                            when{
                                error.networkResponse.statusCode !=200 ->{
                                    callback.Onfailuresendallocate(  "network is slow wait for network response")
                                }
                            }
                        }
                        else ->{
                            callback.Onfailuresendallocate("Issue Allocation fail...please try again later")
                        }
                    }
                }) {
                // Record the HTTP status and headers so the listeners can check them
                override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                    try {
                        intStatusCode = response.statusCode
                        headerData = response.headers
                        return super.parseNetworkResponse(response)
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                        return super.parseNetworkResponse(response)
                    }
                }
            }
        requestQueue.add(jsonObjectRequest)
    }

    /**
     * All requests from this instance share this one queue.
     */
    init {
        requestQueue= Volley.newRequestQueue(context)
    }
}
