package com.quavera.smileservice

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import com.quavera.smileservice.DashboardExecutiveLeaveList.view.DashboardEmployeeleaveList
import com.quavera.smileservice.ExecutiveAbsentDates.view.DashBoardAbsentDatesView
import org.json.JSONObject
import org.junit.After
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

/** J12 executives not available today, J13 my absent dates, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LeaveListsTest {
    @get:Rule val folder = TemporaryFolder()

    @Before fun start() = StandIn.start()
    @After fun stop() = StandIn.stop()

    private val api get() = "http://127.0.0.1:${StandIn.port}/api/"

    @Test
    fun executivesAwayTodayAreListedByDepartmentWithTheirReasons() {
        // Seed leave 4 (Meena, Accounts, approved pre-lunch leave) moved to today, beside John's (Service).
        val data = folder.newFolder()
        File("stubs/server/data").copyRecursively(data, overwrite = true)
        val staff = File(data, "staff.json")
        staff.writeText(staff.readText().replace("\"offset\": -4, \"type\": \"2\"", "\"offset\": 0, \"type\": \"2\""))
        StandIn.start(data)

        val a = Robolectric.buildActivity(DashboardEmployeeleaveList::class.java).setup().get()
        StandIn.waitUntil { "Meena Iyer" in StandIn.texts(a) && "John Dsouza" in StandIn.texts(a) }
        val groups = StandIn.texts(a).windowed(3)
        assertTrue(groups.toString(), groups.containsAll(listOf(
            listOf("Accounts", "Meena Iyer", "Pre-Lunch Leave"), listOf("Service", "John Dsouza", "Full Day Leave"))))
    }

    @Test
    fun myAbsentDatesAreListedAndPullToRefreshReloadsThem() {
        StandIn.logIn("10010", "asha@123")
        fun serverDays() = JSONObject(URL(api + "AbsentDays?ContactId=10010").readText()).getJSONArray("AbsentDays")
            .let { days -> (0 until days.length()).map { days.getString(it) } }
        fun shownDays(a: Activity) = StandIn.texts(a).filter { it.matches(Regex("\\d\\d-[A-Z][a-z]{2}-\\d{4}")) }

        val before = serverDays()
        val a = Robolectric.buildActivity(DashBoardAbsentDatesView::class.java).setup().get()
        StandIn.waitUntil { shownDays(a) == before }

        // Leave applied for the newest absent day takes it off the server's list.
        (URL(api + "applyleave").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.write("""{"employeeId":"10010","remarks":"","approvedbyid":"","leaveDetails":[{"leavedate":"${before[0]}","leavetype":"1","isApproved":"false"}]}""".toByteArray())
            assertTrue(responseCode == 202)
        }
        val swipe = a.findViewById<SwipeRefreshLayout>(R.id.swipeContainerabsentdates)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        StandIn.waitUntil { shownDays(a) == before.drop(1) }
        assertTrue(before.drop(1) == serverDays())
    }
}
