/*
 * Presenter contract used by DashBorad: connectivity check, logout and login redirect.
 */
package com.quavera.smileservice.DashBoard.view.presenter

interface IdashboardPresenter {
    fun isInternetConnectionAvailable() : Boolean
    fun clearLogin()
    fun redirectToLoginPage()
}
