/*
 * Fetches one of four kinds of issue history for the detail screen and turns the JSON reply into
 * row objects for the view. getIssuedetail reads the client, site, button label and issue id from
 * the view and, if an employee auth token is stored, asks the model for the matching request. The
 * model reports back through the four contract interfaces implemented here, and each success
 * handler parses its named array into a list and passes it on through a send method. Each failure
 * handler shows the response text instead. onDestroy drops the view and stops the model's request
 * queue; any callback that arrives afterwards finds a null view and does nothing.
 */
package com.quavera.smileservice.ServiceButtonDetails.presenter

import android.content.Context
import android.net.ConnectivityManager

import com.crashlytics.android.Crashlytics
import com.quavera.smileservice.ServiceButtonDetails.contract.IServiceButtonDetailsContract
import com.quavera.smileservice.ServiceButtonDetails.model.ServiceButtonDetailsModel
import com.quavera.smileservice.ServiceButtonDetails.view.ServiceButtonDetailsView
import com.quavera.smileservice.genericutil.IssueAllocationHistory
import com.quavera.smileservice.genericutil.IssueAppointmentHistory
import com.quavera.smileservice.genericutil.LoginSharedPrefference
import com.quavera.smileservice.genericutil.PreviousIssues
import com.quavera.smileservice.genericutil.PreviousServices

import io.fabric.sdk.android.Fabric

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * One object acts as presenter and as the callback target for all four model requests, so the
 * model receives `this` for each request kind.
 */
class ServiceButtonDetailsPresenter(var m_context: Context, serviceButtonDetailsView: ServiceButtonDetailsView) : IServiceButtonDetailsPresenter,
    IServiceButtonDetailsContract.IShowPreviousService, IServiceButtonDetailsContract.IShowPreviousIssues,
    IServiceButtonDetailsContract.IShowIssueAllocation, IServiceButtonDetailsContract.IShowIssueAppointment {

    /**
     * Nullable so onDestroy can release the view. Every method checks it with a null test or a
     * safe call before touching it.
     */
    var serviceButtonDetailsView: ServiceButtonDetailsView? = serviceButtonDetailsView
    /**
     * Declared lateinit but assigned in init, so it is always set once construction finishes.
     */
    lateinit var serviceButtonDetailsModel: ServiceButtonDetailsModel
    /**
     * Set only at the start of getIssuedetail and read only there, so it holds the token from the
     * most recent request.
     */
    lateinit var strEmployeeAuth : String

    init {
        serviceButtonDetailsModel = ServiceButtonDetailsModel(m_context)
    }


    override fun getIssuedetail() {
        if (serviceButtonDetailsView != null) {
            val clientId = serviceButtonDetailsView!!.getClientId()
            val siteId = serviceButtonDetailsView!!.getSiteId()
            val actionName = serviceButtonDetailsView!!.getButtonName()
            val IssueID = serviceButtonDetailsView!!.getIssueId()


            // Only spaces are removed and case is kept, so a label of "Show Previous Issues"
            // becomes "ShowPreviousIssues" and matches the second branch below.
            val action = actionName.replace(" ", "")

            //get the employee auth key
            val loginSharedPrefference = LoginSharedPrefference(m_context)
            strEmployeeAuth = loginSharedPrefference.getsharedPrefferenceEmployeeAuthToken()

            try {

                // With an empty token, nothing is requested and no callback follows.
                if(strEmployeeAuth.isNotEmpty()) {
                    // Any label outside the first three names, including an unexpected one, falls
                    // through to the appointment request. Previous issues is the only request
                    // keyed by client and site instead of issue id.
                    if (action == "ShowPreviousServices") {
                        serviceButtonDetailsModel.getPreviousServiceDetail(this,action,IssueID)
                    } else if (action == "ShowPreviousIssues"){
                        serviceButtonDetailsModel.getPreviousIssuesDetail(this,action,clientId,siteId)
                    } else if(action == "IssueAllocationHistory") {
                        serviceButtonDetailsModel.getIssueAllocationDetail(this,action,IssueID)
                    } else {
                        serviceButtonDetailsModel.getIssueAppointmentDetail(this,action,IssueID)
                    }
                }
            }
            catch (e : Exception) {
                // Covers exceptions thrown while starting a request; the model's later callbacks
                // are handled separately.
                e.printStackTrace()
                Fabric.with(m_context)
            }
        }

    }

    override fun onSucessServiceDetail(jsonObject: JSONObject?) {
        var rowJSONObject: JSONObject
        var array: JSONArray

        try {
            val previousServices: ArrayList<PreviousServices> = ArrayList()
            if (serviceButtonDetailsView != null) {
                serviceButtonDetailsView!!.dismissDialog()
                // When the reply is null, the dialog is still dismissed, but the crash window is
                // left as it was and no list is sent.
                if (jsonObject != null) {
                    serviceButtonDetailsView!!.crashwindow(false)
                    array = jsonObject.getJSONArray("PreviousServices")


                    // For an array of length 3 this visits indexes 0, 1 and 2. For an empty array
                    // the range 0..-1 is empty, so an empty list is still sent to the view.
                    for (i in 0..(array.length() - 1)) {
                        rowJSONObject = array.getJSONObject(i)
                        // getString throws when a key is missing. The catch below then discards
                        // any rows already built, so the view receives no partial list.
                        val serviceStartTime = rowJSONObject.getString("ServiceStartTime")
                        val totalServiceMinute = rowJSONObject.getString("TotalServiceMinutes")
                        val executiveName = rowJSONObject.getString("ExecutiveName")
                        val serviceProvided = rowJSONObject.getString("ServiceProvided")

                        previousServices.add(PreviousServices(serviceStartTime,totalServiceMinute,executiveName,serviceProvided))

                    }
                    sendPreviousServices(previousServices)
                }
            }
        }catch (e:Exception){
            // This path runs for any parsing failure, such as a missing "PreviousServices" array
            // or a row that is not an object. It shows the crash window and a generic message, but
            // it does not call dismissDialog if the exception came after that call.
            if (serviceButtonDetailsView != null) {
                serviceButtonDetailsView!!.crashwindow(true)
                Fabric.with(m_context,Crashlytics())
                serviceButtonDetailsView!!.setSnackBarMsg("some error occurred.")
            }
        }
    }

    override fun onFailerServiceDetail(strFailerResponse: String?) {

        // String concatenation turns a null response into the text "null" rather than failing.
        serviceButtonDetailsView?.setSnackBarMsg("" + strFailerResponse)
        serviceButtonDetailsView?.dismissDialog()

    }

    /**
     * The list is handed over as built. The presenter keeps no reference to it.
     */
    override fun sendPreviousServices(prevService: ArrayList<PreviousServices>) {
        serviceButtonDetailsView?.setPreviousServices(prevService)
    }

    /**
     * Same flow as the service handler, but it reads the "PreviousIssues" array and converts
     * fields of several JSON types.
     */
    override fun onSucessIssuesDetail(jsonObject: JSONObject?) {
        var rowJSONObject: JSONObject
        val previousIssues: ArrayList<PreviousIssues> = ArrayList()
        var array: JSONArray

        try {
            if (serviceButtonDetailsView != null) {
                serviceButtonDetailsView!!.dismissDialog()
                if (jsonObject != null) {
                    serviceButtonDetailsView!!.crashwindow(false)
                    array = jsonObject.getJSONArray("PreviousIssues")


                    for (i in 0..(array.length() - 1)) {
                        rowJSONObject = array.getJSONObject(i)
                        // getInt throws when the value cannot be read as a number, which sends the
                        // whole reply to the catch block.
                        val issueId = rowJSONObject.getInt("IssueId")
                        val appointmentDate = rowJSONObject.getString("AppointmentDate")
                        val division = rowJSONObject.getString("Division")
                        val category = rowJSONObject.getString("Category")
                        val remarks = rowJSONObject.getString("Remarks")
                        val serviceProvided = rowJSONObject.getString("ServiceProvided")
                        val status = rowJSONObject.getBoolean("Status")
                        // A Status of true is shown as "Closed" and false as "Open". A missing or
                        // non-boolean value throws and takes the error path.
                        val issueStatus = if(status) "Closed" else "Open"

                        previousIssues.add(PreviousIssues(issueId,appointmentDate,division,category,remarks,serviceProvided,issueStatus))

                    }
                    sendPreviousIssues(previousIssues)
                }
            }
        }catch (e:Exception){
            if (serviceButtonDetailsView != null) {
                serviceButtonDetailsView!!.crashwindow(true)
                Fabric.with(m_context,Crashlytics())
                serviceButtonDetailsView!!.setSnackBarMsg("some error occurred.")
            }
        }

    }

    override fun onFailerIssuesDetail(strFailerResponse: String?) {

        // Same as the other failure handlers: the raw response text goes to the snackbar, then the
        // dialog is dismissed.
        serviceButtonDetailsView?.setSnackBarMsg("" + strFailerResponse)
        serviceButtonDetailsView?.dismissDialog()

    }

    override fun sendPreviousIssues(previousIssue: ArrayList<PreviousIssues>) {
        serviceButtonDetailsView?.setPreviousIssues(previousIssue)
    }

    /**
     * Same flow, reading the "IssueAllocationHistory" array. It uses only the date and the two
     * names from each row.
     */
    override fun onSucessIssueAllocation(jsonObject: JSONObject?) {
        var rowJSONObject: JSONObject
        val allocationHistory: ArrayList<IssueAllocationHistory> = ArrayList()
        var array: JSONArray

        try {
            if (serviceButtonDetailsView != null) {
                serviceButtonDetailsView!!.dismissDialog()
                if (jsonObject != null) {
                    serviceButtonDetailsView!!.crashwindow(false)
                    array = jsonObject.getJSONArray("IssueAllocationHistory")


                    for (i in 0..(array.length() - 1)) {
                        rowJSONObject = array.getJSONObject(i)
                        val allocationDate = rowJSONObject.getString("AllocatedDate")
                        val allocatedByName = rowJSONObject.getString("AllocatedByName")
                        val ownedByName = rowJSONObject.getString("OwnedByName")


                        // Only the three strings come from the reply. The three numeric
                        // constructor arguments are always 0 here, whatever the server sent.
                        allocationHistory.add(IssueAllocationHistory(0,allocationDate,allocatedByName,0,ownedByName,0))

                    }
                    sendIssueAllocationHistory(allocationHistory)
                }
            }
        }catch (e:Exception){
            if (serviceButtonDetailsView != null) {
                serviceButtonDetailsView!!.crashwindow(true)
                Fabric.with(m_context,Crashlytics())
                serviceButtonDetailsView!!.setSnackBarMsg("some error occurred.")
            }
        }

    }

    override fun onFailerIssueAllocation(strFailerResponse: String?) {

        serviceButtonDetailsView?.setSnackBarMsg("" + strFailerResponse)
        serviceButtonDetailsView?.dismissDialog()

    }

    override fun sendIssueAllocationHistory(arrIssueAllocation: ArrayList<IssueAllocationHistory>) {
        serviceButtonDetailsView?.setIssueAllocationHistory(arrIssueAllocation)
    }

    /**
     * Same flow, reading the "IssueAppointmentHistory" array with three string fields per row.
     */
    override fun onSucessIssueAppointment(jsonObject: JSONObject?) {
        var rowJSONObject: JSONObject
        val appointmentHistory: ArrayList<IssueAppointmentHistory> = ArrayList()
        var array: JSONArray

        try {
            if (serviceButtonDetailsView != null) {
                serviceButtonDetailsView!!.dismissDialog()
                if (jsonObject != null) {
                    serviceButtonDetailsView!!.crashwindow(false)
                    array = jsonObject.getJSONArray("IssueAppointmentHistory")


                    for (i in 0..(array.length() - 1)) {
                        rowJSONObject = array.getJSONObject(i)
                        val executiveName = rowJSONObject.getString("ExecutiveName")
                        val lastAppointmentDate = rowJSONObject.getString("LastAppointmentDate")
                        val questionnaireAnswer = rowJSONObject.getString("QuestionnaireAnswer")



                        // The row is built in the same order as the three keys are read.
                        appointmentHistory.add(IssueAppointmentHistory(executiveName,lastAppointmentDate,questionnaireAnswer))

                    }
                    sendIssueAppointmentHistory(appointmentHistory)
                }
            }
        }catch (e:Exception){
            if (serviceButtonDetailsView != null) {
                serviceButtonDetailsView!!.crashwindow(true)
                Fabric.with(m_context,Crashlytics())
                serviceButtonDetailsView!!.setSnackBarMsg("some error occurred.")
            }
        }
    }

    override fun onFailerIssueAppointment(strFailerResponse: String?) {

        // Safe calls make this a no-op once onDestroy has cleared the view.
        serviceButtonDetailsView?.setSnackBarMsg("" + strFailerResponse)
        serviceButtonDetailsView?.dismissDialog()

    }

    override fun sendIssueAppointmentHistory(issueAppointment: ArrayList<IssueAppointmentHistory>) {
        serviceButtonDetailsView?.setIssueAppointmentHistory(issueAppointment)
    }

    /**
     * This returns true only when wifi or mobile reports connected-or-connecting and the active
     * network is fully connected. For example, wifi that is still connecting while the active
     * network is null gives false.
     */
    override fun isInternetConnectionAvailable(): Boolean {

        try {
            val conxMgr = m_context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiNetworkInfo = conxMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobileNetworkInfo = conxMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            val wifiAvailable: Boolean = wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting
            val mobileAvailable: Boolean = mobileNetworkInfo != null && mobileNetworkInfo.isConnectedOrConnecting
            // If neither transport is even connecting, the active network is never queried.
            if (wifiAvailable || mobileAvailable) {
                val activeNetwork = conxMgr.activeNetworkInfo
                val isConnected: Boolean = activeNetwork != null && activeNetwork.isConnected
                return isConnected
            }
            return false
        }catch (e:Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
            return false
        }
    }

    /**
     * This must be the last call on the presenter. After it, callbacks are ignored because the
     * view is null, and the model's queue stops taking further requests.
     */
    override fun onDestroy() {
        serviceButtonDetailsView = null
        serviceButtonDetailsModel.requestQueue.stop()
    }
}
