/*
 * Fetches dashboard status, posts an attendance location and fetches a birthday list over HTTP,
 * reporting each outcome to a callback object passed in with the call. All three requests go
 * through one Volley queue and read their base URLs from string resources. Each request overrides
 * parseNetworkResponse to record the HTTP status code before Volley delivers the success listener,
 * and that listener then branches on the recorded code. The dashboard and birthday requests keep
 * the code in a local variable captured by their closures. The attendance request writes the class
 * field instead.
 */
package com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.model

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.contract.IDashboardStatusFragmentContract
import com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.contract.IDashboardStatusFragmentContract.IBirthdayList
import com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.contract.IDashboardStatusFragmentContract.IDashboardEmployeeAttendence
import com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.contract.IDashboardStatusFragmentContract.IDashboardStatusFragmentAsyncContract
import com.quavera.smileservice.R
import java.io.UnsupportedEncodingException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The context is kept only to read URL string resources. The queue is built once per model in
 * init, and every request this class sends is added to it.
 */
class DashboardStatusFragmentModel(context: Context) :
    IDashboardStatusFragmentContract {

    /**
     * Starts at 401 and is written only by the attendance request's parsing step. It is never
     * reset between calls, so it keeps the code of the last attendance response that was parsed.
     */
    var intStatusCode = 401
    var mcontext: Context = context
    var requestQueue: RequestQueue

    init {
        requestQueue = Volley.newRequestQueue(context)
    }

    override fun getEmployeeStatus(iDashboardStatusFragment:IDashboardStatusFragmentAsyncContract, strEmployeeAuth: String, strEmployeeFcmToken: String) {
        var intStatusCode = 401 // this request's own code: an attendance request may be in flight too
        val strUrl = mcontext.resources.getString(R.string.originalUrl) + "DashboardScreen?ContactId=" + strEmployeeAuth + "&FcmToken=" + strEmployeeFcmToken
        // Volley calls this listener only for 2xx responses whose body parsed as JSON. Only 202 is
        // accepted, so a 200 reply is still reported as "Invalid Credentials".
        val jsonObjReq: JsonObjectRequest = object : JsonObjectRequest(Method.GET, strUrl, null, com.android.volley.Response.Listener { response ->
            if (intStatusCode == 202) {
                iDashboardStatusFragment.onSucessAsync(response)

            } else {
                iDashboardStatusFragment.onFailerAsync("Invalid Credentials" )
            }
        }, com.android.volley.Response.ErrorListener { error ->
            if ((error != null && error.networkResponse != null)) {
                if (error.networkResponse.statusCode == 401) {
                    iDashboardStatusFragment.onFailerAsync( "Invalid Credentials" )
                } else {
                    iDashboardStatusFragment.onFailerAsync("Internet issue please try again later."+"server returned"+error.networkResponse.statusCode)
                }
            } else {
                // The status code stays at its initial 401 when no response was parsed. A timeout
                // therefore yields "Internet issue please try again later.server returned401",
                // with no space before the number.
                iDashboardStatusFragment.onFailerAsync("Internet issue please try again later."+"server returned"+intStatusCode)
            }

        })
        {
            // Volley runs this on its worker thread before posting the response to the listener,
            // so the listener reads this response's code.
            override fun parseNetworkResponse(response: NetworkResponse): com.android.volley.Response<JSONObject>? {
                return try {
                    intStatusCode = response.statusCode
                    super.parseNetworkResponse(response)
                } catch (e: UnsupportedEncodingException) {
                    super.parseNetworkResponse(response)
                }
            }
        }
        // Sets a 5000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.retryPolicy = DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        requestQueue.add(jsonObjReq)
    }

    @Throws(JSONException::class)
    override fun sendEmployeeAttendence(iDashboardAttendence:IDashboardEmployeeAttendence, strEmployeeAuth: String, lattitude:Double,longitude:Double) {
// Replaced by the response header map during parsing. If there is no "date" header,
// HeaderData["date"].toString() passes the text "null".
var HeaderData = mutableMapOf<String,String>()
        val strUrl = mcontext.resources.getString(R.string.originalUrl) + "attendance"
        // Builds the request body {"userDetails":[{"ContactId":…,"Lat":…,"Long":…}]}, a
        // one-element array that holds this employee's details.
        val jsonObjectMain = JSONObject()
        val jsonArray = JSONArray()
        val jsonObjectDetails = JSONObject()
        jsonObjectDetails.put("ContactId", strEmployeeAuth)
        // Coordinates are sent as strings, so 12.5 becomes "12.5".
        jsonObjectDetails.put("Lat",lattitude.toString())
        jsonObjectDetails.put("Long",longitude.toString())
        jsonArray.put(jsonObjectDetails)
        jsonObjectMain.put("userDetails", jsonArray)
        val jsonObjReq: JsonObjectRequest = object : JsonObjectRequest(Method.POST, strUrl,jsonObjectMain ,
            com.android.volley.Response.Listener { response -> when(intStatusCode){
            // Both 200 and 202 count as success. The code is passed as text together with the
            // server's date header.
            200 -> {
                iDashboardAttendence.onSucessAttendenceAsync(intStatusCode.toString(),HeaderData["date"].toString())
            }
            202 -> {
                iDashboardAttendence.onSucessAttendenceAsync(intStatusCode.toString(),HeaderData["date"].toString())
            }
            else -> {
                iDashboardAttendence.onFailerAttendenceAsync("server returned "+intStatusCode+" code")
            }
        } },
            com.android.volley.Response.ErrorListener { error ->
            if (error != null && error.networkResponse != null) {
                if (error.networkResponse.statusCode != 200){
                    iDashboardAttendence.onFailerAttendenceAsync("network is slow wait for network response")
                }
            } else {
                iDashboardAttendence.onFailerAttendenceAsync( "Internet issue please try again later..")
            }
            })
        {
            // Stores the code in the shared field and the headers in the local map before the
            // listener runs, so the listener can read both.
            override fun parseNetworkResponse(response: NetworkResponse): com.android.volley.Response<JSONObject>? {
                try {
                    intStatusCode = response.statusCode

                    HeaderData = response.headers
                    return super.parseNetworkResponse(response)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    return super.parseNetworkResponse(response)
                }
            }
        }
        // No retry policy is set here, so Volley's default timeout and retries apply.
        requestQueue.add(jsonObjReq)
    }

    override fun getbirthdaydettails(ibirthdayList: IBirthdayList) {
        var HeaderData= mutableMapOf<String,String>()
        var intStatusCode = 401 // this request's own code: the dashboard request is sent alongside
        // Uses a separate base-URL resource from the other two requests.
        val strUrl =  mcontext.resources.getString(R.string.birthdayUrl)+"birthdayofexecutive"
        val jsonObjReq: JsonObjectRequest = object : JsonObjectRequest(Method.GET, strUrl, null, com.android.volley.Response.Listener { response ->
            if (intStatusCode == 200) {
                ibirthdayList.onSuccessLists(response)

            } else {
                ibirthdayList.onFailureLists("server returns"+intStatusCode)
            }
        }, com.android.volley.Response.ErrorListener { error ->
            if ((error != null && error.networkResponse != null)) {
                    ibirthdayList.onFailureLists( "Internet issue please try again later.."+error.networkResponse.statusCode )
            } else {
                // When no server response arrives at all, the caller is told there is no birthday
                // today rather than that there is a network problem.
                ibirthdayList.onFailureLists("No Birthday Today ")
            }
        })
        {
            override fun parseNetworkResponse(response: NetworkResponse): com.android.volley.Response<JSONObject>? {
                return try {
                    intStatusCode = response.statusCode
                    HeaderData = response.headers
                    super.parseNetworkResponse(response)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    super.parseNetworkResponse(response)
                }
            }
        }
        jsonObjReq.retryPolicy = DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        requestQueue.add(jsonObjReq)
    }

}
