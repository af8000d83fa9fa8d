/*
 * Logs in through LoginActivity against the StandIn server and checks both the screen's reaction
 * and what LoginSharedPrefference keeps afterwards. The login helper types the id and password and
 * clicks submit, and tests then wait for the next started activity or for a message text.
 * loginStatus posts to the login endpoint directly, so a test can check the server's answer for a
 * given device id without going through the screen. staffData lets other test classes start the
 * server on an edited copy of its employees.
 */
package com.quavera.smileservice

import android.view.View
import android.widget.EditText
import com.quavera.smileservice.DashBoard.view.view.DashBorad
import com.quavera.smileservice.LoginPage.view.LoginActivity
import com.quavera.smileservice.genericutil.LoginSharedPrefference
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** A copy of the stand-in's data (under target/) with its staff.json employees changed by [edit]. */
internal fun staffData(edit: (JSONArray) -> Unit): File = StandIn.data("staff.json") { edit(it.getJSONArray("employees")) }

/** Logging in from LoginActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * A getter, so each read builds a new wrapper over the stored values at that moment.
     */
    private val prefs get() = LoginSharedPrefference(RuntimeEnvironment.getApplication())

    @Before fun start() = StandIn.start()
    @After fun stop() = StandIn.stop()

    private fun login(id: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.input_employeeId).setText(id)
        login.findViewById<EditText>(R.id.input_employeepassword).setText(password)
        // This only starts the login; the result arrives asynchronously, so callers wait before
        // asserting.
        login.findViewById<View>(R.id.button_submit).performClick()
        return login
    }

    private fun loginStatus(id: String, device: String) =
        with(URL("http://127.0.0.1:${StandIn.port}/api/login").openConnection() as HttpURLConnection) {
            requestMethod = "POST"; doOutput = true
            // The password in the body is fixed; only the id and the device id vary.
            outputStream.write("""{"userId":"$id","userPassword":"asha@123","userDeviceid":"$device"}""".toByteArray())
            responseCode
        }

    @Test
    fun goodLoginOpensDashboardAndStoresCredentials() {
        // The spaces around the id do not reach storage, as the stored id below shows.
        val login = login(" 10010 ", "asha@123")
        StandIn.waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(DashBorad::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // isFinishing shows that the login screen closed itself after starting the dashboard.
        assertTrue(login.isFinishing)
        val stored = prefs.getsharedPrefferenceCredentails().single()
        assertEquals("10010" to "asha@123", stored.strEmployeeId to stored.strEmployeePassword)
        // The stored auth token is the employee id itself.
        assertEquals("10010", prefs.getsharedPrefferenceEmployeeAuthToken())
    }

    @Test
    fun badInputIsRefusedAndResetClearsTheFields() {
        val empty = login("", "")
        // Empty fields get an error on each EditText as well as the shared message text.
        assertEquals("enter valid userid", empty.findViewById<EditText>(R.id.input_employeeId).error)
        assertEquals("enter valid password", empty.findViewById<EditText>(R.id.input_employeepassword).error)
        StandIn.waitUntil { "PLease Enter Valid Credentials" in StandIn.texts(empty) }

        // A four-digit id gets the same message as empty input.
        val short = login("1001", "asha@123")
        StandIn.waitUntil { "PLease Enter Valid Credentials" in StandIn.texts(short) }

        val wrong = login("10010", "asha@124")
        StandIn.waitUntil { "Invalid Credentials" in StandIn.texts(wrong) }
        // A refused login starts no activity and stores no credentials.
        assertEquals(null, shadowOf(wrong).nextStartedActivity)
        assertTrue(prefs.getsharedPrefferenceCredentails().isEmpty())

        wrong.findViewById<View>(R.id.button_reset).performClick()
        assertEquals("", wrong.findViewById<EditText>(R.id.input_employeeId).text.toString())
        assertEquals("", wrong.findViewById<EditText>(R.id.input_employeepassword).text.toString())
    }

    /** The stored device id goes with the login: the first binds it, another phone is then refused. */
    @Test
    fun firstLoginBindsTheDeviceAndAnotherPhoneIsRefused() {
        // The device id is stored before the first login, so it is the one sent with it and bound.
        prefs.setsharedPrefferenceEmployeeDeviceID("phone-a")
        val first = login("10010", "asha@123")
        StandIn.waitUntil { shadowOf(first).peekNextStartedActivity() != null }
        // Once bound, the same employee is refused with 401 when the request comes from another
        // device id.
        assertEquals(401, loginStatus("10010", "phone-b"))

        // Credentials are removed so the second attempt starts with nothing stored.
        prefs.removeCredentials()
        prefs.setsharedPrefferenceEmployeeDeviceID("phone-b")
        val other = login("10010", "asha@123")
        StandIn.waitUntil { "Invalid Credentials" in StandIn.texts(other) }
        assertTrue(prefs.getsharedPrefferenceCredentails().isEmpty())
    }
}
