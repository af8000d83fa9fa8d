/*
 * A Volley JSON request used for posting a leave approval. Before the standard JSON parsing of the
 * reply, it writes the HTTP status code into the intStatusCode field of the owning
 * ApprovedLeaveListModel1, and the model's success listener checks that field for 200.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.model

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.quavera.smileservice.ExecutiveApproveLeave.contract.ApprovedLeaveListContract1
import java.io.UnsupportedEncodingException
import org.json.JSONObject

open class LeaveStatusRequest(
    private val model: ApprovedLeaveListModel1,
    private val baseUrl: String?,
    private val jsonBody: JSONObject,
    private val ileavestatus: ApprovedLeaveListContract1.IDashboardLeaveStatus,
    method: Int, url: String?, jsonRequest: JSONObject?,
    listener: Response.Listener<JSONObject?>?, errorListener: Response.ErrorListener?
) : JsonObjectRequest(method, url, jsonRequest, listener, errorListener) {

    // Stores the HTTP status on the model so the listeners can check it
    protected override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject?>? {
        return try {
            // This happens on Volley's parsing step, before the listener runs. It overwrites
            // whatever status an earlier request left on the model.
            model.intStatusCode = response.statusCode
            super.parseNetworkResponse(response)
        } catch (e: UnsupportedEncodingException) {
            // Prints the trace, then parses again with the parent implementation.
            e.printStackTrace()
            super.parseNetworkResponse(response)
        }
    }
}
