/*
 * These are the calls the view makes on its presenter: getClientwiseIssue starts a fetch,
 * sendclientwisename delivers each client row, and onDestroy detaches the view.
 */
package com.quavera.smileservice.MyissueAndClientwiseIssue.presenter

interface IDashboardClientwiseIssuePresenter {

    fun onDestroy()


    fun getClientwiseIssue(status: String, flag: Boolean, id: Int)

    fun sendclientwisename(strclientid:Int,strClientname: String,strIssuecount:Int,haschild:Boolean,leavestatus:String)

    fun isInternetConnectionAvailable(): Boolean
}
