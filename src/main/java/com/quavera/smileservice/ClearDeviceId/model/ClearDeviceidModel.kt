/*
 * Sends the two network calls of the clear-device-id screen through one Volley queue built from
 * the given context: a PATCH that clears the device id for a contact id, and a GET that fetches
 * executives for an auth token. Both requests build their URL from the originalUrl string resource
 * and record the HTTP status in a shared field while parsing. They then route the outcome to the
 * caller's success or failure callback. The listener treats a response as a success only when that
 * recorded status is 200.
 */
package com.quavera.smileservice.ClearDeviceId.model

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.smileservice.ClearDeviceId.contract.IclearDeviceIdContract
import com.quavera.smileservice.R

import java.io.UnsupportedEncodingException

import org.json.JSONObject

class ClearDeviceidModel(context: Context) : IclearDeviceIdContract {
    var mcontext: Context
    var RequestQueue: RequestQueue
    /**
     * Shared by both requests and written in parseNetworkResponse, which Volley runs on a worker
     * thread before the Listener. The 401 start value only shows up if no response was ever
     * parsed.
     */
    var intStatusCode = 401

    init {
        mcontext = context
        RequestQueue = Volley.newRequestQueue(context)
    }




    override fun cleardeviceid(icleardeviceid: IclearDeviceIdContract.IcleardeviceIdAsyncContract, strDeviceid: String) {
        val baseUrl = mcontext.resources.getString(R.string.originalUrl)
        val jsonObjRequest =
                object : JsonObjectRequest(Request.Method.PATCH, baseUrl + "Cleardeviceid?ContactId=" + strDeviceid, null,
                        Response.Listener<JSONObject> { response ->
                            if (intStatusCode == 200) {
                                icleardeviceid.onSucessAsync(response)
                            } else {
                                icleardeviceid.onFailerAsync("server returns$intStatusCode")
                            }
                        },
                        Response.ErrorListener { e: VolleyError? ->
                            if (e != null && e.networkResponse != null) {
                                // A VolleyError carries networkResponse only when the server
                                // answered, so its status code is appended. Without a response (no
                                // connection, timeout), the generic message is sent instead.
                                icleardeviceid.onFailerAsync("Internet issue please try again later.." + e.networkResponse.statusCode)
                            } else {
                                icleardeviceid.onFailerAsync("no Internet to get list of issue")


                            }
                        }) {
                    override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject>? {
                        try {
                            // Stores the status before the standard JSON parse so the Listener can
                            // check it; both branches end in the same parse.
                            intStatusCode = networkResponse.statusCode
                            return super.parseNetworkResponse(networkResponse)
                        } catch (e: UnsupportedEncodingException) {
                            return super.parseNetworkResponse(networkResponse)
                        }
                    }
                }
        RequestQueue.add(jsonObjRequest)
    }
    /**
     * Same shape as cleardeviceid, but a GET keyed by the auth token. Its no-response message
     * appends the last status stored in intStatusCode, which may come from an earlier request.
     */
    override fun getEmployeeName(inamestatus: IclearDeviceIdContract.ILeavetatusAsyncContract, strEmployeeAuth: String) {
        val baseUrl = mcontext.resources.getString(R.string.originalUrl)
        val jsonObjRequest =
                object : JsonObjectRequest(Request.Method.GET, baseUrl + "GetExecutive?ExecutiveId=" + strEmployeeAuth, null,
                        Response.Listener<JSONObject> { response ->
                            if (intStatusCode == 200) {
                                inamestatus.onSucessAsyncs(response)
                            } else {
                                inamestatus.onFailerAsyncs("server returns$intStatusCode")
                            }
                        },
                        Response.ErrorListener { e: VolleyError? ->
                            if (e != null && e.networkResponse != null) {
                                inamestatus.onFailerAsyncs("Internet issue please try again later.." + e.networkResponse.statusCode)
                            } else {
                                inamestatus.onFailerAsyncs("no Internet to get Leave List" + intStatusCode)


                            }
                        }) {
                    override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject>? {
                        try {
                            intStatusCode = networkResponse.statusCode
                            return super.parseNetworkResponse(networkResponse)
                        } catch (e: UnsupportedEncodingException) {
                            return super.parseNetworkResponse(networkResponse)
                        }
                    }
                }
        RequestQueue.add(jsonObjRequest)

    }

}
