/*
 * Operations the splash screen presenter offers: reading and checking the app version, device id
 * handling, login state and choosing the next screen.
 */
package com.quavera.smileservice.SplashScreen.presenter

import android.content.Context

interface ISplashScreenPresenter{
    fun checkVersionCode(context: Context)
    fun getAddID(context: Context): Int
    fun getVersionName(context: Context): String
    fun redirectTODashBoard()
    fun redirectToLoginScreen()
    fun isUserLoggedIn(): Boolean
    fun sendToNextAct()
}
