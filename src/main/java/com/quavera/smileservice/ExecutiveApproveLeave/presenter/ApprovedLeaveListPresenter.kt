package com.quavera.smileservice.ExecutiveApproveLeave.presenter

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.crashlytics.android.Crashlytics
import com.quavera.smileservice.ExecutiveApproveLeave.adapter.view.LeaveListHolder
import com.quavera.smileservice.ExecutiveApproveLeave.contract.ApprovedLeaveListContract
import com.quavera.smileservice.ExecutiveApproveLeave.model.ApprovedLeaveListModel
import com.quavera.smileservice.ExecutiveApproveLeave.view.ApprovedLeaveListView
import com.quavera.smileservice.genericutil.ApprovalLeaveDates
import com.quavera.smileservice.genericutil.ApproveLeave
import com.quavera.smileservice.genericutil.LoginSharedPrefference

import io.fabric.sdk.android.Fabric

import org.json.JSONObject

class ApprovedLeaveListPresenter(var context: Context , approvedLeaveListView: ApprovedLeaveListView) : IApprovedLeaveListPresenter, ApprovedLeaveListContract.IApproveLeaveList, ApprovedLeaveListContract.IEmployeeNameList, ApprovedLeaveListContract.IDashboardLeaveStatus {

    /**
     * Set to null by onDestroy, so any callback that arrives after that point skips all UI work.
     */
    var approvedLeaveListView: ApprovedLeaveListView? = approvedLeaveListView

    var approvedLeaveListModel: ApprovedLeaveListModel = ApprovedLeaveListModel(context)

    override fun getEmployeeName() {
        // The value stored here is the auth token, and that token is what the model receives as
        // the employee id.
        val strEmployeeContactId = LoginSharedPrefference(context).getsharedPrefferenceEmployeeAuthToken()
        try {
            // With a null or empty token no request is made, so neither callback will fire.
            if (!strEmployeeContactId.isNullOrEmpty()) {
                approvedLeaveListModel.getEmployeeName(this, strEmployeeContactId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(context)

        }
    }

    override fun onSucessAsync(jsonObject: JSONObject?) {
        try {
            if (approvedLeaveListView != null) {
                // The dialog is dismissed before parsing starts, so it closes even if the JSON
                // below turns out to be malformed.
                approvedLeaveListView!!.dismissDialog()
                if (jsonObject != null) {
                    val dataArray = jsonObject.getJSONArray("ExecutiveNameList")
                    val nameInfo = HashMap<String, String>()
                    // An empty array gives the range 0..-1, so the loop body never runs.
                    for (j in 0..(dataArray.length() - 1)) {
                        val dataObject = dataArray.getJSONObject(j)
                        // getString throws when ExecutiveID is missing and sends control to the
                        // catch block, while optString returns an empty string for a missing name.
                        val strExecutiveId = dataObject.getString("ExecutiveID")
                        val strExecutiveName = dataObject.optString("ExecutiveName")
                        // The map is keyed by name, so when two executives share a name only the
                        // id that comes last is kept.
                        nameInfo.put(strExecutiveName, strExecutiveId)
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(context)


            if (approvedLeaveListView != null) {
                Fabric.with(context,Crashlytics())
                approvedLeaveListView!!.setSnackBarMsg("some error occurred.")
            }
        }
    }

    override fun onFailerAsync(strFailerResponse: String?) {
        if (approvedLeaveListView != null) {
            // Kotlin turns a null response into the text "null" here, so the snackbar shows that
            // word instead of an empty message.
            approvedLeaveListView!!.setSnackBarMsg("" + strFailerResponse)
            approvedLeaveListView!!.dismissDialog()
        }
    }

    override fun getApproveList() {
        val strEmployeeContactId = LoginSharedPrefference(context).getsharedPrefferenceEmployeeAuthToken()
        try {
            // Unlike getEmployeeName, this does not check the token for null or empty before
            // sending the request.
            approvedLeaveListModel.getApprovedLeaveList(this, strEmployeeContactId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSucessAsyncApproveList(jsonObject: JSONObject?) {
        var leaveList: ArrayList<ApprovalLeaveDates> = ArrayList()
        try {
            if (approvedLeaveListView != null) {
                approvedLeaveListView!!.dismissDialog()
                if (jsonObject != null) {
                    var dataArray = jsonObject.getJSONArray("LeaveDetails")

                    for (j in 0..(dataArray.length() - 1)) {
                        var dataObject = dataArray.getJSONObject(j)

                        // getInt and getString throw on a missing key, which aborts the rest of
                        // the array.
                        var leaveDetailId: Int = dataObject.getInt("Id")
                        var executiveName: String = dataObject.getString("Name")
                        var leaveId: Int = dataObject.getInt("LeaveId")
                        var leavedate: String = dataObject.getString("Leavedate")
                        var leaveType: String = ""
                        // Map the numeric leave type to its short code
                        when (dataObject.getInt("LeaveType")) {
                            1 -> {
                                leaveType = "FD"
                            }
                            2 -> {
                                leaveType = "PRL"
                            }
                            3 -> {
                                leaveType = "POL"
                            }
                            4 -> {
                                leaveType = "SO"
                            }
                            5 -> {
                                leaveType = "AO"
                            }
                            6 -> {
                                leaveType = "TR"
                            }
                            7 -> {
                                leaveType = "PRET"
                            }
                            8 -> {
                                leaveType = "POST"
                            }
                            9 -> {
                                leaveType = "WFH"
                            }
                            10 -> {
                                leaveType = "PreWfh"
                            }
                            else ->{
                                // Any code outside 1 to 10, such as 0 or 11, lands here; for
                                // example, LeaveType 3 gives "POL".
                                leaveType = "PosWfh"
                            }
                        }

                        var remark: String = ""
                        // isNull is true both for JSON null and for a missing key, and either case
                        // becomes a single space.
                        if (dataObject.isNull("Remark")) {
                            remark = " "
                        } else {
                            remark = dataObject.getString("Remark")
                        }

                        leaveList.add(ApprovalLeaveDates(leavedate, remark, leaveType, leaveId, leaveDetailId, executiveName))
                        // Because this runs once per row, the view receives the same growing list
                        // on each pass, three times for three rows. An empty LeaveDetails array
                        // never reaches this call, so the view keeps whatever it showed before.
                        setApproveList(leaveList)
                    }
                }
            }
        } catch (e: Exception) {
            // If a later row throws, the rows already added have been pushed to the view, and the
            // snackbar still reports an error.
            e.printStackTrace()
            Fabric.with(context)


            if (approvedLeaveListView != null) {
                Fabric.with(context,Crashlytics())
                approvedLeaveListView!!.setSnackBarMsg("some error occurred.")
            }
        }
    }


    override fun onFailerAsyncApproveList(strFailerResponse: String?) {
        if (approvedLeaveListView != null) {
            approvedLeaveListView!!.setSnackBarMsg("" + strFailerResponse)
            approvedLeaveListView!!.dismissDialog()
        }

    }

    override fun setApproveList(leaveList: ArrayList<ApprovalLeaveDates>) {
        if (approvedLeaveListView != null) {
            approvedLeaveListView!!.setLeaveDates(leaveList)
        }
    }

    override fun approveLeave() {
        if (approvedLeaveListView != null) {
            // approveContactid runs on the view before getLeavetypeId is read, and the value that
            // call returns becomes the approval payload.
            approvedLeaveListView!!.approveContactid()
            val approvalDetails = approvedLeaveListView!!.getLeavetypeId()
            val strApproverId = LoginSharedPrefference(context).getsharedPrefferenceEmployeeAuthToken()

            val approveLeave = ApproveLeave()
            try {
                // The approver id is the same stored auth token, and when it is empty nothing is
                // sent to the model.
                if (!strApproverId.isNullOrEmpty()) {
                    approveLeave.setapprovebyid(strApproverId)
                    approveLeave.setapprovedata(approvalDetails)
                    approvedLeaveListModel.sendEmployeeLeaveStatus(this, approveLeave)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onSucessLeaveAsync(strStatusCode: String) {
        if (approvedLeaveListView != null) {
            // The success message is always the same; the status code passed in does not change
            // it.
            approvedLeaveListView!!.setSnackBarMsg("Data Successfully Updated...")
            approvedLeaveListView!!.dismissDialog()
        }
    }

    override fun onFailerLeaveAsync(strFailerResponse: String?) {
        if (approvedLeaveListView != null) {
            approvedLeaveListView!!.setSnackBarMsg("" + strFailerResponse)
            approvedLeaveListView!!.dismissDialog()
        }
    }

    /**
     * key holds row positions in approvalLeaveDates, and each removal is announced to
     * leaveListHolder so the adapter can animate it.
     */
    override fun removeRecords(approvalLeaveDates: ArrayList<ApprovalLeaveDates>, key: ArrayList<Int>, leaveListHolder: LeaveListHolder) {
        try {
            if (approvalLeaveDates.size!=0){
                // Walk the keys from last to first while removing the matching rows
                for(i in key.size - 1 downTo 0){
                    val index = key[i]
                    // A position past the end throws IndexOutOfBoundsException, which the catch
                    // below absorbs after any earlier removals have already happened.
                    approvalLeaveDates.removeAt(index)
                    leaveListHolder.notifyItemRemoved(index)
                    leaveListHolder.notifyItemRangeChanged(index, approvalLeaveDates.size);

                }
                // The view gets the list once, after every removal is done.
                updateListSendToView(approvalLeaveDates)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(context,Crashlytics())
        }
    }

    override fun updateListSendToView(approvalLeaveDates: ArrayList<ApprovalLeaveDates>) {
        if (approvedLeaveListView != null) {
            approvedLeaveListView!!.updatedList(approvalLeaveDates)
        }
    }

    override fun isInternetConnectionAvailable(): Boolean {

        var isConnected: Boolean = false
        var mConnectivityManager: ConnectivityManager? = null
        var activeNetwork: NetworkInfo? = null

        try {
            mConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val wifiNetwork: NetworkInfo? = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobileNetwork: NetworkInfo? = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            // This returns false early only when neither mobile nor Wi-Fi is connected or
            // connecting.
            if (!(mobileNetwork != null && mobileNetwork.isConnectedOrConnecting)) {
                if (!(wifiNetwork != null && wifiNetwork.isConnectedOrConnecting)) {
                    return false
                }
            }

            activeNetwork = mConnectivityManager.activeNetworkInfo
            // If there is no active network, the !! throws, and the catch turns that into false.
            isConnected = activeNetwork!!.isConnected()

        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return isConnected && (activeNetwork != null)
    }

    override fun onDestroy() {
        approvedLeaveListView = null
        // Stopping the model's queue after clearing the view means no further request results
        // reach the screen.
        approvedLeaveListModel.RequestQueue.stop()
    }


}
