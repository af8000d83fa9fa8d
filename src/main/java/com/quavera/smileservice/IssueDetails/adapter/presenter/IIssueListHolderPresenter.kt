package com.quavera.smileservice.IssueDetails.adapter.presenter

interface IIssueListHolderPresenter {
    fun redirectToServiceDetail(clientid: Int, strtoolbarname: String)
}
