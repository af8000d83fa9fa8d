/*
 * Hosts the dashboard screen. onCreate loads DashBoardStatusFragment into the frmDashBoard
 * container, wires the bottom navigation and the toolbar menu, and relies on a DashboardPresenter
 * for connectivity and logout. The fragment reports through sendCountToDashboard whether the
 * employee has a team, and that haschild flag later picks which leave screen or clear-device
 * action opens. Navigation taps check connectivity before starting another activity.
 * onRequestPermissionsResult fetches a location once and replaces the fragment with one that
 * carries the coordinates. Logout asks for confirmation, clears the stored credentials, then
 * finishes the activity.
 */
package com.quavera.smileservice.DashBoard.view.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.Snackbar
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout

import com.quavera.dtlapplication.FavouriteList.view.SwipelistView
import com.quavera.smileservice.ClearDeviceId.view.ClearDeviceActivity
import com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.view.DashBoardStatusFragment
import com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.view.IDashboardStatusFragmentView
import com.quavera.smileservice.DashBoard.view.presenter.DashboardPresenter
import com.quavera.smileservice.ExecutiveApproveLeave.view.ShowOptions
import com.quavera.smileservice.ExecutiveApproveLeave.view.ShowOptions1
import com.quavera.smileservice.ExecutiveleaveApply.view.DashboardLeaveApply
import com.quavera.smileservice.IssueEnquiry.view.IssueEnquiryView
import com.quavera.smileservice.NotificationCount.view.DashboardNotificationView
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.GetProgressBar
import com.quavera.smileservice.genericutil.LocationFetching
import com.quavera.smileservice.genericutil.MyLocation

class DashBorad : AppCompatActivity(), IDashboardStatusFragmentView.IsendCount, IDashBoard {

    lateinit var getProgressBar: GetProgressBar
    private lateinit var dashboardPresenter: DashboardPresenter
    private lateinit var fragmentManager: FragmentManager
    private lateinit var fragmentTransaction: FragmentTransaction
    lateinit var toolbar: Toolbar
    lateinit var frmLayout: FrameLayout
    /**
     * Starts false and is set only by sendCountToDashboard; true means the employee has a team.
     */
    var haschild: Boolean = false


    /**
     * Returning true marks the tapped item as selected; returning false, for an unknown id, leaves
     * the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {

        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_dashboard -> {
                    // The user is already on the dashboard, so the tap only keeps this item
                    // selected.
                    return true
                }
                R.id.navigation_Leaveapply -> {
                    // A fresh presenter is built on each tap; it needs only this activity as the
                    // context for the connectivity check.
                    dashboardPresenter = DashboardPresenter(this@DashBorad)
                    if (dashboardPresenter.isInternetConnectionAvailable()) {
                        // Without a team the user goes to ShowOptions1; with a team the user goes
                        // to ShowOptions.
                        if (!haschild) {
                            redirectTOShowOptions1()
                        } else {
                            redirectTOShowOptions()
                        }
                    } else {
                        setSnackBarMsg("please check the internet connection")
                    }
                    return true
                }
                R.id.navigation_notifications -> {
                    dashboardPresenter = DashboardPresenter(this@DashBorad)
                    if (dashboardPresenter.isInternetConnectionAvailable()) {
                        redirectTONotification()
                    } else {
                        setSnackBarMsg("please check the internet connection")
                    }
                    return true
                }
            }
            return false
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dash_borad)
        getProgressBar = GetProgressBar()
        frmLayout = findViewById(R.id.frmDashBoard)
        dashboardPresenter = DashboardPresenter(this)

        fragmentManager = supportFragmentManager
        fragmentTransaction = fragmentManager.beginTransaction()
        // The fragment is added to the back stack so it can be popped; see onBackPressed.
        fragmentTransaction.add(R.id.frmDashBoard, DashBoardStatusFragment())
            .addToBackStack(null)
        // commit is asynchronous, so the fragment attaches, and can report its team flag, only
        // after onCreate returns.
        fragmentTransaction.commit()

        val navView: BottomNavigationView = findViewById(R.id.navigation)
        val menu: Menu
        menu = navView.menu
        // On a new instance haschild is still false at this point, so the second item reads Apply
        // Leave.
        if (!haschild) {
            val navLeave = menu.getItem(1)
            navLeave.title = "Apply Leave"
        } else {
            val navLeave = menu.getItem(1)
            navLeave.title = "Leave"
        }

        val navigationView = findViewById<BottomNavigationView>(R.id.navigation)
        navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        toolbar = findViewById<Toolbar>(R.id.my_toolbar);
        toolbar.inflateMenu(R.menu.logout);
        setSupportActionBar(toolbar)
    }

    /**
     * Called by the status fragment. The stored value is read at tap time by the leave tab and by
     * the ClearDeviceId menu item.
     */
    override fun sendCountToDashboard(hasTeam: Boolean) {
        haschild = hasTeam
    }

    override fun onResume() {
        super.onResume()
        val navigationView = findViewById<BottomNavigationView>(R.id.navigation)
        // Reselecting the dashboard tab whenever the activity returns to the foreground moves the
        // highlight off the tab that launched another screen. This also fires the listener, which
        // does nothing for this id.
        navigationView.setSelectedItemId(R.id.navigation_dashboard)
    }

    override fun onBackPressed() {
        // super pops the fragment back stack entry if there is one, and finish then closes the
        // activity in the same press.
        super.onBackPressed()
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.logout, menu)
        // Inflates the logout menu whose items onOptionsItemSelected handles.
        return super.onCreateOptionsMenu(menu)
    }

    override fun finishActivity() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.logout123 -> {
                LogoutDialog()
            }
            R.id.ClearDeviceId -> {
                // Without a team this relaunches DashBorad itself instead of opening
                // ClearDeviceActivity.
                if (!haschild) {
                    startActivity(Intent(this@DashBorad, DashBorad::class.java))
                } else {
                    redirectTocleardeviceid()
                }
            }
            R.id.issueEnquiry -> {
                redirectToIssueEnquiry()
            }
            R.id.Swipeinout -> {
                redirectworkinghours()
            }
        }
        // Always returns the superclass result, even for items handled above.
        return super.onOptionsItemSelected(item)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The request code is compared with the one LocationFetching supplies. Only the first
        // grant result is checked, and a denial does nothing.
        if (requestCode == LocationFetching().ALL_PERMISSIONS_RESULT) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showDialog("Fetching location")
                // Captured by the callback below so that only the first location delivered
                // replaces the fragment; later callbacks are ignored.
                var isLocationFetchedForAttendence = false
                val locationResult = object : MyLocation.LocationResult() {
                    override fun gotLocation(location: Location) {
                        var latitude: Double
                        var longitude: Double
                        //Got the location!
                        latitude = location.latitude
                        longitude = location.longitude
                        if (!isLocationFetchedForAttendence) {
                            dismissDialog()
                            // The new fragment receives the coordinates under the keys lat and
                            // long and replaces the one in frmDashBoard. The location may come
                            // after the activity saved its state or was destroyed, so the
                            // commit allows state loss.
                            var bundle = Bundle()
                            bundle.putDouble("lat", latitude)
                            bundle.putDouble("long", longitude)
                            val view = DashBoardStatusFragment()
                            view.arguments = bundle
                            supportFragmentManager.beginTransaction()
                                ?.replace(R.id.frmDashBoard, view)
                                ?.addToBackStack(null)?.commitAllowingStateLoss()
                            isLocationFetchedForAttendence = true
                        }
                    }
                }
                val myLocation = MyLocation()
                // MyLocation calls gotLocation on locationResult when a position is found. The
                // progress dialog is dismissed only there.
                myLocation.getLocation(this, locationResult)
            }
        }
    }

    fun showDialog(strMsg: String) {
        getProgressBar.showDialog(this@DashBorad, strMsg)
    }

    fun dismissDialog() {
        getProgressBar.dismissDialog()
    }

    fun redirectTOLeaveApply() {
        startActivity(Intent(this@DashBorad, DashboardLeaveApply::class.java))
    }

    fun redirectTOShowOptions() {
        startActivity(Intent(this@DashBorad, ShowOptions::class.java))
    }

    fun redirectTOShowOptions1() {
        startActivity(Intent(this@DashBorad, ShowOptions1::class.java))
    }

    fun redirectTONotification() {
        startActivity(Intent(this@DashBorad, DashboardNotificationView::class.java))
    }

    fun setSnackBarMsg(strErrorMsg: String) {
        // Shown on the activity's content root for a long duration.
        Snackbar.make(findViewById(android.R.id.content), strErrorMsg, Snackbar.LENGTH_LONG)
            .setActionTextColor(Color.RED)
            .show()
    }

    fun redirectToIssueEnquiry() {
        startActivity(Intent(this@DashBorad, IssueEnquiryView::class.java))
    }

    fun redirectTocleardeviceid() {
        startActivity(Intent(this@DashBorad, ClearDeviceActivity::class.java))
    }

    fun redirectworkinghours() {
        startActivity(Intent(this@DashBorad, SwipelistView::class.java))
    }

    /**
     * Yes clears the session through the presenter and then finishes this activity; No just
     * cancels the dialog.
     */
    fun LogoutDialog() {
        val builder = AlertDialog.Builder(this@DashBorad)
        builder.setTitle("Logout Application..!")
        builder.setMessage("do you want to logout?")
        builder.setPositiveButton("Yes", object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface?, p1: Int) {
                // clearLogin also starts LoginActivity, but only when a stored auth token exists.
                dashboardPresenter.clearLogin()
                this@DashBorad.finish()
            }
        })
        builder.setNegativeButton("No", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, i: Int) {
                di!!.cancel()
            }
        })
        builder.show()
    }

}
