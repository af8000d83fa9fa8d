/*
 * Sends three kinds of request to the server and reports each result to a presenter callback: a
 * holiday list lookup for a contact, an executive name lookup and a leave application posted as
 * JSON. Every method builds its URL from the originalUrl string resource, wraps its success and
 * error listeners in a request object that also receives this model, and adds that object to one
 * Volley queue created at construction. Success is decided by the shared intStatusCode field, not
 * by the response body.
 */
package com.quavera.smileservice.ExecutiveleaveApply.model

import android.content.Context
import android.util.Log
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import com.quavera.smileservice.ExecutiveleaveApply.contract.IDashboardLeaveStatusContract
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.LeaveApply
import org.json.JSONException
import org.json.JSONObject

/**
 * This class is used to communicate with the online application through Volley requests.
 * Based on the response this class invokes callbacks in the presenter, e.g. onSucessLeaveAsync after a successful leave request
 */
class DashboardLeaveStatusModel(var mcontext: Context) :
    IDashboardLeaveStatusContract {
    /**
     * One queue serves all three requests; it is created in init, so any method can be called once
     * the model is constructed.
     */
    var requestQueue: RequestQueue
    /**
     * Every success listener reads this value; the default 401 matches no success branch, so the
     * failure callback runs unless the status is updated through the model handed to each request.
     */
    var intStatusCode: Int = 401

    init {
        requestQueue = Volley.newRequestQueue(mcontext)
    }

    /**
     * send employee holiday request to online serve
     *
     * @param iDashboardHolidays
     * @param strEmployeeAuth
     */
    override fun getListofHolidays(
        iDashboardHolidays: IDashboardLeaveStatusContract.IDashboardholidays,
        strEmployeeAuth: String
    ) {
        val strUrl = mcontext.resources.getString(R.string.originalUrl)
        // For example, strEmployeeAuth "E7" gives the base URL followed by
        // "LeaveDetails?ContactId=E7"; the id is appended as is, without URL encoding.
        var strDetailsUrl = strUrl + "LeaveDetails?ContactId=" + strEmployeeAuth

        val jsonRequest = HolidaysRequest(this, strUrl, strEmployeeAuth, iDashboardHolidays, Request.Method.GET, strDetailsUrl,
            null, Response.Listener { response ->
                if (intStatusCode == 202) {
                    iDashboardHolidays.onSucessHolidayAsync(response)
                } else {
                    iDashboardHolidays.onFailerHolidayAsync("Invalid user")
                }
            },
            Response.ErrorListener {
                // A non-null networkResponse means the server answered with an error, and its
                // status code is appended to the message; otherwise no reply arrived and a
                // connection message is sent.
                if (it != null && it.networkResponse!=null)
                {
                    iDashboardHolidays.onFailerHolidayAsync("Internet issue please try again later.."+it.networkResponse.statusCode)

                }
                else
                {
                    iDashboardHolidays.onFailerHolidayAsync("no Internet to get list of leaves")

                }
            })
        requestQueue.add(jsonRequest)
    }

    /**
     * send employee authentication request to sever
     *
     * @param iDashboardLeaveStatus
     * @param strEmployeeAuth
     */

    override fun getEmployeeName(
        iDashboardLeaveStatus: IDashboardLeaveStatusContract.IDashboardSLeavetatusAsyncContract,
        strEmployeeAuth: String
    ) {

        // Left empty and passed to the request as its header data.
        val headerData = LinkedHashMap<String, String>()
        val strUrl = mcontext.resources.getString(R.string.originalUrl)
        var strDetailsUrl = strUrl + "GetExecutive?ExecutiveId=" + strEmployeeAuth

        val jsonRequest = EmployeeNameRequest(this,headerData,strUrl,strEmployeeAuth,iDashboardLeaveStatus,Request.Method.GET,strDetailsUrl,
            null, Response.Listener { response ->
                if (intStatusCode == 200) {
                    iDashboardLeaveStatus.onSucessAsync(response)
                } else {
                    iDashboardLeaveStatus.onFailerAsync("Invalid user")
                }
            },
            Response.ErrorListener {
                if (it!=null && it.networkResponse!=null)
                {
                    iDashboardLeaveStatus.onFailerAsync("Internet issue please try again later.."+it.networkResponse.statusCode)
                }
                else
                {
                    iDashboardLeaveStatus.onFailerAsync("no Internet to leave apply")
                }
            })

        requestQueue.add(jsonRequest)
    }
    /**
     * send employee leave apply request through leaveApply class
     *
     * @param iDashboardLeave
     * @param jsonObjectdata
     */
    @Throws(JSONException::class)
    override fun sendEmployeeLeaveStatus(
        iDashboardLeave: IDashboardLeaveStatusContract.IDashboardLeaveStatus,
        jsonObjectdata: LeaveApply
    ) {

        val headerData = LinkedHashMap<String, String>()
        val strUrl = mcontext.resources.getString(R.string.originalUrl)

        // Gson turns the LeaveApply object into a string, which is reparsed into a JSONObject for
        // the request body; that reparse is where the declared JSONException can arise.
        val gsonLeaveApply = GsonBuilder().create()
        val jsonString = gsonLeaveApply.toJson(jsonObjectdata)
        val jsonBody = JSONObject(jsonString)
        Log.e("json", jsonBody.toString())
        val strApplyLeaveUrl = strUrl + "applyleave"
        val jsonRequest = ApplyLeaveRequest(
                this,headerData,strUrl,jsonBody,iDashboardLeave,Request.Method.POST,strApplyLeaveUrl,
                jsonBody,
                Response.Listener {
                    // 200 and 202 give the same success message; any other value, including the
                    // default 401, is reported with its number.
                    when (intStatusCode) {
                        200 -> iDashboardLeave.onSucessLeaveAsync("Leave applied successfully")
                        202 -> iDashboardLeave.onSucessLeaveAsync("Leave applied successfully")
                        else -> iDashboardLeave.onFailerLeaveAsync("server returned $intStatusCode code")
                    }
                },

                ApplyLeaveErrorListener(iDashboardLeave))
        // Errors on this request go to ApplyLeaveErrorListener rather than to an inline listener.
        requestQueue.add(jsonRequest)
    }

}
