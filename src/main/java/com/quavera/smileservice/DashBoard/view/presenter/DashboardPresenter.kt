/*
 * Presenter behind the DashBorad activity that checks network connectivity and ends a session.
 * clearLogin reads the stored auth token through LoginSharedPrefference. Only when a token exists
 * does it remove the credentials and start LoginActivity through redirectToLoginPage.
 */
package com.quavera.smileservice.DashBoard.view.presenter

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v4.content.ContextCompat

import com.quavera.smileservice.DashBoard.view.view.DashBorad
import com.quavera.smileservice.LoginPage.view.LoginActivity
import com.quavera.smileservice.genericutil.LoginSharedPrefference

import io.fabric.sdk.android.Fabric

class DashboardPresenter(var m_context: Context): IdashboardPresenter {
    override fun isInternetConnectionAvailable(): Boolean {
        var isInternet: Boolean
        var activeNetwork: NetworkInfo? = null
        try {
            val connectivity =
                m_context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val is3gCheck = (connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
                    && connectivity
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()
            val isWifiCheck = (connectivity
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
                    && connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .isConnectedOrConnecting()

            // Mobile data that is connected or connecting is enough; otherwise the result falls
            // back to the Wi-Fi check.
            if (!is3gCheck) isInternet = isWifiCheck else isInternet = true
            // neither mobile data nor Wi-Fi is connected or connecting
            if (!isInternet) return false
            // Passing the first check still requires the active network to be fully connected. For
            // example, Wi-Fi that is only connecting passes the check above but gives false here.
            activeNetwork = connectivity.activeNetworkInfo
            // A null active network makes this throw, and the catch below then returns false.
            isInternet = activeNetwork!!.isConnected
            return (isInternet && (activeNetwork != null))
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }
    }

    var dashboard: DashBorad? = m_context as? DashBorad
    override fun clearLogin() {
        var loginSharedPrefference = LoginSharedPrefference(m_context)
        var authToken = loginSharedPrefference.getsharedPrefferenceEmployeeAuthToken()
        try {
            // A null or empty token skips both steps, so nothing is removed and no redirect
            // happens.
            if (!authToken.isNullOrEmpty()) {
                loginSharedPrefference.removeCredentials()
                redirectToLoginPage()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }

    }

    override fun redirectToLoginPage() {
        ContextCompat.startActivity(m_context, Intent(m_context, LoginActivity::class.java), null)
        dashboard?.finishActivity()
    }

}
