/*
 * Presenter that links the DashboardLeaveApply1 view to DashboardLeaveStatusModel1 for loading
 * executive names, loading leave or holiday dates, and submitting leave. Requests are gated on an
 * auth token read from LoginSharedPrefference, and the presenter passes itself to the model as the
 * callback target. The onSucess and onFailer methods parse JSON or text and push the results to
 * the view. The view reference is the shared state: onDestroy nulls it and stops the model's
 * request queue, and after that callbacks reach no view because they go through safe calls.
 */
package com.quavera.smileservice.ExecutiveleaveApply.presenter

import android.content.Context
import android.net.ConnectivityManager

import com.quavera.smileservice.ExecutiveleaveApply.contract.IDashboardLeaveStatusContract1
import com.quavera.smileservice.ExecutiveleaveApply.model.DashboardLeaveStatusModel1
import com.quavera.smileservice.ExecutiveleaveApply.view.DashboardLeaveApply1
import com.quavera.smileservice.genericutil.LeaveApply
import com.quavera.smileservice.genericutil.LoginSharedPrefference

import io.fabric.sdk.android.Fabric

import java.util.HashMap

import org.json.JSONObject

/**
 * Implements its own presenter interface and three contract interfaces, so one object serves as
 * both presenter and model callback.
 */
class DashboardLeaveStatusPresenter1(m_context: Context, dashboardLeaveApply: DashboardLeaveApply1) : IDashboardLeaveStatusPresenter1, IDashboardLeaveStatusContract1.IDashboardLeaveStatus, IDashboardLeaveStatusContract1.IDashboardSLeavetatusAsyncContract, IDashboardLeaveStatusContract1.IDashboardholidays {
    var m_context: Context = m_context
    /**
     * Nullable so onDestroy can drop the view; later uses go through ?. or a null check.
     */
    var dashboardLeaveApply: DashboardLeaveApply1? = dashboardLeaveApply
    /**
     * Assigned once in init from the same context; onDestroy stops its requestQueue.
     */
    lateinit var dashboardLeaveStatusModel: DashboardLeaveStatusModel1
    init {
        dashboardLeaveStatusModel= DashboardLeaveStatusModel1(m_context)
    }

    override fun getEmployeeName() {
        val loginsharedprefference= LoginSharedPrefference(m_context)
        val strId = loginsharedprefference.getsharedPrefferenceEmployeeAuthToken()
        try {
            // A null or empty stored token means nothing is requested and no callback follows.
            if (!strId.isNullOrEmpty()) {
                dashboardLeaveStatusModel.getEmployeeName(this,strId)
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }
    override fun onSucessAsync(jobj: JSONObject?) {
        if (jobj!=null){

            try {
                // Expects an ExecutiveNameList array; a row missing ExecutiveID throws and shows
                // the generic snackbar.
                val jarray=jobj.getJSONArray("ExecutiveNameList")
                var hashmap: HashMap<String, String> = HashMap()
                for (i in 0..(jarray.length()-1)){
                    val job=jarray.getJSONObject(i)
                    var Id=job.getString("ExecutiveID")
                    var Name=job.optString("ExecutiveName")
                    // Keyed by name, so two executives with the same name keep only the later ID;
                    // a missing name becomes an empty-string key via optString.
                    hashmap.put(Name,Id)
                    // Runs once per row, so for 3 rows the view receives the map with 1, then 2,
                    // then 3 entries; an empty array never calls it.
                    changeAutoTextStatus(hashmap)
                    }

                    }catch (e: Exception) {
                e.printStackTrace()
                Fabric.with(m_context)
                dashboardLeaveApply?.setSnackBarMsg("some error occurred."   )
            }

        }

    }
    /**
     * Hands the view the name-to-ID map together with the stored auth token.
     */
    override fun changeAutoTextStatus(employeename: HashMap<String, String>) {
        val loginsharedprefference= LoginSharedPrefference(m_context)
        val strId = loginsharedprefference.getsharedPrefferenceEmployeeAuthToken()
        try {
            dashboardLeaveApply?.setStatus(employeename,strId)
        }
        catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }
    override fun onFailerAsync(strFailerResponse: String?) {
        try {
            dashboardLeaveApply?.setSnackBarMsg(""+strFailerResponse+"")
        }
        catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }
    override fun getListofHodilays(id: String) {
        val loginsharedprefference= LoginSharedPrefference(m_context)
        val strId = loginsharedprefference.getsharedPrefferenceEmployeeAuthToken()
        try {
            // The token only gates the call; the model receives the id argument, not the token.
            if (!strId.isNullOrEmpty()) {
                dashboardLeaveStatusModel.getListofHolidays(this,id)
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    override fun onSucessHolidayAsync(jobj:JSONObject?) {
        try {
            if (dashboardLeaveApply!=null){
                // The dialog is dismissed before parsing, so it closes even when jobj is null and
                // nothing else happens.
                dashboardLeaveApply?.dismissDialog()
                if (jobj == null || jobj.equals(""))
                else
                {
                    // Expects LeaveDates.Table; a row missing LeaveDate or Status throws, leaving
                    // earlier rows already forwarded and showing the generic error.
                    val jsob = jobj.getJSONObject("LeaveDates")
                    val jsonarray=jsob.getJSONArray("Table")
                    if (jsonarray.length()!=0) {
                        for (i in 0..(jsonarray.length()-1)) {
                            val job=jsonarray.getJSONObject(i)
                            var strLeaveDate=job.getString("LeaveDate")
                            var strStatus=job.getString("Status")
                            var strRemark:String?=" "
                            // isNull is true for an absent or JSON-null remarks key, and both
                            // become a single space, so sendLeavedates always gets a string.
                            strRemark=
                                if(!job.isNull("remarks"))job.getString("remarks")
                                else " "
                            sendLeavedates(strLeaveDate,strStatus,strRemark)
                        }
                    }
                    // Opened only after every row is forwarded, including when Table is empty.
                    dashboardLeaveApply?.getcalendardialog()
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
            dashboardLeaveApply?.setSnackBarMsg("some error occurred."   )
        }
    }
    override fun sendLeavedates(strLeaveDate: String,strStatus:String,strRemark:String) {
        dashboardLeaveApply?.getListofHolidays(strLeaveDate,strStatus,strRemark)
    }
    override fun onFailerHolidayAsync(strFailerResponse: String?) {
        try {
            dashboardLeaveApply?.dismissDialog()
            dashboardLeaveApply?.setSnackBarMsg(""+strFailerResponse+"")
        }
        catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
            dashboardLeaveApply?.setSnackBarMsg("some error occurred."   )
        }
    }

    override fun sendEmployeeLeaveStatus() {
        val leavesapplymodel= LeaveApply()
        if (dashboardLeaveApply!=null){
            // Clears the view's holidaysDates before the request is built.
            dashboardLeaveApply?.holidaysDates?.clear()
            var strId = dashboardLeaveApply?.selectedEmployeeId
            val getfromRecycleViewAdapter = dashboardLeaveApply!!.getLeavetypeId()
            var strRemarkText=dashboardLeaveApply?.getEmployeeRemark()
            val loginsharedprefference= LoginSharedPrefference(m_context)
            val strapproverId = loginsharedprefference.getsharedPrefferenceEmployeeAuthToken()
            try {
                if (!strapproverId.isNullOrEmpty()) {
                    // When the stored token equals the selected employee id, approve-by is sent as
                    // an empty string; otherwise the token is sent as approver.
                    if (strapproverId == strId) {
                        leavesapplymodel.setapprovebyid("")
                    } else {
                        leavesapplymodel.setapprovebyid(strapproverId)
                    }
                    leavesapplymodel.setcontactid(strId)
                    leavesapplymodel.setremarks(strRemarkText ?: "")
                    leavesapplymodel.setdates(getfromRecycleViewAdapter)
                    // Nothing is sent when the token is null or empty, and exceptions here are
                    // only printed.
                    dashboardLeaveStatusModel.sendEmployeeLeaveStatus(this,leavesapplymodel)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * On success the status text is shown, then the leave rows and remark field are reset for the
     * next request.
     */
    override fun onSucessLeaveAsync(strStatusCode: String) {
        try {
            if (dashboardLeaveApply!=null){
                dashboardLeaveApply?.setSnackBarMsg(""+strStatusCode+"")
                dashboardLeaveApply?.clearRecycledata()
                dashboardLeaveApply?.remark?.setText("")
            }
        }
        catch (e: Exception) {
            e.printStackTrace() }
    }
    override fun onFailerLeaveAsync(strFailerResponse: String?) {
        try {
            dashboardLeaveApply?.setSnackBarMsg(""+strFailerResponse+"")
        }
        catch (e: Exception) {
            e.printStackTrace() }
    }

    /**
     * Returns true only when wifi or mobile is connected or connecting and the active network
     * reports connected; any exception falls through to false.
     */
    override fun isInternetConnectionAvailable():Boolean {
        try {
            val connectivityManager = m_context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val wifiInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI
            )
            val mobileInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE
            )

            // Either wifi or mobile must be up, and the active network must be connected
            return (mobileInfo != null && mobileInfo.isConnectedOrConnecting() || wifiInfo!=null && wifiInfo
                .isConnectedOrConnecting()) && connectivityManager.getActiveNetworkInfo()!!
                .isConnected()&&(connectivityManager.getActiveNetworkInfo() != null)
        }
        catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
        return false
    }
    /**
     * Drops the view first so late callbacks do nothing, then stops the model's request queue.
     */
    override fun onDestroy() {
        dashboardLeaveApply=null
        dashboardLeaveStatusModel.requestQueue.stop()
    }
}
