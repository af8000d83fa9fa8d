/*
 * Drives the client-wise issue screen. It picks the contact id, asks DashboardClientwiseIssueModel
 * for the list, and turns the JSON reply into one setClientwiseName call per client on the view.
 * It is both the presenter the view calls and the callback the model answers, so results return
 * through onSucessAsync or onFailerAsync. The view reference is nullable and cleared in onDestroy,
 * and each callback checks it, so replies after teardown are dropped.
 */
package com.quavera.smileservice.MyissueAndClientwiseIssue.presenter

import android.content.Context
import android.net.ConnectivityManager
import com.crashlytics.android.Crashlytics
import com.quavera.smileservice.MyissueAndClientwiseIssue.contract.IDashboardClientwiseIssueContract
import com.quavera.smileservice.MyissueAndClientwiseIssue.model.DashboardClientwiseIssueModel
import com.quavera.smileservice.MyissueAndClientwiseIssue.view.DashboardClientwiseIssue
import com.quavera.smileservice.genericutil.LoginSharedPrefference
import io.fabric.sdk.android.Fabric
import org.json.JSONObject

class DashboardClientwiseIssuePresenter(context: Context,dashboardClientwiseIssue: DashboardClientwiseIssue): IDashboardClientwiseIssuePresenter,IDashboardClientwiseIssueContract.IDashboardGetClientDetail {
/**
 * Expects ClientAndIssueCount.Table to be an array of objects with Id, Name, IssueCount, HasChild
 * and LeaveStatus. A missing key or a wrong type throws and ends up in the catch, which shows the
 * crash window and a snackbar.
 */
override fun onSucessAsync(jsonObject: JSONObject?) {
    try {
        if (dashboardClientwiseIssue != null) {
            dashboardClientwiseIssue!!.dismissDialog()
            if (jsonObject != null) {
                dashboardClientwiseIssue!!.crashwindow(false)
                val strArrTeamData = jsonObject.getJSONObject("ClientAndIssueCount").getJSONArray("Table")


                (0..strArrTeamData.length() - 1).forEach {
                    val jsonobj = strArrTeamData.getJSONObject(it)
                    var clientname: String
                    var clientid = jsonobj.getInt("Id")
                    // A Name containing "~" keeps only the text after the first "~". For example,
                    // "12~Acme" becomes "Acme" and "a~b~c" becomes "b~c".
                    if (!jsonobj.getString("Name").contains("~"))
                        clientname = jsonobj.getString("Name")
                    else {
                        val name = jsonobj.getString("Name")
                        val pos = name.indexOf("~")
                        clientname = name.substring(pos + 1)
                    }
                    sendclientwisename(clientid, clientname, jsonobj.getInt("IssueCount"), jsonobj.getBoolean("HasChild"),jsonobj.getString("LeaveStatus"))
                }


            }
        }
    }
        catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(context)
            if (dashboardClientwiseIssue != null) {
                dashboardClientwiseIssue!!.crashwindow(true)
                Fabric.with(context, Crashlytics())
                dashboardClientwiseIssue!!.setSnackBarMsg("some error occurred.")
            }
        }

    }
    /**
     * Shows the model's failure text in a snackbar and closes the progress dialog.
     */
    override fun onFailerAsync(strFailerResponse: String?) {
        if (dashboardClientwiseIssue != null) {
            dashboardClientwiseIssue!!.setSnackBarMsg("" + strFailerResponse)
            dashboardClientwiseIssue!!.dismissDialog()
        }

    }
    lateinit var context: Context
    var dashboardClientwiseIssue: DashboardClientwiseIssue?
    lateinit var dashboardClientwiseIssueModel: DashboardClientwiseIssueModel
    var strEmployeeAuth:String=""


    init {
        this.context = context
        this.dashboardClientwiseIssue = dashboardClientwiseIssue
        dashboardClientwiseIssueModel = DashboardClientwiseIssueModel(context)
    }


    /**
     * When flag is true, id is used as the ContactId. Otherwise the employee auth token from
     * LoginSharedPrefference is used. An empty value sends no request, so no callback follows.
     */
    override fun getClientwiseIssue(status: String,flag:Boolean,id:Int) {
        if(flag)
        {
            strEmployeeAuth = id.toString()
        }
        else {
            var loginSharedPrefference = LoginSharedPrefference(context)
            strEmployeeAuth = loginSharedPrefference.getsharedPrefferenceEmployeeAuthToken()

        }

        try
        {
        if(strEmployeeAuth.isNotEmpty()) {
            dashboardClientwiseIssueModel.getClientwisename(this, strEmployeeAuth,status)
        }




        }
        catch (e : Exception)
        {
            e.printStackTrace()
        }

    }


    override fun sendclientwisename(strclientid:Int,strClientname: String,strIssuecount:Int,haschild:Boolean,leavestatus:String) {
        if (dashboardClientwiseIssue != null) {
            dashboardClientwiseIssue!!.setClientwiseName(strclientid,strClientname,strIssuecount,haschild,leavestatus)
        }
    }

    /**
     * Detaches the view and stops the model's request queue.
     */
    override fun onDestroy() {
        dashboardClientwiseIssue=null
        dashboardClientwiseIssueModel.requestQueue.stop()
    }


    /**
     * Returns true only when Wi-Fi or mobile is connected or connecting and the active network
     * also reports connected. Any exception returns false.
     */
    override fun isInternetConnectionAvailable(): Boolean {
        try {
            var connectionManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var wifiNetworkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            var mobileNetworkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

            if ((mobileNetworkInfo != null && mobileNetworkInfo.isConnectedOrConnecting()) || (wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting())) {

                val networkInfo = connectionManager.getActiveNetworkInfo()

                return networkInfo != null && networkInfo.isConnected
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return false

    }

}
