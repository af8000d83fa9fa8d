/*
 * Turns a selected issue-list row into navigation: the row opens either the issue details screen
 * or another client-wise list for its children. Both routes pass the id, toolbar title and status
 * as extras.
 */
package com.quavera.smileservice.MyissueAndClientwiseIssue.Adapter.presenter

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat

import com.quavera.smileservice.IssueDetails.view.DashboardIssuedetails
import com.quavera.smileservice.MyissueAndClientwiseIssue.view.DashboardClientwiseIssue

class ClientIssueListHolderPresenter : IClientIssueListHolderPresenter {

    lateinit var context: Context

    constructor(context: Context) {
        this.context = context
    }

    override fun redirectToIssueList(id:Int, name:String, status:String) {
        val intent = Intent(context, DashboardIssuedetails::class.java)
        intent.putExtra("id",id)
        intent.putExtra("toolbarname",name)
        intent.putExtra("status",status)
        // NEW_TASK lets this start an activity from any context, including a non-activity one such
        // as the application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ContextCompat.startActivity(context, intent, null)
    }

    override fun redirectToChildIssueList(id:Int, strtoolbarname:String, status:String) {
        val intent = Intent(context, DashboardClientwiseIssue::class.java)
        intent.putExtra("id",id)
        // Only the child-list route adds haschild, always set to true; both routes share the id,
        // toolbarname and status keys.
        intent.putExtra("haschild",true)
        intent.putExtra("toolbarname",strtoolbarname)
        intent.putExtra("status",status)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ContextCompat.startActivity(context, intent, null)
    }


}
