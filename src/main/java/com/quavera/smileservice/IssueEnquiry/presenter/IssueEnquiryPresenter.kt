/*
 * Connects the issue-enquiry view to IssueEnquiryModel and turns the JSON replies into maps the
 * view can display. getFilter and getIssueEnquireDetails pass this object to the model as its
 * callback, and the model's success or failure callback then runs here. Each callback dismisses
 * the view's dialog and either builds name-to-id HashMaps and forwards them through AddDataToView
 * or applyFilterDataToView, or shows the failure text in a snackbar. Any exception while parsing
 * is printed, Fabric is started with the context, and the view gets crashwindow(true); a parse
 * that completes sends crashwindow(false).
 */
package com.quavera.smileservice.IssueEnquiry.presenter

import android.content.Context
import android.net.ConnectivityManager

import com.quavera.smileservice.IssueEnquiry.contract.IssueEnquiryContract
import com.quavera.smileservice.IssueEnquiry.model.IssueEnquiryModel
import com.quavera.smileservice.IssueEnquiry.view.IIssueEnquiryView

import io.fabric.sdk.android.Fabric

import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

class IssueEnquiryPresenter (context: Context, iIssueEnquiryView: IIssueEnquiryView):IIssueEnquiryPresenter,IssueEnquiryContract.IssueEnquiryDetails,IssueEnquiryContract.IssueFliterbyname {
    var context = context
    var iIssueEnquiryView = iIssueEnquiryView
    var issueEnquiryModel = IssueEnquiryModel(context)
    override fun isInternetConnectionAvailable(): Boolean {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            // Returns false early when neither Wi-Fi nor mobile is connected or connecting; a null
            // NetworkInfo for either type counts as not connected.
            if (mobileInfo?.isConnectedOrConnecting != true && wifiInfo?.isConnectedOrConnecting != true) {
                return false
            }
            // If activeNetworkInfo is null, reading isConnected throws, and the catch below
            // returns false.
            return cm.activeNetworkInfo.isConnected && cm.activeNetworkInfo != null
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun getFilter(filtername: String) {
        issueEnquiryModel.getIssueFliterbyname(this, filtername)
    }

    override fun onSucessAsyncIssueFliterbyname(jsonObject: JSONObject?) {
        val issueFilterList = HashMap<String, String>()
        var tableArray=JSONArray()
        try {
            iIssueEnquiryView.dismissDialog()
            // A null body only dismisses the dialog; crashwindow is not called.
            if (jsonObject != null) {
                // Uses the first key present in the order Executive, Client, Site, Project; if
                // none is present, tableArray stays empty, the loop over 0..-1 does not run, and
                // an empty map is still sent to the view.
                if(jsonObject.has("Executive")){
                    tableArray = jsonObject.getJSONArray("Executive")
                }else if(jsonObject.has("Client")){
                    tableArray = jsonObject.getJSONArray("Client")
                }else if(jsonObject.has("Site")){
                    tableArray = jsonObject.getJSONArray("Site")
                }else if(jsonObject.has("Project")){
                    tableArray = jsonObject.getJSONArray("Project")
                }

                for(i in 0 .. (tableArray.length()-1)) {
                    var json_object = tableArray.getJSONObject(i)
                    var Id = json_object.getString("Id")
                    var Name = json_object.getString("Name")
                    // Keyed by Name, so a repeated name keeps the Id of its last row; a row
                    // missing Id or Name throws and ends in crashwindow(true).
                    issueFilterList.put(Name, Id)
                }

                AddDataToView(issueFilterList)
                iIssueEnquiryView.crashwindow(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(context)
            iIssueEnquiryView.crashwindow(true)
        }
    }

    override fun onFailerAsyncIssueFliterbyname(strFailerResponse: String?) {
        // Prefixing an empty string turns a null message into the text null instead of failing.
        iIssueEnquiryView.setSnackBarMsg(""+strFailerResponse)
        iIssueEnquiryView.dismissDialog()
    }
    override fun AddDataToView(issuefilterlist: HashMap<String, String>) {
        iIssueEnquiryView.setFilterdata(issuefilterlist)
    }
    override fun getIssueEnquireDetails() {
        issueEnquiryModel.getIssueEnquiryDetails(this)
    }
    override fun onSucessAsyncEnquiryDetails(jsonObject: JSONObject?) {
        val issueFilterBy = HashMap<String, String>()
        val issueStatus = HashMap<String, String>()
        val dateOrderBy = HashMap<String, String>()
        var tableArray: JSONArray?
        try {
            iIssueEnquiryView.dismissDialog()
            if (jsonObject != null) {
                // All three arrays, Table, Table1 and Table2, must exist under List; if one is
                // missing, getJSONObject or getJSONArray throws and no map reaches the view.
                tableArray = jsonObject.getJSONObject("List").getJSONArray("Table")
                for(i in 0 .. (tableArray.length()-1)) {
                    var json_object = tableArray.getJSONObject(i)
                    var Id = json_object.getString("Id")
                    var Name = json_object.getString("Name")
                    issueFilterBy.put(Name, Id)
                }
                tableArray = jsonObject.getJSONObject("List").getJSONArray("Table1")
                for(i in 0 .. (tableArray.length()-1)) {
                    var json_object = tableArray.getJSONObject(i)
                    var Id = json_object.getString("Id")
                    var Name = json_object.getString("Name")
                    issueStatus.put(Name, Id)
                }
                tableArray = jsonObject.getJSONObject("List").getJSONArray("Table2")

                for(i in 0 .. (tableArray.length()-1)) {
                    var json_object = tableArray.getJSONObject(i)
                    var Id = json_object.getString("Id")
                    var Name = json_object.getString("Name")
                    dateOrderBy.put(Name, Id)
                }
                // Each map goes from Name to Id, with later duplicate names overwriting earlier
                // ones.
                applyFilterDataToView(issueFilterBy, issueStatus, dateOrderBy)
                iIssueEnquiryView.crashwindow(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(context)
            iIssueEnquiryView.crashwindow(true)
        }
    }

    override fun onFailerAsyncEnquiryDetails(strFailerResponse: String?) {
        iIssueEnquiryView.dismissDialog()
        iIssueEnquiryView.setSnackBarMsg(""+strFailerResponse)
    }

    override fun applyFilterDataToView(issueFilterBy: HashMap<String, String>, issueStatus: HashMap<String, String>, dateOrderBy: HashMap<String, String>) {
        iIssueEnquiryView.setStatus(issueFilterBy, issueStatus, dateOrderBy)
    }
}
