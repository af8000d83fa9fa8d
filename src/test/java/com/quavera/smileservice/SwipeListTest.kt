package com.quavera.smileservice

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.Spinner
import com.evrencoskun.tableview.TableView
import com.quavera.dtlapplication.FavouriteList.view.SwipelistView
import com.quavera.smileservice.DashBoard.view.view.DashBorad
import com.quavera.smileservice.genericutil.Cell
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar

/** The swipe in/out table for a month, own or a team member's, and the month-year picker. */
@RunWith(RobolectricTestRunner::class)
class SwipeListTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private val data = Files.createTempDirectory("swipe").toFile()

    @Before
    fun setUp() {
        // Swipes of 10010 and 10020 today and 31 days ago too, so this month and last month have some on any date.
        File("stubs/server/data").copyRecursively(data, overwrite = true)
        val extra = listOf("10010", "10020").flatMap { id -> listOf(0, -31).map { """{"employee": "$id", "offset": $it, "in": "09:30", "out": "18:00"}, """ } }
        File(data, "staff.json").run { writeText(readText().replace("\"attendance\": [", "\"attendance\": [" + extra.joinToString(""))) }
        StandIn.start(data)
    }

    @After
    fun tearDown() {
        StandIn.stop()
        data.deleteRecursively()
    }

    private fun monthsAgo(n: Int) = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -n) }

    /** The swipe dates the stand-in holds for [id] in the month of [month]. */
    private fun serverDates(id: String, month: Calendar): List<String> {
        val rows = JSONObject(URL("http://127.0.0.1:${StandIn.port}/api/swipeinout?contactid=$id" +
            "&month=${month.get(Calendar.MONTH) + 1}&year=${month.get(Calendar.YEAR)}").readText()).getJSONArray("Swipeinoutime")
        return (0 until rows.length()).map { rows.getJSONObject(it).getString("SwipeDate") }
    }

    /** The first column (Day-Date) of the table's rows. */
    @Suppress("UNCHECKED_CAST")
    private fun tableDates(table: TableView): List<String> =
        (table.adapter?.cellItems as List<List<Cell>>?).orEmpty().map { it[0].data }

    private fun label(screen: SwipelistView) = screen.findViewById<Button>(R.id.dateandyear).text.toString()

    private fun layOut(screen: SwipelistView) = StandIn.layOut(screen.window.decorView)

    /** Opens the month-year picker, turns its wheels to [month] and presses OK. */
    private fun pickMonth(screen: SwipelistView, month: Calendar) {
        screen.findViewById<View>(R.id.dateandyear).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val wheels = ArrayList<NumberPicker>()
        fun collect(v: View) {
            if (v is NumberPicker) wheels.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(dialog.window!!.decorView)
        wheels[0].value = month.get(Calendar.MONTH) + 1
        wheels[1].value = month.get(Calendar.YEAR)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun menuOpensOwnRecordsAndThePickerChangesTheMonth() {
        StandIn.logIn("10010", "asha@123")
        val dashboard = Robolectric.buildActivity(DashBorad::class.java).setup().get()
        shadowOf(dashboard).clickMenuItem(R.id.Swipeinout)
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(SwipelistView::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(SwipelistView::class.java, intent).setup().get()
        val table = screen.findViewById<TableView>(R.id.tableview)
        val thisMonth = monthsAgo(0)
        val own = serverDates("10010", thisMonth)
        assertTrue(own.isNotEmpty())
        StandIn.waitUntil { tableDates(table) == own }
        assertEquals(SimpleDateFormat("MMM yyyy").format(thisMonth.time), label(screen))
        // Not a team lead: the name list comes (only their own) but stays hidden.
        val names = screen.findViewById<Spinner>(R.id.namelisttxt)
        StandIn.waitUntil { names.adapter != null }
        assertEquals(View.GONE, names.visibility)

        // The picker reports months 1..12; the request and the label must both use the picked month.
        val lastMonth = monthsAgo(1)
        pickMonth(screen, lastMonth)
        assertEquals(SimpleDateFormat("MMM yyyy").format(lastMonth.time), label(screen))
        val before = serverDates("10010", lastMonth)
        assertTrue(before.isNotEmpty())
        StandIn.waitUntil { tableDates(table) == before }

        // A month without records says so and stays on the screen.
        pickMonth(screen, monthsAgo(3))
        StandIn.waitUntil { StandIn.texts(screen).contains("Records not Found..!") }
        assertFalse(screen.isFinishing)
    }

    @Test
    fun leadPicksATeamMember() {
        StandIn.logIn("10000", "ravi@123")
        val screen = Robolectric.buildActivity(SwipelistView::class.java, Intent(app, SwipelistView::class.java)).setup().get()
        val table = screen.findViewById<TableView>(R.id.tableview)
        val names = screen.findViewById<Spinner>(R.id.namelisttxt)
        StandIn.waitUntil { names.visibility == View.VISIBLE && names.adapter?.count == 3 }
        // Laid out once shown, the spinner selects its first name (as on a device): Asha Rao.
        layOut(screen)
        StandIn.waitUntil { tableDates(table) == serverDates("10010", monthsAgo(0)) }
        names.setSelection((0 until names.adapter.count).first { names.adapter.getItem(it) == "John Dsouza" }, false)
        StandIn.waitUntil { tableDates(table) == serverDates("10020", monthsAgo(0)) }

        pickMonth(screen, monthsAgo(1))
        StandIn.waitUntil { tableDates(table) == serverDates("10020", monthsAgo(1)) }
        // A name picked after the picker asks for the picked month, not the opening one.
        names.setSelection((0 until names.adapter.count).first { names.adapter.getItem(it) == "Asha Rao" }, false)
        StandIn.waitUntil { tableDates(table) == serverDates("10010", monthsAgo(1)) }
    }

    @Test
    fun aPullOnTheNoRecordsViewReloadsTheMonthIntoTheTable() {
        StandIn.logIn("10010", "asha@123")
        val screen = Robolectric.buildActivity(SwipelistView::class.java, Intent(app, SwipelistView::class.java)).setup().get()
        val table = screen.findViewById<TableView>(R.id.tableview)
        StandIn.waitUntil { tableDates(table).isNotEmpty() && screen.values == "10010" }
        pickMonth(screen, monthsAgo(3))
        StandIn.waitUntil { StandIn.texts(screen).contains("Records not Found..!") }

        // The month gets one swipe on the server; a pull asks again and the table comes back with it.
        val offset = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().minusMonths(3).withDayOfMonth(1))
        File(data, "staff.json").run { writeText(readText().replace("\"attendance\": [",
            "\"attendance\": [{\"employee\": \"10010\", \"offset\": $offset, \"in\": \"09:30\", \"out\": \"18:00\"}, ")) }
        StandIn.start(data)
        StandIn.pull(screen, R.id.swipenodata)
        val dates = serverDates("10010", monthsAgo(3))
        assertEquals(1, dates.size)
        StandIn.waitUntil { table.isShown && tableDates(table) == dates }
        // One row header a record, not a fixed four.
        assertEquals(1, table.adapter!!.rowHeaderItems.size)
    }

    @Test
    fun aDashboardStatusFailureIsShown() {
        // A holiday without a date fails the stand-in's DashboardScreen (500); the other calls still answer.
        File(data, "staff.json").run { writeText(readText().replace("\"holidays\": [", "\"holidays\": [{\"name\": \"Undated\"}, ")) }
        StandIn.start(data)
        StandIn.logIn("10010", "asha@123")
        val screen = Robolectric.buildActivity(SwipelistView::class.java, Intent(app, SwipelistView::class.java)).setup().get()
        StandIn.waitUntil { StandIn.texts(screen).contains("Internet issue please try again later.server returned500") }
    }
}
