/*
 * Turns a Volley error into a message for the leave callback. A response with any status other
 * than 200 gives the slow-network text, and a null error or one without a response gives the
 * apply-failed text. A 200 status reports nothing.
 */
package com.quavera.smileservice.ExecutiveleaveApply.model

import com.android.volley.Response
import com.android.volley.VolleyError
import com.quavera.smileservice.ExecutiveleaveApply.contract.IDashboardLeaveStatusContract

internal class ApplyLeaveErrorListener(private val iDashboardLeave: IDashboardLeaveStatusContract.IDashboardLeaveStatus) :
    Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError?) {
        if (error != null && error.networkResponse!=null)
        {
            if (error.networkResponse.statusCode != 200) {
                iDashboardLeave.onFailerLeaveAsync("network is slow wait for network response")
            }

        }
        else
        {
            iDashboardLeave.onFailerLeaveAsync("Leave apply fail...please try again later")
        }

    }
}
