/*
 * Robolectric tests of the leave menu and the apply-leave and WFH/travel screens, run against the
 * StandIn server with real spinner selection switched on. Each test logs in, opens a screen and
 * waits for its employee names to load. It then picks dates in the calendar dialog and sets each
 * date's row options before tapping apply. Results are checked on the screen and on the server's
 * own LeaveDetails calendar, read back through calendarOf. The French-locale tests switch the
 * default locale around one run and restore it in a finally block.
 */
package com.quavera.smileservice

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.quavera.smileservice.DashBoard.view.view.DashBorad
import com.quavera.smileservice.ExecutiveApproveLeave.view.ApprovedLeaveListView
import com.quavera.smileservice.ExecutiveApproveLeave.view.ApprovedLeaveListView1
import com.quavera.smileservice.ExecutiveApproveLeave.view.ShowOptions
import com.quavera.smileservice.ExecutiveApproveLeave.view.ShowOptions1
import com.quavera.smileservice.ExecutiveleaveApply.view.DashboardLeaveApply
import com.quavera.smileservice.ExecutiveleaveApply.view.DashboardLeaveApply1
import com.squareup.timessquare.CalendarPickerView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The leave menu, apply leave, apply WFH / travel, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // tall enough for the calendar dialog's holiday list
class LeaveApplyTest {
    /**
     * Rows display dates as dd-MMM-yyyy, while the server keys dates as dd-MM-yyyy. Both formats
     * use English, so month names do not follow the device locale the French tests set.
     */
    private val shown = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
    private val server = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)

    @Before fun start() {
        // Spinner.setSelection lays out and reports the chosen row as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        StandIn.start()
    }
    @After fun stop() {
        StandIn.stop()
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    private fun day(offset: Int): Date = StandIn.calendar(offset).time

    /** The stand-in's leave calendar of [id]: server date -> "Status remarks". */
    private fun calendarOf(id: String): Map<String, String> {
        // Reads LeaveDates.Table straight from the server, not through the app.
        val rows = JSONObject(URL("http://127.0.0.1:${StandIn.port}/api/LeaveDetails?ContactId=$id").readText())
            .getJSONObject("LeaveDates").getJSONArray("Table")
        // Maps each date to "Status remarks", e.g. "Pending Full Day Leave - Trip"; if a date
        // appears twice, associate keeps the last row.
        return (0 until rows.length()).map { rows.getJSONObject(it) }
            .associate { it.getString("LeaveDate") to it.getString("Status") + " " + it.getString("remarks") }
    }

    /** Taps the calendar icon and waits for the calendar dialog. */
    private fun openCalendar(a: Activity): AlertDialog {
        a.findViewById<View>(R.id.imgcalendar).performClick()
        // Waits until the latest dialog is the one holding the calendar view.
        StandIn.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.calendarview) != null }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Picks [dates] in the calendar (today, preselected, is tapped off) and confirms. */
    private fun pickDates(a: Activity, vararg dates: Date) {
        val dialog = openCalendar(a)
        val calendar = dialog.findViewById<CalendarPickerView>(R.id.calendarview)
        (listOf(Date()) + dates).forEach { calendar.selectDate(it) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog closing marks that the picked dates have been handed to the screen.
        StandIn.waitUntil { !dialog.isShowing }
    }

    /**
     * Reads CalendarPickerView's private highlightedCals field by reflection and converts the
     * entries to server-format strings, so they compare with calendarOf keys.
     */
    @Suppress("UNCHECKED_CAST")
    private fun highlighted(calendar: CalendarPickerView) = (CalendarPickerView::class.java
        .getDeclaredField("highlightedCals").apply { isAccessible = true }.get(calendar) as List<Calendar>)
        .map { server.format(it.time) }

    /** The leave row of [date] in the screen's list. */
    private fun row(a: Activity, date: Date): View {
        val list = a.findViewById<RecyclerView>(R.id.recycleleave12)
        // Waits until every adapter item has a child view. Otherwise first could miss the date and
        // throw NoSuchElementException.
        StandIn.waitUntil { list.childCount == list.adapter.itemCount }
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.leavedate).text == shown.format(date) }
    }

    private fun apply(a: Activity, message: String) {
        a.findViewById<View>(R.id.btnapply).performClick()
        // Waits for the result message to appear anywhere on the screen.
        StandIn.waitUntil { message in StandIn.texts(a) }
    }

    private fun <T : Activity> startedWithNames(type: Class<T>): T {
        val a = Robolectric.buildActivity(type).setup().get()
        // A non-null adapter on the names spinner marks that the employee list has loaded.
        StandIn.waitUntil { a.findViewById<Spinner>(R.id.nametxt).adapter != null }
        return a
    }

    @Test
    fun leaveItemOpensTheMenuOfTeamLeadsOrOthersAndItsButtonsOpenTheirScreens() {
        // Logs in, taps the bottom navigation's leave item, and returns the class of the screen
        // that started.
        fun menuFor(id: String, password: String, name: String): String {
            StandIn.logIn(id, password)
            val dash = Robolectric.buildActivity(DashBorad::class.java).setup().get()
            StandIn.waitUntil { name in StandIn.texts(dash) }
            dash.findViewById<BottomNavigationView>(R.id.navigation).findViewById<View>(R.id.navigation_Leaveapply).performClick()
            return shadowOf(dash).nextStartedActivity.component!!.className
        }
        fun screensOf(type: Class<out Activity>): List<String> {
            val menu = Robolectric.buildActivity(type).setup().get()
            // Each click records one Intent and nextStartedActivity removes it, so the list
            // follows click order.
            return listOf(R.id.btnleaveapply, R.id.btnleavelist, R.id.btnWFHtravel, R.id.cancelleave).map {
                menu.findViewById<View>(it).performClick()
                shadowOf(menu).nextStartedActivity.component!!.className
            }
        }
        assertEquals(ShowOptions::class.java.name, menuFor("10000", "ravi@123", "Ravi Kumar"))
        assertEquals(ShowOptions1::class.java.name, menuFor("10030", "meena@123", "Meena Iyer"))
        assertEquals(listOf(DashboardLeaveApply::class.java, ApprovedLeaveListView::class.java,
            DashboardLeaveApply1::class.java, ApprovedLeaveListView1::class.java).map { it.name }, screensOf(ShowOptions::class.java))
        // For ShowOptions1, the leave-list button opens ApprovedLeaveListView1, the same screen as
        // the cancel button.
        assertEquals(listOf(DashboardLeaveApply::class.java, ApprovedLeaveListView1::class.java,
            DashboardLeaveApply1::class.java, ApprovedLeaveListView1::class.java).map { it.name }, screensOf(ShowOptions1::class.java))
    }

    @Test
    fun leadAppliesLeaveForATeamMemberAndTheCalendarThenShowsIt() {
        StandIn.logIn("10000", "ravi@123")
        val a = startedWithNames(DashboardLeaveApply::class.java)
        val names = a.findViewById<Spinner>(R.id.nametxt)
        // With real spinner selection, picking the entry runs the listener, which sets
        // selectedEmployeeId to 10020.
        names.setSelection((0 until names.count).first { names.getItemAtPosition(it) == "John Dsouza" })
        StandIn.waitUntil { a.selectedEmployeeId == "10020" }
        val dialog = openCalendar(a)
        val texts = StandIn.texts(dialog.window!!.decorView)
        // The texts are passed as the failure message, so a failure shows everything the dialog
        // contained.
        assertTrue(texts.toString(), texts.containsAll(listOf("(Holiday)", "Harvest Festival", "(Approved)", "Full Day Leave - Fever")))
        // The dates 10 days ago, today and 12 days ahead are expected highlighted for 10020; they
        // are sorted by parsed date because the field's order is not relied on.
        assertEquals(listOf(-10, 0, 12).map { server.format(day(it)) },
            highlighted(dialog.findViewById(R.id.calendarview)).sortedBy { server.parse(it) })
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        val (d1, d2) = day(20) to day(21)
        pickDates(a, d1, d2)
        row(a, d1).findViewById<View>(R.id.fullday).performClick()
        row(a, d2).findViewById<View>(R.id.prelunch).performClick()
        // d2 also gets checkBox2 ticked, and the server is then expected to record d2 as Approved
        // while d1 stays Pending.
        row(a, d2).findViewById<View>(R.id.checkBox2).performClick()
        a.findViewById<EditText>(R.id.remark).setText("Trip")
        apply(a, "Leave applied successfully")

        val john = calendarOf("10020")
        assertEquals("Pending Full Day Leave - Trip", john[server.format(d1)])
        assertEquals("Approved Pre-Lunch Leave - Trip", john[server.format(d2)])
        // Opened again, the calendar highlights the dates just applied.
        val again = openCalendar(a).findViewById<CalendarPickerView>(R.id.calendarview)
        // Reopening the calendar must highlight the newly applied dates as well.
        assertTrue(highlighted(again).containsAll(listOf(d1, d2).map { server.format(it) }))
    }

    @Test
    fun applyRefusesNoDatesNoTypeAndSaturdayOffOnAnotherWeekday() {
        StandIn.logIn("10010", "asha@123")
        val a = startedWithNames(DashboardLeaveApply::class.java)
        // Applying with no dates picked is refused before anything else is checked.
        apply(a, "Please select dates..")
        // The days 20 and 21 ahead are consecutive, so at most one of them is a Saturday and first
        // always finds a weekday.
        val weekday = listOf(day(20), day(21)).first { SimpleDateFormat("EEEE", Locale.ENGLISH).format(it) != "Saturday" }
        pickDates(a, weekday)
        val saturdayOff = row(a, weekday).findViewById<android.widget.RadioButton>(R.id.satoff)
        saturdayOff.performClick()
        // Saturday-off on a weekday is refused with a toast and the radio button is left
        // unchecked.
        assertEquals("Selected day is not saturday", ShadowToast.getTextOfLatestToast())
        assertFalse(saturdayOff.isChecked)
        apply(a, "Please select leave type..")
        // The refusals must leave the server's calendar without that date.
        assertFalse(server.format(weekday) in calendarOf("10010"))
    }

    @Test
    fun wfhOrTravelChoiceDecidesTheRowsOptionsAndTheAppliedTypes() {
        StandIn.logIn("10030", "meena@123")
        val a = startedWithNames(DashboardLeaveApply1::class.java)
        // The screen's employee defaults to the logged-in user, 10030.
        StandIn.waitUntil { a.selectedEmployeeId == "10030" }
        val (d1, d2) = day(20) to day(21)
        pickDates(a, d1)
        fun options(date: Date) = listOf(R.id.travel, R.id.pretravel, R.id.posttravel, R.id.wfh, R.id.prewfh, R.id.poswfh)
            .map { row(a, date).findViewById<View>(it) }.filter { it.visibility == View.VISIBLE }.map { (it as TextView).text.toString() }
        // With the spinner at its default choice, a row offers only the three WFH options.
        assertEquals(listOf("WFH", "PreWfh", "PosWfh"), options(d1))
        a.findViewById<Spinner>(R.id.spinnerselection).setSelection(1)
        pickDates(a, d2)
        // After switching the spinner to travel, the row already listed for d1 also shows the
        // travel options instead.
        assertEquals(listOf("TR", "PRET", "POST"), options(d1))
        row(a, d1).findViewById<View>(R.id.pretravel).performClick()
        row(a, d2).findViewById<View>(R.id.travel).performClick()
        apply(a, "Leave applied successfully")

        val meena = calendarOf("10030")
        // The pre-travel option on d1 is saved as pre-lunch travel, and the full travel option on
        // d2 as plain travel.
        assertEquals("Pending Pre-Lunch Travel", meena[server.format(d1)])
        assertEquals("Pending Travel", meena[server.format(d2)])
        val again = openCalendar(a).findViewById<CalendarPickerView>(R.id.calendarview)
        assertTrue(highlighted(again).containsAll(listOf(d1, d2).map { server.format(it) }))
    }

    /** On a French device, [type]'s confirmed date is listed and applied as on any other, with the row option [option]. */
    private fun <T : Activity> appliesOnAFrenchDevice(type: Class<T>, option: Int, applied: String) {
        val default = Locale.getDefault()
        // The default locale is changed before the activity is built, so the screen formats its
        // dates under the French locale.
        Locale.setDefault(Locale.FRANCE)
        try {
            StandIn.logIn("10030", "meena@123")
            val a = startedWithNames(type)
            // selectedEmployeeId is read from whichever of the two screen classes was built.
            StandIn.waitUntil { ((a as? DashboardLeaveApply)?.selectedEmployeeId ?: (a as DashboardLeaveApply1).selectedEmployeeId) == "10030" }
            val d = day(20)
            pickDates(a, d)
            row(a, d).findViewById<View>(option).performClick()
            apply(a, "Leave applied successfully")
            assertEquals(applied, calendarOf("10030")[server.format(d)])
        } finally {
            // The previous default locale is restored even when an assertion fails, so later tests
            // are unaffected.
            Locale.setDefault(default)
        }
    }

    @Test
    fun leaveIsAppliedOnAFrenchDevice() = appliesOnAFrenchDevice(DashboardLeaveApply::class.java, R.id.fullday, "Pending Full Day Leave")

    @Test
    fun wfhIsAppliedOnAFrenchDevice() = appliesOnAFrenchDevice(DashboardLeaveApply1::class.java, R.id.wfh, "Pending Work From Home")

    @Test
    fun calendarWithNoEmployeeSelectedLeavesNoProgressDialogOpen() {
        StandIn.logIn("10010", "asha@123")
        for (type in listOf(DashboardLeaveApply::class.java, DashboardLeaveApply1::class.java)) {
            // The server is stopped before each screen is built, so both screens meet a failed
            // names load.
            StandIn.stop() // the names fail to load
            val a = Robolectric.buildActivity(type).setup().get()
            StandIn.waitUntil { "no Internet to leave apply" in StandIn.texts(a) }
            a.findViewById<View>(R.id.imgcalendar).performClick()
            // Passes when no dialog exists or the latest one is closed; a progress dialog left
            // showing fails the test.
            assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        }
    }
}
