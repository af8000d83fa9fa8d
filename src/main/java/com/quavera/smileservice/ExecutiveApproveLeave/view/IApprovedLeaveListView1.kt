/*
 * Declares the same screen callbacks as IApprovedLeaveListView plus one more, setEmployeename,
 * which hands the view a String-to-String map together with a separate employeeAuth string.
 */
package com.quavera.smileservice.ExecutiveApproveLeave.view

import com.quavera.smileservice.genericutil.AppovalDetails
import com.quavera.smileservice.genericutil.ApprovalLeaveDates

/**
 * This interface does not extend IApprovedLeaveListView, so code typed against that interface
 * cannot accept an implementer of this one even though their first eight members match.
 */
interface IApprovedLeaveListView1 {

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
    fun setLeaveDates(leaveList:  ArrayList<ApprovalLeaveDates>)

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

    /**
     * setting Employee names
     */
    fun setEmployeename(employeenameId : HashMap<String,String>,employeeAuth : String)

}
