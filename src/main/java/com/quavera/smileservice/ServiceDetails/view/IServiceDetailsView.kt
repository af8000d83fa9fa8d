package com.quavera.smileservice.ServiceDetails.view

import java.util.ArrayList

interface IServiceDetailsView {

    /**
     * Get Selected Issue id
     */
    fun sendId(): Int
    /**
     * Set Service Button, Last Remark, Site Id, Client Id, Last Service Date
     */
    fun setServiceDetails(appointmentDate:String,
                          issueDate: String,
                          lastservice:String,
                          lastremark: String,
                          projectname: String,
                          issueremark: String,
                          clientid: String,
                          siteid: String,
                          serviceButtons: ArrayList<String>)
    fun showDialog(message: String)
    fun dismissDialog()
    fun crashwindow(value: Boolean)
    /**
     * Clears previous recycler data
     */
    fun clearRecycledata()
    fun setSnackBarMsg(strErrorMsg: String)
    fun getStatus1(): String
}
