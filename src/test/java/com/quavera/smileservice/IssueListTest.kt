/*
 * Robolectric tests, logged in as 10000, of the issue enquiry form, the issue list it opens, and
 * the team-wise and client-wise count screens reached from the dashboard. Screens are chained the
 * way a user moves between them: a click records a started Intent. next() checks that Intent's
 * target class and builds the activity from the same Intent, so extras carry over. Assertions
 * compare the visible texts that StandIn.texts collects after laidOut, since spinners and
 * RecyclerView rows only exist after a layout pass. Later tests restart StandIn with edited
 * issues.json or staff.json to reach the crash and no-records pages, then pull to refresh back to
 * the normal view.
 */
package com.quavera.smileservice

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Spinner
import android.widget.TextView
import com.quavera.smileservice.DashBoard.view.view.DashBorad
import com.quavera.smileservice.IssueDetails.view.DashboardIssuedetails
import com.quavera.smileservice.IssueEnquiry.view.IssueEnquiryView
import com.quavera.smileservice.MyissueAndClientwiseIssue.view.DashboardClientwiseIssue
import com.quavera.smileservice.ServiceDetails.view.ServiceDetailsView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Issue enquiry, issue lists, team-wise and client-wise counts, as lead 10000 (team 10010, 10020). */
@RunWith(RobolectricTestRunner::class)
class IssueListTest {
    /**
     * StandIn runs again for every test and each test starts logged in as the lead 10000.
     */
    @Before fun setUp() {
        StandIn.start()
        StandIn.logIn("10000", "ravi@123")
    }

    @After fun tearDown() = StandIn.stop()

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the recorded Intent, so calling next twice for one click
        // fails on the second call.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // Building from the recorded Intent passes its extras to the new screen, e.g. the toolbar
        // name and status the count screens read.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lays the screen out (spinners report their selection, lists make their rows) and reads it. */
    private fun laidOut(a: Activity): List<String> {
        StandIn.layOut(a.window.decorView)
        StandIn.waitUntil { true }
        return StandIn.texts(a)
    }

    /** The issue list screen [from] started, once its rows are in. */
    private fun issues(from: Activity): Pair<DashboardIssuedetails, List<String>> {
        val list = next(from, DashboardIssuedetails::class.java)
        // The list activity fills issueList from the reply; the layout must wait for it, or the
        // RecyclerView would have no rows to read.
        StandIn.waitUntil { list.issueList.isNotEmpty() }
        return list to laidOut(list)
    }

    private fun submit(enquiry: IssueEnquiryView): List<String> {
        enquiry.findViewById<View>(R.id.btnissuesubmit).performClick()
        // Returns only the texts; the list activity itself is dropped.
        return issues(enquiry).second
    }

    private fun loaded(enquiry: IssueEnquiryView): IssueEnquiryView {
        // Five entries in the filter spinner mark that the form's options have loaded.
        StandIn.waitUntil { enquiry.findViewById<Spinner>(R.id.issuefilterby).adapter?.count == 5 }
        laidOut(enquiry)
        return enquiry
    }

    /**
     * The crash page's text, which tests wait for after giving the app a reply it cannot parse.
     */
    private val crashPage = "Something went wrong. Pull down to try again."

    /** Each row of a count list: its texts and its shown presence icons. */
    private fun counts(screen: DashboardClientwiseIssue): List<Pair<List<String>, List<Int>>> {
        // Waits for at least one adapter item before laying out. Only the laid-out children are
        // read afterwards, so rows outside the laid-out area would not appear in the result.
        StandIn.waitUntil { (screen.recyclerView.adapter?.itemCount ?: 0) > 0 }
        laidOut(screen)
        // The presence icons a row may show; each row is reported with just the visible ones, e.g.
        // a row for someone present today lists only R.id.present.
        val icons = listOf(R.id.present, R.id.absent, R.id.leave, R.id.longleave, R.id.prelunch, R.id.postlunch,
            R.id.travel, R.id.halfdaypretravel, R.id.halfdayposttravel, R.id.alternativeoff, R.id.wfh, R.id.wfhpre,
            R.id.wfhpost, R.id.satso)
        // Each row pairs its texts with its visible icons, and the rows keep the list's order.
        return (0 until screen.recyclerView.childCount).map { screen.recyclerView.getChildAt(it) }
            .map { row -> StandIn.texts(row) to icons.filter { row.findViewById<View>(it).visibility == View.VISIBLE } }
    }

    @Test
    fun enquiryByClientListsThatClientsIssuesAndChecksTheDates() {
        val dash = Robolectric.buildActivity(DashBorad::class.java).setup().get()
        // The enquiry screen is opened from the dashboard's menu item, so this also checks the
        // menu wiring.
        shadowOf(dash).clickMenuItem(R.id.issueEnquiry)
        val enquiry = loaded(next(dash, IssueEnquiryView::class.java))
        // The blank form's texts in screen order, with "Open" as the preset status and
        // "Descending" as the preset order.
        assertEquals(listOf("Issue Inquiry", "Client", "Get Data", "Issue Id", "Open", "select Fromdate", "Clear",
            "select Todate", "Clear", "Descending", "Include Others", "Submit"), StandIn.texts(enquiry))

        enquiry.findViewById<View>(R.id.filtergetdata).performClick()
        val client = enquiry.findViewById<AutoCompleteTextView>(R.id.clientnameissueeqry)
        // Get Data fills the client field's suggestions; three entries mean they have arrived.
        StandIn.waitUntil { client.adapter?.count == 3 }
        client.setText("Acme Ltd")
        // Ticking Include Others lets the lead see issues that are not his own, here both Acme
        // sites, newest first.
        enquiry.findViewById<View>(R.id.includechk).performClick()
        assertEquals(listOf("Fliter Issue Details", "Acme Ltd - Acme Thane", StandIn.day(-3), "Work In Progress",
            "Acme Ltd - Acme Andheri", StandIn.day(-4), "Appointment Fixed"), submit(enquiry))

        StandIn.pickDate(enquiry.findViewById(R.id.fromdate), -5)
        // A from date of 5 days ago with a to date of 6 days ago is out of order and must be
        // refused.
        StandIn.pickDate(enquiry.findViewById(R.id.todate), -6)
        enquiry.findViewById<View>(R.id.btnissuesubmit).performClick()
        StandIn.waitUntil { "from date must be less than to date" in StandIn.texts(enquiry) }
        // No list screen is started when the dates are refused.
        assertNull(shadowOf(enquiry).nextStartedActivity)
        StandIn.pickDate(enquiry.findViewById(R.id.todate), 0)
        // With the to date set to today, only the issue from 3 days ago is expected.
        assertEquals(listOf("Fliter Issue Details", "Acme Ltd - Acme Thane", StandIn.day(-3), "Work In Progress"), submit(enquiry))
    }

    @Test
    fun enquiryKeepsToOwnIssuesExceptForUnallocated() {
        val enquiry = loaded(Robolectric.buildActivity(IssueEnquiryView::class.java).setup().get())
        // Include Others unticked: only 10000's open issue
        assertEquals(listOf("Fliter Issue Details", "Bluebell Foods - Bluebell Pune", "Appointment Fixed"), submit(enquiry))
        val status = enquiry.findViewById<Spinner>(R.id.issueStatus)
        // Finds the index of "Unallocated" in the status spinner. laidOut then lets the spinner
        // report the pick before the form is submitted.
        status.setSelection((0 until status.count).first { status.getItemAtPosition(it) == "Unallocated" }, false)
        laidOut(enquiry)
        assertEquals(listOf("Fliter Issue Details", "Coral Hospital - Coral Annexe", "Unallocated"), submit(enquiry))
    }

    @Test
    fun myIssueListsOwnOpenIssuesAndACardOpensItsServiceDetails() {
        val dash = Robolectric.buildActivity(DashBorad::class.java).setup().get()
        val myIssues = dash.findViewById<TextView>(R.id.txtcountmyissue)
        // Waiting for the count "1" ensures the dashboard's reply is in before the tap.
        StandIn.waitUntil { myIssues.text == "1" }
        myIssues.performClick()
        // 107, also 10000's, is closed
        val (list, texts) = issues(dash)
        assertEquals(listOf("My Issue", "Bluebell Foods - Bluebell Pune", "Appointment Fixed"), texts)
        // Tapping the first card should start ServiceDetailsView, and next() checks that.
        list.recyclerView.getChildAt(0).findViewById<View>(R.id.cardissuedetails).performClick()
        val details = next(list, ServiceDetailsView::class.java)
        StandIn.waitUntil { "Router config backup failing" in StandIn.texts(details) }
    }

    @Test
    fun teamCountsShowPresenceIconsOpenIssuesAndDrillDown() {
        // Asha (10010) has marked attendance today and leads Meena (10030); John (10020) is on leave today.
        StandIn.start(StandIn.data("staff.json") { staff ->
            staff.getJSONArray("attendance").put(JSONObject("""{"employee": "10010", "offset": 0, "in": "09:00", "out": "", "lat": "19.0711", "long": "72.8771"}"""))
            // Makes the fourth employee report to 10010, which gives that row a child team.
            staff.getJSONArray("employees").getJSONObject(3).put("lead", "10010")
        })

        val dash = Robolectric.buildActivity(DashBorad::class.java).setup().get()
        val teamIssues = dash.findViewById<TextView>(R.id.txtcountteamissue)
        // The team count is 3, and the team screen is expected to split it 2 and 1.
        StandIn.waitUntil { teamIssues.text == "3" }
        teamIssues.performClick()
        val team = next(dash, DashboardClientwiseIssue::class.java)
        // Only the row with a child team shows "Team"; each row shows one presence icon.
        assertEquals(listOf(listOf("Asha Rao", "2", "Team") to listOf(R.id.present), listOf("John Dsouza", "1") to listOf(R.id.leave)),
            counts(team))

        team.recyclerView.getChildAt(0).findViewById<View>(R.id.cardclientwise).performClick()
        assertEquals(listOf("Asha Rao", "Acme Ltd - Acme Thane", StandIn.day(-3), "Work In Progress", "Acme Ltd - Acme Andheri",
            StandIn.day(-4), "Appointment Fixed"), issues(team).second)

        // haschild opens another count screen for that member's own team.
        team.recyclerView.getChildAt(0).findViewById<View>(R.id.haschild).performClick()
        assertEquals(listOf("Meena Iyer", "1"), counts(next(team, DashboardClientwiseIssue::class.java)).single().first)
    }

    @Test
    fun clientCountsOpenThatClientsIssues() {
        val dash = Robolectric.buildActivity(DashBorad::class.java).setup().get()
        val clientWise = dash.findViewById<TextView>(R.id.txtcountclientwise)
        StandIn.waitUntil { clientWise.text == "2" }
        clientWise.performClick()
        val clients = next(dash, DashboardClientwiseIssue::class.java)
        assertEquals(listOf(listOf("Acme Ltd", "2") to listOf<Int>(), listOf("Bluebell Foods", "2") to listOf<Int>()),
            counts(clients))
        // Index 1 is the second row, the second client in the list above.
        clients.recyclerView.getChildAt(1).findViewById<View>(R.id.cardclientwise).performClick()
        assertEquals(listOf("Bluebell Foods", "Bluebell Foods - Bluebell Pune", "Appointment Fixed",
            "Bluebell Foods - Bluebell Pune", "Allocated"), issues(clients).second)
    }

    @Test
    fun wifiOnlyDeviceLoadsTheEnquiryAndItsIssues() {
        // wifiOnly is set before the enquiry screen is built.
        StandIn.wifiOnly()
        val enquiry = loaded(Robolectric.buildActivity(IssueEnquiryView::class.java).setup().get())
        assertEquals(listOf("Fliter Issue Details", "Bluebell Foods - Bluebell Pune", "Appointment Fixed"), submit(enquiry))
    }

    @Test
    fun enquiryFormComesBackAfterTheCrashPage() {
        // The first load fails (no server), so the refresh is the form's first load: Robolectric tells
        // a second load's spinner preselection to the listener with no view.
        StandIn.stop()
        // Built after the server is stopped, so the form's first load fails.
        val enquiry = Robolectric.buildActivity(IssueEnquiryView::class.java).setup().get()
        StandIn.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == false } // the failure closed the progress dialog
        enquiry.crashwindow(true) // as the presenter does with a reply it cannot read
        StandIn.start()
        // The refresh is pulled on the crash page's own container, since the normal one has been
        // swapped out.
        StandIn.pull(enquiry, R.id.swipeContainercrash)
        StandIn.waitUntil { "Submit" in StandIn.texts(enquiry) }
        // Once refreshed, the form must show the same texts as a first load.
        assertEquals(listOf("Issue Inquiry", "Client", "Get Data", "Issue Id", "Open", "select Fromdate", "Clear",
            "select Todate", "Clear", "Descending", "Include Others", "Submit"), laidOut(enquiry))
    }

    @Test
    fun issueListComesBackAfterTheCrashOrNoRecordsPage() {
        // 108, 10000's open issue, with an id the app cannot read as a number: the crash page
        StandIn.start(StandIn.data("issues.json") { it.getJSONArray("issues").getJSONObject(7).put("id", "108x") })
        val enquiry = loaded(Robolectric.buildActivity(IssueEnquiryView::class.java).setup().get())
        enquiry.findViewById<View>(R.id.btnissuesubmit).performClick()
        val list = next(enquiry, DashboardIssuedetails::class.java)
        StandIn.waitUntil { crashPage in StandIn.texts(list) }
        val mine = listOf("Fliter Issue Details", "Bluebell Foods - Bluebell Pune", "Appointment Fixed")
        // Restarting with the default data makes the next refresh succeed.
        StandIn.start()
        StandIn.pull(list, R.id.swipeContainercrash)
        StandIn.waitUntil { list.issueList.isNotEmpty() }
        assertEquals(mine, laidOut(list))

        // 108 closed meanwhile: the no-records page; open again: the list
        StandIn.start(StandIn.data("issues.json") { it.getJSONArray("issues").getJSONObject(7).put("closed", true) })
        StandIn.pull(list, R.id.swipeContainerissue)
        StandIn.waitUntil { "Records not Found..!" in StandIn.texts(list) }
        StandIn.start()
        // The refresh comes from the no-records page's container, swipenodata.
        StandIn.pull(list, R.id.swipenodata)
        StandIn.waitUntil { list.issueList.isNotEmpty() }
        assertEquals(mine, laidOut(list))
    }

    @Test
    fun clientCountsComeBackAfterTheCrashPage() {
        // Bluebell Foods with an id the app cannot read as a number: the crash page
        StandIn.start(StandIn.data("issues.json") { d ->
            listOf("clients", "sites", "issues").forEach { kind ->
                val rows = d.getJSONArray(kind)
                for (i in 0 until rows.length()) rows.getJSONObject(i).run {
                    if (kind == "clients" && getInt("id") == 2) put("id", "2x")
                    if (kind != "clients" && getInt("client") == 2) put("client", "2x")
                }
            }
        })
        // The count screen is started directly with the extras it reads, toolbarname and status,
        // instead of from the dashboard.
        val intent = Intent(RuntimeEnvironment.getApplication(), DashboardClientwiseIssue::class.java)
            .putExtra("toolbarname", "Client Wise").putExtra("status", "false")
        val clients = Robolectric.buildActivity(DashboardClientwiseIssue::class.java, intent).setup().get()
        StandIn.waitUntil { crashPage in StandIn.texts(clients) }
        StandIn.start()
        // Refreshing from the crash page with good data must bring back both client rows.
        StandIn.pull(clients, R.id.swipeContainercrash)
        assertEquals(listOf(listOf("Acme Ltd", "2") to listOf<Int>(), listOf("Bluebell Foods", "2") to listOf<Int>()),
            counts(clients))
    }
}
