/*
 * Presenter that sits between an approval screen and its model, for executive names, their leave
 * entries and approving them. Requests go out through ApprovedLeaveListModel1 with this presenter
 * as the callback, usually keyed by the auth token stored in LoginSharedPrefference. The model
 * answers through the onSucess/onFailer methods. These parse the JSON into a name-to-ID map or a
 * list of ApprovalLeaveDates, push it to the view and close its dialog. Failures appear as a
 * snackbar message, and onDestroy stops the model's request queue when the screen goes away.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.presenter

import android.content.Context
import android.net.ConnectivityManager

import com.crashlytics.android.Crashlytics
import com.quavera.smileservice.ExecutiveApproveLeave.contract.ApprovedLeaveListContract1
import com.quavera.smileservice.ExecutiveApproveLeave.model.ApprovedLeaveListModel1
import com.quavera.smileservice.ExecutiveApproveLeave.view.ApprovedLeaveListView1
import com.quavera.smileservice.genericutil.ApprovalLeaveDates
import com.quavera.smileservice.genericutil.ApproveLeave
import com.quavera.smileservice.genericutil.LoginSharedPrefference

import io.fabric.sdk.android.Fabric

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class ApprovedLeaveListPresenter1(context: Context, approvedLeaveListView: ApprovedLeaveListView1) : IApprovedLeaveListPresenter1, ApprovedLeaveListContract1.IApproveLeaveList, ApprovedLeaveListContract1.IEmployeeNameList, ApprovedLeaveListContract1.IDashboardLeaveStatus {

    var context: Context
    var approvedLeaveListView: ApprovedLeaveListView1
    /**
     * Built in init with the same context. Every network call in this class goes through it, and
     * its requestQueue is what onDestroy stops.
     */
    var approvedLeaveListModel: ApprovedLeaveListModel1

    init {
        this.context = context
        this.approvedLeaveListView = approvedLeaveListView
        approvedLeaveListModel = ApprovedLeaveListModel1(context)
    }


    override fun getEmployeeName() {

        // The stored auth token doubles as the contact id. A null or empty token sends no request,
        // so no callback follows.
        val contactId = LoginSharedPrefference(context).getsharedPrefferenceEmployeeAuthToken()
        try {

            if (contactId == null || contactId.length == 0) {
            } else approvedLeaveListModel.getEmployeeName(this,contactId)
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(context)
        }
    }override fun onSucessAsync(jsonObject: JSONObject?) {
        try {
            if (approvedLeaveListView != null) {
                approvedLeaveListView.dismissDialog()
                if (jsonObject != null) {
                    // getJSONArray throws if the key is absent. The catch below turns that into
                    // the generic snackbar message.
                    val jsonArray = jsonObject.getJSONArray("ExecutiveNameList")

                    var nameId = HashMap<String, String>()
                    for (i in 0..jsonArray.length() - 1) {
                        var jsonObject2 = jsonArray.getJSONObject(i)
                        // getString throws on a missing ExecutiveID, which aborts the whole parse.
                        // optString on the name tolerates a missing field.
                        var ExecutiveID = jsonObject2.getString("ExecutiveID")
                        var ExecutiveName = jsonObject2.optString("ExecutiveName")
                        // Keyed by name, so two rows with the same ExecutiveName keep only the
                        // later ExecutiveID.
                        nameId.put(ExecutiveName, ExecutiveID)
                        // Runs after every row, so a three-row reply hands the same growing map to
                        // the view three times. An empty array never reaches the view.
                        setEmployeeName(nameId)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Fabric.with(context)
            if (approvedLeaveListView != null) {
                // The Crashlytics kit is registered only on this error path.
                Fabric.with(context, Crashlytics())
                approvedLeaveListView.setSnackBarMsg("some error occurred.")
            }
        }

    }

    override fun onFailerAsync(strFailerResponse: String?) {
        if (approvedLeaveListView != null) {
            // The string concatenation turns a null response into the text "null" rather than
            // throwing.
            approvedLeaveListView.setSnackBarMsg("" + strFailerResponse)
            approvedLeaveListView.dismissDialog()
        }
    }


    override fun setEmployeeName(employeenameId: HashMap<String, String>) {
        if (approvedLeaveListView != null) {
            // The token is read again here and passed to the view alongside the map. With no
            // token, the view receives nothing.
            val contactId = LoginSharedPrefference(context).getsharedPrefferenceEmployeeAuthToken()
            try {
                if (contactId == null || contactId.length == 0) {
                } else approvedLeaveListView.setEmployeename(employeenameId, contactId)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun getApproveList(contactid: String) {
        LoginSharedPrefference(context)
        try {
            approvedLeaveListModel.getApprovedLeaveList(this,contactid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests the leave list with the stored auth token read from preferences.
     */
    override fun getdataforexecutive(contactid: String) {
        val loginSharedPrefference = LoginSharedPrefference(context)
        var s = loginSharedPrefference.sharedPrefferenceEmployeeAuthToken
        try {
            approvedLeaveListModel.getApprovedLeaveList(this,s)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onSucessAsyncApproveList(jsonObject: JSONObject?) {
        var approvalLeaveDates = ArrayList<ApprovalLeaveDates>()
        try {
            if (approvedLeaveListView != null) {
                approvedLeaveListView.dismissDialog()
                if (jsonObject != null) {
                    // A missing LeaveDetails key, or a missing Id, Name, LeaveId, Leavedate or
                    // LeaveType in any row, throws. The catch then shows the generic error, and
                    // rows already added stay with the view.
                    val jsonArray = jsonObject.getJSONArray("LeaveDetails")

                    for (i in 0..jsonArray.length() - 1) {
                        var jsonObject2 = jsonArray.getJSONObject(i)
                        var leaveDetailId = jsonObject2.getInt("Id")
                        val executiveName = jsonObject2.getString("Name")
                        val leaveId = jsonObject2.getInt("LeaveId")
                        var leaveDate = jsonObject2.getString("Leavedate")
                        val leaveType = jsonObject2.getInt("LeaveType")
                        // Maps the numeric LeaveType to a short code; for example, 3 becomes "POL"
                        // and 9 becomes "WFH". Any value outside 1 to 10, such as 0 or 11, falls
                        // through to "PosWfh".
                        var leaveTypeCode = "FD"
                        if (leaveType == 1) {
                            leaveTypeCode = "FD"
                        } else if (leaveType == 2) {
                            leaveTypeCode = "PRL"
                        } else if (leaveType == 3) {
                            leaveTypeCode = "POL"
                        } else if (leaveType == 4) {
                            leaveTypeCode = "SO"
                        } else if (leaveType == 5) {
                            leaveTypeCode = "AO"
                        } else if (leaveType == 6) {
                            leaveTypeCode = "TR"
                        } else if (leaveType == 7) {
                            leaveTypeCode = "PRET"
                        } else if (leaveType == 8) {
                            leaveTypeCode = "POST"
                        } else if (leaveType == 9) {
                            leaveTypeCode = "WFH"
                        } else if (leaveType == 10) {
                            leaveTypeCode = "PreWfh"
                        } else {
                            leaveTypeCode = "PosWfh"
                        }

                        // A missing or JSON-null Remark becomes a single space, so
                        // ApprovalLeaveDates never receives null here.
                        val remark = if (jsonObject2.isNull("Remark")) " " else jsonObject2.getString("Remark")
                        approvalLeaveDates.add(ApprovalLeaveDates(leaveDate, remark, leaveTypeCode, leaveId, leaveDetailId, executiveName))
                        // As with names, the growing list is pushed after each row, and the last
                        // call carries every entry.
                        setApproveList(approvalLeaveDates)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Fabric.with(context)
            if (approvedLeaveListView != null) {
                Fabric.with(context, Crashlytics())
                approvedLeaveListView.setSnackBarMsg("some error occurred.")
            }
        }
    }

    override fun onFailerAsyncApproveList(strFailerResponse: String?) {
        if (approvedLeaveListView != null) {
            approvedLeaveListView.setSnackBarMsg("" + strFailerResponse)
            approvedLeaveListView.dismissDialog()
        }
    }

    override fun setApproveList(leaveList: ArrayList<ApprovalLeaveDates>) {
        if (approvedLeaveListView != null) {
            approvedLeaveListView.setLeaveDates(leaveList)
        }
    }

    override fun approveLeave() {
        val approveLeave = ApproveLeave()
        if (approvedLeaveListView != null) {
            // The view is called with approveContactid before its leave-type data is read, and
            // this order is kept here.
            approvedLeaveListView.approveContactid()
            var empdata=approvedLeaveListView.getLeavetypeId()
            val loginSharedPrefference = LoginSharedPrefference(context)
            var s = loginSharedPrefference.getsharedPrefferenceEmployeeAuthToken()
            try {
                if (s == null || s.length == 0) {
                } else {
                    // The approver id is the stored auth token. Nothing is sent when it is null or
                    // empty, and the view gets no message in that case.
                    approveLeave.setapprovebyid(s)
                    approveLeave.setapprovedata(empdata)
                    approvedLeaveListModel.sendEmployeeLeaveStatus(this,approveLeave)

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * strStatusCode is not inspected, so every success callback shows the same confirmation.
     */
    override fun onSucessLeaveAsync(strStatusCode: String) {
        if (approvedLeaveListView != null) {
            approvedLeaveListView.setSnackBarMsg("Data Successfully Updated...")
            approvedLeaveListView.dismissDialog()
        }
    }

    override fun onFailerLeaveAsync(strFailerResponse: String?) {
        if (approvedLeaveListView != null) {
            approvedLeaveListView.setSnackBarMsg("" + strFailerResponse)
            approvedLeaveListView.dismissDialog()
        }
    }

    override fun onDestroy() {
        // Stopping the model's queue is the only cleanup done here.
        approvedLeaveListModel.requestQueue.stop()
    }

    /**
     * Passes the list straight to the view without changing it.
     */
    override fun updateListSendToView(approvalLeaveDates: ArrayList<ApprovalLeaveDates>) {
        if (approvedLeaveListView != null) {
            approvedLeaveListView.updatedList(approvalLeaveDates)
        }
    }

    /**
     * Checks mobile first, then Wi-Fi. If neither is connected or connecting, it returns false.
     * Otherwise the active network must be fully connected, not merely connecting. Any exception
     * on the way also yields false.
     */
    override fun isInternetConnectionAvailable(): Boolean {
        try {
            var connected = false
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            connected = (mobileNetworkInfo != null) && mobileNetworkInfo.isConnectedOrConnecting
            if (!connected)
                connected = (wifiNetworkInfo != null) && wifiNetworkInfo.isConnectedOrConnecting
            if (!connected)
                return false
            val networkInfo = connectivityManager.activeNetworkInfo
            connected = networkInfo.isConnected && networkInfo != null
            return connected
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }
}
