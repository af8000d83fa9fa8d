/*
 * Fetches the executives-on-leave list with one Volley GET to the base URL string resource plus
 * "ExecutivesOnLeave", and reports the result through the async contract callbacks.
 * parseNetworkResponse runs before the success listener and stores the HTTP status in
 * intStatusCode. The listener then passes the JSON on only when that status is 202. intStatusCode
 * starts at 401 and is one field shared by every request this instance makes. When Volley reports
 * an error, the error listener sends a message instead, adding the status code when a response
 * exists.
 */
package com.quavera.smileservice.DashboardExecutiveLeaveList.model

import android.content.Context

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.smileservice.DashboardExecutiveLeaveList.contract.IdashboardEmployeeLeaveListContract
import com.quavera.smileservice.R

import java.io.UnsupportedEncodingException

import org.json.JSONObject

class DashboardEmployeeLeaveListModel(context: Context) : IdashboardEmployeeLeaveListContract {
    var mcontext: Context
    var intStatusCode:Int
    var RequestQueue: RequestQueue
  init {
        mcontext = context
        intStatusCode= 401
        // The request queue is created once for each model instance and reused by every fetch.
        RequestQueue = Volley.newRequestQueue(context)
    }
    override fun getEmployeeLeaveList(iDashboardEmployeeLeaveList: IdashboardEmployeeLeaveListContract.IDashboardSEmployeeLeaveListAsyncContract) {
        val originalUrl = mcontext.resources.getString(R.string.originalUrl)
        val jsonObjRequest: JsonObjectRequest =
            object : JsonObjectRequest(Request.Method.GET,
                originalUrl + "ExecutivesOnLeave", null, Response.Listener { jsonObject: JSONObject? ->
                    if(intStatusCode==202) {
                        iDashboardEmployeeLeaveList.onSucessAsync(jsonObject)
                    }
                    else {
                        iDashboardEmployeeLeaveList.onFailerAsync("server returns" + intStatusCode)

                    }
                },
                Response.ErrorListener { error: VolleyError? ->
                    if (error != null && error.networkResponse != null) {
                        // The status code is appended with no separator, so a 500 gives
                        // "...later..500".
                        iDashboardEmployeeLeaveList.onFailerAsync("Internet issue please try again later.." + error.networkResponse.statusCode)
                    } else {
                        // This covers errors with no HTTP response, such as a lost connection or a
                        // timeout.
                        iDashboardEmployeeLeaveList.onFailerAsync("no Internet to get list of employee on leave")

                    }
                }) {
                override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                    return try {
                        // The status must be recorded here, because the success listener only
                        // receives the parsed JSON and not the response code.
                        intStatusCode = response.statusCode
                        super.parseNetworkResponse(response)
                    } catch (e: UnsupportedEncodingException) {
                        super.parseNetworkResponse(response)
                    }
                }
            }

        RequestQueue.add(jsonObjRequest)

    }
}
