/*
 * A second leave-approval presenter contract in which the list and executive data are requested by
 * a contact id string, employee names arrive as a string-to-string HashMap, and there is no
 * record-removal step.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.presenter

import com.quavera.smileservice.genericutil.ApprovalLeaveDates

import java.util.ArrayList
import java.util.HashMap

interface IApprovedLeaveListPresenter1 {
    fun onDestroy()
    fun updateListSendToView(approvalLeaveDates: ArrayList<ApprovalLeaveDates>)
    fun setApproveList(leaveList: ArrayList<ApprovalLeaveDates>)
    fun getApproveList(contactid: String)
    fun getEmployeeName()
    fun approveLeave()
    fun isInternetConnectionAvailable():Boolean
    fun getdataforexecutive(contactid: String)
    fun setEmployeeName(employeenameId: HashMap<String, String>)
}
