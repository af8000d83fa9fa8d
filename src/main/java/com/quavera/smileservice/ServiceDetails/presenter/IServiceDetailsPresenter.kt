/*
 * Defines the presenter contract for loading one issue's details and passing them on to the view.
 */
package com.quavera.smileservice.ServiceDetails.presenter

import java.util.ArrayList

interface IServiceDetailsPresenter {
    /**
     * The result does not come back as a return value; it arrives later through asynchronous
     * success or failure callbacks.
     */
    fun getIssuedetail()
    fun isInternetConnectionAvailable(): Boolean
    /**
     * Call this when the view goes away; callbacks that arrive afterwards then skip the view.
     */
    fun onDestroy()
    /**
     * Sets Selected Issue Details
     */
    fun setIssueDetails(appointmentDate:String,
                        issueDate: String,
                        lastservice:String,
                        lastremark: String,
                        projectname: String,
                        issueremark: String,
                        clientid: String,
                        siteid: String,
                        serviceButtons: ArrayList<String>)
}
