/*
 * Declares what the service button details screen must supply and accept. It returns the issue,
 * client and site ids and the button name as strings. It accepts the four history and
 * previous-record lists, and it shows or hides a dialog, a snackbar message and a crash window.
 */
package com.quavera.smileservice.ServiceButtonDetails.view

import com.quavera.smileservice.genericutil.IssueAllocationHistory
import com.quavera.smileservice.genericutil.IssueAppointmentHistory
import com.quavera.smileservice.genericutil.PreviousIssues
import com.quavera.smileservice.genericutil.PreviousServices

interface IServiceButtonDetailsView {
    fun getIssueId(): String
    fun getClientId(): String
    fun getSiteId(): String
    fun setIssueAllocationHistory(issueAllocationHistory: ArrayList<IssueAllocationHistory>)
    fun setIssueAppointmentHistory(issueAppoinment: ArrayList<IssueAppointmentHistory>)
    fun setPreviousServices(prevService: ArrayList<PreviousServices>)
    fun setPreviousIssues(previousIssues: ArrayList<PreviousIssues>)
    fun dismissDialog()
    fun setSnackBarMsg(strErrorMsg: String)
    fun getButtonName(): String
    /**
     * Empties the table data that is on display, kept apart from the four setters that fill it.
     */
    fun clearRecycledata()
    fun showDialog(message: String)
    fun crashwindow(value: Boolean)
}
