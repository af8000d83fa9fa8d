/*
 * Robolectric tests of the issue allocation screen against StandIn, which serves the app's
 * requests on a local port and is started before and stopped after each test with user 10000
 * logged in. opened walks from the issue details screen through its allocation button, and
 * allocationScreen waits until the lists reply has filled the sub-status spinner. One test
 * allocates and then reads the stored histories back through ask. Another breaks the lists reply
 * to reach the crash page and recovers by pulling to refresh. The last checks that closing the
 * screen ends its Volley threads.
 */
package com.quavera.smileservice

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.android.volley.NetworkDispatcher
import com.quavera.smileservice.AllocateissueDetails.view.AllocateissueDetailsView
import com.quavera.smileservice.DashBoard.view.view.DashBorad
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Allocate an issue to another executive with a new appointment date. */
@RunWith(RobolectricTestRunner::class)
class AllocateIssueTest {
    @Before fun setUp() {
        StandIn.start()
        StandIn.logIn("10000", "ravi@123")
    }

    @After fun tearDown() = StandIn.stop()

    private fun layOut(root: View) {
        StandIn.layOut(root)
        StandIn.waitUntil { true }
    }

    /**
     * Reads a path of StandIn's service straight over HTTP and parses the body as a JSON object,
     * so assertions see what the screen actually posted.
     */
    private fun ask(path: String) = JSONObject(java.net.URL("http://127.0.0.1:${StandIn.port}/service/$path").readText())

    /** The allocation screen as the "Issue Allocation" button of [issue] opens it. */
    private fun opened(issue: Int = 101): ActivityController<AllocateissueDetailsView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ServiceDetailsView::class.java)
            .putExtra("id", issue).putExtra("toolbarname", "Acme Ltd - Acme Andheri")
        val details = Robolectric.buildActivity(ServiceDetailsView::class.java, intent).setup().get()
        StandIn.waitUntil { details.recyclerView.adapter?.itemCount == 5 }
        layOut(details.window.decorView)
        details.recyclerView.getChildAt(4).findViewById<View>(R.id.sbutton).performClick()
        val next = shadowOf(details).nextStartedActivity
        assertEquals(AllocateissueDetailsView::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(AllocateissueDetailsView::class.java, next).setup()
    }

    /** The allocation screen, once filled. */
    private fun allocationScreen(): AllocateissueDetailsView {
        val screen = opened().get()
        // Five sub-status entries mean the lists reply has reached setAllocationDetailsToView.
        StandIn.waitUntil { screen.findViewById<Spinner>(R.id.substatus).adapter?.count == 5 }
        layOut(screen.window.decorView)
        return screen
    }

    @Test
    fun allocatesToAnotherExecutiveWithANewDate() {
        val screen = allocationScreen()
        // Prefilled from the stand-in: appointment date and time, sub-status
        val date = screen.findViewById<TextView>(R.id.edtdate)
        assertEquals(StandIn.day(1), date.text.toString())
        assertEquals("10:30:00", screen.findViewById<TextView>(R.id.edttime).text.toString())
        assertEquals("Appointment Fixed", screen.findViewById<Spinner>(R.id.substatus).selectedItem)

        screen.findViewById<AutoCompleteTextView>(R.id.nametxt).setText("John Dsouza")
        // Changing the appointment asks why, once
        StandIn.pickDate(date, 3)
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        layOut(question.window!!.decorView)
        assertEquals(listOf("Why is the appointment being changed?", "Client asked to reschedule", "Cancel", "Save"),
            StandIn.texts(question.window!!.decorView))
        // Index 1 is the selection that the appointment history below records as "Executive not
        // available".
        question.findViewById<Spinner>(R.id.questionare)!!.setSelection(1, false)
        layOut(question.window!!.decorView)
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StandIn.waitUntil { true }
        // The new date shows only after Save.
        assertEquals(StandIn.day(3), date.text.toString())
        StandIn.pickDate(date, 4)
        assertEquals(StandIn.day(4), date.text.toString())
        screen.findViewById<EditText>(R.id.edtremark).setText("Visit moved, John to attend")
        screen.findViewById<View>(R.id.btnallocate).performClick()

        StandIn.waitUntil { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message == "Issue Update Successfully!" }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StandIn.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(DashBorad::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // The last history entry is the one this allocation added, made today by the logged-in
        // user.
        val allocations = ask("GetIssueAllocationHistory?issueId=101").getJSONArray("IssueAllocationHistory")
        val allocation = allocations.getJSONObject(allocations.length() - 1)
        assertEquals(listOf(StandIn.day(0), "Ravi Kumar", "John Dsouza"),
            listOf("AllocatedDate", "AllocatedByName", "OwnedByName").map { allocation.getString(it) })
        val appointments = ask("GetIssueAppointmentHistory?issueId=101").getJSONArray("IssueAppointmentHistory")
        val appointment = appointments.getJSONObject(appointments.length() - 1)
        // The appointment keeps the prefilled 10:30 time with the day 4 date.
        assertEquals(listOf("John Dsouza", StandIn.day(4) + " 10:30", "Executive not available"),
            listOf("ExecutiveName", "LastAppointmentDate", "QuestionnaireAnswer").map { appointment.getString(it) })
        assertEquals("Visit moved, John to attend",
            ask("GetIssueDetails?issueId=101").getJSONObject("IssueDetails").getString("LastRemark"))
    }

    /**
     * A questionnaire whose answers are plain text makes getQuestionaire throw, so the presenter
     * shows the crash page. Restarting StandIn with its usual data and pulling down loads the
     * lists again, with no date or time filled for issue 106.
     */
    @Test
    fun screenComesBackAfterTheCrashPage() {
        // A questionnaire whose answers are not a list: the allocation lists cannot be read
        StandIn.start(StandIn.data("issues.json") { it.getJSONObject("questionnaire").put("answers", "none") })
        // Unallocated 106: no sub-status to preselect (the refresh loads the lists twice, and
        // Robolectric tells a preselection to the spinner's listener with no view)
        val screen = opened(106).get()
        StandIn.waitUntil { "Something went wrong. Pull down to try again." in StandIn.texts(screen) }
        // Restarts StandIn with its default data, so the refresh gets a readable questionnaire.
        StandIn.start()
        StandIn.pull(screen, R.id.swipeContainercrash)
        StandIn.waitUntil { screen.findViewById<Spinner>(R.id.substatus)?.adapter?.count == 5 }
        layOut(screen.window.decorView)
        assertEquals(listOf("Select Date", "Select Time"),
            listOf(R.id.edtdate, R.id.edttime).map { screen.findViewById<TextView>(it).text.toString() })
    }

    /**
     * Counts live NetworkDispatcher threads before and after the screen goes through pause, stop
     * and destroy, and waits until the screen's own dispatchers have ended.
     */
    @Test
    fun closingTheScreenStopsItsRequestThreads() {
        val screen = opened()
        StandIn.waitUntil { screen.get().findViewById<Spinner>(R.id.substatus).adapter?.count == 5 }
        val running = { Thread.getAllStackTraces().keys.count { it is NetworkDispatcher && it.isAlive } }
        val before = running()
        screen.pause().stop().destroy()
        // Volley's four network threads of the screen's queue
        StandIn.waitUntil { running() == before - 4 }
    }
}
