/*
 * Connects the leave-apply screen to its model. It reads the logged-in auth token from login
 * preferences and asks the model for executive names or holidays, or to submit a leave status. The
 * model reports back through the matching success and failure methods here, which forward results
 * to the screen. The screen reference is nullable and cleared by onDestroy, so each callback
 * checks it first. Holiday data takes the longest route: getListofHodilays, then the model, then
 * onSucessHolidayAsync, then sendLeavedates once per row, and finally the calendar dialog.
 */
package com.quavera.smileservice.ExecutiveleaveApply.presenter

import android.content.Context
import android.net.ConnectivityManager
import com.quavera.smileservice.ExecutiveleaveApply.contract.IDashboardLeaveStatusContract
import com.quavera.smileservice.ExecutiveleaveApply.model.DashboardLeaveStatusModel
import com.quavera.smileservice.ExecutiveleaveApply.view.DashboardLeaveApply
import com.quavera.smileservice.genericutil.LeaveApply
import com.quavera.smileservice.genericutil.LoginSharedPrefference
import io.fabric.sdk.android.Fabric
import org.json.JSONObject

class DashboardLeaveStatusPresenter : IDashboardLeaveStatusPresenter,
        IDashboardLeaveStatusContract.IDashboardLeaveStatus,
        IDashboardLeaveStatusContract.IDashboardSLeavetatusAsyncContract,
        IDashboardLeaveStatusContract.IDashboardholidays {

    var m_context: Context
    /**
     * Nullable so that onDestroy can drop the screen; callbacks that arrive afterwards skip their
     * screen updates.
     */
    var dashboardLeaveApply: DashboardLeaveApply? = null

    /**
     * Assigned in the constructor, so it is always initialized before any other method can use it.
     */
    lateinit var dashboardLeaveStatusModel: DashboardLeaveStatusModel

    constructor(m_context: Context, dashboardLeaveApply: DashboardLeaveApply) {
        this.m_context = m_context
        this.dashboardLeaveApply = dashboardLeaveApply
        dashboardLeaveStatusModel = DashboardLeaveStatusModel(m_context)
    }


    override fun getEmployeeName() {

        val sharedPrefference = LoginSharedPrefference(m_context)
        // The token is used as the id for the name request; nothing is requested when it is null
        // or empty.
        var id = sharedPrefference.getsharedPrefferenceEmployeeAuthToken()

        try {

            if (id != null && !id.isNullOrEmpty()) {
                dashboardLeaveStatusModel.getEmployeeName(this, id)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    /**
     * Expects an ExecutiveNameList array of objects. A missing ExecutiveID makes getString throw,
     * which lands in the catch and shows the snackbar, while a missing ExecutiveName becomes an
     * empty string through optString. Null data does nothing.
     */
    override fun onSucessAsync(data: JSONObject?) {

        try {

            if (data != null) {
                var list = data.getJSONArray("ExecutiveNameList")

                val employeename = HashMap<String, String>()

                for (i in 0..list.length() - 1) {
                    val list2 = list.getJSONObject(i)
                    val empId = list2.getString("ExecutiveID")
                    val empname = list2.optString("ExecutiveName")

                    // The map is keyed by name, so two executives with the same name keep only the
                    // last ID.
                    employeename.put(empname, empId)

                    // Called inside the loop, so the screen gets the growing map after each row:
                    // three entries give three setStatus calls with sizes 1, 2 and 3. An empty
                    // array means setStatus is never called.
                    changeAutoTextStatus(employeename)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
            if (dashboardLeaveApply != null) {
                dashboardLeaveApply!!.setSnackBarMsg("some error occurred.")
            }
        }
    }


    override fun changeAutoTextStatus(employeename: HashMap<String, String>) {
        val sharedPrefference = LoginSharedPrefference(m_context)
        // The token is read again here and passed through even when it is null.
        var id = sharedPrefference.getsharedPrefferenceEmployeeAuthToken()
        try {
            if (dashboardLeaveApply != null) {
                dashboardLeaveApply!!.setStatus(employeename, id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    override fun onFailerAsync(response: String?) {
        try {
            if (dashboardLeaveApply != null) {
                // String concatenation turns a null response into the text "null".
                dashboardLeaveApply!!.setSnackBarMsg("" + response)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }




    override fun getListofHodilays(id: String) {
        val sharedPrefference = LoginSharedPrefference(m_context)
        var employeeId = sharedPrefference.getsharedPrefferenceEmployeeAuthToken()
        try {

            // The token only guards the call; the request itself uses the id parameter.
            if (employeeId != null && !employeeId.isNullOrEmpty()) {
                dashboardLeaveStatusModel.getListofHolidays(this, id)
            }


        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    override fun onSucessHolidayAsync(response: JSONObject?) {


        try {
            if (dashboardLeaveApply != null) {
                // The dialog is dismissed before parsing, so it closes even when the response is
                // null or parsing throws.
                dashboardLeaveApply!!.dismissDialog()
                if (response != null) {

                    // Expected shape: a LeaveDates object holding a Table array whose rows carry
                    // LeaveDate and Status (both required) and an optional remarks.
                    val obj = response.getJSONObject("LeaveDates")
                    val arrayypt = obj.getJSONArray("Table")

                    if (arrayypt.length() == 0) {

                    } else {

                        for (i in 0..arrayypt.length() - 1) {
                            val obj = arrayypt.getJSONObject(i)
                            val leavedata = obj.getString("LeaveDate")
                            val status = obj.getString("Status")

                            var reamrk : String
                            // isNull is true both for a missing key and for JSON null, and in
                            // either case the remark becomes a single space.
                            if(obj.isNull("remarks")){
                                reamrk = " "
                            }else {
                                reamrk = obj.getString("remarks")
                            }

                            // Rows are forwarded one at a time; if a later row throws, the rows
                            // already sent stay with the screen.
                            sendLeavedates(leavedata, status,reamrk)
                        }

                    }


                    // Reached even for an empty table, so the calendar opens with no dates; it is
                    // skipped only when the response is null.
                    dashboardLeaveApply!!.getcalendardialog()

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
            if (dashboardLeaveApply != null) {
                dashboardLeaveApply!!.setSnackBarMsg("some error occurred.")
            }
        }


    }


    override fun sendLeavedates(strLeaveDate: String, strStatus: String , strRemark :String) {
        if (dashboardLeaveApply != null) {
            dashboardLeaveApply!!.getListofHolidays(strLeaveDate, strStatus,strRemark)
        }
    }

    override fun onFailerHolidayAsync(response: String?) {
        try {
            if (dashboardLeaveApply != null) {
                dashboardLeaveApply!!.dismissDialog()
                dashboardLeaveApply!!.setSnackBarMsg("" + response)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
            if (dashboardLeaveApply != null) {
                dashboardLeaveApply!!.setSnackBarMsg("some error occurred.")
            }
        }


    }

    override fun sendEmployeeLeaveStatus() {
        var employee = LeaveApply()

        if (dashboardLeaveApply != null) {

            // The screen's holiday dates are cleared before the token check, so they are emptied
            // even when nothing is sent.
            dashboardLeaveApply!!.holidaysDates.clear()

            val employeeSelectedId = dashboardLeaveApply!!.selectedEmployeeId
            val leave_date = dashboardLeaveApply!!.getLeavetypeId()
            val employeeremark = dashboardLeaveApply!!.getEmployeeRemark()
            val sharedPrefference = LoginSharedPrefference(m_context)
            var id = sharedPrefference.getsharedPrefferenceEmployeeAuthToken()

            try {
                if (id != null && !id.isNullOrEmpty()) {

                    // Applying for yourself leaves the approver empty; otherwise the logged-in
                    // user is the approver. For example, with token "A", selecting "A" gives an
                    // approver of "" and selecting "B" gives "A".
                    if (id == employeeSelectedId) {
                        employee.setapprovebyid("")
                    } else {
                        employee.setapprovebyid(id)
                    }
                    employee.setcontactid(employeeSelectedId)
                    employee.setremarks(employeeremark)
                    // The value returned by getLeavetypeId is what goes into dates.
                    employee.setdates(leave_date)

                    dashboardLeaveStatusModel.sendEmployeeLeaveStatus(this, employee)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onSucessLeaveAsync(strStatusCode: String) {
        try {
            if (dashboardLeaveApply != null) {
                dashboardLeaveApply!!.setSnackBarMsg("" + strStatusCode)
                // After success, the screen shows the status code, then its list and remark field
                // are reset for a new entry.
                dashboardLeaveApply!!.clearRecycledata()
                dashboardLeaveApply!!.remark.setText("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailerLeaveAsync(response: String?) {
        try {
            if (dashboardLeaveApply != null) {
                dashboardLeaveApply!!.setSnackBarMsg("" + response)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Returns true only when mobile or Wi-Fi is connected or connecting and the active network is
     * actually connected. Any exception gives false.
     */
    override fun isInternetConnectionAvailable(): Boolean {
        try {
            val connectivityManager = m_context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

            val wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            // A device without a mobile radio has no mobile NetworkInfo; Wi-Fi is still checked
            if ((networkInfo != null && networkInfo.isConnectedOrConnecting)
                    || wifiNetwork != null && wifiNetwork.isConnectedOrConnecting) {
                val activeNetwork = connectivityManager.activeNetworkInfo
                return activeNetwork != null && activeNetwork.isConnected
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
            return false
        }

        return false
    }

    override fun onDestroy() {
        dashboardLeaveApply = null
        // Stops the model's request queue; together with the null screen reference, this turns any
        // late callbacks into no-ops.
        dashboardLeaveStatusModel.requestQueue.stop()
    }
}
