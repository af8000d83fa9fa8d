package com.quavera.smileservice.ServiceDetails.presenter

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.crashlytics.android.Crashlytics
import com.quavera.smileservice.ServiceDetails.contract.ServiceDetailsContract
import com.quavera.smileservice.ServiceDetails.model.ServiceDetailsModel
import com.quavera.smileservice.ServiceDetails.view.ServiceDetailsView
import com.quavera.smileservice.genericutil.LoginSharedPrefference

import io.fabric.sdk.android.Fabric

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class ServiceDetailsPresenter(m_context: Context, serviceDetailsView: ServiceDetailsView): IServiceDetailsPresenter,
        ServiceDetailsContract.IDashboardServicedetailAsyncContract
{
    /**
     * Initializing Model elements
     * @m_context: Reference for context.
     * @strEmployeeAuth: Initialize employee authentication string received from server after login.
     * @ServiceDetailsView: Reference for ServiceDetail View.
     * @serviceDetailsModel: Referenece for ServiceDetail Model class.
     */
    var m_context: Context  = m_context
    lateinit  var strEmployeeAuth:String
    var serviceDetailsView: ServiceDetailsView? = serviceDetailsView
    lateinit var serviceDetailsModel:ServiceDetailsModel

    init {
        serviceDetailsModel = ServiceDetailsModel(m_context)
    }

    /**
     * Get Selected Issue Details
     */
    override fun getIssuedetail()
    {
        /**
         * Checking ServiceDetailsView is not null.
         */
        if (serviceDetailsView!= null)
        {
            /**
             * Initializing Issue id in String
             */
            val IssueId = serviceDetailsView!!.sendId().toString()

            /**
             * To hold Login Shared Preference
             * also initialize employee authentication string received from server.
             */
            val pref = LoginSharedPrefference(m_context)
            strEmployeeAuth = pref.getsharedPrefferenceEmployeeAuthToken()

            /**
             * Checking Employee Authentication String.
             * Make a call for Selected Issue Details
             */
            try
            {
                if (strEmployeeAuth.isNotEmpty())
                {
                    serviceDetailsModel.getIssueDetails(this, IssueId)
                }
            }
            catch (e:Exception)
            {
                e.printStackTrace()
                Fabric.with(m_context)
            }
        }
    }

    /**
     *  This will call on Success Issue Details
     * @param jsonObject1: To hold selected Issue Details
     */
    override fun onSucessAsync(jsonObject1: JSONObject?)
    {
        /**
         * Array List to hold Service Buttons
         */
        var serviceButtons : ArrayList<String> = ArrayList()

        try
        {
            /**
             * Checking ServiceView, not null
             * and jsonObject1, not null
             */
            if (serviceDetailsView != null)
            {
                serviceDetailsView!!.dismissDialog()
                if (jsonObject1 != null)
                {
                    serviceDetailsView!!.crashwindow(false)
                    /**
                     * Gets the JSONObject that stores the details
                     */
                    val jsonObject = jsonObject1.getJSONObject("IssueDetails")

                    /**
                     *  Getting Service details data
                     */
                    val appontdate = jsonObject.getString("AppointmentDate")
                    val issuedate = jsonObject.getString("IssueDate")
                    val projectName = jsonObject.getString("ProjectName")
                    val issueRemark = jsonObject.getString("IssueRemark")
                    val lastReamrk = jsonObject.getString("LastRemark")
                    val lastService = jsonObject.getString("LastService")
                    val Clientid = jsonObject.getString("ClientId")
                    val SiteId = jsonObject.getString("SiteId")
                    /**
                     * Store Service Button
                     */
                    val service      = jsonObject.getJSONArray("ServiceButtons")
                    for (i1 in 0..service.length()-1)
                    {
                        serviceButtons.add(service.getString(i1))
                    }
                    setIssueDetails(appontdate,issuedate,lastService,lastReamrk,projectName,issueRemark,Clientid,SiteId,serviceButtons)
                }
            }
        }
        catch (e: Exception)
        {
            if (serviceDetailsView!=null)
            {
            /**
             * Set Flag for Crash Window
             */
            serviceDetailsView!!.crashwindow(true)
            Fabric.with(m_context, Crashlytics())
            /**
             * Sets SnackBar Message for Error
             */
            serviceDetailsView!!.setSnackBarMsg("some error occurred.")
            }
        }
    }

    /**
     * To Send Issue Details to the view
     */
    override fun setIssueDetails(appointmentDate: String, issueDate: String, lastservice: String, lastremark: String, projectname: String, issueremark: String, clientid: String, siteid: String, serviceButtons: ArrayList<String>) {
        if (serviceDetailsView != null)
            serviceDetailsView!!.setServiceDetails(appointmentDate,issueDate,lastservice,lastremark,projectname,issueremark,clientid,siteid,serviceButtons)
    }

    /**
     * On Failure service details
     * @param strFailerResponse: Receives Error message
     * set SnackBar message for failure server call.
     */
    override fun onFailerAsync(strFailerResponse: String?) {
        if (serviceDetailsView!=null)
        {
            serviceDetailsView!!.setSnackBarMsg(""+strFailerResponse)
            serviceDetailsView!!.dismissDialog()
        }
    }

    /**
     *  Check Internet Connectivity
     */
    override fun isInternetConnectionAvailable(): Boolean {
        try
        {
            val connectivityManager = m_context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            return if ((mobileInfo != null && mobileInfo.isConnectedOrConnecting) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting))
            {
                val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
                val isConnected: Boolean = activeNetwork?.isConnected == true
                isConnected
            }
            else
                false
        }
        catch (e:Exception)
        {
            e.printStackTrace()
            Fabric.with(m_context)
        }

        return false
    }

    /**
     * Destroy serviceDetailsView and stop the model's request queue
     */
    override fun onDestroy() {
        serviceDetailsView= null
        serviceDetailsModel.RequestQueue.stop()
    }
}
