/*
 * Connects the absent-dates screen to the network model. getAbsentDates reads the stored employee
 * token and, if it is non-empty, starts the fetch with this presenter as the listener. The model
 * then calls onSucessAsync or onFailerAsync. Both dismiss the dialog, and then either turn the
 * AbsentDays JSON array into a list of strings for the view or show a snackbar. The view reference
 * is nullable and is cleared in onDestroy, so each callback checks it first and does nothing once
 * the screen is gone.
 */
package com.quavera.smileservice.ExecutiveAbsentDates.presenter

import android.content.Context
import android.net.ConnectivityManager

import com.crashlytics.android.Crashlytics
import com.quavera.smileservice.ExecutiveAbsentDates.conctract.IDashBoardAbsentDatesContract
import com.quavera.smileservice.ExecutiveAbsentDates.model.DashBoardAbsentDatesModel
import com.quavera.smileservice.ExecutiveAbsentDates.view.DashBoardAbsentDatesView
import com.quavera.smileservice.ExecutiveAbsentDates.view.IDashBoardAbsentDatesView
import com.quavera.smileservice.genericutil.LoginSharedPrefference

import io.fabric.sdk.android.Fabric

import org.json.JSONArray
import org.json.JSONObject

class DashBoardAbsentDatesPresenter : IDashBoardAbsentDatesPresenter,
        IDashBoardAbsentDatesContract.IDashboardAbsetDates {

    lateinit var context: Context

    lateinit var dashBoardAbsentDatesModel: DashBoardAbsentDatesModel

    var dashBoardAbsentDatesView: IDashBoardAbsentDatesView? = null

    constructor(context: Context, dashBoardAbsentDatesView: DashBoardAbsentDatesView) : super() {
        this.context = context
        this.dashBoardAbsentDatesView = dashBoardAbsentDatesView
        dashBoardAbsentDatesModel = DashBoardAbsentDatesModel(context)
    }

    override fun getAbsentDates() {
        val strEmployeeAuth = LoginSharedPrefference(context).getsharedPrefferenceEmployeeAuthToken()
        try {
            // A null or empty token sends no request, so no callback follows and the dialog is not
            // dismissed by this presenter.
            if (strEmployeeAuth != null && strEmployeeAuth.length != 0) {
                dashBoardAbsentDatesModel.getAbsetDates(this, strEmployeeAuth)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun onSucessAsync(jsonObject: JSONObject?) {
        try {
            if (dashBoardAbsentDatesView != null) {

                val absentdays = ArrayList<String>()
                dashBoardAbsentDatesView!!.dismissDialog()
                // A null body changes nothing on the view except the dismissed dialog.
                if (jsonObject != null) {
                    dashBoardAbsentDatesView!!.crashwindow(false)
                    // getJSONArray throws if AbsentDays is missing or is not an array. The catch
                    // then shows the error window and the snackbar.
                    val absetdates: JSONArray = jsonObject.getJSONArray("AbsentDays")
                    val lastIndex = absetdates.length() - 1
                    // An empty array gives a lastIndex of -1, so the loop is skipped and an empty
                    // list is still sent to the view.
                    if (lastIndex >= 0) {
                        for (i :Int in 0..lastIndex) {
                            absentdays.add(absetdates.getString(i).toString())
                        }
                    }
                    sendToAbsentDaysView(absentdays)
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Fabric.with(context)
            if (dashBoardAbsentDatesView != null) {
                dashBoardAbsentDatesView!!.crashwindow(true)
                Fabric.with(context, Crashlytics())
                dashBoardAbsentDatesView!!.setSnackBarMsg("some error occurred.")
            }
        }
    }

    override fun onFailerAsync(strFailerResponse: String?) {
        try {
            if (dashBoardAbsentDatesView != null) {
                dashBoardAbsentDatesView!!.dismissDialog()
                dashBoardAbsentDatesView!!.setSnackBarMsg("" + strFailerResponse)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Fabric.with(context)
            Fabric.with(context, Crashlytics())
        }
    }

    override fun sendToAbsentDaysView(absentdays: ArrayList<String>) {
        if (dashBoardAbsentDatesView!=null){
            dashBoardAbsentDatesView!!.setAbsentDates(absentdays)
        }
    }

    override fun isInternetConnectionAvailable(): Boolean {
       try {
           val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
           val networkinfoWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
           val networkinfoCellular = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
           // Wi-Fi or cellular must be connected or connecting before the active network is
           // queried. Otherwise the method returns false.
           if ((networkinfoCellular != null) && networkinfoCellular.isConnectedOrConnecting || (networkinfoWifi != null) && networkinfoWifi.isConnectedOrConnecting) {
               val networkinfo = connectivityManager.getActiveNetworkInfo()
               // If getActiveNetworkInfo returns null, the !! throws before the null check runs.
               // The catch logs it and the method returns false.
               return networkinfo!!.isConnected() && networkinfo!= null
           }
       } catch (ex: Exception) {
           ex.printStackTrace()

       }
        return false
    }

    override fun onDestroy() {
        dashBoardAbsentDatesView=null
        // Stops the model's request queue, so requests added later are not dispatched unless the
        // queue is started again.
        dashBoardAbsentDatesModel.requestQueue.stop()
    }

}
