/*
 * Fetches swipe in/out rows, a map of executive names to IDs, and per-executive dashboard counts
 * through one SwipeModel, and hands each result to the ISwipeListView. The presenter passes itself
 * to the model, so the results come back through its success and failure methods. onSuccessList
 * parses swipe rows, onSucessAsync parses executive names and onSucessAsyncs parses dashboard
 * counts. getFavouriteList and getEmployeeName read the stored token from LoginSharedPrefference
 * and start nothing when it is null or empty. Each success handler catches parse errors and shows
 * a generic snackbar.
 */
package com.quavera.dtlapplication.FavouriteList.presenter

import android.content.Context

import com.crashlytics.android.Crashlytics
import com.quavera.dtlapplication.FavouriteList.contract.ISwipeListcontract
import com.quavera.dtlapplication.FavouriteList.model.SwipeModel
import com.quavera.dtlapplication.FavouriteList.repository.SwipelistList
import com.quavera.dtlapplication.FavouriteList.view.ISwipeListView
import com.quavera.smileservice.genericutil.LoginSharedPrefference

import io.fabric.sdk.android.Fabric

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

/**
 * This is SwipeListPresenter Class(implementation) used for some intermediate operations between the view, model, and contract class.
 *
 *
 */

class SwipeListPresenter(var m_context: Context, iFavouriteListView: ISwipeListView) : ISwipeListPresenter, ISwipeListcontract.IswipeinoutdetailsList,ISwipeListcontract.ILeavetatusAsyncContract,ISwipeListcontract.IDashboardStatusFragmentAsyncContract{

    /**
     * One model instance serves every request this presenter starts.
     */
    var SwipeModel = SwipeModel(m_context)
    var iswipeListView: ISwipeListView = iFavouriteListView


    override fun getFavouriteList(month:String, year:String) {
        val sharedPref = LoginSharedPrefference(m_context)
        val executiveId = sharedPref.getsharedPrefferenceEmployeeAuthToken()

        try {
            // The value from getsharedPrefferenceEmployeeAuthToken is sent as the executive id;
            // when it is null or empty no request is made, so no callback fires.
            if (!executiveId.isNullOrEmpty()){
                SwipeModel.getswipeinoutdetails(this,executiveId,month, year)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    override fun getFavouriteLists(value:String,month: String, year:String) {
        // The given value is sent as the id as it stands, without reading shared preferences or
        // checking for empty.
        SwipeModel.getswipeinoutdetails(this,value,month, year)
    }


    override fun getEmployeeName() {
        val sharedPref = LoginSharedPrefference(m_context)
        val strAuthToken = sharedPref.getsharedPrefferenceEmployeeAuthToken()
        try {
            if (!strAuthToken.isNullOrEmpty()){
                SwipeModel.getEmployeeName(this,strAuthToken)
                // Both requests use the same token, and this one also sends the stored FCM token.
                SwipeModel.getEmployeeStatus(this,strAuthToken,sharedPref.getsharedPrefferenceEmployeeFcmToken())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    override fun sendFavListToView(favList: ArrayList<SwipelistList>) {
        iswipeListView.setFavListtoview(favList)
    }

    override fun onSuccessList(jsonObject: JSONObject?) {
        iswipeListView.dismissDialog()
        try {
            val favorite = ArrayList<SwipelistList>()
            if (jsonObject != null){
                // Each row must have SwipeDate, Intime, OutTime and PresentHours. One missing
                // field throws, no list is sent and the snackbar appears. For example, two rows
                // give indices 0 and 1 and a list of two SwipelistList.
                val jsonArray = jsonObject.getJSONArray("Swipeinoutime")
                (0..jsonArray.length()-1).forEach { i ->
                    val jsonobject = jsonArray.getJSONObject(i)
                    val Swipedate = jsonobject.getString("SwipeDate")
                    val Intime = jsonobject.getString("Intime")
                    val Outtime = jsonobject.getString("OutTime")
                    val PresentHours = jsonobject.getString("PresentHours")
                    favorite.add(SwipelistList(Swipedate,Intime,Outtime,PresentHours))
                }
                sendFavListToView(favorite)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            iswipeListView.setSnackBarMsg("some error occurred.")
        }

    }


    override fun onFailureList(s: String) {
       iswipeListView.dismissDialog()
        // The failure text is shown as received, after the dialog is closed.
        iswipeListView.setSnackBarMsg(s)
    }


    override fun onSucessAsync(jsonObject: JSONObject?) {
        try {
            iswipeListView.dismissDialog()
            if (jsonObject != null) {
                val jsonArray = jsonObject.getJSONArray("ExecutiveNameList")
                val employeenameId = HashMap<String, String>()
                (0..jsonArray.length()-1).forEach { index ->
                    val jsonObject  = jsonArray.getJSONObject(index)
                    val  empId = jsonObject.getString("ExecutiveID")
                    val  name = jsonObject.optString("ExecutiveName")
                    // The map is keyed by name, so two executives sharing a name keep only the
                    // later ID. optString gives "" for a missing name, while a missing ExecutiveID
                    // throws.
                    employeenameId[name] = empId
                    // This runs once per entry with the same growing map. For three entries the
                    // view receives the map three times, and the last call holds all three names.
                    setEmployeeName(employeenameId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
            if (iswipeListView != null){
                Fabric.with(m_context, Crashlytics())
                iswipeListView.setSnackBarMsg("some error occurred.")
            }
        }
    }


    override fun onFailerAsync(strFailerResponse: String?) {
        if (iswipeListView != null) {
            // The "" + concatenation turns a null response into the text "null".
            iswipeListView.setSnackBarMsg("" + strFailerResponse)
            iswipeListView.dismissDialog()
        }
    }


    override fun setEmployeeName(employeenameId: HashMap<String, String>) {
        if (iswipeListView != null) {
            val sharedPref = LoginSharedPrefference(m_context)
            val strAuthToken = sharedPref.getsharedPrefferenceEmployeeAuthToken()
            try {
                if (!strAuthToken.isNullOrEmpty()){
                    // The map reaches the view only when a stored token exists, and the token is
                    // passed along with it.
                    iswipeListView.setEmployeename(employeenameId, strAuthToken)
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

    }


    /**
     * this is async api call back success response
     *
     * @param: JSONObject
     * @return : Unit
     */
    override fun onSucessAsyncs(jsonObject: JSONObject?) {
        try {
            if (iswipeListView!= null) {
                iswipeListView.dismissDialog()
                if (jsonObject != null){
                    val LeaveTypeId = jsonObject.getInt("LeaveTypeId")
                    val LeaveType = jsonObject.getString("LeaveType")
                    val Date = jsonObject.getString("Date")
                    // The top-level keys LeaveTypeId, LeaveType and Date are read with throwing
                    // getters, so if any is absent the parse stops before any row. The rows come
                    // from AllDetails.Table.
                    val jsonArray = jsonObject.getJSONObject("AllDetails").getJSONArray("Table")

                    (0..jsonArray.length()-1).forEach { index ->
                        val jsonObjects = jsonArray.getJSONObject(index)

                        val strExecutiveName = jsonObjects.getString("Executive")
                        val pendingIssueCount = jsonObjects.getInt("PendingIssueCount")
                        val executiveId = jsonObjects.getString("ExecutiveId")
                        val hasTeam = jsonObjects.getBoolean("HasTeam")
                        // isNull is true for both a missing key and a JSON null, so these four
                        // counts default to 0. Executive, PendingIssueCount, ExecutiveId and
                        // HasTeam have no default, so a missing one stops the loop, and rows
                        // already passed to the view stay applied.
                        val strAbsentcount = if (jsonObjects.isNull("AbsentCount")) 0 else  jsonObjects.getInt("AbsentCount")
                        val executiveTodayOnLeaveCount =if (jsonObjects.isNull("ExecutiveTodayOnLeaveCount")) 0 else  jsonObjects.getInt("ExecutiveTodayOnLeaveCount")

                        val strTeamPendingIssueCount = if (jsonObjects.isNull("TeamPendingIssueCount")) 0 else jsonObjects.getInt("TeamPendingIssueCount")
                        val strClientCount = if (jsonObjects.isNull("ClientCount")) 0 else jsonObjects.getInt("ClientCount")
                        // executiveTodayOnLeaveCount fills the strTeamLeaveCount parameter. The
                        // view gets one setCountStatus call per row, so a Table of three rows
                        // gives three calls.
                        changeStatusOfDashboard(strExecutiveName,strAbsentcount,pendingIssueCount,strTeamPendingIssueCount,executiveTodayOnLeaveCount,executiveId,strClientCount,hasTeam)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
            if (iswipeListView != null){
                iswipeListView.setSnackBarMsg("some error occurred.")
            }
        }
    }

    override fun onFailerAsyncs(strFailerResponse: String?) {
        // Unlike onFailerAsync, this closes the dialog before showing the message.
        iswipeListView.dismissDialog()
        iswipeListView.setSnackBarMsg("" + strFailerResponse)
    }

    override fun changeStatusOfDashboard(strExecutiveName: String, strAbsentcount: Int, strPendingIssueCount: Int,
                                         strTeamPendingIssueCount: Int, strTeamLeaveCount: Int, executiveId: String,
                                         clientCount: Int, hasTeam: Boolean) {
        if (iswipeListView!= null){
            try {
                // An exception thrown by the view while it applies the counts is only printed.
                iswipeListView.setCountStatus(strExecutiveName,strAbsentcount,strPendingIssueCount,strTeamPendingIssueCount,strTeamLeaveCount,executiveId,clientCount,hasTeam)
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
    }
}
