/*
 * Declares the callbacks a leave-approval screen must provide: it supplies the approver's contact
 * id and the selected leave types, shows and hides a progress dialog, fills or refreshes the list
 * of leave dates, resets its form and reports errors through a snackbar.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.view

import com.quavera.smileservice.genericutil.AppovalDetails
import com.quavera.smileservice.genericutil.ApprovalLeaveDates

/**
 * Every member is abstract, so an implementing screen must override all eight, including
 * updatedList, which takes an ArrayList of ApprovalLeaveDates like setLeaveDates.
 */
interface IApprovedLeaveListView {

    /**
     * show progress bar
     */
    fun showDialog(message: String)

    /**
     * hide progress bar
     */
    fun dismissDialog()

    /**
     * contact id of the approver
     */
    fun approveContactid() : String?

    /**
     * leave type details of the approval
     */
    fun getLeavetypeId() : Collection<AppovalDetails>

    /**
     * set list of Leave Dates
     * @param leaveList : List of Leave Dates
     */
    fun setLeaveDates( leaveList :  ArrayList<ApprovalLeaveDates>)

    /**
     *  reset textbox and re submit form
     */
    fun clearRecycledata()

    /**
     * set snackbarMessage
     */
    fun setSnackBarMsg(strErrorMsg : String)

    /**
     * it is use for update list of approval leave dates
     * @param approvalLeaveDates : List of Approval Leave Dates
     */
    fun updatedList( approvalLeaveDates : ArrayList<ApprovalLeaveDates> )

}
