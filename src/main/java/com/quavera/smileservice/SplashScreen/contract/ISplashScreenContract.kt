/*
 * Callback pair the version check uses to report an available update or none.
 */
package com.quavera.smileservice.SplashScreen.contract

interface ISplashScreenContract {

    interface IUpdateVersionAsyncContract{
        fun onSucessAsync(strSucessResponse: String?)
        fun onFailerAsync(strFailerResponse: String?)

    }
}
