/*
 * Shows the day's attendance status, absence, issue and leave counts and a birthday list, and
 * opens detail screens when those items are tapped. onAttach creates the presenter with this
 * fragment as its view, and onCreateView binds the views and then either asks the presenter for
 * today's status and the favourite list or, when offline, fills in an "unknown" state. The
 * overridden view methods (setStatus, setCountStatus, setFavListtoview, dismissDialog and the
 * redirects) are where the presenter's results come back in. Attendance is sent with coordinates
 * taken from the fragment arguments or, after a location permission grant, from a fresh location
 * fix. crashwindow swaps the fragment's root view for a crash page and swaps it back again.
 */
package com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat.startActivity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.quavera.dtlapplication.FavouriteList.repository.BirthdayList
import com.quavera.dtlapplication.FavouriteList.view.BirthdayView
import com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.presenter.DashboardStatusFragmentPresenter
import com.quavera.smileservice.DashboardExecutiveLeaveList.view.DashboardEmployeeleaveList
import com.quavera.smileservice.ExecutiveAbsentDates.view.DashBoardAbsentDatesView
import com.quavera.smileservice.IssueDetails.view.DashboardIssuedetails
import com.quavera.smileservice.LoginPage.view.LoginActivity
import com.quavera.smileservice.MyissueAndClientwiseIssue.view.DashboardClientwiseIssue
import com.quavera.smileservice.R
import com.quavera.smileservice.genericutil.GetProgressBar
import com.quavera.smileservice.genericutil.LocationFetching
import com.quavera.smileservice.genericutil.MyLocation

import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Locale

class DashBoardStatusFragment : Fragment(),
    IDashboardStatusFragmentView, View.OnClickListener {


    /**
     * Becomes true whenever any arguments bundle is present, even one without coordinates.
     * onCreateView then sends attendance exactly once with lat and lon.
     */
    private var isLocationfromDashboard = false
    /**
     * The host activity, cast in onAttach. It is assigned only if the activity implements
     * IsendCount, and setCountStatus uses it to report hasTeam.
     */
    lateinit var data: IDashboardStatusFragmentView.IsendCount
    lateinit var getProgressBar: GetProgressBar
    private lateinit var txtDate1: TextView
    private lateinit var txtcount: TextView
    private lateinit var absentcount: TextView
    private lateinit var txtabsent: TextView
    private lateinit var txtcountClientwise: TextView
    lateinit var carddashboard1: CardView
    lateinit var cardissue: CardView
    private lateinit var txtmyteamissue: TextView
    private lateinit var imgthumb: ImageView
    private lateinit var imgemoji: ImageView
    private lateinit var nointernet: ImageView
    private lateinit var imgfingerprint: ImageView
    private lateinit var imgmyteamissue: ImageView
    private lateinit var countteamissue2: ImageView
    private lateinit var birthdayview: ImageView
    private lateinit var txtmyIssue: TextView
    private lateinit var txtteamIssue: TextView
    private lateinit var txtExecutiveleaveName: TextView
    /**
     * Starts empty in onCreateView and is replaced by setFavListtoview. setCountStatus reads its
     * size to decide whether to hide the birthday icon.
     */
    lateinit var birthdaylists: ArrayList<BirthdayList>
    private lateinit var swipeContainer: SwipeRefreshLayout
    private var sChildFragmentManagerField: Field? = null
    lateinit var menu: Menu
    private lateinit var title: TextView
    private lateinit var maintitle: TextView
    private lateinit var dashBoardStatusFragmentPresenter: DashboardStatusFragmentPresenter
    /**
     * Holds the inflated crash page while it sits in place of the main view, so crashwindow(false)
     * can find it and remove it.
     */
    private var crashView: View? = null
    /**
     * Both coordinates default to 0.0 and are overwritten only from the arguments in onCreate.
     */
    var lat = 0.0
    var lon = 0.0


    /**
     * The presenter is built here, before onCreateView runs, because every load and every callback
     * goes through it. The toolbar titles and the bottom navigation menu belong to the activity's
     * layout. If the cast or a lookup throws, the exception is only printed, and any fields not
     * yet set stay uninitialised.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        dashBoardStatusFragmentPresenter = DashboardStatusFragmentPresenter(this, activity!!.applicationContext)
        try {
            data = activity as IDashboardStatusFragmentView.IsendCount
            title = activity!!.findViewById(R.id.txttoolbartitle)
            maintitle = activity!!.findViewById(R.id.txttoolbartitleMain)
            val navView: BottomNavigationView = activity!!.findViewById(R.id.navigation)
            menu = navView.menu
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        getProgressBar = GetProgressBar()
    }

    /**
     * Reads the keys "lat" and "long". Bundle.getDouble returns 0.0 for a missing key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isLocationfromDashboard = true
            lat = arguments!!.getDouble("lat")
            lon = arguments!!.getDouble("long")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dashboard123, container, false)
        swipeContainer = view.findViewById<View>(R.id.swipeContainer) as SwipeRefreshLayout
        txtDate1 = view.findViewById(R.id.txtDdate1)
        txtcount = view.findViewById(R.id.countM)
        txtabsent = view.findViewById(R.id.absent)
        txtcountClientwise = view.findViewById(R.id.txtcountclientwise)
        carddashboard1 = view.findViewById(R.id.carddashboard)
        cardissue = view.findViewById(R.id.cardissues)
        imgthumb = view.findViewById(R.id.thumbdown)
        imgemoji = view.findViewById(R.id.imgEmoji)
        imgfingerprint = view.findViewById(R.id.imgpresent)
        imgmyteamissue = view.findViewById(R.id.countteamissue)
        countteamissue2 = view.findViewById(R.id.countteamissue2)
        birthdayview = view.findViewById(R.id.birthdayview)
        nointernet = view.findViewById(R.id.nointernet)
        txtmyIssue = view.findViewById(R.id.txtcountmyissue)
        txtteamIssue = view.findViewById(R.id.txtcountteamissue)
        absentcount = view.findViewById(R.id.absentcount)
        txtmyteamissue = view.findViewById(R.id.textView7)
        txtExecutiveleaveName = view.findViewById(R.id.txtEnameleave)
        // Initialised before any loading starts so that setCountStatus can read its size even if
        // the favourite list has not arrived yet.
        birthdaylists = ArrayList()
        // Pull-to-refresh repeats the initial load. On the online path the spinner keeps turning
        // until dismissDialog or setCountStatus sets isRefreshing to false.
        swipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (dashBoardStatusFragmentPresenter.isInternetConnectionAvailable()) { // Your code to refresh the list here.
                    // Make sure you call swipeContainer.setRefreshing(false)
                    // once the network request has completed successfully.
                    showDialog("Getting status of the day..")
                    dashBoardStatusFragmentPresenter.checkLocalStatus()
                    dashBoardStatusFragmentPresenter.getFavouriteList()
                } else {
                    setSnackBarMsg("Please check the internet connection")
                    // Passing "unknown" as the executive id selects the no-data branch of
                    // setCountStatus. That branch hides both cards, shows the no-internet image
                    // and stops the spinner.
                    setCountStatus(
                        "Status unknown",
                        0,
                        0,
                        0,
                        0,
                        "unknown",
                        0,
                        false,
                        "false"
                    )
                }
            }
        })
        imgfingerprint.setOnClickListener(this)
        birthdayview.setOnClickListener(this)
        txtmyIssue.setOnClickListener(this)
        txtteamIssue.setOnClickListener(this)
        txtcountClientwise.setOnClickListener(this)
        // Initial load: the progress dialog is shown first, then the local status and the
        // favourite list are requested.
        if (dashBoardStatusFragmentPresenter.isInternetConnectionAvailable()) {
            showDialog("Getting status of the day..")
            dashBoardStatusFragmentPresenter.checkLocalStatus()
            dashBoardStatusFragmentPresenter.getFavouriteList()
        } else {
            setSnackBarMsg("Please check the internet connection")
            setCountStatus("Status unknown", 0, 0, 0, 0, "unknown", 0, false, "false")
        }
        // Runs after the load requests are issued and does not check connectivity first.
        if (isLocationfromDashboard) {
            dashBoardStatusFragmentPresenter.sendEmployeeAttendence(lat, lon)
        }
        return view
    }

    /**
     * true inflates the crash page and puts it in the parent in place of the fragment's root view.
     * false puts the root view back and calls onResume directly.
     */
    fun crashwindow(value: Boolean) {
        try {
            val inflater = layoutInflater
            if (value) {
                val view = inflater.inflate(R.layout.crashpage, null)
                val swipeContainercrash =
                    view.findViewById<View>(R.id.swipeContainercrash) as SwipeRefreshLayout
                // No presenter callback clears this separate layout's spinner, so both branches
                // stop it straight away.
                swipeContainercrash.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        if (dashBoardStatusFragmentPresenter.isInternetConnectionAvailable()) {
                            showDialog("Getting status of the day..")
                            dashBoardStatusFragmentPresenter.checkLocalStatus()
                            dashBoardStatusFragmentPresenter.getFavouriteList()
                            swipeContainercrash.setRefreshing(false)
                        } else {
                            setSnackBarMsg("Please check the internet connection")
                            swipeContainercrash.setRefreshing(false)
                        }
                    }
                })
                // shown in the status layout's place; crashwindow(false) puts that back
                val main = this.view!!
                (main.parent as? ViewGroup)?.run { removeView(main); addView(view); crashView = view }
            } else {
                val main = this.view!!
                // The swap back happens only while the main view is detached, so a repeated false
                // call does nothing. crashView is not cleared afterwards.
                crashView?.let { crash -> if (main.parent == null) (crash.parent as ViewGroup).run { removeView(crash); addView(main) } }
                onResume()
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Anchored to the activity's content root, so it needs the fragment to be attached.
     */
    override fun setSnackBarMsg(strErrorMsg: String) {
        Snackbar.make(activity!!.findViewById(android.R.id.content),
            strErrorMsg, Snackbar.LENGTH_LONG).setActionTextColor(
            Color.RED).show()
    }

    /**
     * The image and the date text are set before the parse. A date that does not match the
     * pattern, which expects a four-digit year, an English month abbreviation and a day, only
     * prints a stack trace. The parsed value is discarded.
     */
    override fun setStatus(strLeaveMsg: String, imageId: Int, strEmployeeDate: String) {
        try {
            imgfingerprint.setImageResource(imageId)
            txtDate1.text = strEmployeeDate

            val parser = SimpleDateFormat("yyyy-MMM-dd", Locale.ENGLISH)
            parser.parse(strEmployeeDate)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Two cases are chosen by the executive id. With "unknown", the offline call ("Status
     * unknown", "unknown") writes only the two toolbar titles and swaps the cards for the
     * no-internet image, leaving the counts untouched. Otherwise all five counts are written as
     * text. The leave, team and absent views are only ever made visible here, so a later call with
     * zero counts leaves them as they were.
     */
    override fun setCountStatus(
        strExecutiveName: String, strAbsentcount: Int,
        strPendingIssueCount: Int,
        strTeamPendingIssueCount: Int,
        strTeamLeaveCount: Int,
        ExecutiveId: String,
        strClientwiseCount: Int, hasTeam: Boolean, StatusofE: String
    ) {
        if (ExecutiveId == "unknown") {
            maintitle.text = "" + strExecutiveName
            title.text = "" + ExecutiveId
            carddashboard1.visibility = View.INVISIBLE
            cardissue.visibility = View.INVISIBLE
            nointernet.visibility = View.VISIBLE
        } else {
            carddashboard1.visibility = View.VISIBLE
            cardissue.visibility = View.VISIBLE
            nointernet.visibility = View.INVISIBLE
            maintitle.text = "" + strExecutiveName
            title.text = "" + ExecutiveId
            absentcount.text = "" + strAbsentcount
            txtmyIssue.text = "" + strPendingIssueCount
            txtteamIssue.text = "" + strTeamPendingIssueCount
            txtcount.text = "" + strTeamLeaveCount
            txtcountClientwise.text = "" + strClientwiseCount

            // Item index 1 of the bottom navigation menu is renamed for users without a team. This
            // relies on the menu having at least two items.
            if (!hasTeam) menu.getItem(1).setTitle("Apply Leave") else menu.getItem(1)
                .setTitle("Leave")
            // Compares case-sensitively with "False". The offline call passes "false" and goes
            // through the "unknown" branch anyway, so it never forces a logout.
            if (StatusofE == "False") {
                forcelogout()
            }
            // The icon is only hidden here. setFavListtoview is the place that shows it again.
            if (birthdaylists.size < 1) {
                birthdayview.visibility = View.INVISIBLE
            }
            // A non-zero team leave count makes the leave text tappable, and tapping it opens the
            // leave list in onClick.
            if (strTeamLeaveCount != 0) {
                txtcount.visibility = View.VISIBLE
                imgemoji.setImageResource(R.drawable.angry)
                txtExecutiveleaveName.setOnClickListener(this)
                txtExecutiveleaveName.text = "Executive not available today"
            }
            if (hasTeam) {
                imgmyteamissue.visibility = View.VISIBLE
                txtmyteamissue.visibility = View.VISIBLE
                txtteamIssue.visibility = View.VISIBLE
                countteamissue2.visibility = View.VISIBLE
            }
            // A non-zero absent count makes the thumb icon tappable, and tapping it opens the
            // absent dates screen.
            if (strAbsentcount != 0) {
                absentcount.visibility = View.VISIBLE
                imgthumb.visibility = View.VISIBLE
                txtabsent.visibility = View.VISIBLE
                imgthumb.setOnClickListener(this)
                imgthumb.setOnClickListener(this)
            }
            // The host is told about hasTeam only when the status is known.
            data.sendCountToDashboard(hasTeam)
        }
        // Reached from both branches, so any call ends a pull-to-refresh.
        swipeContainer.isRefreshing = false
    }

    /**
     * Dispatches on view id. The ids come from the listeners registered in onCreateView and, for
     * the leave text and thumb icon, in setCountStatus.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgpresent -> if (dashBoardStatusFragmentPresenter.isInternetConnectionAvailable()) {
                // The presenter is passed in as its own second argument. Its location-settings
                // check leads either to showLocationSetting or to attendance being sent.
                dashBoardStatusFragmentPresenter.chekLocationSettings(
                    activity!!,
                    dashBoardStatusFragmentPresenter
                )
            } else {
                setSnackBarMsg("Please check the internet connection")
            }
            R.id.thumbdown -> redirectToAbsentDates()
            R.id.txtEnameleave -> redirectToEmployeeLeaveList()
            R.id.txtcountmyissue -> redirectToIssueList("My Issue", 0)
            // The status extra is "true" for team issues and "false" for client-wise issues. Both
            // calls pass haschild as false.
            R.id.txtcountteamissue -> redirectToClientwiseIssueList("Team Issue", "true", false)
            R.id.txtcountclientwise -> redirectToClientwiseIssueList("Client Wise", "false", false)
            R.id.birthdayview -> redirectTobirthday()
        }
    }

    /**
     * Each redirect starts its activity from the application context rather than the activity.
     * Android requires FLAG_ACTIVITY_NEW_TASK for that, so removing the flag makes the start fail.
     */
    override fun redirectTOLoginActivity() {
        val applicationContext = activity!!.applicationContext
        val i = Intent(applicationContext, LoginActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(activity!!.applicationContext, i, null)
    }

    override fun redirectToEmployeeLeaveList() {
        val applicationContext = activity!!.applicationContext
        val i = Intent(applicationContext, DashboardEmployeeleaveList::class.java)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(activity!!.applicationContext, i, null)
    }

    override fun redirectTobirthday() {
        val applicationContext = activity!!.applicationContext
        val i = Intent(applicationContext, BirthdayView::class.java)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(activity!!.applicationContext, i, null)
    }

    /**
     * The target screen receives "toolbarname" and "id"; the "My Issue" tap sends id 0.
     */
    override fun redirectToIssueList(strtoolbarname: String, id: Int) {
        val applicationContext = activity!!.applicationContext
        val i = Intent(applicationContext, DashboardIssuedetails::class.java)
        i.putExtra("toolbarname", strtoolbarname)
        i.putExtra("id", id)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(activity!!.applicationContext, i, null)
    }

    /**
     * The target screen receives "toolbarname", "status" as a string, and "haschild" as a boolean.
     */
    override fun redirectToClientwiseIssueList(strtoolbarname: String, status: String, haschild: Boolean) {
        val applicationContext = activity!!.applicationContext
        val i = Intent(applicationContext, DashboardClientwiseIssue::class.java)
        i.putExtra("toolbarname", strtoolbarname)
        i.putExtra("status", status)
        i.putExtra("haschild", haschild)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(activity!!.applicationContext, i, null)
    }

    override fun redirectToAbsentDates() {
        val applicationContext = activity!!.applicationContext
        val i = Intent(applicationContext, DashBoardAbsentDatesView::class.java)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(activity!!.applicationContext, i, null)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is examined, and only when the array is non-empty. The
        // request code is compared with the constant read from a new LocationFetching instance. A
        // denial, or any other request code, does nothing.
        if (requestCode == LocationFetching().ALL_PERMISSIONS_RESULT && grantResults.size > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val locationResult: MyLocation.LocationResult = object : MyLocation.LocationResult() {
                    override fun gotLocation(location: Location) { //Got the location!
                        // These locals shadow the lat and lon fields, so the fields keep their
                        // argument values.
                        val lat = location.latitude
                        val lon = location.longitude
                        dashBoardStatusFragmentPresenter.sendEmployeeAttendence(lat, lon)
                    }
                }
                val myLocation = MyLocation()
                myLocation.getLocation(activity!!.applicationContext, locationResult)
            }
        }
    }

    override fun showDialog(strMsg: String) {
        // Uses context!!, so it must be called while the fragment is attached.
        getProgressBar.showDialog(context!!, strMsg)
    }

    override fun dismissDialog() {
        getProgressBar.dismissDialog()
        // Stopping the spinner here as well means that whichever of this method or setCountStatus
        // runs first ends a refresh.
        swipeContainer.isRefreshing = false
    }

    override fun onDestroy() {
        // The presenter is shut down before the fragment's own teardown.
        dashBoardStatusFragmentPresenter.onDestroy()
        super.onDestroy()
    }

    override fun showLocationSetting() {
        val builder = AlertDialog.Builder(
            context
        )
        builder.setTitle("Location is not Enabled!")
        builder.setMessage("Please turn on Location")
        // Opens the system location settings screen and then dismisses the dialog. Nothing on
        // return retries attendance.
        builder.setPositiveButton("Ok") { di, i ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            context!!.startActivity(intent)
            di.dismiss()
        }
        builder.show()
    }

    /**
     * Not cancelable, so Ok is the only way out, and Ok hands off to the presenter's clearLogin.
     * It is reached from setCountStatus when the status string equals "False".
     */
    fun forcelogout() {
        val builder = AlertDialog.Builder(
            context
        )
        builder.setTitle("Plese Contact Admin ..!")
        builder.setMessage("You are not a authorized User")
        builder.setCancelable(false)
        builder.setPositiveButton("Ok") { di, i ->
            dashBoardStatusFragmentPresenter.clearLogin()
        }
        builder.show()
    }

    override fun setFavListtoview(favList: ArrayList<BirthdayList>) {
        // Replaces the list reference instead of copying it. The icon's visibility follows the new
        // size, for example visible for three entries and invisible for zero.
        birthdaylists = favList
        if (birthdaylists.size > 0) {
            birthdayview.visibility = View.VISIBLE
        } else {
            birthdayview.visibility = View.INVISIBLE
        }
    }

}
