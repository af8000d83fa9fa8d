/*
 * Defines the clear-device-id and executive-name requests a model performs. Each request reports
 * back through its own callback pair: a parsed JSON object on success, or a message string on
 * failure.
 */
package com.quavera.smileservice.ClearDeviceId.contract

import org.json.JSONObject

interface IclearDeviceIdContract {
    fun cleardeviceid(icleardeviceid: IcleardeviceIdAsyncContract, strDeviceid: String)
    fun getEmployeeName(inamestatus: ILeavetatusAsyncContract, strEmployeeAuth: String)

    interface IcleardeviceIdAsyncContract {
        fun onSucessAsync(jsonObject: JSONObject?)
        fun onFailerAsync(strFailerResponse: String?)


    }

    interface ILeavetatusAsyncContract {
        fun onSucessAsyncs(jsonObject: JSONObject?)
        fun onFailerAsyncs(strFailerResponse: String?)

    }

}
