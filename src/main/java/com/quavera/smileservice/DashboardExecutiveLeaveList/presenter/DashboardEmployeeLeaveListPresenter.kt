/*
 * Presents the executive leave list: getEmployeeLeaveList hands this presenter to the model as its
 * async callback, and results return through onSucessAsync or onFailerAsync. A success response
 * becomes a department-to-executives map for the view, while failures become snackbar messages.
 * Every callback checks the shared view reference, which onDestroy clears.
 */
package com.quavera.smileservice.DashboardExecutiveLeaveList.presenter

import android.content.Context
import android.net.ConnectivityManager

import com.crashlytics.android.Crashlytics
import com.quavera.smileservice.DashboardExecutiveLeaveList.contract.IdashboardEmployeeLeaveListContract
import com.quavera.smileservice.DashboardExecutiveLeaveList.model.DashboardEmployeeLeaveListModel
import com.quavera.smileservice.DashboardExecutiveLeaveList.view.DashboardEmployeeleaveList

import io.fabric.sdk.android.Fabric

import org.json.JSONObject

class DashboardEmployeeLeaveListPresenter(dashboardEmployeeLeaveList: DashboardEmployeeleaveList, applicationContext: Context) : IdashboardEmployeeLeaveListPresenter, IdashboardEmployeeLeaveListContract.IDashboardSEmployeeLeaveListAsyncContract {


    var  dashboardEmployeeLeaveList: DashboardEmployeeleaveList?

    lateinit var dashboardLeaveListStatusModel: DashboardEmployeeLeaveListModel
    lateinit var m_context: Context

    init {
        this.dashboardEmployeeLeaveList = dashboardEmployeeLeaveList
        this.m_context = applicationContext
        dashboardLeaveListStatusModel = DashboardEmployeeLeaveListModel(applicationContext)
    }

    override fun getEmployeeLeaveList() {
        dashboardLeaveListStatusModel.getEmployeeLeaveList(this)
    }

    override fun onSucessAsync(jsonObject: JSONObject?) {
        val execuDeptName = ArrayList<String>()
        val executiveList = HashMap<String,List<String>>()
        val empName = ArrayList<String>()
        try {
            if (dashboardEmployeeLeaveList !=null){
                // The dialog closes before jsonObject is checked, so a null response only closes
                // it and leaves the view otherwise unchanged.
                dashboardEmployeeLeaveList?.dismissDialog()
                if (jsonObject != null) {
                    dashboardEmployeeLeaveList?.crashwindow(false)
                    // Map each department name to the executives of that department who are on leave
                    val execuArray=jsonObject.getJSONArray("DepartmentName")
                    var i=0
                    var j=0
                    // The if guard keeps an empty DepartmentName array out of the do-while, and
                    // the inner loop uses the same guard. Example: DepartmentName ["A","B"] with
                    // ExecutivesOnLeave {"A":[{"Executive":"X"},{"Executive":"Y"}],"B":[]} gives
                    // {"A":["X","Y"]}. B is never added because its inner loop never runs.
                    if (i<=execuArray.length()-1)
                    do {
                        execuDeptName.add(execuArray.getString(i).toString())
                        // Each department name must be a key under ExecutivesOnLeave, or
                        // getJSONArray throws and control jumps to the catch block.
                        val execuOnLeave=jsonObject.getJSONObject("ExecutivesOnLeave").getJSONArray((execuDeptName[i]))
                        val empArray=ArrayList<String>()
                        if (j<=execuOnLeave.length()-1)
                        do {
                            empArray.add(execuOnLeave.getJSONObject(j).getString("Executive"))
                            // put runs for every executive but always stores the same empArray
                            // reference, so the map ends up holding the full list.
                            executiveList.put(execuDeptName[i],empArray)
                            j++
                        } while (j!=execuOnLeave.length())
                        i++
                        j=0
                    }while (i!=execuArray.length())
                    // If no department has anyone on leave, the view receives nothing.
                    if (executiveList.size>0){
                        sendExecutiveTree(executiveList)
                    }
                }
            }

        }catch (e:Exception){
            // Any parse error turns on the view's crash window and shows a generic snackbar
            // message.
            e.printStackTrace()
            Fabric.with(m_context)
            if (dashboardEmployeeLeaveList !=null) {
                dashboardEmployeeLeaveList?.crashwindow(true)
                Fabric.with(m_context, Crashlytics())
                dashboardEmployeeLeaveList?.setSnackBarMsg("some error occurred.")
            }
        }
    }

    override fun sendExecutiveTree(executiveTree: HashMap<String, List<String>>) {
    // Errors thrown by the view while rendering are printed and swallowed.
    try { if(dashboardEmployeeLeaveList !=null) {
        dashboardEmployeeLeaveList?.getEmployeeLeaveList(executiveTree)
    }}catch (e:Exception){
        e.printStackTrace()
    }
    }

    override fun onFailerAsync(strFailerResponse: String?) {
        if (dashboardEmployeeLeaveList !=null) {
            // Concatenating with "" turns a null response into the text "null" rather than
            // throwing.
            dashboardEmployeeLeaveList?.setSnackBarMsg("" + strFailerResponse)
            dashboardEmployeeLeaveList?.dismissDialog()
        }
    }
    override fun isInternetConnectionAvailable(): Boolean {
        try {
            val connectivityManager = m_context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            // Wi-Fi or mobile must be connected or connecting, and the active network must also be
            // fully connected. Any exception gives false.
            if ((mobileNetworkInfo != null && mobileNetworkInfo.isConnectedOrConnecting) || (wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting)) {
                val activeNetwork = connectivityManager.activeNetworkInfo
                return activeNetwork != null && activeNetwork.isConnected
            } else {
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun onDestroy() {
         // Callbacks that arrive later find the view null and leave it untouched.
         dashboardEmployeeLeaveList=null
         dashboardLeaveListStatusModel.RequestQueue.stop()
    }
}
