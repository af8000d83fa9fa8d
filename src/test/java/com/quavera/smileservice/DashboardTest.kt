package com.quavera.smileservice

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.quavera.smileservice.ClearDeviceId.view.ClearDeviceActivity
import com.quavera.smileservice.DashBoard.view.DashBoardStatusFragment.view.DashBoardStatusFragment
import com.quavera.smileservice.DashBoard.view.view.DashBorad
import com.quavera.smileservice.LoginPage.view.LoginActivity
import com.quavera.smileservice.genericutil.LocationFetching
import com.quavera.smileservice.genericutil.LoginSharedPrefference
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.HttpURLConnection
import java.net.URL

/** The dashboard and what starts from it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * prefs is a getter, so each use builds a new LoginSharedPrefference and reads whatever the
     * app has written since the last use.
     */
    private val prefs get() = LoginSharedPrefference(app)

    /**
     * Runs before every test; tests that need other server data call StandIn.start again with that
     * data.
     */
    @Before fun start() = StandIn.start()
    @After fun stop() = StandIn.stop()

    /** Logged in as [id] the way LoginPresenter stores it, then the dashboard, waited on until its reply shows. */
    private fun dashboard(id: String): DashBorad {
        StandIn.logIn(id, "x")
        // setup() takes the activity through create, start and resume, so whatever it requests on
        // start is already on its way when this returns.
        val board = Robolectric.buildActivity(DashBorad::class.java).setup().get()
        // The toolbar title starts empty, so a non-empty title marks that the status reply has
        // been applied; the first test expects it to hold the logged-in id.
        StandIn.waitUntil { board.findViewById<TextView>(R.id.txttoolbartitle).text.isNotEmpty() }
        return board
    }

    private fun api(path: String) = URL("http://127.0.0.1:${StandIn.port}/api/$path")

    /** The stand-in's answer to Asha's login from [device] (over HTTP, no app). */
    private fun loginStatus(device: String) = with(api("login").openConnection() as HttpURLConnection) {
        requestMethod = "POST"; doOutput = true
        outputStream.write("""{"userId":"10010","userPassword":"asha@123","userDeviceid":"$device"}""".toByteArray())
        responseCode
    }

    /**
     * The shadow records which resource the drawable was built from, so tests compare R.drawable
     * ids instead of bitmaps.
     */
    private fun icon(board: DashBorad) = shadowOf(board.findViewById<ImageView>(R.id.imgpresent).drawable).createdFromResId
    private fun text(board: DashBorad, id: Int) = board.findViewById<TextView>(id).text.toString()

    /**
     * Yields null both when no alert has been created and when the latest one is dismissed, so it
     * can sit inside a waitUntil condition.
     */
    private fun latestAlert() = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    @Test
    fun showsTheStandInsStatusAndRefreshAsksAgain() {
        val board = dashboard("10010")
        // The expected counts come from the server's own DashboardScreen reply
        // (AllDetails.Table[0]), so the assertion holds whatever numbers the seed contains.
        val row = JSONObject(api("DashboardScreen?ContactId=10010").readText())
            .getJSONObject("AllDetails").getJSONArray("Table").getJSONObject(0)
        val counts = listOf("AbsentCount", "PendingIssueCount", "ClientCount", "ExecutiveTodayOnLeaveCount")
        // Both lists are in the same order: the name, the id, then the four counts in view order
        // (absent, my issues, client-wise, on leave today).
        assertEquals(listOf("Asha Rao", "10010") + counts.map { "${row.getInt(it)}" },
            listOf(R.id.txttoolbartitleMain, R.id.txttoolbartitle, R.id.absentcount, R.id.txtcountmyissue,
                R.id.txtcountclientwise, R.id.countM).map { text(board, it) })
        // Before any attendance is marked the icon is the plain fingerprint.
        assertEquals(R.drawable.fingerprint, icon(board))

        // attendance marked elsewhere; a pull to refresh asks the stand-in again and shows it
        with(api("attendance").openConnection() as HttpURLConnection) {
            requestMethod = "POST"; doOutput = true
            outputStream.write("""{"userDetails":[{"ContactId":"10010","Lat":"1","Long":"2"}]}""".toByteArray())
            // The attendance endpoint is expected to answer 202, and the request goes around the
            // app, so only a refresh can show it.
            assertEquals(202, responseCode)
        }
        StandIn.pull(board, R.id.swipeContainer)
        StandIn.waitUntil { icon(board) == R.drawable.fingerprintpresent }
    }

    /** A server error on the status request is told, not waited on. */
    @Test
    fun statusServerErrorIsShown() {
        // Removes "name" from the second employee in the staff data; the expected message is the
        // app's text joined to "server returned500" with no space.
        StandIn.start(staffData { it.getJSONObject(1).remove("name") }) // the stand-in answers 500
        StandIn.logIn("10010", "x")
        // Built directly rather than through dashboard(), because that helper waits for a toolbar
        // title that an error reply never fills.
        val board = Robolectric.buildActivity(DashBorad::class.java).setup().get()
        StandIn.waitUntil { "Internet issue please try again later.server returned500" in StandIn.texts(board) }
    }

    /** crashwindow(true) shows the crash page in the status layout's place; false puts the layout back. */
    @Test
    fun crashPageShowsAndGivesWayToTheStatus() {
        val board = dashboard("10010")
        // single() fails the test if the activity holds no DashBoardStatusFragment or more than
        // one.
        val status = board.supportFragmentManager.fragments.filterIsInstance<DashBoardStatusFragment>().single()
        status.crashwindow(true)
        assertTrue(board.findViewById<View>(R.id.swipeContainercrash).isShown)
        // After crashwindow(true), swipeContainer is no longer in the hierarchy at all, not merely
        // hidden.
        assertEquals(null, board.findViewById<View>(R.id.swipeContainer))
        status.crashwindow(false)
        assertEquals(null, board.findViewById<View>(R.id.swipeContainercrash))
        assertTrue(board.findViewById<View>(R.id.swipeContainer).isShown)
    }

    @Test
    fun offlineShowsTheNoInternetView() {
        // The arguments are detailed state, network type, subtype 0, isAvailable true and state
        // DISCONNECTED, so the network exists but is not connected.
        val off = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).apply {
            // All networks are cleared first, so no default connected network is left active
            // beside the disconnected Wi-Fi.
            clearAllNetworks(); setNetworkInfo(ConnectivityManager.TYPE_WIFI, off); setActiveNetworkInfo(off)
        }
        val board = dashboard("10010")
        assertEquals("Status unknown", text(board, R.id.txttoolbartitleMain))
        assertEquals(View.VISIBLE, board.findViewById<View>(R.id.nointernet).visibility)
        // INVISIBLE, not GONE: the card keeps its space while the no-internet view shows.
        assertEquals(View.INVISIBLE, board.findViewById<View>(R.id.carddashboard).visibility)
    }

    /** The stand-in answers Status "False" for an employee marked inactive. */
    @Test
    fun inactiveEmployeeIsForcedBackToLogin() {
        // Marks the second employee in the staff data as inactive; the test logs in as 10010 and
        // expects the server to refuse them.
        StandIn.start(staffData { it.getJSONObject(1).put("active", false) })
        dashboard("10010")
        StandIn.waitUntil { latestAlert()?.let { shadowOf(it).title } == "Plese Contact Admin ..!" }
        latestAlert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StandIn.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The forced return to login also empties the stored credentials.
        assertTrue(prefs.getsharedPrefferenceCredentails().isEmpty())
    }

    @Test
    fun fingerprintMarksAttendanceOnce() {
        // The permission is granted and GPS enabled before the dashboard is built. The location is
        // simulated only after the tap, so it can reach whatever listener the tap registered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val board = dashboard("10010")
        val finger = board.findViewById<View>(R.id.imgpresent)
        finger.performClick()
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 19.07; longitude = 72.87 })
        StandIn.waitUntil { icon(board) == R.drawable.fingerprintpresent }
        // The server's DashboardScreen record for 10010 shows LeaveTypeId 20 once attendance is
        // marked; the stopped-dashboard test polls for the same value.
        assertEquals(20, JSONObject(api("DashboardScreen?ContactId=10010").readText()).getInt("LeaveTypeId"))

        // A second tap on the same day is expected to bring up the already-marked message.
        finger.performClick()
        StandIn.waitUntil { "Attendance already marked" in StandIn.texts(board) }
    }

    /** The location for attendance comes after the dashboard was stopped; it is sent once it is back. */
    @Test
    fun locationAfterTheDashboardStoppedIsSentOnReturn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        StandIn.logIn("10010", "x")
        val screen = Robolectric.buildActivity(DashBorad::class.java).setup()
        // Delivers the permission result directly, using LocationFetching's ALL_PERMISSIONS_RESULT
        // request code, as if the user had granted it.
        screen.get().onRequestPermissionsResult(LocationFetching().ALL_PERMISSIONS_RESULT,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Follows the platform's order when the activity goes to the background: pause, save
        // state, then stop.
        screen.pause().saveInstanceState(Bundle()).stop()
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 19.07; longitude = 72.87 })
        // Running the main looper lets any callback queued by the location delivery execute while
        // the activity is still stopped.
        shadowOf(Looper.getMainLooper()).idle()
        screen.start().resume()
        // The server's record, not the icon: the new fragment's status request races the attendance.
        StandIn.waitUntil { JSONObject(api("DashboardScreen?ContactId=10010").readText()).getInt("LeaveTypeId") == 20 }
    }

    @Test
    fun logoutFromTheMenuReturnsToLogin() {
        // A device id is stored before login; the logout must leave it in place.
        prefs.setsharedPrefferenceEmployeeDeviceID("phone-a")
        val board = dashboard("10000")
        // clickMenuItem goes through the activity's options-menu handling; the positive button of
        // the confirmation alert is what logs out.
        shadowOf(board).clickMenuItem(R.id.logout123)
        latestAlert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StandIn.waitUntil { shadowOf(board).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(board).nextStartedActivity.component!!.className)
        assertTrue(prefs.getsharedPrefferenceCredentails().isEmpty())
        assertEquals("phone-a", prefs.getsharedPrefferenceEmployeeDeviceID()) // the binding outlives the session
        assertTrue(board.isFinishing)
    }

    @Test
    fun leadClearsAnExecutivesDeviceId() {
        // 10010 is bound to phone-a by the first login, so phone-b is refused until the lead
        // clears the binding.
        assertEquals(200, loginStatus("phone-a"))
        assertEquals(401, loginStatus("phone-b"))
        StandIn.logIn("10000", "x")
        val clear = Robolectric.buildActivity(ClearDeviceActivity::class.java).setup().get()
        val spinner = clear.findViewById<Spinner>(R.id.namelisttxt1)
        // values holds the id for the spinner's current pick and stays "" until a selection is
        // reported.
        StandIn.waitUntil { clear.values != "" } // the spinner's first entry is selected once it is laid out
        val names = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) as String }
        assertEquals(setOf("Ravi Kumar", "Asha Rao", "John Dsouza"), names.toSet())
        // the platform may report a selection with no view (e.g. while the adapter is replaced)
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, names.indexOf("John Dsouza"), 0)
        assertEquals("10020", clear.values)
        // Passing false selects the entry without animation.
        spinner.setSelection(names.indexOf("Asha Rao"), false) // as a pick from its list
        StandIn.waitUntil { clear.values == "10010" }
        clear.findViewById<View>(R.id.btnclear).performClick()
        StandIn.waitUntil { "Device Id Cleared" in StandIn.texts(clear) }
        // Once cleared, the other device can log in.
        assertEquals(200, loginStatus("phone-b"))
    }

    /**
     * Two birthdays today (Asha's in the seed and Ravi's): the icon shows whichever reply comes
     * first; then a copy where nobody has one, and a pull to refresh hides it.
     */
    @Test
    fun birthdayIconShowsOnlyWhenSomeoneHasABirthdayToday() {
        // Sets the first employee's birthday offset to 0, so that employee has a birthday today in
        // addition to the one in the seed.
        StandIn.start(staffData { it.getJSONObject(0).put("birthday", 0) })
        val board = dashboard("10000")
        val birthday = board.findViewById<View>(R.id.birthdayview)
        StandIn.waitUntil { birthday.visibility == View.VISIBLE }
        // Every employee gets offset 1, so nobody has a birthday today and the refresh should hide
        // the icon.
        StandIn.start(staffData { people -> for (i in 0 until people.length()) people.getJSONObject(i).put("birthday", 1) })
        StandIn.pull(board, R.id.swipeContainer)
        StandIn.waitUntil { birthday.visibility != View.VISIBLE }
    }
}
