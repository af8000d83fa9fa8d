/*
 * Fetches an employee's absent days over HTTP with Volley and passes the outcome to a contract
 * listener. The constructor creates one request queue per model. getAbsetDates builds a GET to the
 * configured base URL plus the AbsentDays path, with the token as ContactId. It records the HTTP
 * status while the response is parsed, and the response listener then chooses success or failure
 * from that status.
 */
package com.quavera.smileservice.ExecutiveAbsentDates.model

import android.content.Context

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.smileservice.ExecutiveAbsentDates.conctract.IDashBoardAbsentDatesContract
import com.quavera.smileservice.R

import java.io.UnsupportedEncodingException

import org.json.JSONObject

class DashBoardAbsentDatesModel:IDashBoardAbsentDatesContract {

    var mcontext: Context

    var requestQueue: RequestQueue

    /**
     * Holds the status of the latest parsed response. It starts at 401 and is shared by every
     * request made through this model.
     */
    var intStatusCode=401

    constructor(context: Context) {
        this.mcontext=context
        requestQueue= Volley.newRequestQueue(context)
    }

    override  fun getAbsetDates(idashboardabsetdates: IDashBoardAbsentDatesContract.IDashboardAbsetDates, strEmployeeAuth: String) {
        val originalUrl =mcontext.getResources().getString(R.string.originalUrl)

        val jsonObjectRequest:JsonObjectRequest= object :JsonObjectRequest(Request.Method.GET,
                originalUrl+"AbsentDays?ContactId="+strEmployeeAuth,null
        ,object : Response.Listener<JSONObject>{
            override fun onResponse(response: JSONObject?) {
                 // Only a 202 counts as success. A 200 with a valid body is still reported as a
                 // failure, for example "server returns200".
                 if (intStatusCode==202){
                     idashboardabsetdates.onSucessAsync(response)
                 }else{
                     idashboardabsetdates.onFailerAsync("server returns"+intStatusCode)
                 }
            }
        },object :Response.ErrorListener{
            override fun onErrorResponse(error: VolleyError?) {
                // A null error or a missing networkResponse means no HTTP reply arrived, and that
                // case gets the no-internet message.
                if (error!=null && error.networkResponse!=null){
                    idashboardabsetdates.onFailerAsync("Internet issue please try again later.."+error.networkResponse.statusCode)
                }else{
                    idashboardabsetdates.onFailerAsync("no Internet to get list of Absent dates..")
                }
            }
        })
        {
            override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject>? {
                try {
                    // parseNetworkResponse runs before onResponse, so the status is already stored
                    // when the listener reads it.
                    intStatusCode=networkResponse.statusCode

                    return super.parseNetworkResponse(networkResponse)
                }catch (e:UnsupportedEncodingException){
                    return super.parseNetworkResponse(networkResponse)
                }
            }
        }
        // Adding the request to the queue starts it, and Volley later delivers the listener
        // callbacks on the main thread.
        requestQueue.add(jsonObjectRequest)
    }

}
