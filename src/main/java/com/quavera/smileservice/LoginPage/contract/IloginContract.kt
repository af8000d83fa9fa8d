/*
 * Describes a login model that holds employee id, password and device id, checks them locally, and
 * sends an authentication request. The outcome comes back later through the nested callback
 * interface rather than as a return value.
 */
package com.quavera.smileservice.LoginPage.contract

import org.json.JSONObject

interface IloginContract {
    interface  IloginAsyncContract {
        fun onSucessAsync(strEmployeeId: String, strEmployeePassword: String, strEmployeeDeviceId: String, jsonObject: JSONObject?)
        fun onFailerAsync(strFailerResponse: String?)
    }

    var employeeId: String
    var employeePassword: String
    var employeeDeviceId: String
    fun isValidEmployeeId(): Boolean

    fun authenticateEmployee(iloginAsyncContract: IloginAsyncContract, strEmployeeId: String, strEmployeePassword: String, strEmployeeDeviceId: String)

    interface IloginAsyncAdID {
        fun setEmployeeADId(strEmployeeDeviceId: String)
    }

}
