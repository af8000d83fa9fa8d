/*
 * Fetches an executive's leave list and name, and posts a leave approval, with Volley on one
 * request queue per model instance. Each call builds a request subclass that writes the response
 * status into the shared intStatusCode during parsing. The call adds the request to the queue and
 * returns at once. The success and error listeners then read that status and turn the outcome into
 * a success or failure callback on the contract interface they were given. The base URL comes from
 * the string resource originalUrl.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.model

import android.content.Context
import android.util.Log
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import com.quavera.smileservice.ExecutiveApproveLeave.contract.ApprovedLeaveListContract1
import com.quavera.smileservice.ExecutiveApproveLeave.contract.ApprovedLeaveListContract1.IApproveLeaveList
import com.quavera.smileservice.ExecutiveApproveLeave.contract.ApprovedLeaveListContract1.IDashboardLeaveStatus
import com.quavera.smileservice.ExecutiveApproveLeave.contract.ApprovedLeaveListContract1.IEmployeeNameList
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.ApproveLeave
import org.json.JSONException
import org.json.JSONObject

class ApprovedLeaveListModel1(context: Context) : ApprovedLeaveListContract1 {

    var mcontext = context
    /**
     * One queue per model. Requests from all three methods share it.
     */
    var requestQueue: RequestQueue = Volley.newRequestQueue(context)
    /**
     * Holds the status of whichever response was parsed most recently, from any of the three
     * requests. It stays 401 until a response has been parsed.
     */
    var intStatusCode: Int = 401

    override fun getApprovedLeaveList(
        iapprovedlist: IApproveLeaveList, strEmployeeAuth: String
    ) {
        val baseURL = mcontext.getResources().getString(R.string.originalUrl)


        // For strEmployeeAuth "E12" the URL is baseURL + "GetLeavesexecutive?EmployeeId=E12". The
        // value is inserted into the URL as is.
        val grequest: JsonObjectRequest = object : ApproveLeaveListRequest(
            this@ApprovedLeaveListModel1,
            baseURL, strEmployeeAuth, iapprovedlist, Request.Method.GET,
            baseURL + "GetLeavesexecutive?EmployeeId=${strEmployeeAuth}",
            null,
            Response.Listener { response: JSONObject? ->
                if (intStatusCode == 202) {
                    // Only status 202 counts as success for this list. The other two calls need
                    // exactly 200.
                    iapprovedlist.onSucessAsyncApproveList(response)
                } else {
                    iapprovedlist.onFailerAsyncApproveList("server returns" + intStatusCode)
                }
            },
            Response.ErrorListener { error: VolleyError? ->
                if (error!=null&&error.networkResponse != null) {
                    // A networkResponse means the server answered with an error status, so that
                    // code is appended to the message.
                    iapprovedlist.onFailerAsyncApproveList("Internet issue please try again later.." + error.networkResponse.statusCode)
                } else {
                    // With no networkResponse, no HTTP reply was received.
                    iapprovedlist.onFailerAsyncApproveList("no Internet to get list of Employee Name")
                }
            }) {


        }

        // Queuing starts the request in the background. The outcome arrives only through the
        // listeners above.
        requestQueue.add(grequest)
    }

    override fun getEmployeeName(iEmployeeNameList: IEmployeeNameList, strEmployeeAuth: String) {

        val baseURL = mcontext.getResources().getString(R.string.originalUrl)

        val grequest: JsonObjectRequest = object : EmployeeNameRequest(
            this@ApprovedLeaveListModel1,
            baseURL,
            strEmployeeAuth,
            iEmployeeNameList,
            Request.Method.GET,
            baseURL + "GetExecutive?ExecutiveId=${strEmployeeAuth}",
            null,
            Response.Listener { response: JSONObject? ->
                if (intStatusCode == 200) {
                    // Success requires exactly 200. Any other parsed status goes to onFailerAsync
                    // with that code.
                    iEmployeeNameList.onSucessAsync(response)
                } else {
                    iEmployeeNameList.onFailerAsync("server returns" + intStatusCode)
                }

            },
            Response.ErrorListener { error: VolleyError? ->
                if (error!=null&&error.networkResponse != null) {
                    iEmployeeNameList.onFailerAsync("Internet issue please try again later.." + error.networkResponse.statusCode)
                } else {
                    // The appended intStatusCode is the last stored value, which may come from an
                    // earlier request or be the initial 401.
                    iEmployeeNameList.onFailerAsync("no Internet to get Leave List" + intStatusCode)
                }
            }
        ) {


        }

        requestQueue.add(grequest)
    }

    /**
     * JSONObject parsing of the Gson output can throw JSONException, which is passed on to the
     * caller before any request is queued.
     */
    @Throws(JSONException::class)
    override fun sendEmployeeLeaveStatus(
        ileavestatus: IDashboardLeaveStatus,
        jsonObjectdata: ApproveLeave
    ) {



        val baseURL = mcontext.getResources().getString(R.string.originalUrl)

        val gson = GsonBuilder().create()
        // Gson serializes the ApproveLeave fields to a JSON string. The string is then reparsed
        // into the JSONObject that Volley sends as the POST body.
        val jsonString = gson.toJson(jsonObjectdata)
        val jsonBody = JSONObject(jsonString)
        Log.e("json", jsonBody.toString())



        // jsonBody goes both to the subclass constructor and as the request body posted to baseURL
        // + "ApproveLeave".
        val grequest: JsonObjectRequest = object : LeaveStatusRequest(
            this@ApprovedLeaveListModel1,
            baseURL,
            jsonBody,
            ileavestatus,  Request.Method.POST, baseURL + "ApproveLeave", jsonBody,
            Response.Listener { response: JSONObject? ->
                if (intStatusCode != 200) {
                    // Any status other than 200, such as 201, is reported as a failure with that
                    // code in the message.
                    ileavestatus.onFailerLeaveAsync("server returned " + intStatusCode + " code")
                } else {
                    ileavestatus.onSucessLeaveAsync("Leave approve successfully")
                }
            },
            Response.ErrorListener { err: VolleyError? ->
                if (err!=null&&err.networkResponse != null) {

                    if (err.networkResponse.statusCode != 200) {
                        // Only an error response whose status differs from 200 triggers a failure
                        // callback here.
                        ileavestatus.onFailerLeaveAsync("network is slow wait for network response " + err.networkResponse.statusCode)
                    }

                } else {
                    ileavestatus.onFailerLeaveAsync("Leave apply fail...please try again later " + intStatusCode)

                }
            }) {


        }
        requestQueue.add(grequest)
    }
}
