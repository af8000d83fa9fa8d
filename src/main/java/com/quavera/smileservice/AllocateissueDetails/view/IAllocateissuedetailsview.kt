/*
 * Declares the callbacks a screen implements for issue allocation: filling status, executive and
 * sub-status maps plus questionnaire data, showing or dismissing a dialog, snackbar errors and
 * returning to the dashboard.
 */
package com.quavera.smileservice.AllocateissueDetails.view

import com.quavera.smileservice.genericutil.Allocateissuedetails
import com.quavera.smileservice.genericutil.Questionaire

import java.util.HashMap

interface IAllocateissuedetailsview {
    fun SetallocateissuestatustoViewnew(allocateissuedetails: Allocateissuedetails)
    fun setAllocationDetailsToView(executives: HashMap<String, String>, issueSubStatus: HashMap<String, String>, questinairedetails : Questionaire )
    fun showIssueAllocationSetting()
    fun dismissDialog()
    fun showDialog(strMsg: String )
    fun setSnackBarMsg(strErrorMsg: String)
    fun redirectToDashboard()
    fun crashwindow(value: Boolean)
    fun setPOSTDetails()
}
