/*
 * Declares what a leave-approval presenter offers its screen: loading and forwarding the
 * leave-date list, approving leave, dropping approved rows by integer keys with the
 * LeaveListHolder adapter, checking connectivity, and teardown.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.presenter

import com.quavera.smileservice.ExecutiveApproveLeave.adapter.view.LeaveListHolder
import com.quavera.smileservice.genericutil.ApprovalLeaveDates

import java.util.ArrayList

interface IApprovedLeaveListPresenter {
    fun onDestroy()
    fun updateListSendToView(approvalLeaveDates: ArrayList<ApprovalLeaveDates>)
    fun setApproveList(leaveList: ArrayList<ApprovalLeaveDates>)
    fun getApproveList()
    fun getEmployeeName()
    fun removeRecords(approvalLeaveDates: ArrayList<ApprovalLeaveDates>, key: ArrayList<Int>, leaveListHolder: LeaveListHolder)
    fun approveLeave()
    fun isInternetConnectionAvailable():Boolean
}
