/*
 * Presenter that sits between the dashboard issue view and DashboardIssueDetailsModel. Each
 * request reads the employee auth token from LoginSharedPrefference and passes the presenter
 * itself to the model as the callback target. The plain request sends a client id, while the
 * filtered request sends a query string built from IssueinquiryUtil. The success callbacks parse
 * the JSON rows and pass each one through setIssueDetails to the view, and the failure callbacks
 * show the message in a snackbar. strEmployeeAuth and clientid are overwritten on every request,
 * so the latest call decides their values.
 */
package com.quavera.smileservice.IssueDetails.presenter

import android.content.Context
import android.net.ConnectivityManager

import com.crashlytics.android.Crashlytics
import com.quavera.smileservice.IssueDetails.contract.IDashboardIssueDetailsContract
import com.quavera.smileservice.IssueDetails.model.DashboardIssueDetailsModel
import com.quavera.smileservice.IssueDetails.view.IdashboardIssueDetails
import com.quavera.smileservice.genericutil.IssueinquiryUtil
import com.quavera.smileservice.genericutil.LoginSharedPrefference

import io.fabric.sdk.android.Fabric

import org.json.JSONObject

class DashboardIssueDetailsPresenter(var m_context: Context, var idashboardIssuedetails: IdashboardIssueDetails)
    : IDashboardIssueDetailsPresenter, IDashboardIssueDetailsContract.IDashboardissueAsyncContract,
        IDashboardIssueDetailsContract.IDashboardfilterissueContract {

    lateinit var strEmployeeAuth: String
    lateinit var clientid: String
    /**
     * Both lateinit fields above are only assigned inside the request methods, so reading them
     * before getIssuelist or getfilterIssue runs throws UninitializedPropertyAccessException.
     */
    lateinit var dashboardIssueDetailsModel: DashboardIssueDetailsModel;

    init {
        // One model is created per presenter and reused for both kinds of request.
        this.dashboardIssueDetailsModel = DashboardIssueDetailsModel(m_context)
    }

    /**
     * method is used to get issue details without the filter; when status1 is "true" the sent id
     * is used in place of the employee auth token
     */
    override fun getIssuelist() {
        clientid = idashboardIssuedetails.sendId().toString()
        val status1 = idashboardIssuedetails.getStatus1()
        strEmployeeAuth = LoginSharedPrefference(m_context).getsharedPrefferenceEmployeeAuthToken()
        if (status1 == "true") {
            strEmployeeAuth = clientid
            // Client id "0" goes with the id-as-token mode, so the sent id is not also passed as a
            // client filter.
            clientid = "0"
        }
        try {
            // With an empty token no request is made, and no callback runs from here.
            if (!strEmployeeAuth.isEmpty()) {
                dashboardIssueDetailsModel.getIssue(this, strEmployeeAuth, clientid)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    /**
     * builds the filter query from issueinquiryUtil and requests the issues matching it
     */
    override fun getfilterIssue(issueinquiryUtil: IssueinquiryUtil) {
        // Every parameter begins with "&", so the model receives a fragment that is appended to an
        // existing query.
        var strfilterurl = ""
        try {
            strEmployeeAuth = LoginSharedPrefference(m_context).getsharedPrefferenceEmployeeAuthToken()
            if (!issueinquiryUtil.clientid.isEmpty()) {
                strfilterurl = "&clientId=" + issueinquiryUtil.clientid
            }
            if (!issueinquiryUtil.siteid.isEmpty()) {
                strfilterurl = strfilterurl + "&siteId=" + issueinquiryUtil.siteid
            }
            if (!issueinquiryUtil.ownbyid.isEmpty()) {
                strfilterurl = strfilterurl + "&IssueOwnedById=" + issueinquiryUtil.ownbyid
            }
            if (!issueinquiryUtil.reportedbyid.isEmpty()) {
                strfilterurl = strfilterurl + "&reportedById=" + issueinquiryUtil.reportedbyid
            }
            if (!issueinquiryUtil.projectid.isEmpty()) {
                strfilterurl = strfilterurl + "&projectid=" + issueinquiryUtil.projectid
            }
            if (!issueinquiryUtil.issueid.isEmpty()) {
                strfilterurl = strfilterurl + "&issueId=" + issueinquiryUtil.issueid
            }
            // These three parameters are always appended, even when empty, unlike the optional
            // ones around them.
            strfilterurl = strfilterurl + "&IncludeOthers=" + issueinquiryUtil.IncludeOthers
            strfilterurl = strfilterurl + "&issueStatusId=" + issueinquiryUtil.issuestatusid
            strfilterurl = strfilterurl + "&dateOrderBy=" + issueinquiryUtil.dateorderby
            if (!issueinquiryUtil.fromdate.isEmpty()) {
                strfilterurl = strfilterurl + "&fromdate=" + issueinquiryUtil.fromdate
            }
            if (!issueinquiryUtil.todate.isEmpty()) {
                strfilterurl = strfilterurl + "&todate=" + issueinquiryUtil.todate
            }
            // Default owner filter: with no owner, no issue id, status other than "3" and
            // IncludeOthers false, the list is limited to the current user. Example: everything
            // empty, IncludeOthers false, status "1", dateorderby "desc" gives
            // "&IncludeOthers=false&issueStatusId=1&dateOrderBy=desc&IssueOwnedById=<token>". A
            // duplicate IssueOwnedById cannot occur here, because this branch needs ownbyid to be
            // empty.
            if ((issueinquiryUtil.ownbyid.isEmpty() && (issueinquiryUtil.issueid.isEmpty()) && (issueinquiryUtil.issuestatusid != "3")
                            && (!issueinquiryUtil.IncludeOthers))) {
                strfilterurl = strfilterurl + "&IssueOwnedById=" + strEmployeeAuth
            }
            if (!strEmployeeAuth.isEmpty()) {
                dashboardIssueDetailsModel.getfilterissueDetails(this, strEmployeeAuth, strfilterurl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    /**
     * called when the getfilterIssue request succeeds
     * reads the jsonarray and sends each item to setIssueDetails method to set the data to recylerview
     */
    override fun onSucessilterissueAsync(jsonObject: JSONObject?) {
        try {
            // The dialog is dismissed before parsing, so it closes even when parsing throws.
            idashboardIssuedetails.dismissDialog()
            if (jsonObject != null) {
                // The error window is hidden before rows are added, and the catch block shows it
                // again on any parse failure.
                idashboardIssuedetails.crashwindow(false)
                val ISSU_DETAILS = "List"
                val CLIENT_NAME = "ClientName"
                val SITE_NAME = "SiteName"
                val LAST_REMARK = "LastRemark"
                val LAST_SERVICE = "LastService"
                val ISSUE_ID = "IssueId"

                val jsonArray = jsonObject.getJSONArray(ISSU_DETAILS)
                // For an empty list the loop below adds nothing, so the not-found page is the only
                // output.
                if (jsonArray.length() == 0) {
                    idashboardIssuedetails.recordNotFoundPage()
                }
                for (i in 0 until jsonArray.length()) {
                    val jsonObject1 = jsonArray.getJSONObject(i)
                    val issueid = jsonObject1.getInt(ISSUE_ID)
                    // Client and site are joined for display, e.g. "Acme" and "North" become "Acme
                    // - North".
                    var strclient = jsonObject1.getString(CLIENT_NAME) + " - " + jsonObject1.getString(SITE_NAME)
                    var strlastservice = jsonObject1.getString(LAST_SERVICE)
                    var strstytus = jsonObject1.getString(LAST_REMARK)
                    // Only the text between the first and second colon is kept, e.g. "Remark:
                    // pending" gives " pending" with its leading space. A remark without a colon
                    // throws IndexOutOfBoundsException, and the catch block then shows the error
                    // window.
                    strstytus = strstytus.split(":")[1]
                    setIssueDetails(strclient, strlastservice, strstytus, issueid)
                }
            }
        } catch (e: Exception) {
            idashboardIssuedetails.crashwindow(true)
            Fabric.with(m_context, Crashlytics())
            idashboardIssuedetails.setSnackBarMsg("some error occurred.")
        }
    }

    /**
     * called when the getfilterIssue request fails and shows the response in the snackbar
     */
    override fun onFailerilterissueAsync(strFailerResponse: String?) {
        // Kotlin string concatenation turns a null response into the text "null".
        idashboardIssuedetails.setSnackBarMsg("" + strFailerResponse)
        idashboardIssuedetails.dismissDialog()
    }

    /**
     * called when the getIssuelist request succeeds and used to set data in recycler view
     */
    override fun onSucessAsync(jsonObject: JSONObject?) {
        try {
            idashboardIssuedetails.dismissDialog()
            if (jsonObject != null) {
                idashboardIssuedetails.crashwindow(false)
                // This response is nested as IssuesDetails → Table, while the filtered response
                // uses a top-level "List" array with different field names.
                var json = jsonObject.getJSONObject("IssuesDetails")
                var json1 = json.getJSONArray("Table")
                for (i in 0 until json1.length()) {
                    var jsonObject1 = json1.getJSONObject(i)

                    var strclient = jsonObject1.getString("Client")
                    // A JSON null LastService becomes an empty string, whereas the filtered path
                    // reads LAST_SERVICE without this check.
                    var strlastservice = if (jsonObject1.isNull("LastService")) {
                        ""
                    } else {
                        jsonObject1.getString("LastService")
                    }
                    // Status is passed through unchanged, with no colon splitting as in the
                    // filtered path.
                    var statusis = jsonObject1.getString("Status")
                    setIssueDetails(strclient, strlastservice, statusis, jsonObject1.getInt("IssueId"))
                }
            }
        } catch (e: Exception) {
            idashboardIssuedetails.crashwindow(true)
            Fabric.with(m_context, Crashlytics())
            idashboardIssuedetails.setSnackBarMsg("some error occurred.")
        }
    }

    /**
     * set the the all detyails to recyclerview
     * @param clientname get and set the client name
     * @param lastrematk last service or remark of the issue
     * @param status status of issues
     * @param issueId id of the issue
     */
    override fun setIssueDetails(clientname: String, lastrematk: String, status: String, issueId: Int) {
        // Both success paths end here, with one view call per JSON row, in array order.
        idashboardIssuedetails.setClientdetails(clientname, lastrematk, status, issueId)
    }

    /**
     * called when the getIssuelist request fails and shows the response in the snackbar
     */
    override fun onFailerAsync(strFailerResponse: String?) {
        idashboardIssuedetails.setSnackBarMsg("" + strFailerResponse)
        idashboardIssuedetails.dismissDialog()
    }

    /**
     * method checks whether the mobile or wifi network is connected
     */
    override fun isInternetConnectionAvailable(): Boolean {
        // Starts false, so any exception in the lookup reports no connection.
        var isConnected = false
        try {
            val connectivityManager = m_context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // getNetworkInfo can return null on devices without that network type, and the safe
            // calls below treat that as not connected.
            val mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            // wifi is only looked at when mobile is not connected
            if (mobileInfo?.isConnectedOrConnecting == true || wifiInfo?.isConnectedOrConnecting == true) {
                val activeNetworkInfo = connectivityManager.activeNetworkInfo!!
                isConnected = activeNetworkInfo.isConnected && activeNetworkInfo != null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
        return isConnected
    }
}
