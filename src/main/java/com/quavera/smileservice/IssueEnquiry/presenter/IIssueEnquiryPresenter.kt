/*
 * Declares the presenter side of the issue-enquiry screen: starting the two lookups, checking
 * connectivity and pushing parsed name-to-id maps to the view.
 */
package com.quavera.smileservice.IssueEnquiry.presenter

import java.util.HashMap

interface IIssueEnquiryPresenter{
    fun AddDataToView(issuefilterlist:HashMap<String, String>)
    fun applyFilterDataToView(issueFilterBy:HashMap<String, String>,issueStatus:HashMap<String, String>,dateOrderBy:HashMap<String, String>)
    fun isInternetConnectionAvailable():Boolean
    fun getIssueEnquireDetails()
    fun getFilter(filtername:String)
}
