package com.quavera.smileservice.SplashScreen.contract

interface ISplashScreenContract {

    interface IUpdateVersionAsyncContract{
        fun onSucessAsync(strFailerResponse: String?)
        fun onFailerAsync(strFailerResponse: String?)

    }
}
