/*
 * Fetches an employee's notification names and counts with a Volley GET request and reports the
 * outcome through the contract callback. While parsing, the request records the HTTP status in a
 * field shared by the whole model. The response listener then checks that field to decide whether
 * to report success or failure.
 */
package com.quavera.smileservice.NotificationCount.model

import android.content.Context

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.smileservice.NotificationCount.contract.DashboardNotificationContract
import com.quavera.smileservice.R

import org.json.JSONObject

import java.io.UnsupportedEncodingException

class DashboardNotificationModel(context: Context) : DashboardNotificationContract {
    var mcontext: Context
    var RequestQueue: RequestQueue
    /**
     * Starts at 401 and is overwritten by every parsed response, and all requests from one model
     * instance share it.
     */
    var intStatusCode: Int = 401

    init {
        mcontext = context
        RequestQueue = Volley.newRequestQueue(context)
    }

    override fun getNotificationsToShow(idashboardgetNotification: DashboardNotificationContract.IDashboardGetnotification, strEmployeeAuth: String) {

        val originalbaseurl = mcontext.resources.getString(R.string.originalUrl)
        // For example, an auth value of 42 builds the base URL plus
        // NameAndCountDetails?Id=42&Filter=Notify, and the value is appended without URL encoding.
        val request = object : JsonObjectRequest(Request.Method.GET, originalbaseurl + "NameAndCountDetails" + "?Id=" +strEmployeeAuth+"&Filter=Notify", null,
                Response.Listener { jsonObject ->
                    if (intStatusCode == 202) {
                        // Only a status of exactly 202 counts as success, so any other 2xx status,
                        // such as 200, goes to onFailerAsync.
                        idashboardgetNotification.onSucessAsync(jsonObject)
                    } else {
                        idashboardgetNotification.onFailerAsync("server returns" + intStatusCode)
                    }
                },
                Response.ErrorListener { volleyError ->
                    if (volleyError != null && volleyError.networkResponse != null) {
                        // When no reply arrives, as with a timeout or no connection,
                        // networkResponse is null and the second message is sent.
                        idashboardgetNotification.onFailerAsync("Internet issue please try again later.." + volleyError.networkResponse.statusCode)
                    } else {
                        idashboardgetNotification.onFailerAsync("no Internet to get list of Notification")
                    }
                }) {
            // Keep the HTTP status so the response listener can check it
            override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject>? {
                try {
                    // Volley parses the response before it delivers it to the listener, so this
                    // status is already set when the 202 check runs.
                    intStatusCode = networkResponse.statusCode
                } catch (e: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(networkResponse)
                }
                return super.parseNetworkResponse(networkResponse)
            }
        }
        RequestQueue.add(request)

    }


}
