/*
 * Runs the dashboard status screen as a presenter between a view interface and a model that makes
 * the network calls, and holds no UI of its own. For the status refresh, checkLocalStatus tests
 * connectivity and then calls sendEmployeAuthData, which refreshes the FCM token and passes itself
 * to the model; onSucessAsync and onFailerAsync turn the JSON reply into view updates. For
 * attendance, chekLocationSettings gets a location, getLocationData forwards it through
 * sendEmployeeAttendence, and onSucessAttendenceAsync saves and shows the present status. The view
 * reference can be null: onDestroy clears it and stops the model's request queue, so callbacks
 * that arrive later do nothing.
 */
package com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.presenter

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.quavera.dtlapplication.FavouriteList.repository.BirthdayList
import com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.contract.IDashboardStatusFragmentContract
import com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.model.DashboardStatusFragmentModel
import com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.view.IDashboardStatusFragmentView
import com.quavera.smileservice.DashBoard.view.view.DashBorad
import com.quavera.smileservice.LoginPage.view.LoginActivity
import com.quavera.smileservice.genericutil.LeaveTypeId
import com.quavera.smileservice.genericutil.LocationFetching
import com.quavera.smileservice.genericutil.LoginSharedPrefference
import com.quavera.smileservice.genericutil.MyLocation

import io.fabric.sdk.android.Fabric

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import org.json.JSONObject

class DashboardStatusFragmentPresenter : IDashboardStatusFragmentPresenter,
    IDashboardStatusFragmentPresenter.IDashboardAttendence,
    IDashboardStatusFragmentContract.IDashboardEmployeeAttendence,
    IDashboardStatusFragmentContract.IDashboardStatusFragmentAsyncContract,
    IDashboardStatusFragmentContract.IBirthdayList {

    /**
     * Nullable so that onDestroy can detach the view. Every path that touches the view checks it
     * first, because network replies can arrive after the screen is gone.
     */
    var iDashboardStatusFragmentView: IDashboardStatusFragmentView? = null
    lateinit var m_context: Context
    /**
     * Built in the constructor from the same context. Its requestQueue is stopped in onDestroy.
     */
    lateinit var dashboardStatusFragmentModel: DashboardStatusFragmentModel

    constructor(
        iDashboardStatusFragmentView: IDashboardStatusFragmentView,
        applicationContext: Context
    ) {
        this.iDashboardStatusFragmentView = iDashboardStatusFragmentView
        this.m_context = applicationContext
        dashboardStatusFragmentModel = DashboardStatusFragmentModel(applicationContext)
    }

    /**
     * Stays empty until getToken succeeds. sendEmployeAuthData calls getToken first, so the status
     * request carries whatever value getToken last read back.
     */
    var strEmployeeFcmToken: String = ""
    /**
     * lateinit with no assignment in this class. It must be set from outside before
     * redirectToLoginPage runs, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var dashboard: DashBorad
    lateinit var iFragmentActivity: FragmentActivity

    /**
     * Returns true only when two checks pass: the Wi-Fi or mobile NetworkInfo reports
     * connected-or-connecting, and the active network reports connected. Any exception, such as
     * the ConnectivityManager cast giving null and cm!! throwing, gives false.
     */
    override fun isInternetConnectionAvailable(): Boolean {
        var isPermissionToFetch: Boolean = false
        try {
            val cm =
                m_context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val wifiInfo = cm!!.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (mobNetInfo != null && mobNetInfo.isConnectedOrConnecting()
                || wifiInfo != null && wifiInfo.isConnectedOrConnecting()
            ) {
                val info: NetworkInfo
                info = cm.getActiveNetworkInfo()
                if (info.isConnected() && info != null) {
                    isPermissionToFetch = true;
                } else {
                    isPermissionToFetch = false;
                }
            } else {
                isPermissionToFetch = false;
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
            isPermissionToFetch = false;
        }

        return isPermissionToFetch
    }

    /**
     * The !! throws when Firebase has no token yet. The catch then leaves strEmployeeFcmToken at
     * its earlier value, which is empty on first use.
     */
    override fun getToken() {
        try {
            val deviceToken = FirebaseInstanceId.getInstance().token
            Log.d("Firbase id login", "Refreshed token: " + deviceToken!!)
            var loginSharedPrefference: LoginSharedPrefference? = null
            loginSharedPrefference = LoginSharedPrefference(m_context)
            // The Firebase token is written to preferences first. The field is then filled from
            // the employee FCM token getter instead of the local variable.
            loginSharedPrefference.setsharedPrefferenceFcmToken(deviceToken)
            strEmployeeFcmToken = loginSharedPrefference.getsharedPrefferenceEmployeeFcmToken()
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    /**
     * When no auth token is stored, the status request is never sent and the view is asked to go
     * to the login screen.
     */
    override fun sendEmployeAuthData() {
        val loginSharedPrefference = LoginSharedPrefference(m_context)
        val loginAuthData = loginSharedPrefference.getsharedPrefferenceEmployeeAuthToken()
        getToken()
        Log.i("token number", strEmployeeFcmToken)
        try {
            if (!loginAuthData.isNullOrEmpty()) {
                dashboardStatusFragmentModel.getEmployeeStatus(
                    this,
                    loginAuthData,
                    strEmployeeFcmToken
                )
            } else {
                if (iDashboardStatusFragmentView != null) {
                    iDashboardStatusFragmentView!!.redirectTOLoginActivity()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    /**
     * Appending "" turns a null message into the text "null", so the snackbar always gets a
     * non-null string.
     */
    override fun onFailerAsync(strFailerResponse: String?) {
        try {
            if (iDashboardStatusFragmentView != null) {
                iDashboardStatusFragmentView!!.setSnackBarMsg(strFailerResponse + "")
                iDashboardStatusFragmentView!!.dismissDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }

    }

    /**
     * Handles the status reply. The dialog is dismissed before parsing, so it closes even if the
     * JSON is malformed. LeaveTypeId, LeaveType, Date and AllDetails.Table are required. A missing
     * one makes getInt, getString or getJSONArray throw, and the catch then shows a generic
     * snackbar.
     */
    override fun onSucessAsync(jsonObject: JSONObject?) {
        try {
            if (iDashboardStatusFragmentView != null) {
                iDashboardStatusFragmentView!!.dismissDialog()

                if (jsonObject != null) {
                    // These three top-level values are the same for every row, so each pass of the
                    // loop below saves and shows the same leave status again.
                    val intLeaveTypeId: Int = jsonObject.getInt("LeaveTypeId")

                    val strLeaveType: String = jsonObject.getString("LeaveType")
                    val strEmployeeStatusDate: String = jsonObject.getString("Date")

                    val allDetails = jsonObject.getJSONObject("AllDetails")!!
                    val tableArray = allDetails.getJSONArray("Table")!!
                    (0..(tableArray.length() - 1)).forEach {
                        val jsonObjectTeam = tableArray.getJSONObject(it)


                        val strExecutiveName = jsonObjectTeam.getString("Executive")
                        val strPendingIssueCount = jsonObjectTeam.getInt("PendingIssueCount")
                        val executiveId = jsonObjectTeam.getString("ExecutiveId")
                        val hasTeam = jsonObjectTeam.getBoolean("HasTeam")

                        val statusOfE = jsonObjectTeam.getString("Status")


                        // JSONObject.isNull is true both for a JSON null and for a missing key.
                        // For example, AbsentCount: null or no AbsentCount field both give 0 here,
                        // where getInt would throw.
                        val strAbsentcount = if (jsonObjectTeam.isNull("AbsentCount")) {
                            0
                        } else {
                            jsonObjectTeam.getInt("AbsentCount")
                        }

                        val strTeamLeaveCount: Int =
                            if (jsonObjectTeam.isNull("ExecutiveTodayOnLeaveCount")) {
                                0
                            } else {
                                jsonObjectTeam.getInt("ExecutiveTodayOnLeaveCount")
                            }

                        val strTeamPendingIssueCount: Int =
                            if (jsonObjectTeam.isNull("TeamPendingIssueCount")) {
                                0
                            } else {
                                jsonObjectTeam.getInt("TeamPendingIssueCount")
                            }

                        val clientCount: Int =
                            if (jsonObjectTeam.isNull("ClientCount")) {
                                0
                            } else {
                                jsonObjectTeam.getInt("ClientCount")
                            }


                        passData(strTeamPendingIssueCount)

                        // The leave status is saved and shown before the count panel is filled for
                        // this row.
                        changeStatusTypeImageText(
                            intLeaveTypeId, strLeaveType,
                            strEmployeeStatusDate
                        )

                        changeStatusOfDashboard(
                            strExecutiveName,
                            strAbsentcount,
                            strPendingIssueCount,
                            strTeamPendingIssueCount,
                            strTeamLeaveCount,
                            executiveId,
                            clientCount,
                            hasTeam,
                            statusOfE
                        )
                    }

                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
            if (iDashboardStatusFragmentView != null) {
                iDashboardStatusFragmentView!!.setSnackBarMsg("some error occurred.")
            }
        }

    }


    /**
     * Forwards one Table row to the view. An exception from setCountStatus is only printed, so a
     * bad row does not stop later rows from being shown.
     */
    override fun changeStatusOfDashboard(
        strExecutiveName: String,
        strAbsentcount: Int,
        strPendingIssueCount: Int,
        strTeamPendingIssueCount: Int,
        strTeamLeaveCount: Int,
        executiveId: String,
        clientCount: Int,
        hasTeam: Boolean,
        statusOfE: String
    ) {
        if (iDashboardStatusFragmentView != null) {

            try {
                iDashboardStatusFragmentView!!.setCountStatus(
                    strExecutiveName,
                    strAbsentcount,
                    strPendingIssueCount,
                    strTeamPendingIssueCount,
                    strTeamLeaveCount,
                    executiveId,
                    clientCount,
                    hasTeam,
                    statusOfE

                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * The leave type, id and date are saved to preferences first. The view image and text change
     * only when that save returns true. The image comes from LeaveTypeId(intLeaveTypeId).imageId.
     * When the save returns false, a snackbar shows the false result instead.
     */
    override fun changeStatusTypeImageText(
        intLeaveTypeId: Int,
        strLeaveType: String,
        strEmployeeStatusDate: String
    ) {
        if (iDashboardStatusFragmentView != null) {

            val loginSharedPrefference = LoginSharedPrefference(m_context)
            val boolStatusSavedFlag =
                loginSharedPrefference.setSharedPrefferenceLeaveMessageLeaveId(
                    strLeaveType, intLeaveTypeId, strEmployeeStatusDate

                )
            if (boolStatusSavedFlag) {
                iDashboardStatusFragmentView!!.setStatus(
                    strLeaveType,
                    LeaveTypeId(intLeaveTypeId).imageId,
                    strEmployeeStatusDate
                )
            } else {
                iDashboardStatusFragmentView!!.setSnackBarMsg(
                    "changeStatusTypeImageText returned :- " + boolStatusSavedFlag)
            }
        }
    }

    override fun checkSystemDateToGetStatus(strEmployeeStatusDate: String): Boolean {
        var aleardyCheckedFlag = false
        if (strEmployeeStatusDate.length != 0) {
            val dateFormat = SimpleDateFormat("yyyy-MMM-dd")
            aleardyCheckedFlag = false
        }
        return aleardyCheckedFlag
    }

    /**
     * Online, it does a full server refresh through sendEmployeAuthData. Offline, it shows a
     * "Status Unknown" status with the LeaveTypeId(0) image and the current time, but only if
     * stored leave data exists. Every offline path then resets the counts to zeros and shows a
     * no-internet snackbar.
     */
    override fun checkLocalStatus() {
        val loginSharedPrefference = LoginSharedPrefference(m_context)
        val isStatusAleadyCheckedFlg: Boolean
        var alereadyChecked: Map<String, String> = HashMap()
        try {
            isStatusAleadyCheckedFlg = checkSystemDateToGetStatus(
                loginSharedPrefference.getSharedPrefferenceLeaveMessageData()
            )
            // This map read from preferences is what decides whether the offline "Status Unknown"
            // status is shown. When it is empty, only the zeroed counts appear.
            alereadyChecked = loginSharedPrefference.getSharedPrefferenceLeaveMessageLeaveId()
            val strLeaveTypeId = loginSharedPrefference.getsharedPrefferenceEmployeeTypeId()
            if (isInternetConnectionAvailable()) {
                sendEmployeAuthData()
            } else {
                if (alereadyChecked.size > 0) {
                    if (iDashboardStatusFragmentView != null) {
                        iDashboardStatusFragmentView!!.setStatus(
                            "Status Unknown",
                            LeaveTypeId(0).imageId,
                            "" + Calendar.getInstance().time
                        )

                    }
                }
                if (iDashboardStatusFragmentView != null) {

                    iDashboardStatusFragmentView!!.setCountStatus(
                        "Status unknown",
                        0,
                        0, 0, 0, "unknown", 0, false, "null"

                    )
                    iDashboardStatusFragmentView!!.setSnackBarMsg("No internet to check status checkLocalStatus()")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only when an auth token is stored. It removes the saved credentials before opening the
     * login screen.
     */
    override fun clearLogin() {
        val loginSharedPrefference = LoginSharedPrefference(m_context)
        val loginAuthData = loginSharedPrefference.getsharedPrefferenceEmployeeAuthToken()
        try {
            if (!loginAuthData.isNullOrEmpty()) {
                loginSharedPrefference.removeCredentials()
                val intent = Intent(m_context, LoginActivity::class.java)
                // Starting an activity from a non-Activity context such as the application context
                // needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                m_context.getApplicationContext()!!.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    /**
     * Starts the login screen and then finishes the dashboard through the dashboard field, which
     * must already be set.
     */
    override fun redirectToLoginPage() {
        ContextCompat.startActivity(m_context, Intent(m_context, LoginActivity::class.java), null)
        dashboard.finishActivity()
    }

    /**
     * With no stored auth token, nothing is sent and nothing is shown to the user.
     */
    override fun sendEmployeeAttendence(dblLat: Double, dblLong: Double) {
        val loginSharedPrefference = LoginSharedPrefference(m_context)
        val loginAuthData = loginSharedPrefference.getsharedPrefferenceEmployeeAuthToken()
        try {
            if (!loginAuthData.isNullOrEmpty()) {
                dashboardStatusFragmentModel.sendEmployeeAttendence(
                    this, loginAuthData,
                    dblLat, dblLong
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    /**
     * The code pairs id 20 with the present status. The date saved is the one already stored in
     * preferences, not strAttendeDate. changeStatusTypeImageText then saves again with its own
     * text and updates the view when that save succeeds.
     */
    override fun onSucessAttendenceAsync(strStatusCode: String, strAttendeDate: String) {
        val loginSharedPrefference = LoginSharedPrefference(m_context)
        val strServerDate = loginSharedPrefference.getSharedPrefferenceLeaveMessageData()
        try {
            val boolStatusSavedFlag = loginSharedPrefference.setSharedPrefferenceLeaveMessageLeaveId(

                "I am Present", 20, strServerDate


            )
            changeStatusTypeImageText(20, "I am present", strServerDate)
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }
    }

    /**
     * As in onFailerAsync, a null message is shown as the text "null". No dialog is dismissed
     * here.
     */
    override fun onFailerAttendenceAsync(strFailerResponse: String?) {
        if (iDashboardStatusFragmentView != null) {
            iDashboardStatusFragmentView!!.setSnackBarMsg(strFailerResponse + "")
        }
    }

    /**
     * Entry point for marking attendance, and it does nothing while the view is detached. A stored
     * type id of "20" only shows "Attendance already marked". Otherwise one of two location paths
     * runs, chosen by LocationFetching.checkSystemVersion.
     */
    override fun chekLocationSettings(
        iFragmentActivity: FragmentActivity,
        dashBoardStatusFragmentPresenter: DashboardStatusFragmentPresenter

    ) {

        try {
            val loginSharedPrefference = LoginSharedPrefference(m_context)
            val isStatusAlereadyCheckedFlg = checkSystemDateToGetStatus(
                loginSharedPrefference.getSharedPrefferenceLeaveMessageData()
            )
            val strLeaveTypeId = loginSharedPrefference.getsharedPrefferenceEmployeeTypeId()
            if (iDashboardStatusFragmentView != null) {
                if (strLeaveTypeId == "20") {
                    if (iDashboardStatusFragmentView != null) {
                        iDashboardStatusFragmentView!!.setSnackBarMsg("Attendance already marked")
                    }
                } else {
                    val locationFetching = LocationFetching()
                    // On this branch, location settings and permission are checked before any fix
                    // is requested. If both providers are off, the user is sent to location
                    // settings. If either is on, permission handling goes to LocationFetching
                    // along with the presenter that was passed in.
                    if (locationFetching.checkSystemVersion()) {
                        var locationManager =
                            m_context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        var gps_enabled = false;

                        var network_enabled = false

                        try {
                            // Each provider check has its own try, so an exception from one leaves
                            // only that flag false.
                            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (e: Exception) {
                        }

                        try {
                            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        } catch (e: Exception) {
                        }
                        if (!gps_enabled && !network_enabled) {
                            iDashboardStatusFragmentView!!.showLocationSetting()
                        } else {

                            LocationFetching().checkLocationPermission(
                                m_context,
                                iFragmentActivity,
                                dashBoardStatusFragmentPresenter
                            )

                        }
                    } else {
                        // This branch asks MyLocation for a fix directly behind a progress dialog,
                        // with no provider or permission checks here.
                        iDashboardStatusFragmentView!!.showDialog("fetching location")
                        var isLocationFetchedForAttendence = false
                        // gotLocation may be called more than once. The captured
                        // isLocationFetchedForAttendence flag makes only the first fix dismiss the
                        // dialog and send attendance, so each call to this method sends at most
                        // one request.
                        val locationResult = object : MyLocation.LocationResult() {
                            override fun gotLocation(location: Location) {
                                val latitude = location.latitude
                                val longitude = location.longitude
                                // attendance is sent only for the first location received
                                if (!isLocationFetchedForAttendence) {
                                    iDashboardStatusFragmentView?.dismissDialog()
                                    // The coordinates go through the presenter that was passed in,
                                    // not this instance, so any presenter given by the caller
                                    // receives the attendance request.
                                    dashBoardStatusFragmentPresenter.getLocationData(latitude, longitude)
                                    isLocationFetchedForAttendence = true
                                }
                            }
                        }
                        val myLocation = MyLocation()
                        myLocation.getLocation(m_context, locationResult)

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Fabric.with(m_context)
        }

    }

    /**
     * Forwards a location fix to the attendance request. chekLocationSettings calls it through the
     * passed-in presenter.
     */
    override fun getLocationData(dblLat: Double, dblLong: Double) {
        sendEmployeeAttendence(dblLat, dblLong)
    }

    override fun locationfetchingfromcallpredenter() {
    }


    /**
     * Clearing the view first turns any later reply into a no-op at the view null checks. Stopping
     * the queue means requests made after this through the same model are not processed.
     */
    override fun onDestroy() {
        iDashboardStatusFragmentView = null
        dashboardStatusFragmentModel.requestQueue.stop()

    }

    /**
     * A null reply only dismisses the dialog. Otherwise each entry of Executives becomes one
     * BirthdayList from its ExecutiveName. An empty array sends an empty list to the view. A
     * missing key throws before anything is sent, and a snackbar is shown instead.
     */
    override fun onSuccessLists(jsonObject: JSONObject?) {
        try {
            val favList: ArrayList<BirthdayList> = ArrayList()

            if (jsonObject == null) {
                onFailureLists("NO Birthday Today")

            }

            if (jsonObject != null) {

                val executivesArray = jsonObject.getJSONArray("Executives")!!


                (0..(executivesArray.length() - 1)).forEach {

                    val jsonObjectTeam = executivesArray.getJSONObject(it)
                    val strExecutiveName = jsonObjectTeam.getString("ExecutiveName")
                    favList.add(BirthdayList(strExecutiveName))

                }

                sendFavListToView(favList)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            iDashboardStatusFragmentView?.setSnackBarMsg("Something went wrong..")

        }
    }

    override fun onFailureLists(s: String) {
        iDashboardStatusFragmentView?.dismissDialog()

    }

    /**
     * Passes itself to the model as the receiver of the birthday reply. The reply is handled by
     * onSuccessLists and onFailureLists.
     */
    override fun getFavouriteList() {
        dashboardStatusFragmentModel.getbirthdaydettails(this)
    }

    /**
     * Uses a safe call, so a list that arrives after onDestroy is dropped.
     */
    override fun sendFavListToView(favList: ArrayList<BirthdayList>) {
        iDashboardStatusFragmentView?.setFavListtoview(favList)
    }

    override fun passData(count: Int) {

    }

}
