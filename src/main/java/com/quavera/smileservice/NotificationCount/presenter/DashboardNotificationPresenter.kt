/*
 * Loads dashboard notification counts and shows them in the view. getNotification reads the stored
 * employee auth token and, when it is non-empty, asks the model to fetch counts, passing this
 * presenter as the callback. The model answers through onSucessAsync or onFailerAsync, which parse
 * the "NameAndCount" → "Table" array into TypeOfNotification entries or show a snackbar,
 * dismissing the view's dialog in both cases. The view reference is shared state that onDestroy
 * clears, so every callback checks it for null before using it.
 */
package com.quavera.smileservice.NotificationCount.presenter

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.quavera.smileservice.NotificationCount.contract.DashboardNotificationContract
import com.quavera.smileservice.NotificationCount.model.DashboardNotificationModel
import com.quavera.smileservice.NotificationCount.view.DashboardNotificationView
import com.quavera.smileservice.genericutil.LoginSharedPrefference
import com.quavera.smileservice.genericutil.TypeOfNotification

import io.fabric.sdk.android.Fabric

import org.json.JSONArray
import org.json.JSONObject

class DashboardNotificationPresenter(var context: Context, dashboardNotificationView: DashboardNotificationView) : IDashboardNotificationPresenter, DashboardNotificationContract.IDashboardGetnotification {

    /**
     * Nullable so onDestroy can drop the view; any callback that arrives afterwards skips all view
     * work.
     */
    var dashboardNotificationView: DashboardNotificationView? = dashboardNotificationView
    var dashboardNotificationModel: DashboardNotificationModel = DashboardNotificationModel(context)
    override fun getNotification() {
        var sharedPreffObj: LoginSharedPrefference = LoginSharedPrefference(context)
        var token: String? = sharedPreffObj.getsharedPrefferenceEmployeeAuthToken()
        try {
            // With a null or empty token no request is sent, so no callback follows and the view
            // is not updated.
            if (token != null && token.isNotEmpty()) {
                dashboardNotificationModel.getNotificationsToShow(this, token)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Fabric.with(context)
        }
    }

    override fun onSucessAsync(jsonObjectRes: JSONObject?) {
        var arrTypeOfNotification: ArrayList<TypeOfNotification> = ArrayList<TypeOfNotification>()
        try {
            if (dashboardNotificationView != null) {
                dashboardNotificationView!!.dismissDialog()
                if (jsonObjectRes != null) {
                    dashboardNotificationView!!.crashwindow(false)
                    // If the "NameAndCount" or "Table" key is missing, a JSONException is thrown;
                    // the catch below handles it by showing the crash window.
                    var jsonArrtableResponse: JSONArray = jsonObjectRes.getJSONObject("NameAndCount").getJSONArray("Table")
                    // An empty table still reaches the view, as an empty list.
                    if (jsonArrtableResponse.length() == 0) {
                        sendNotification(arrTypeOfNotification)
                    } else
                        for (i in 0..jsonArrtableResponse.length() - 1) {
                            val jsonObjectType = jsonArrtableResponse.getJSONObject(i)
                            // Null fields fall back to 0 or "". For example,
                            // {"Id":3,"Name":null,"TotalCount":5} becomes TypeOfNotification("",
                            // 5, 3), because the constructor takes name, count, id in that order.
                            var TypeOfNotificationId = if (jsonObjectType.isNull("Id")) 0 else jsonObjectType.getInt("Id")
                            var TypeOfNotificationname = if (jsonObjectType.isNull("Name")) "" else jsonObjectType.getString("Name")
                            var TotalCount = if (jsonObjectType.isNull("TotalCount")) 0 else jsonObjectType.getInt("TotalCount")

                            arrTypeOfNotification.add(TypeOfNotification(TypeOfNotificationname, TotalCount, TypeOfNotificationId))
                            sendNotification(arrTypeOfNotification)
                        }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Fabric.with(context)
            if (dashboardNotificationView != null) {
                dashboardNotificationView!!.crashwindow(true)
            }
        }
    }

    /**
     * The message is prefixed with "" so that a null response is shown as the text "null" instead
     * of failing.
     */
    override fun onFailerAsync(strFailerResponse: String?) {
        if (dashboardNotificationView != null) {
            dashboardNotificationView!!.setSnackBarMsg("" + strFailerResponse)
            dashboardNotificationView!!.dismissDialog()
        }
    }

    override fun sendNotification(arrNotification: ArrayList<TypeOfNotification>) {
        if (dashboardNotificationView != null) {
            dashboardNotificationView!!.setNotificationToView(arrNotification)
        }
    }
    override fun onDestroy() {
        dashboardNotificationView = null
        // Stops the model's request queue so that it processes no further requests for this
        // presenter.
        dashboardNotificationModel.RequestQueue.stop()
    }

    /**
     * Returns true only when the Wi-Fi or mobile network is connected or connecting and the active
     * network also reports connected. Any exception, such as a null ConnectivityManager, returns
     * false.
     */
    override fun isInternetConnectionAvailable(): Boolean {
        var isConnectedorConnecting: Boolean = false
        var activeNetworkInfo: NetworkInfo? = null
        try {
            var connectivityManager: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            var networkInfo: NetworkInfo? = connectivityManager!!.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            var mobile: NetworkInfo? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobile != null && mobile.isConnectedOrConnecting() || networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                activeNetworkInfo = connectivityManager.activeNetworkInfo
                // activeNetworkInfo can still be null here. In that case the !! throws, and the
                // catch turns it into false.
                isConnectedorConnecting = activeNetworkInfo!!.isConnected
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return isConnectedorConnecting && activeNetworkInfo != null

    }
}
