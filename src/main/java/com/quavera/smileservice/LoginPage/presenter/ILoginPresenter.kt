/*
 * Lists what a login presenter offers: start a login, check connectivity, reset fields, load the
 * stored device id, save returned credentials, and move to the dashboard.
 */
package com.quavera.smileservice.LoginPage.presenter

import android.content.Context

interface ILoginPresenter  {
    fun onLogin(strEmployeeId: String, strEmployeePassword: String)
    fun isInternetConnectionAvailable(): Boolean
    fun OnResetLoginCridentais()
    fun getAdID(context: Context)
    fun redirectTODashBoard()
    fun saveCredentials(strEmployeeId: String, strEmployeePassword: String, strEmployeeDeviceId: String, strAuthtToken: String, strstatus:String)
}
