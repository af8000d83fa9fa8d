/*
 * Declares what the service button details presenter must offer: a connectivity check, a request
 * for issue details, four methods that take the same list types the view's setters accept, and a
 * teardown call.
 */
package com.quavera.smileservice.ServiceButtonDetails.presenter

import com.quavera.smileservice.genericutil.IssueAllocationHistory
import com.quavera.smileservice.genericutil.IssueAppointmentHistory
import com.quavera.smileservice.genericutil.PreviousIssues
import com.quavera.smileservice.genericutil.PreviousServices

interface IServiceButtonDetailsPresenter {
    fun isInternetConnectionAvailable(): Boolean
    fun getIssuedetail()
    /**
     * Takes the history rows as a mutable ArrayList, the same type that
     * IServiceButtonDetailsView.setIssueAllocationHistory accepts.
     */
    fun sendIssueAllocationHistory(issuAllocation: ArrayList<IssueAllocationHistory>)
    fun sendIssueAppointmentHistory(issueAppointment: ArrayList<IssueAppointmentHistory>)
    fun sendPreviousServices(prevService: ArrayList<PreviousServices>)
    fun sendPreviousIssues(previousIssue: ArrayList<PreviousIssues>)
    /**
     * The last call in the presenter's lifecycle, made when the screen goes away.
     */
    fun onDestroy()
}
