/*
 * Contract for opening the service detail screen for one issue.
 */
package com.quavera.smileservice.IssueDetails.adapter.presenter

interface IIssueListHolderPresenter {
    fun redirectToServiceDetail(issueId: Int, strtoolbarname: String)
}
