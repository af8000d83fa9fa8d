/*
 * Wraps three backend calls for executive leave in Volley JSON requests: a holiday and leave list
 * fetch, an executive name lookup, and a leave application POST. Each method builds its URL from
 * the originalUrl string resource, queues the request on the shared requestQueue, and returns at
 * once. Results reach the caller only through the contract callback it passes in. Each request's
 * parseNetworkResponse records the HTTP status before Volley delivers the response, and the
 * success listener uses that status to choose between the success and failure callbacks.
 */
package com.quavera.smileservice.ExecutiveleaveApply.model

import android.content.Context
import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quavera.smileservice.ExecutiveleaveApply.contract.IDashboardLeaveStatusContract1
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.LeaveApply
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection

/**
 * The context is used only to read the originalUrl resource and to build the queue.
 */
class DashboardLeaveStatusModel1(context: Context) : IDashboardLeaveStatusContract1 {
    // Status code of the last response, set in parseNetworkResponse and read by the listeners
    var intStatusCode = 401
    var mcontext: Context = context
    var requestQueue: RequestQueue

    init {
        // One queue is created per model instance, and every request from this instance goes onto
        // it.
        requestQueue = Volley.newRequestQueue(mcontext)
    }

    override fun getListofHolidays(
        iDashboardHolidays: IDashboardLeaveStatusContract1.IDashboardholidays,
        strEmployeeAuth: String
    ) {
        // This local shadows the field, so the status written in parseNetworkResponse below is the
        // one this listener reads.
        var intStatusCode = 401 // this request's own code: the names or leave request may be in flight alongside
        val originalUrl = mcontext.resources.getString(R.string.originalUrl)
        // With strEmployeeAuth 42, the URL is originalUrl followed by LeaveDetails?ContactId=42,
        // and the id is appended without encoding.
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.GET,
            originalUrl + "LeaveDetails?ContactId=" + strEmployeeAuth,
            null,
            Response.Listener { response ->
                when (intStatusCode) {
                    // Only status 202 counts as success here, so a 200 response goes to
                    // onFailerHolidayAsync with "Invalid user".
                    HttpURLConnection.HTTP_ACCEPTED -> iDashboardHolidays.onSucessHolidayAsync(
                        response
                    )
                    else -> iDashboardHolidays.onFailerHolidayAsync("Invalid user")
                }
            },
            Response.ErrorListener { error ->
                if (error != null && error.networkResponse != null) {
                    // This branch reports the status code the server returned with the error.
                    iDashboardHolidays.onFailerHolidayAsync("Internet issue please try again later.." + error.networkResponse.statusCode)
                } else {
                    // A null networkResponse means no HTTP reply arrived, for example on a timeout
                    // or with no connection.
                    iDashboardHolidays.onFailerHolidayAsync("no Internet to get list of leaves")
                }
            }) {
            // Volley calls this on a worker thread before it posts the parsed result to the
            // listener, so the status is always set before the listener reads it.
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                return try {
                    intStatusCode = response.statusCode
                    super.parseNetworkResponse(response)
                } catch (e: UnsupportedEncodingException) {
                    // On an encoding failure, the parse is tried again with the same response.
                    super.parseNetworkResponse(response)
                }
            }
        }
        requestQueue.add<JSONObject>(jsonObjectRequest)
    }

    override fun getEmployeeName(
        iDashboardLeaveStatus: IDashboardLeaveStatusContract1.IDashboardSLeavetatusAsyncContract,
        strEmployeeAuth: String
    ) {
        // The headers are captured in parseNetworkResponse, but nothing in this method reads them.
        var headerData: Map<String, String> = LinkedHashMap()
        val originalUrl = mcontext.resources.getString(R.string.originalUrl)
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.GET,
            originalUrl + "GetExecutive?ExecutiveId=" + strEmployeeAuth,
            null,
            Response.Listener { response ->
                when (intStatusCode) {
                    // This listener reads the shared field, so a request from
                    // sendEmployeeLeaveStatus that finishes in between can change the status seen
                    // here.
                    200 -> iDashboardLeaveStatus.onSucessAsync(response)
                    else -> iDashboardLeaveStatus.onFailerAsync("Invalid user")
                }
            },
            Response.ErrorListener { error ->
                if (error != null && error.networkResponse != null) {
                    iDashboardLeaveStatus.onFailerAsync("Internet issue please try again later.." + error.networkResponse.statusCode)
                } else {
                    iDashboardLeaveStatus.onFailerAsync("no Internet to leave apply")
                }
            }) {
            // This stores the status in the field rather than a local, and it overwrites the value
            // left by any earlier request.
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                return try {
                    intStatusCode = response.statusCode
                    headerData = response.headers
                    super.parseNetworkResponse(response)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    super.parseNetworkResponse(response)
                }
            }
        }
        requestQueue.add<JSONObject>(jsonObjectRequest)
    }

    @Throws(JSONException::class)
    override fun sendEmployeeLeaveStatus(
        iDashboardLeave: IDashboardLeaveStatusContract1.IDashboardLeaveStatus,
        jsonObjectdata: LeaveApply
    ) {
        // The headers are captured in parseNetworkResponse, but nothing in this method reads them.
        var headerData: Map<String, String> = LinkedHashMap()
        val originalUrl = mcontext.resources.getString(R.string.originalUrl)

        val gson: Gson = GsonBuilder().create()
        // Gson serializes the LeaveApply object, and JSONObject re-parses that string into the
        // request body; a parse failure throws the declared JSONException.
        val jsonstring: String = gson.toJson(jsonObjectdata)
        val arguments = JSONObject(jsonstring)
        // The full request body is written to the error log under the tag "json".
        Log.e("json", arguments.toString())
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST,
            originalUrl + "applyleave",
            arguments,
            Response.Listener { response ->
                when (intStatusCode) {
                    // Status 200 and status 202 both produce the same success message.
                    200 -> iDashboardLeave.onSucessLeaveAsync("Leave applied successfully")
                    HttpURLConnection.HTTP_ACCEPTED -> iDashboardLeave.onSucessLeaveAsync("Leave applied successfully")
                    else -> iDashboardLeave.onFailerLeaveAsync("server returned " + intStatusCode + " code")
                }
            },
            Response.ErrorListener { error ->
                if (error != null && error.networkResponse != null) {
                    // When the error carries status 200, neither callback is called.
                    if (error.networkResponse.statusCode != 200) {
                        iDashboardLeave.onFailerLeaveAsync("network is slow wait for network response")
                    }
                } else {
                    // This covers failures with no HTTP reply, such as no connection or a timeout.
                    iDashboardLeave.onFailerLeaveAsync("Leave apply fail...please try again later")
                }
            }) {
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                try {
                    intStatusCode = response.statusCode
                    headerData = response.headers
                    return super.parseNetworkResponse(response)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                // This second parse is reached only after the encoding exception is caught.
                return super.parseNetworkResponse(response)
            }

        }
        requestQueue.add<JSONObject>(jsonObjectRequest)
    }
}
