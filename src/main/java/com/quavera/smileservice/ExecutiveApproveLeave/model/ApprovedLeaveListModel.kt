/*
 * Fetches leave and name data and posts leave decisions over HTTP with Volley, against a base URL
 * read from the string resource originalUrl. Each method builds a JsonObjectRequest and overrides
 * parseNetworkResponse to capture the HTTP status before the body is parsed. It then queues the
 * request on the instance's RequestQueue. Volley then calls either the response listener, which
 * compares the captured status with the single success code that method accepts, or the error
 * listener. getEmployeeName and sendEmployeeLeaveStatus share the class-level status field, while
 * getApprovedLeaveList keeps its own.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.model

import android.content.Context
import android.util.Log

import com.android.volley.NetworkResponse
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import com.quavera.smileservice.ExecutiveApproveLeave.contract.ApprovedLeaveListContract
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.ApproveLeave

import java.io.UnsupportedEncodingException

import org.json.JSONException
import org.json.JSONObject

class ApprovedLeaveListModel(context: Context) : ApprovedLeaveListContract {
    /**
     * Created once in init and reused by all three requests.
     */
    var RequestQueue: RequestQueue
    var mcontext: Context = context
    /**
     * Starts at 401 and then holds the status most recently parsed by getEmployeeName or
     * sendEmployeeLeaveStatus. Error messages that have no response append it as is.
     */
    var intStatusCode = 401

    init {
        // newRequestQueue starts the queue's worker threads, so requests added below begin running
        // at once.
        RequestQueue = Volley.newRequestQueue(context)
    }

    override fun getApprovedLeaveList(
        iapprovedlist: ApprovedLeaveListContract.IApproveLeaveList,
        strEmployeeAuth: String
    ) {
        var intStatusCode = 401 // this request's own code: the name or approval request may be in flight alongside
        val url = mcontext.resources.getString(R.string.originalUrl)
        // The base must end where a path name can follow directly, e.g. a base ending in a slash
        // followed by GetLeaves?EmployeeId=42. The id is appended without URL encoding.
        val strURL = "${url}GetLeaves?EmployeeId=$strEmployeeAuth"
        // Only a 202 counts as success here: a 200 with a valid JSON body still goes to
        // onFailerAsyncApproveList as "server returns200". Volley routes non-2xx statuses to the
        // error listener, so this check only tells 2xx codes apart.
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Method.GET,
            strURL,
            null,

            Response.Listener<JSONObject> { urlResponse ->

                if (intStatusCode == 202) {
                    iapprovedlist.onSucessAsyncApproveList(urlResponse)


                } else {
                    iapprovedlist.onFailerAsyncApproveList("server returns${intStatusCode}")
                }
            },
            Response.ErrorListener { error: VolleyError? ->
                if (error != null && error.networkResponse != null) {
                    // A status outside 2xx, e.g. 500, arrives with networkResponse set. Timeouts,
                    // lost connections and bodies that are not JSON arrive without one and take
                    // the else branch.
                    iapprovedlist.onFailerAsyncApproveList("Internet issue please try again later..${error.networkResponse.statusCode}")

                } else iapprovedlist.onFailerAsyncApproveList("no Internet to get list of Employee Name")
            }

        ) {

            // Records the HTTP status so the response listener can check it
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                try {
                    // Set before super parses the body, so the status is recorded even when
                    // parsing fails. This write goes to the local declared above, not to the
                    // field.
                    intStatusCode = response.statusCode
                    return super.parseNetworkResponse(response)

                } catch (e: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(response)
                }
            }
        }
        // Listeners are delivered on the main thread after parsing, so the callbacks may touch the
        // UI.
        RequestQueue.add(jsonObjectRequest)
    }

    override fun getEmployeeName(
        iEmployeeNameList: ApprovedLeaveListContract.IEmployeeNameList,
        strEmployeeAuth: String
    ) {
        val url = mcontext.resources.getString(R.string.originalUrl)
        // Same URL rule as GetLeaves, with the id appended raw after ExecutiveId=.
        val strURL = "${url}GetExecutive?ExecutiveId=$strEmployeeAuth"
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Method.GET,
            strURL,
            null,

            Response.Listener<JSONObject> { urlResponse ->

                if (intStatusCode == 200) {
                    // This endpoint's success code is 200, so a 201 or 202 reaching the listener
                    // is reported as failure.
                    iEmployeeNameList.onSucessAsync(urlResponse)


                } else {
                    iEmployeeNameList.onFailerAsync("server returns${intStatusCode}")
                }
            },
            Response.ErrorListener { error: VolleyError? ->
                if (error != null && error.networkResponse != null) {
                    // Without a network response, the message ends with the field's current value,
                    // e.g. "no Internet to get Leave List401" when nothing has been parsed yet.
                    iEmployeeNameList.onFailerAsync("Internet issue please try again later..${error.networkResponse.statusCode}")

                } else iEmployeeNameList.onFailerAsync("no Internet to get Leave List${intStatusCode}")
            }

        ) {

            // Records the HTTP status so the response listener can check it
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                try {
                    // Writes the shared class field, which sendEmployeeLeaveStatus also writes.
                    intStatusCode = response.statusCode
                    return super.parseNetworkResponse(response)

                } catch (e: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(response)
                }
            }
        }
        RequestQueue.add(jsonObjectRequest)
    }

    @Throws(JSONException::class)
    override fun sendEmployeeLeaveStatus(
        ileavestatus: ApprovedLeaveListContract.IDashboardLeaveStatus,
        jsonObjectdata: ApproveLeave
    ) {
        val url = mcontext.resources.getString(R.string.originalUrl)
        val strURL = "${url}ApproveLeave"

        // Gson serializes the ApproveLeave and leaves out null fields by default. The string is
        // then reparsed into a JSONObject because JsonObjectRequest takes its body in that form.
        val gson = GsonBuilder().create()
        val myJson = gson.toJson(jsonObjectdata)
        val jsonObject = JSONObject(myJson)
        // Logs the full request body at error level under the tag json.
        Log.e("json", jsonObject.toString())
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Method.POST,
            strURL,
            jsonObject,

            Response.Listener<JSONObject> { urlResponse ->

                if (intStatusCode != 200) {
                    // Any 2xx other than 200, e.g. 201, is reported as "server returned 201 code".
                    ileavestatus.onFailerLeaveAsync("server returned ${intStatusCode} code")
                } else {
                    // The success message is fixed text, and the response body is not read.
                    ileavestatus.onSucessLeaveAsync("Leave approve successfully")
                }
            },
            Response.ErrorListener { error: VolleyError? ->
                if (error != null && error.networkResponse != null) {
                    // With a response, its status goes into the message, e.g. 400. With none, the
                    // else branch reports the field's last parsed value, so a 200 whose body is
                    // empty or not JSON yields "Leave apply fail...please try again later 200".
                    if (error.networkResponse.statusCode != 200)
                        ileavestatus.onFailerLeaveAsync("network is slow wait for network response ${error.networkResponse.statusCode}")


                } else ileavestatus.onFailerLeaveAsync("Leave apply fail...please try again later ${intStatusCode}")
            }

        ) {

            // Records the HTTP status so the response listener can check it
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject>? {
                try {
                    // Set before the body is parsed, which is why a 200 can appear in that failure
                    // message.
                    intStatusCode = response.statusCode
                    return super.parseNetworkResponse(response)

                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    return super.parseNetworkResponse(response)
                }
            }
        }
        RequestQueue.add(jsonObjectRequest)
    }
}
