/*
 * Navigation actions for an issue-list row: open its issue details or its child issue list.
 */
package com.quavera.smileservice.MyissueAndClientwiseIssue.Adapter.presenter

interface IClientIssueListHolderPresenter {

    fun redirectToIssueList(clientid:Int, strtoolbarname:String, status:String)
    fun redirectToChildIssueList(clientid:Int, strtoolbarname:String, status:String)
}
