/*
 * A Volley JSON request for the leave apply call. Before the normal parsing, it stores the reply's
 * HTTP status on the model and replaces the contents of the caller's headerData map with the reply
 * headers. The parsing happens on Volley's network thread, so the caller reads both values once
 * the listener has fired. Parsing, and the choice of which listener gets the result, stay with
 * JsonObjectRequest.
 */
package com.quavera.smileservice.ExecutiveleaveApply.model

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.quavera.smileservice.ExecutiveleaveApply.contract.IDashboardLeaveStatusContract
import org.json.JSONObject
import java.io.UnsupportedEncodingException

class ApplyLeaveRequest(
    private val model: DashboardLeaveStatusModel,
    private val headerData: MutableMap<String, String>, private val url: String,
    private val jsonBody: JSONObject?,
    private val iDashboardLeave: IDashboardLeaveStatusContract.IDashboardLeaveStatus, method: Int,
    url1: String?, jsonRequest: JSONObject?, listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonObjectRequest(method, url1, jsonRequest, listener, errorListener) {

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
        try {
            model.intStatusCode = response.statusCode
            headerData.clear()
            headerData.putAll(response.headers)

        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return super.parseNetworkResponse(response)
    }
}
