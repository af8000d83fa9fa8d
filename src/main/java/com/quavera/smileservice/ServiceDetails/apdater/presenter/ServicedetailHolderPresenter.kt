/*
 * Opens one of two detail screens when a row is tapped. The button name and the three ids go into
 * the Intent as string extras, and the activity is started through the stored context.
 */
package com.quavera.smileservice.ServiceDetails.apdater.presenter

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat

import com.quavera.smileservice.AllocateissueDetails.view.AllocateissueDetailsView
import com.quavera.smileservice.ServiceButtonDetails.view.ServiceButtonDetailsView

class ServicedetailHolderPresenter(var context: Context) :IServicedetailHolderPresenter{
    override fun redirectToServiceButtonDetailsView(btnName:String,clientid:String,siteid:String,issueid:String) {

        val intent= Intent(context, ServiceButtonDetailsView::class.java)
        intent.putExtra("toolbarname",btnName)
        intent.putExtra("clientId", clientid)
        intent.putExtra("siteId",siteid)
        intent.putExtra("issueId",issueid)


        // The stored context need not be an Activity, and starting an activity from a non-Activity
        // context without this flag throws.
        intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
        ContextCompat.startActivity(context,intent,null)

    }

    override fun redirecttoIssueAllocatioDetaailsview(btnName:String,clientid:String,siteid:String,issueid:String) {
        // Same steps as the method above; only the target screen and the key used for the
        // client-id extra differ.
        val intent= Intent(context, AllocateissueDetailsView::class.java)
        intent.putExtra("toolbarname",btnName)
        intent.putExtra("clientid",clientid)
        intent.putExtra("siteId",siteid)
        intent.putExtra("issueId",issueid)

        intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
        ContextCompat.startActivity(context,intent, null)


    }



}
