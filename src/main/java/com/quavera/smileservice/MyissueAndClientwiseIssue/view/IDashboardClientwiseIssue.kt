/*
 * Callbacks the presenter uses to drive the client-wise issue screen: delivering rows, clearing
 * the list, the progress dialog, messages and the crash page.
 */
package com.quavera.smileservice.MyissueAndClientwiseIssue.view

interface IDashboardClientwiseIssue {
    fun crashwindow(value: Boolean)

    fun clearRecycledata()

    fun dismissDialog()

    fun setClientwiseName(strclientid: Int, strClientname: String, strIssuecount: Int, haschild: Boolean, leavestatus: String)

    fun setSnackBarMsg(strErrorMsg: String)

    fun showDialog(strMsg: String)
}
