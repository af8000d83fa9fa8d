/*
 * Fetches the executive birthday list as one JSON object through Volley and hands it to an
 * IBirthdayListcontract.IBirthdayList callback. A subclassed JsonObjectRequest records the HTTP
 * status in the intStatusCode field while the response is parsed, and the success listener then
 * reads that field to choose onSuccessList or onFailureList. Every failure reaches the caller as a
 * text message.
 */
package com.quavera.dtlapplication.FavouriteList.model

import android.content.Context

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.dtlapplication.FavouriteList.contract.IBirthdayListcontract
import com.quavera.smileservice.R

import java.io.UnsupportedEncodingException

import org.json.JSONObject

class BirthdayModel(context: Context):IBirthdayListcontract{

    var mcontext:Context=context
    var requestQueue: RequestQueue =Volley.newRequestQueue(context)
    /**
     * Starts at 401 and is overwritten by each parsed response; it lives on the model, so every
     * request from this instance writes the same field.
     */
    var intStatusCode=401

    override fun getbirthdaydetails(ibirthdayList: IBirthdayListcontract.IBirthdayList) {

        var headerData = mutableMapOf<String, String>()
        val url=mcontext.resources.getString(R.string.birthdayUrl)
        // The endpoint name is appended straight to the birthdayUrl resource with no separator
        // added.
        val jsonObjectRequest= object :JsonObjectRequest(Request.Method.GET,url+ "birthdayofexecutive", null,

            Response.Listener {
                // Volley sends statuses outside 200 to 299 to the ErrorListener, so this else only
                // runs for another 2xx, e.g. a 201 reply is reported as "server returns201".
                if (intStatusCode==200) {
                    ibirthdayList.onSuccessList(it)
                } else {
                    ibirthdayList.onFailureList("server returns"+intStatusCode)
                }
            },
            Response.ErrorListener {
                // A null networkResponse means no HTTP status came with the error, as with a
                // timeout, no connection or a body that is not valid JSON; all of these are
                // reported as no birthdays today.
                if (it!=null && it.networkResponse != null) {
                    ibirthdayList.onFailureList("Internet issue please try again later.."+it.networkResponse.statusCode)

                } else {
                    ibirthdayList.onFailureList("No Birthday Today ")
                }
            })
        {
            override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject>? {
                try {
                    // keep the HTTP status so the listeners can check it
                    intStatusCode = networkResponse.statusCode
                    headerData = networkResponse.headers

                    return super.parseNetworkResponse(networkResponse)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    return super.parseNetworkResponse(networkResponse)
                }
            }

        }
        requestQueue.add(jsonObjectRequest)
    }

}
