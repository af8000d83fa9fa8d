/*
 * A Volley JSON request for the executive-name lookup. During response parsing it stores the HTTP
 * status code on the ApprovedLeaveListModel1 that created it, then returns the usual JSON parsing
 * result, so the model's listener can require status 200.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.model

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.quavera.smileservice.ExecutiveApproveLeave.contract.ApprovedLeaveListContract1
import java.io.UnsupportedEncodingException
import org.json.JSONObject

open class EmployeeNameRequest(
    private val model: ApprovedLeaveListModel1,
    private val baseUrl: String?,
    private val strEmployeeAuth: String,
    private val iEmployeeNameList: ApprovedLeaveListContract1.IEmployeeNameList,
    method: Int, url: String?, jsonRequest: JSONObject?,
    listener: Response.Listener<JSONObject?>?, errorListener: Response.ErrorListener?
) : JsonObjectRequest(method, url, jsonRequest, listener, errorListener) {
    // Stores the HTTP status on the model so the listeners can check it
    protected override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject?>? {
        return try {
            // The status is set before parsing the body, so it is recorded even when the body is
            // not valid JSON.
            model.intStatusCode = response.statusCode
            super.parseNetworkResponse(response)
        } catch (e: UnsupportedEncodingException) {
            // Falls back to the same parent parsing.
            super.parseNetworkResponse(response)
        }
    }
}
