/*
 * Declares what an issue-enquiry view must offer: show or hide a progress dialog, take filter,
 * status and date-order maps keyed by string, show a snackbar message, and open the client-wise
 * issue list.
 */
package com.quavera.smileservice.IssueEnquiry.view

import com.quavera.smileservice.genericutil.IssueinquiryUtil

import java.util.HashMap

interface IIssueEnquiryView{
     fun showDialog(dataStatus: String)
     fun dismissDialog()

     fun crashwindow(value: Boolean)
     fun setFilterdata(issuefilterlist: HashMap<String, String>)
     fun getSelectedfilterId()
     fun setStatus(issueFilterBy: HashMap<String, String>, issueStatus: HashMap<String, String>, dateOrderBy: HashMap<String, String>)
     fun setSnackBarMsg(strErrorMsg: String)

     fun redirectToClientWiseIssue(strtoolbarname:String,intSelectedfilterId:Int,issueinquiryUtil: IssueinquiryUtil)
}
