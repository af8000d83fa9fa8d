package com.quavera.smileservice

import android.os.Looper
import com.quavera.smileservice.DashBoard.view.view.DashBorad
import com.quavera.smileservice.LoginPage.view.LoginActivity
import com.quavera.smileservice.SplashScreen.view.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher waits on the splash, then opens Login or, with a stored password, the dashboard. */
@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    private fun screenAfterSplash(): String {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // The splash waits before moving on, so this allows 15 seconds instead of the default 10.
        StandIn.waitUntil(15000) { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun opensLoginWhenNothingIsStored() {
        assertEquals(LoginActivity::class.java.name, screenAfterSplash())
    }

    @Test
    fun opensDashboardWhenAPasswordIsStored() {
        StandIn.logIn("10010", "asha@123")
        assertEquals(DashBorad::class.java.name, screenAfterSplash())
    }

    /** Back during the wait: the splash is gone, and no screen opens after it. */
    @Test
    fun leavingDuringTheWaitOpensNothing() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup()
        splash.get().finish()
        splash.pause().stop().destroy()
        // Forty rounds of 200 ms give about eight seconds of real time, so a delayed start could
        // run before the check that none was recorded.
        repeat(40) { Thread.sleep(200); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(null, shadowOf(splash.get()).nextStartedActivity)
    }
}
