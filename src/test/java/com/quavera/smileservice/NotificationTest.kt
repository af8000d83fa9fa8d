/*
 * Covers the notification screens against the StandIn server: the bottom bar's counts per
 * notification type, the details of one type by date, and the birthday list opened from the
 * dashboard icon. Each test logs in, builds the activity, waits for its asynchronous load, and
 * reads row texts through rows(), which first lays out the RecyclerView. Screens pass data forward
 * in Intent extras, so the tests take the intent a click started and build the next activity from
 * it. Two tests put a screen on its no-records or crash view and check that a swipe refresh there
 * restores the list.
 */
package com.quavera.smileservice

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.quavera.dtlapplication.FavouriteList.view.BirthdayView
import com.quavera.smileservice.DashBoard.view.view.DashBorad
import com.quavera.smileservice.DetailNotification.view.DashboardDetailsNotificationView
import com.quavera.smileservice.NotificationCount.view.DashboardNotificationView
import org.json.JSONArray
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

/** Notification counts, notification details by date, today's birthdays. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    /**
     * Used both to build intents and to read activity starts recorded on the application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = StandIn.start()

    @After
    fun tearDown() = StandIn.stop()

    /** The texts of a RecyclerView's rows, after the layout pass Robolectric does not run by itself. */
    private fun rows(list: RecyclerView): List<String> {
        // Without this layout pass the RecyclerView has no child views, and the text list would be
        // empty.
        StandIn.layOut(list)
        return StandIn.texts(list)
    }

    @Test
    fun bottomBarListsNotificationTypesWithCountsAndACardOpensItsDetails() {
        StandIn.logIn("10000", "ravi@123")
        val dashboard = Robolectric.buildActivity(DashBorad::class.java).setup().get()
        dashboard.findViewById<View>(R.id.navigation_notifications).performClick()
        // The start is only recorded; building the next screen from this intent passes on the
        // extras the click set.
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(DashboardNotificationView::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(DashboardNotificationView::class.java, intent).setup().get()
        // One row per notification type, each with its count.
        StandIn.waitUntil { screen.recyclerView.adapter?.itemCount == 3 }
        // 10000 has three issue alerts (two today, one yesterday), one reminder, one announcement.
        assertEquals(listOf("Issue Alerts", "3", "Service Reminders", "1", "Announcements", "1"),
            rows(screen.recyclerView))

        screen.recyclerView.getChildAt(0).findViewById<View>(R.id.cardnotification).performClick()
        val details = shadowOf(screen).nextStartedActivity
        assertEquals(DashboardDetailsNotificationView::class.java.name, details.component!!.className)
        // The first card passes id 1 and its type name to the details screen.
        assertEquals(1, details.getIntExtra("notificationId", 0))
        assertEquals("Issue Alerts", details.getStringExtra("notificationName"))
    }

    @Test
    fun aPullOnTheNoRecordsViewBringsTheCountsBack() {
        // No notification types at first: the no-records view; then the seed's, fetched by a pull there.
        StandIn.start(StandIn.data("issues.json") { it.put("notificationTypes", JSONArray()) })
        StandIn.logIn("10000", "ravi@123")
        val screen = Robolectric.buildActivity(DashboardNotificationView::class.java).setup().get()
        StandIn.waitUntil { StandIn.texts(screen).contains("Records not Found..!") }

        // Restarting on the default data before the pull lets the same screen fetch the three
        // types.
        StandIn.start()
        StandIn.pull(screen, R.id.swipenodata)
        // isShown also checks that the list became visible again, not only that the adapter
        // filled.
        StandIn.waitUntil { screen.recyclerView.isShown && screen.recyclerView.adapter?.itemCount == 3 }
    }

    /** Ravi's "Issue Alerts" details, as the notification card opens them. */
    private fun issueAlerts(): DashboardDetailsNotificationView {
        StandIn.logIn("10000", "ravi@123")
        val intent = Intent(app, DashboardDetailsNotificationView::class.java)
            .putExtra("notificationId", 1).putExtra("notificationName", "Issue Alerts")
        return Robolectric.buildActivity(DashboardDetailsNotificationView::class.java, intent).setup().get()
    }

    @Test
    fun detailsFollowThePreviousArrowTheCalendarAndRefresh() {
        val screen = issueAlerts()
        val list = screen.recyclerView
        // The date field starts at today, in the format StandIn.day returns.
        assertEquals(StandIn.day(0), screen.dateOfCalendar.text.toString())
        // Two issue alerts for 10000 are dated today.
        StandIn.waitUntil { list.adapter?.itemCount == 2 }
        assertTrue(rows(list).containsAll(listOf("New issue 108", "Issue 101 overdue")))

        // The arrow only changes the date; refresh fetches that date's notifications.
        screen.findViewById<View>(R.id.previousdate).performClick()
        assertEquals(StandIn.day(-1), screen.dateOfCalendar.text.toString())
        // Once the date is in the past, the next-date arrow is shown.
        assertEquals(View.VISIBLE, screen.imgnextdate.visibility)
        // Only refresh reloads, so the list keeps today's rows until this click.
        screen.refreshdata.performClick()
        StandIn.waitUntil { list.adapter?.itemCount == 1 }
        assertTrue(rows(list).contains("Issue 103 allocated"))
        assertFalse(rows(list).contains("New issue 108"))

        // A calendar date without notifications shows the no-data view.
        StandIn.pickDate(screen.findViewById(R.id.imgcalendar), -5)
        // Like the arrow, the calendar only sets the date shown.
        assertEquals(StandIn.day(-5), screen.dateOfCalendar.text.toString())
        screen.refreshdata.performClick()
        StandIn.waitUntil { screen.txtnodata.visibility == View.VISIBLE }
        // With no data, the list is hidden and its adapter emptied rather than left showing the
        // previous date's rows.
        assertEquals(View.GONE, list.visibility)
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun birthdayIconOpensTodaysBirthdays() {
        StandIn.logIn("10000", "ravi@123")
        val dashboard = Robolectric.buildActivity(DashBorad::class.java).setup().get()
        val icon = dashboard.findViewById<View>(R.id.birthdayview)
        // The icon only appears after the dashboard's load returns, so the test waits before
        // clicking.
        StandIn.waitUntil { icon.visibility == View.VISIBLE }
        icon.performClick()
        // This start is read off the application rather than off the dashboard, as in the first
        // test.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BirthdayView::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(BirthdayView::class.java, intent).setup().get()
        StandIn.waitUntil { screen.recyclerView.adapter?.itemCount == 1 }
        // One birthday today, shown with its label prefix.
        assertEquals(listOf("Executive name: Asha Rao"), rows(screen.recyclerView))
    }

    @Test
    fun aPullOnTheCrashPageBringsTheDetailsBack() {
        val screen = issueAlerts()
        StandIn.waitUntil { screen.recyclerView.adapter?.itemCount == 2 }
        // The presenter reports a reply it could not read; a pull on the crash page loads the date again.
        screen.crashwindow(true)
        StandIn.pull(screen, R.id.swipeContainercrash)
        // The same two rows as before the crash page, so the pull reloads the date the screen was
        // on.
        StandIn.waitUntil { screen.recyclerView.isShown && screen.recyclerView.adapter?.itemCount == 2 }
    }
}
