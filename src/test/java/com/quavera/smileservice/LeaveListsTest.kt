/*
 * Checks two read-only leave screens against the StandIn server: executives away today grouped by
 * department, and an employee's own absent dates. Tests read the server's answers directly over
 * HTTP and compare them with the texts the activity renders. StandIn.pull fires a swipe refresh
 * and waitUntil waits for the reload. The reload tests first put the screen on its error page, so
 * the pull handled by the crash container must bring the normal list back.
 */
package com.quavera.smileservice

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.widget.TextView
import com.quavera.smileservice.DashboardExecutiveLeaveList.Adapter.RecycleLeaveList
import com.quavera.smileservice.DashboardExecutiveLeaveList.view.DashboardEmployeeleaveList
import com.quavera.smileservice.ExecutiveAbsentDates.view.DashBoardAbsentDatesView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Executives not available today, my absent dates, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LeaveListsTest {
    /**
     * Gives the first test a throwaway folder for its edited copy of the server data.
     */
    @get:Rule val folder = TemporaryFolder()

    @Before fun start() = StandIn.start()
    @After fun stop() = StandIn.stop()

    private val api get() = "http://127.0.0.1:${StandIn.port}/api/"

    /**
     * The server's own absent-day list in the order it is returned; the screen is compared with it
     * in that order.
     */
    private fun absentDays() = JSONObject(URL(api + "AbsentDays?ContactId=10010").readText()).getJSONArray("AbsentDays")
        .let { days -> (0 until days.length()).map { days.getString(it) } }
    /**
     * Keeps only texts shaped as two digits, a dash, a capitalised three-letter month, a dash and
     * four digits, so labels and other screen text are ignored.
     */
    private fun shownDays(a: Activity) = StandIn.texts(a).filter { it.matches(Regex("\\d\\d-[A-Z][a-z]{2}-\\d{4}")) }

    @Test
    fun executivesAwayTodayAreListedByDepartmentWithTheirReasons() {
        // Seed leave 4 (Meena, Accounts, approved pre-lunch leave) moved to today, beside John's (Service).
        val data = folder.newFolder()
        // Copies the server's data files from the working directory, so the edit below never
        // touches the shared files.
        File("stubs/server/data").copyRecursively(data, overwrite = true)
        val staff = File(data, "staff.json")
        // A plain text replace: it only matches while staff.json holds that fragment with exactly
        // this spacing, and it changes every match.
        staff.writeText(staff.readText().replace("\"offset\": -4, \"type\": \"2\"", "\"offset\": 0, \"type\": \"2\""))
        StandIn.start(data)

        val a = Robolectric.buildActivity(DashboardEmployeeleaveList::class.java).setup().get()
        StandIn.waitUntil { "Meena Iyer" in StandIn.texts(a) && "John Dsouza" in StandIn.texts(a) }
        // Windows of three consecutive texts let one assertion check that department, name and
        // reason appear together and in that order.
        val groups = StandIn.texts(a).windowed(3)
        assertTrue(groups.toString(), groups.containsAll(listOf(
            listOf("Accounts", "Meena Iyer", "Pre-Lunch Leave"), listOf("Service", "John Dsouza", "Full Day Leave"))))

        // An entry with one space before the reason keeps the whole name too.
        val row = RecycleLeaveList(a, listOf("Service"), hashMapOf("Service" to listOf("John Dsouza (Full Day Leave)")))
            .getChildView(0, 0, true, null, null)
        // The adapter is built by hand to test how it splits a "name (reason)" entry: the name
        // goes to one label and the reason, without parentheses, to the other.
        assertEquals(listOf("John Dsouza", "Full Day Leave"), listOf(R.id.lblListItem, R.id.lblListItem2).map { row.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun afterTheReloadPageAPullThatSucceedsShowsTheListAgain() {
        val a = Robolectric.buildActivity(DashboardEmployeeleaveList::class.java).setup().get()
        StandIn.waitUntil { "John Dsouza" in StandIn.texts(a) }
        a.crashwindow(true) // as a reply it cannot read does
        // The pull goes to the crash page's refresh container, which must reload the data and
        // leave the error page.
        StandIn.pull(a, R.id.swipeContainercrash)
        StandIn.waitUntil { "John Dsouza" in StandIn.texts(a) }
    }

    @Test
    fun myAbsentDatesAreListedAndPullToRefreshReloadsThem() {
        StandIn.logIn("10010", "asha@123")
        val before = absentDays()
        val a = Robolectric.buildActivity(DashBoardAbsentDatesView::class.java).setup().get()
        // Waits for the whole list in server order, not just for any date.
        StandIn.waitUntil { shownDays(a) == before }

        // Leave applied for the newest absent day takes it off the server's list.
        (URL(api + "applyleave").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            // Applies leave for the first listed day only; the test then expects exactly that day
            // to drop from both the server's list and the screen.
            outputStream.write("""{"employeeId":"10010","remarks":"","approvedbyid":"","leaveDetails":[{"leavedate":"${before[0]}","leavetype":"1","isApproved":"false"}]}""".toByteArray())
            // 202 is the status this server returns when it accepts the leave.
            assertTrue(responseCode == 202)
        }
        StandIn.pull(a, R.id.swipeContainerabsentdates)
        StandIn.waitUntil { shownDays(a) == before.drop(1) }
        assertTrue(before.drop(1) == absentDays())

        // A reply it cannot read shows the reload page; a pull there that succeeds shows the dates again.
        a.dashBoardAbsentDatesPresenter.onSucessAsync(JSONObject("{}"))
        StandIn.pull(a, R.id.swipeContainercrash)
        StandIn.waitUntil { shownDays(a) == before.drop(1) }
    }

    @Test
    fun absentDatesLoadOverWifiWithoutAMobileNetworkAndAnOfflinePullStopsTheSpinner() {
        StandIn.logIn("10010", "asha@123")
        // Wi-Fi only from the start, so the first load must succeed without a mobile network.
        StandIn.wifiOnly()
        val a = Robolectric.buildActivity(DashBoardAbsentDatesView::class.java).setup().get()
        val days = absentDays()
        StandIn.waitUntil { shownDays(a) == days }

        StandIn.wifiOnly(false)
        val swipe = a.findViewById<SwipeRefreshLayout>(R.id.swipeContainerabsentdates)
        swipe.isRefreshing = true // as a pull does before it asks
        StandIn.pull(a, R.id.swipeContainerabsentdates)
        // With no network at all, the pull ends with the offline message.
        StandIn.waitUntil { "Please check the internet connection" in StandIn.texts(a) }
        // The spinner was switched on by hand, so this checks that the offline path turns it off.
        assertFalse(swipe.isRefreshing)
    }
}
