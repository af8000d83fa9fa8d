/*
 * Declares what the dashboard issue view relies on: a connectivity check, unfiltered and filtered
 * issue requests, and per-row delivery.
 */
package com.quavera.smileservice.IssueDetails.presenter

import com.quavera.smileservice.genericutil.IssueinquiryUtil

interface IDashboardIssueDetailsPresenter {


    fun isInternetConnectionAvailable(): Boolean

    fun getIssuelist()

    fun setIssueDetails(clientname: String, lastrematk: String, status: String, issueId: Int)

    fun getfilterIssue(issueinquiryUtil: IssueinquiryUtil)
}
