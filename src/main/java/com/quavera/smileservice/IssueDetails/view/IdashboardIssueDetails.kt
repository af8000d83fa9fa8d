/*
 * Declares the screen calls for issue details: show client data, messages, dialogs or a not-found
 * page, and return its id and status.
 */
package com.quavera.smileservice.IssueDetails.view

interface IdashboardIssueDetails {
    fun setClientdetails(clientname:String,lastrematk:String,status: String,issueId:Int)
    fun clearRecycledata()
    fun setSnackBarMsg(strErrorMsg: String)
    fun crashwindow(boolean: Boolean)
    fun showDialog(str: String)
    fun dismissDialog()
    fun recordNotFoundPage()
    fun sendId():Int
    fun getStatus1():String
}
