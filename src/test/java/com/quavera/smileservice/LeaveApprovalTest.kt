/*
 * Drives the team lead's two leave screens through Robolectric against the StandIn server, logged
 * in as 10000 before each test and stopped after it. Each test builds an activity, waits with
 * StandIn.waitUntil for its asynchronous loads, clicks the per-row choices, submits, and checks
 * the message shown. It then reads the statuses the server now holds for employee 10010's leaves.
 * The helpers only read rows once the adapter and the laid-out children both reach the expected
 * count, because the RecyclerView binds rows after the data arrives.
 */
package com.quavera.smileservice

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.quavera.smileservice.ExecutiveApproveLeave.view.ApprovedLeaveListView
import com.quavera.smileservice.ExecutiveApproveLeave.view.ApprovedLeaveListView1
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The team lead acts on the team's pending leave, leave cancel, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LeaveApprovalTest {
    @Before fun start() {
        // Spinner.setSelection lays out and reports the chosen row as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // The server is started before logIn, so every test here begins logged in as employee
        // 10000.
        StandIn.start()
        StandIn.logIn("10000", "ravi@123")
    }

    @After fun stop() {
        StandIn.stop()
        // Cleared so the property set in start() does not carry over into other test classes run
        // in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    /** The dates of Asha's pending seed leaves 1 and 2 (today+5, +6) in [pattern]. */
    private fun ashaDates(pattern: String) = listOf(5, 6).map {
        // Each offset is added to a fresh Calendar at today, so the list is always today+5 then
        // today+6, matching leave 1 then leave 2 in the given pattern.
        SimpleDateFormat(pattern, Locale.ENGLISH).format(Calendar.getInstance().apply { add(Calendar.DATE, it) }.time)
    }

    /** The stand-in's status of Asha's leaves 1 and 2. */
    private fun ashaStatuses(): List<String?> {
        // The server is read directly over HTTP, not through the app, so the assertion checks what
        // was stored rather than what the screen shows.
        val rows = JSONObject(URL("http://127.0.0.1:${StandIn.port}/api/LeaveDetails?ContactId=10010").readText())
            .getJSONObject("LeaveDates").getJSONArray("Table")
        // Rows are keyed by their date string: a date with two rows keeps the last status, and a
        // date with none maps to null in the result.
        val byDate = (0 until rows.length()).map { rows.getJSONObject(it) }.associate { it.getString("LeaveDate") to it.getString("Status") }
        // The server's dates use dd-MM-yyyy while the screen shows dd-MMM-yyyy, hence the
        // different pattern here.
        return ashaDates("dd-MM-yyyy").map { byDate[it] }
    }

    /** The rows of the screen's leave list once [count] are there. */
    private fun rows(a: Activity, count: Int): List<View> {
        // Both counts are needed, because the adapter can report its items before that many child
        // views exist, and getChildAt would then return null.
        StandIn.waitUntil { a.findViewById<RecyclerView>(R.id.recycleleavelist).let { it.adapter?.itemCount == count && it.childCount == count } }
        val list = a.findViewById<RecyclerView>(R.id.recycleleavelist)
        return (0 until count).map { list.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun submit(a: Activity, message: String) {
        // Waiting for the message text confirms that the click's round trip finished before the
        // caller asserts anything.
        a.findViewById<View>(R.id.btnApproveLeave).performClick()
        StandIn.waitUntil { message in StandIn.texts(a) }
    }

    @Test
    fun leadApprovesOneLeaveAndRejectsAnotherWithARemark() {
        val a = Robolectric.buildActivity(ApprovedLeaveListView::class.java).setup().get()
        val rows = rows(a, 2)
        assertEquals(ashaDates("dd-MMM-yyyy"), rows.map { text(it, R.id.dateLeavelist) })
        assertEquals(listOf("Asha Rao (FD) Family function", "Asha Rao (PRL) Bank work"),
            rows.map { listOf(R.id.nameofexecutive, R.id.typeLeavelist, R.id.remarkLeavelist).joinToString(" ") { id -> text(it, id) } })
        // With no row chosen, the screen only shows this prompt.
        submit(a, "please select Leave approval type..")

        rows[0].findViewById<View>(R.id.approve).performClick()
        rows[1].findViewById<View>(R.id.unApprove).performClick()
        // The remark is typed after choosing reject, so it belongs to row 1's selection.
        rows[1].findViewById<EditText>(R.id.remarkLeavelistM).setText("Month end closing")
        // The first row's choice changed again keeps its own (empty) remark.
        rows[0].findViewById<View>(R.id.unApprove).performClick()
        rows[0].findViewById<View>(R.id.approve).performClick()
        // Reads the holder's pending entries directly, sorted by leave id so that row order does
        // not matter; row 0's remark stays empty because its text field was never touched.
        assertEquals(listOf("", "Month end closing"), a.leaveListHolder.sendDataToView().sortedBy { it.leaveDetailsId }.map { it.leaveDetailsRemarks })
        submit(a, "Data Successfully Updated...")
        // Leaves that were acted on drop out of the list, so the adapter is empty after the
        // update.
        assertEquals(0, a.findViewById<RecyclerView>(R.id.recycleleavelist).adapter.itemCount)
        // Row 0 ends approved and row 1 rejected, matching the last click on each.
        assertEquals(listOf("Approved", "Rejected"), ashaStatuses())
    }

    @Test
    fun leadPicksAnExecutiveAndCancelsOneOfTheirLeaves() {
        val a = Robolectric.buildActivity(ApprovedLeaveListView1::class.java).setup().get()
        // The first name is picked by itself once the names arrive; wait for its list too.
        StandIn.waitUntil { a.values != "" && !a.getProgressBar.pd.isShowing }
        val names = a.findViewById<Spinner>(R.id.namelisttxt)
        // Selects by label rather than by index, so the test does not depend on the order of the
        // server's name list.
        names.setSelection((0 until names.count).first { names.getItemAtPosition(it) == "Asha Rao" })
        val rows = rows(a, 2)
        assertEquals(ashaDates("dd-MMM-yyyy"), rows.map { text(it, R.id.dateLeavelist) })

        rows[0].findViewById<View>(R.id.cancelleave).performClick()
        // A remark typed on the second row, then dropped with its choice, stays off the first row's changed choice.
        rows[1].findViewById<View>(R.id.cancelleave).performClick()
        rows[1].findViewById<EditText>(R.id.remarkLeavelistM).setText("Plans changed")
        rows[1].findViewById<View>(R.id.cancelleave).performClick()
        rows[0].findViewById<View>(R.id.absentleave).performClick()
        rows[0].findViewById<View>(R.id.cancelleave).performClick()
        // Only row 0 still has a choice, so exactly one entry is pending, and its remark is empty.
        assertEquals(listOf(""), a.leaveListHolder.sendDataToView().map { it.leaveDetailsRemarks })
        submit(a, "Data Successfully Updated...")
        // Leave 1 is cancelled on the server, while leave 2, whose choice was dropped, stays
        // pending.
        assertEquals(listOf("Cancelled", "Pending"), ashaStatuses())
    }

    @Test
    fun leaveCancelLoadsTheNamesOnAWifiOnlyDevice() {
        // Set before the activity is built, so the screen's first load happens with only Wi-Fi
        // connected.
        StandIn.wifiOnly()
        val a = Robolectric.buildActivity(ApprovedLeaveListView1::class.java).setup().get()
        // The test passes once any names arrive; if the load refused Wi-Fi, the spinner would stay
        // empty and the wait would not succeed.
        StandIn.waitUntil { a.findViewById<Spinner>(R.id.namelisttxt).count > 0 }
    }
}
