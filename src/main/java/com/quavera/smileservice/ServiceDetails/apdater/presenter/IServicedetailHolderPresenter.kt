/*
 * Declares two navigation actions for a service-detail row, each taking the button name and three
 * ids.
 */
package com.quavera.smileservice.ServiceDetails.apdater.presenter

interface IServicedetailHolderPresenter {
    fun redirectToServiceButtonDetailsView(btnName:String,clientid:String,siteid:String,issueid:String)

    fun redirecttoIssueAllocatioDetaailsview(btnName:String,clientid:String,siteid:String,issueid:String)
}
