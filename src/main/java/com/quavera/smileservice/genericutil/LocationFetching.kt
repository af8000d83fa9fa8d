/*
 * Checks the fine-location permission and, if it is granted, shows a blocking progress dialog and
 * starts a MyLocation lookup. It then hands the first fix's latitude and longitude to the
 * dashboard presenter. checkLocationPermission must run first, because it sets the activity that
 * showDialog and the permission request use. If the permission is missing, a request is started
 * and nothing else happens; this class does not retry on its own.
 */
package com.quavera.smileservice.genericutil

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity
import android.support.v4.content.PermissionChecker

import com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.presenter.DashboardStatusFragmentPresenter

class LocationFetching {
    /**
     * Set by checkLocationPermission; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityfragment: FragmentActivity
    lateinit var pd: ProgressDialog
    private val permissionsRejected = ArrayList<String>()

    /**
     * Request code passed to requestPermissions, so the activity's permission-result callback can
     * recognise this request.
     */
    val ALL_PERMISSIONS_RESULT = 7

    fun checkLocationPermission(
        m_context: Context,
        iFragmentActivity: FragmentActivity,
        dashBoardStatusFragmentPresenter: DashboardStatusFragmentPresenter
    ) {
        val permissions = java.util.ArrayList<String>()
        val permissionsToRequest = java.util.ArrayList<String>()
        this.activityfragment = iFragmentActivity
        try {

            permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION)

            findUnAskedPermissions(
                permissionsToRequest,
                m_context,
                dashBoardStatusFragmentPresenter
            )
        } catch (e: Exception) {
            // Exceptions are printed and swallowed, so the caller gets no sign of failure.
            e.printStackTrace()
        }
    }

    private fun findUnAskedPermissions(
        wanted: ArrayList<String>,
        m_context: Context,
        dashBoardStatusFragmentPresenter: DashboardStatusFragmentPresenter
    ) {
        val result = java.util.ArrayList<String>()
        // Only the first location fix is passed on to the presenter
        var isLocationFetchedForAttendence = false

        try {

            for (perm in wanted) {

                // A false result means a permission request was just started, so this permission
                // is skipped without a dialog or a lookup.
                if (!hasPermission(perm, m_context)) {
                } else {
                    result.add(perm)
                    showDialog("Fetching location", m_context)

                    // The flag lives in this call's scope, so it resets on each run. Later fixes
                    // from the same lookup are ignored, and the dialog is dismissed only once.
                    val locationResult = object : MyLocation.LocationResult() {
                        override fun gotLocation(location: Location) {

                            val lat = location.latitude
                            val lng = location.longitude
                            if (!isLocationFetchedForAttendence) {
                                dismissDialog()
                                dashBoardStatusFragmentPresenter.getLocationData(lat,lng)

                                isLocationFetchedForAttendence=true

                            }

                        }
                    }
                    val myLocation = MyLocation()
                    myLocation.getLocation(m_context, locationResult)
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun hasPermission(permission: String, m_context: Context): Boolean {
        // Below API 22 (LOLLIPOP_MR1) the permission counts as granted; API 22 passes this check
        // but not the SDK 23 check, so it also returns true.
        if (checkSystemVersion()) {

            if (Build.VERSION.SDK_INT >= 23) {
                if (PermissionChecker.checkSelfPermission(
                        m_context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Requests ACCESS_FINE_LOCATION through activityfragment; the user's answer
                    // arrives later through the activity, so this returns false now.
                    ActivityCompat.requestPermissions(
                            activityfragment,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            ALL_PERMISSIONS_RESULT
                    )
                    return false
                }
            }
        }
        return true
    }

    fun checkSystemVersion(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
    }

    fun showDialog(strMsg: String, m_context: Context) {
        // Each call replaces pd with a new dialog, and dismissDialog closes only the latest one.
        pd = ProgressDialog(activityfragment)
        pd.setTitle("" + strMsg)
        pd.setMessage("Please wait..")
        // Not cancelable, so it stays up until the first fix calls dismissDialog.
        pd.setCancelable(false)
        pd.show()

    }

    fun dismissDialog() {
        // Throws if showDialog has not yet set pd.
        pd.dismiss()

    }


}
