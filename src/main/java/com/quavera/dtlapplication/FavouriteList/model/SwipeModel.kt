/*
 * Issues three Volley GET requests on one shared queue: the swipe-in/out records of a contact for
 * a month and year, an executive's details, and the dashboard status tied to an FCM token. Each
 * request subclasses JsonObjectRequest so that parseNetworkResponse stores the HTTP status before
 * the success listener runs, and that listener compares it with the code its endpoint uses for
 * success. The swipe and executive requests share the intStatusCode field, while the dashboard
 * request keeps its own local copy. Every outcome goes back to the caller's callback as a JSON
 * object or a message string.
 */
package com.quavera.dtlapplication.FavouriteList.model

import android.content.Context

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.dtlapplication.FavouriteList.contract.ISwipeListcontract
import com.quavera.smileservice.R

import java.io.UnsupportedEncodingException

import org.json.JSONObject

class SwipeModel(context: Context):ISwipeListcontract{

    var mcontext:Context=context
    var requestQueue: RequestQueue =Volley.newRequestQueue(context)
    /**
     * Written by the parse step of the getswipeinoutdetails and getEmployeeName requests and read
     * by their listeners; it stays 401 until some response is parsed.
     */
    var intStatusCode=401

    override fun getswipeinoutdetails(ifavList: ISwipeListcontract.IswipeinoutdetailsList,contactid:String,month:String,year:String) {

        var headerData = mutableMapOf<String, String>()
        val url=mcontext.resources.getString(R.string.originalUrl)
        // Query values are joined without URL encoding, so they must already be URL-safe;
        // contactid "A1", month "5" and year "Y" give the path
        // swipeinout?contactid=A1&month=5&year=Y.
        val jsonObjectRequest= object :JsonObjectRequest(Request.Method.GET,url+ "swipeinout"+"?contactid="+contactid+"&month="+month+"&year="+year, null,

            Response.Listener {
                if (intStatusCode==200) {
                    ifavList.onSuccessList(it)
                } else {
                    ifavList.onFailureList("server returns"+intStatusCode)
                }
            },
            Response.ErrorListener {
                // With a reply, the message carries its status, e.g. a 404 gives "Internet issue
                // please try again later..404"; without one, the caller gets "No Data Found ".
                if (it!=null && it.networkResponse != null) {
                    ifavList.onFailureList("Internet issue please try again later.."+it.networkResponse.statusCode)

                } else {
                    ifavList.onFailureList("No Data Found ")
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

    override fun getEmployeeName(inamestatus: ISwipeListcontract.ILeavetatusAsyncContract, strEmployeeAuth: String) {
        val url = mcontext.resources.getString(R.string.originalUrl)

        // ExecutiveId is appended unencoded, and the success callback fires only when the parsed
        // status is exactly 200.
        val myRequest = object : JsonObjectRequest(Request.Method.GET,url + "GetExecutive"+"?ExecutiveId="+strEmployeeAuth,null,

            Response.Listener {


                if (intStatusCode == 200) {
                    inamestatus.onSucessAsync(it)
                } else {
                    inamestatus.onFailerAsync("server returns" + intStatusCode)
                }
            },

            Response.ErrorListener {
                if (it != null && it.networkResponse != null) {
                    inamestatus.onFailerAsync("Internet issue please try again later.." + it.networkResponse.statusCode)

                } else {
                    // With no status on the error, this appends intStatusCode, which holds 401 or
                    // whatever status the last parsed response of this model left there.
                    inamestatus.onFailerAsync("no Internet to get Leave List" + intStatusCode)


                }
            })



        {


            override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject>? {
                try {
                    intStatusCode = networkResponse.statusCode


                    return super.parseNetworkResponse(networkResponse)
                } catch (e: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(networkResponse)
                }
            }

        }
        requestQueue.add(myRequest)
    }

    /**
     * Sends the contact id and FCM token as query parameters and treats only a parsed 202 as
     * success; any other 2xx is reported as "Invalid Credentials".
     */
    override fun getEmployeeStatus(iDashboardStatusFragment: ISwipeListcontract.IDashboardStatusFragmentAsyncContract, strEmployeeAuth: String, strEmployeeFcmToken: String) {
        var intStatusCode = 401 // this request's own code: its 202 must not reach the 200 requests sent alongside
        val url = mcontext.resources.getString(R.string.originalUrl)

        val myRequest = object : JsonObjectRequest(Request.Method.GET,url + "DashboardScreen"+"?ContactId="+strEmployeeAuth+"&FcmToken="+strEmployeeFcmToken,null,

            Response.Listener {


                // this endpoint reports success with 202
                if (intStatusCode == 202) {
                    iDashboardStatusFragment.onSucessAsyncs(it)
                } else {
                    iDashboardStatusFragment.onFailerAsyncs("Invalid Credentials")
                }
            },


            Response.ErrorListener {
                if (it != null && it.networkResponse != null) {

                    // A 401 reply produces the same "Invalid Credentials" text as a non-202
                    // success, so the caller sees one message for both.
                    if (it.networkResponse.statusCode==401) {
                        iDashboardStatusFragment.onFailerAsyncs("Invalid Credentials")
                    } else {
                        iDashboardStatusFragment.onFailerAsyncs("Internet issue please try again later." + "server returned" + it.networkResponse.statusCode)
                    }

                } else {
                    // The local intStatusCode is 401 here unless a reply was parsed but its body
                    // was not valid JSON, in which case the reply's own status is shown, e.g.
                    // "server returned202".
                    iDashboardStatusFragment.onFailerAsyncs("Internet issue please try again later." + "server returned" + intStatusCode)

                }
            })



        {


            override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject>? {
                try {
                    // Assigns the local var captured from getEmployeeStatus rather than the field,
                    // so each dashboard request reads only its own status.
                    intStatusCode = networkResponse.statusCode


                    return super.parseNetworkResponse(networkResponse)
                } catch (e: UnsupportedEncodingException) {
                    return super.parseNetworkResponse(networkResponse)
                }
            }

        }
        // The queue is created once per model, so all three requests of this instance are
        // dispatched through it.
        requestQueue.add(myRequest)
    }


}
