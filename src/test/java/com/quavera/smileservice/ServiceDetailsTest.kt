package com.quavera.smileservice

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.quavera.smileservice.ServiceButtonDetails.view.ServiceButtonDetailsView
import com.quavera.smileservice.ServiceDetails.view.ServiceDetailsView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Service details of an issue and its history tables. */
@RunWith(RobolectricTestRunner::class)
class ServiceDetailsTest {
    /**
     * Every test gets a fresh server and a stored login of 10000. A later StandIn.start inside a
     * test only replaces the server, so the login stays.
     */
    @Before fun setUp() {
        StandIn.start()
        StandIn.logIn("10000", "ravi@123")
    }

    /**
     * Kills the server process after each test.
     */
    @After fun tearDown() = StandIn.stop()

    /** ServiceDetailsView as an issue card opens it, once its buttons are laid out. */
    private fun serviceDetails(issueId: Int): ServiceDetailsView {
        val intent = Intent(RuntimeEnvironment.getApplication(), ServiceDetailsView::class.java)
            .putExtra("id", issueId).putExtra("toolbarname", "card")
        val details = Robolectric.buildActivity(ServiceDetailsView::class.java, intent).setup().get()
        // The grid fills only after the server's reply is handled on the main looper. Waiting on
        // its item count keeps later text checks from seeing an empty screen.
        StandIn.waitUntil { (details.recyclerView.adapter?.itemCount ?: 0) > 0 }
        // Robolectric runs no layout pass by itself, so the grid makes its row views only here.
        // The open method reads them through getChildAt.
        laidOut(details)
        return details
    }

    /**
     * Measures the window at 1080 by 1920 and then reads its shown texts, so rows added since the
     * last pass are counted.
     */
    private fun laidOut(a: Activity): List<String> {
        StandIn.layOut(a.window.decorView)
        return StandIn.texts(a)
    }

    /** Taps the service button [label] and opens the table screen it starts. */
    private fun open(details: ServiceDetailsView, label: String): ServiceButtonDetailsView {
        // Only laid-out rows are children here. The first call throws if no shown button carries
        // the label.
        val grid: RecyclerView = details.recyclerView
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.sbutton) }
            .first { it.text == label }.performClick()
        // The tap only records the started intent. The test checks its target and builds the table
        // screen from it itself.
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(ServiceButtonDetailsView::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ServiceButtonDetailsView::class.java, intent).setup().get()
    }

    /**
     * Texts of issue 101 in layout order. Dates are relative to the run date: day(-12), for
     * example, is twelve days earlier, formatted as dd-MMM-yyyy.
     */
    private val details101 = listOf("Annual Maintenance", StandIn.day(1) + " 10:30", StandIn.day(-12), StandIn.day(-4),
        "Drum unit ordered, visit fixed", "Printer in accounts not printing", "Show Previous Services", "Show Previous Issues",
        "Issue Allocation History", "Issue Appointment History", "Issue Allocation")

    @Test
    fun detailsShowTheIssueAndItsButtons() {
        assertEquals(details101, laidOut(serviceDetails(101)))
    }

    @Test
    fun detailsComeBackAfterTheCrashPage() {
        val details = serviceDetails(101)
        details.crashwindow(true) // as the presenter does with a reply it cannot read
        // The pull runs the crash page's refresh listener. The wait ends once the issue's texts
        // show again, and the laid-out screen must then match the first load exactly.
        StandIn.pull(details, R.id.swipeContainercrash)
        StandIn.waitUntil { "Annual Maintenance" in StandIn.texts(details) }
        assertEquals(details101, laidOut(details))
    }

    @Test
    fun aTableComesBackAfterTheCrashOrNoRecordsPage() {
        // 107 (101's client and site) with an id the app cannot read as a number: the crash page
        StandIn.start(StandIn.data("issues.json") { it.getJSONArray("issues").getJSONObject(6).put("id", "107x") })
        val issues = open(serviceDetails(101), "Show Previous Issues")
        StandIn.waitUntil { "Something went wrong. Pull down to try again." in StandIn.texts(issues) }
        // The shipped data is back before the pull, so the reload can read every issue id. Waiting
        // for more than three texts waits for the table rows, not only the title and the page
        // message.
        StandIn.start()
        StandIn.pull(issues, R.id.swipeContainercrash)
        StandIn.waitUntil { StandIn.texts(issues).size > 3 }
        assertEquals(listOf("Show Previous Issues") + tables.getValue("Show Previous Issues"), StandIn.texts(issues))

        // Issue 102 has no allocations: the no-records page; one is made meanwhile
        val allocations = open(serviceDetails(102), "Issue Allocation History")
        StandIn.waitUntil { "Records not Found..!" in StandIn.texts(allocations) }
        // The added allocation is for issue 102, three days ago, from 10000 to 10010. The expected
        // row shows both ids by name.
        StandIn.start(StandIn.data("issues.json") { it.getJSONArray("allocations")
            .put(JSONObject().put("issue", 102).put("offset", -3).put("by", "10000").put("to", "10010")) })
        // The same screen stays open across the restart, and only the pull makes it ask the server
        // again.
        StandIn.pull(allocations, R.id.swipenodata)
        StandIn.waitUntil { StandIn.texts(allocations).size > 3 }
        assertEquals(listOf("Issue Allocation History", "Allocated date", "Issue allocated by", "Issue own by",
            StandIn.day(-3), "Ravi Kumar", "Asha Rao"), StandIn.texts(allocations))
    }

    /**
     * Expected texts for each history button: the column headers, then each row's cells, read
     * across and then down.
     */
    private val tables = mapOf(
        "Show Previous Services" to listOf("Date", "Executive", "Service Remarks", "Duration",
            StandIn.day(-4) + " 14:00", "Asha Rao", "Cleaned rollers, drum ordered", "30",
            StandIn.day(-10) + " 11:15", "John Dsouza", "Checked printer, drum worn out", "50"),
        "Show Previous Issues" to listOf("Category name", "Issue Remarks", "Service Provided", "Appointment Date",
            "Issue Id", "Franchise", "Status",
            "Hardware", "Printer in accounts not printing", "Cleaned rollers, drum ordered", StandIn.day(1) + " 10:30", "101", "Mumbai West", "Open",
            "Hardware", "UPS beeping in server room", "Battery replaced", StandIn.day(-38) + " 09:30", "107", "Mumbai West", "Closed"),
        "Issue Allocation History" to listOf("Allocated date", "Issue allocated by", "Issue own by",
            StandIn.day(-12), "Ravi Kumar", "John Dsouza", StandIn.day(-9), "Ravi Kumar", "Asha Rao"),
        "Issue Appointment History" to listOf("Executive Name", "Last Appointment Date", "Remarks",
            "John Dsouza", StandIn.day(-10) + " 11:00", "Asha Rao", StandIn.day(1) + " 10:30", "Spare part awaited"))

    @Test
    fun eachHistoryButtonShowsItsTableAndAnEmptyOneSaysSo() {
        val details = serviceDetails(101)
        // Each label opens a new table screen from the same details screen. Waiting for more than
        // one text skips the moment when only the title shows.
        for ((label, rows) in tables) {
            val table = open(details, label)
            StandIn.waitUntil { StandIn.texts(table).size > 1 }
            assertEquals(listOf(label) + rows, StandIn.texts(table))
        }
        // Issue 102 has neither allocations nor appointments.
        val empty = serviceDetails(102)
        for (label in listOf("Issue Allocation History", "Issue Appointment History")) {
            val table = open(empty, label)
            // The no-records page, and the snackbar over it
            StandIn.waitUntil { StandIn.texts(table) == listOf(label, "Records not Found..!", "Records not Found..!") }
        }
    }
}
