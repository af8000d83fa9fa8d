/*
 * Sends an employee's credentials to the server's login endpoint through a Volley queue and
 * reports the outcome to a callback. The contract properties read and write the backing string
 * fields. The override of parseNetworkResponse records the HTTP status, and the success listener
 * reads it to choose between success and failure.
 */
package com.quavera.smileservice.LoginPage.model

import android.content.Context
import android.text.TextUtils

import com.android.volley.NetworkResponse
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.quavera.smileservice.LoginPage.contract.IloginContract
import com.quavera.smileservice.R

import org.json.JSONObject

import java.io.UnsupportedEncodingException

class LoginModel(context: Context) : IloginContract {
    var strEmployeeId: String = ""
    var strEmployeePassword: String = ""
    var strEmployeeADId: String = ""
    var strEmployeeFcmToken: String = ""
    /**
     * Written each time a response is parsed and read by the success listener, so the starting 401
     * is replaced before that listener runs.
     */
    var intStatusCode = 401
    var mcontext: Context = context

    override var employeeId: String
        get() = strEmployeeId
        set(value) {
            this.strEmployeeId=value
        }
    override var employeePassword: String
        get() = strEmployeePassword
        set(value) {
            this.strEmployeePassword=value
        }
    override var employeeDeviceId: String
        get() = strEmployeeADId
        set(value) {
            this.strEmployeeADId=value
        }

    var requestQueue: RequestQueue = Volley.newRequestQueue(context)
    override fun isValidEmployeeId(): Boolean{
        // The id must be longer than four characters, so 'abcd' fails and 'abcde' passes; the
        // password only needs to be non-empty.
        if (!TextUtils.isEmpty(employeeId)&& employeeId.length >4 && !TextUtils.isEmpty(employeePassword)) {
            return true
        }else{
            return false
        }
    }

    override fun authenticateEmployee(iloginAsyncContract: IloginContract.IloginAsyncContract, strEmployeeId: String, strEmployeePassword: String, strEmployeeDeviceId: String) {

        // The credentials go in the body of a POST, so the password stays out of URLs and logs
        val Url: String =mcontext.getResources().getString(R.string.originalUrl)+"login"
        // The URL is the originalUrl string resource with 'login' appended.
        val body = JSONObject().put("userId", strEmployeeId).put("userPassword", strEmployeePassword).put("userDeviceid", strEmployeeDeviceId)
        // The success listener treats any status other than 200 as failure, so a 201 with a body
        // yields 'Invalid Credentials'. Errors with a response map 401 to that same message and
        // 500 to 'internet issue500'. Errors without a response, such as timeouts, give the retry
        // message.
        val request = object : JsonObjectRequest(Method.POST, Url, body,
                Response.Listener<JSONObject?> { response ->
                    if (intStatusCode == 200) {
                        iloginAsyncContract.onSucessAsync(strEmployeeId, strEmployeePassword, strEmployeeDeviceId, response)
                    }else{
                        iloginAsyncContract.onFailerAsync("Invalid Credentials")
                    }
                },
                Response.ErrorListener { e ->
                    if (e != null && e.networkResponse != null){
                        if (e.networkResponse.statusCode == 401) {
                            iloginAsyncContract.onFailerAsync("Invalid Credentials")

                        }else{
                            iloginAsyncContract.onFailerAsync("internet issue"+e.networkResponse.statusCode)
                        }
                    }else{
                        iloginAsyncContract.onFailerAsync("internet issue please try again")
                    }
                })
        {


            // Remembers the HTTP status code so the response listener can check it
            override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject>? {
                return try {
                    // Set before delegating, so the success listener sees this response's code.
                    intStatusCode = networkResponse.statusCode
                    super.parseNetworkResponse(networkResponse)
                } catch (ignored: UnsupportedEncodingException) {
                    super.parseNetworkResponse(networkResponse)
                }

            }
        }

        requestQueue.add(request)

    }
}
