/*
 * Opens ServiceDetailsView for an issue, passing its id and name as the "id" and "toolbarname"
 * extras.
 */
package com.quavera.smileservice.IssueDetails.adapter.presenter

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat

import com.quavera.smileservice.ServiceDetails.view.ServiceDetailsView

class IssueListHolderPresenter(var context: Context):IIssueListHolderPresenter {

    override fun redirectToServiceDetail(id: Int, name: String) {
        val intent = Intent(context, ServiceDetailsView::class.java)
        intent.putExtra("id", id)
        intent.putExtra("toolbarname",name)
        // This flag is required when context is not an Activity, such as an application context;
        // setFlags also replaces any flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextCompat.startActivity(context,intent,null)
    }


}
