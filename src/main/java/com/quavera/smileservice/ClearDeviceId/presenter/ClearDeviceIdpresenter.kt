/*
 * Connects the clear-device-id view to ClearDeviceidModel and acts as the callback for both of its
 * requests. getcontactis starts the clearing request, and its callbacks show a fixed snackbar
 * text. getEmployeeName reads the stored auth token and requests the executive list.
 * onSucessAsyncs then turns the reply into a name-to-id map, which goes to the view together with
 * the token. Failures of the executive request show the model's message as given.
 */
package com.quavera.smileservice.ClearDeviceId.presenter

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.crashlytics.android.Crashlytics
import com.quavera.smileservice.ClearDeviceId.contract.IclearDeviceIdContract
import com.quavera.smileservice.ClearDeviceId.model.ClearDeviceidModel
import com.quavera.smileservice.ClearDeviceId.view.IcleardeviceidView
import com.quavera.smileservice.genericutil.LoginSharedPrefference

import io.fabric.sdk.android.Fabric

import java.util.HashMap

import org.json.JSONObject

class ClearDeviceIdpresenter(m_context: Context, cleardeviceid: IcleardeviceidView) : IclearDeviceIdPresenter, IclearDeviceIdContract.IcleardeviceIdAsyncContract, IclearDeviceIdContract.ILeavetatusAsyncContract {
    var m_context: Context = m_context
    var cleardeviceid: IcleardeviceidView = cleardeviceid
    var cleardeviceidmodel: ClearDeviceidModel = ClearDeviceidModel(m_context)

    /**
     * Returns true only when Wi-Fi or mobile is connected or connecting and the active network
     * reports connected. Any exception, including a null active network hitting the !! below,
     * yields false.
     */
    override fun isInternetConnectionAvailable(): Boolean {
        var connected = false
        var info: NetworkInfo? = null
        try {
            val connMgr: ConnectivityManager = m_context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            val mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((wifiInfo != null && wifiInfo.isConnectedOrConnecting()) || (mobileInfo != null && mobileInfo.isConnectedOrConnecting())) {

                //check for the working internet connection

                info = connMgr.activeNetworkInfo;
                connected = info!!.isConnected;
            }


        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)

        }

        if (connected == true && info != null) {
            return true;
        } else {
            return false;
        }
    }


    override fun onSucessAsync(jsonObject: JSONObject?) {
        cleardeviceid.setSnackBarMsg("Device Id Cleared")

    }

    override fun onFailerAsync(strFailerResponse: String?) {
        // The model's failure text is ignored; every failure, whether an HTTP status or a missing
        // network, shows this same message.
        cleardeviceid.setSnackBarMsg("Please Enter Valid Contact Id")

    }

    override fun getcontactis(value: String) {
        cleardeviceidmodel.cleardeviceid(this, value)
    }

    override fun getEmployeeName() {
        // A null or empty token sends no request, so the view then receives no executives.
        var strEmployeeAuth = LoginSharedPrefference(m_context).getsharedPrefferenceEmployeeAuthToken()
        try {
            if (strEmployeeAuth != null && strEmployeeAuth.length != 0) {
                cleardeviceidmodel.getEmployeeName(this, strEmployeeAuth)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }

    }

    override fun setEmployeeName(employeenameId: HashMap<String, String>) {
        if (cleardeviceid != null) {
            var strEmployeeAuth = LoginSharedPrefference(m_context).getsharedPrefferenceEmployeeAuthToken()
            try {
                if (strEmployeeAuth != null && strEmployeeAuth.length != 0) {
                    cleardeviceid.setEmployeename(employeenameId, strEmployeeAuth)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


    }

    override fun onSucessAsyncs(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            try {

                val executiveList = jsonObject.getJSONArray("ExecutiveNameList")
                val executiveNameMap = HashMap<String, String>()

                // setEmployeeName runs once per entry with the growing map, so three executives
                // give three view updates with map sizes 1, 2 and 3. An empty array gives none.
                for (i in 0..executiveList.length() - 1) {
                    var jsonobj = executiveList.getJSONObject(i)
                    var ExecutiveId = jsonobj.getString("ExecutiveID")
                    var executivename = jsonobj.optString("ExecutiveName")
                    // Keyed by name, so a repeated name keeps the last id. A missing ExecutiveName
                    // falls back to optString's default, while a missing ExecutiveID throws into
                    // the catch.
                    executiveNameMap[executivename] = ExecutiveId
                    setEmployeeName(executiveNameMap)
                }


            } catch (e: Exception) {
                e.printStackTrace()
                Fabric.with(m_context)
                if (cleardeviceid != null) {
                    Fabric.with(m_context, Crashlytics())
                    cleardeviceid.setSnackBarMsg("some error occurred.")
                }
            }
        }

    }


    override fun onFailerAsyncs(strFailerResponse: String?) {
        if (cleardeviceid != null) {
            cleardeviceid.setSnackBarMsg("" + strFailerResponse)
        }

    }

}
