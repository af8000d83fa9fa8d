/*
 * Fetches notification details for a contact, project and date with a Volley GET and reports the
 * result through the contract callback. The request's parseNetworkResponse stores the HTTP status
 * in intStatusCode. The success listener then checks that value to choose between onSucessAsync
 * and onFailerAsync.
 */
package com.quavera.smileservice.DetailNotification.model

import android.content.Context

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.smileservice.DetailNotification.contract.IDashboardDetailsNotificationcontract
import com.quavera.smileservice.R

import java.io.UnsupportedEncodingException

import org.json.JSONObject

class DashboardDetailsNotificationModel : IDashboardDetailsNotificationcontract {

    var mcontext: Context
    var RequestQueue: RequestQueue
    /**
     * Shared by every request from this instance, and stays 401 until a response is parsed.
     */
    var intStatusCode = 401


    constructor(context: Context)  {
        this.mcontext = context
        // Each model instance creates its own request queue; the presenter's onDestroy stops it.
        RequestQueue = Volley.newRequestQueue(context)
    }


    override fun getNotificationdetails(idashboardNotification: IDashboardDetailsNotificationcontract.IDashboardNotification,
                                        strEmployeeAuth: String, id: String, date: String){
        val strurl = mcontext.getResources().getString(R.string.notificationUrlV2)

        // The parameters are appended to the URL without encoding.
        val jsonObjectRequest = object : JsonObjectRequest(Request.Method.GET,
            strurl + "NotificationDetails?ContactId="+strEmployeeAuth+"&ProjectId="+id+"&Date="+date, null,
            Response.Listener { response ->

                if (intStatusCode==202) {
                    // Only status 202 counts as success, so a 200 reply, for instance, reaches
                    // onFailerAsync as "server returns200".
                    idashboardNotification.onSucessAsync(response)
                } else {

                    idashboardNotification.onFailerAsync("server returns" + intStatusCode);
                }

            },
            Response.ErrorListener { error ->
                if (error != null && error.networkResponse != null) {
                    // The appended code is the error reply's own status.
                    idashboardNotification.onFailerAsync("Internet issue please try again later.."+ error.networkResponse.statusCode);
                }else{
                    idashboardNotification.onFailerAsync("no Internet to get list of Detail Notification..");
                }
            }) {

            // Remembers the HTTP status so the listeners can check it
            override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject>? {
                try {
                    intStatusCode = networkResponse.statusCode
                    return super.parseNetworkResponse(networkResponse)
                } catch (e: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(networkResponse)
                }

            }
        }
        // Each attempt waits 5000 ms, with one retry, and the backoff multiplier of 1.0 keeps the
        // retry timeout at 5000 ms as well.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy((5 * 1000), 1, 1.0f);
        RequestQueue.add(jsonObjectRequest)
    }
}
