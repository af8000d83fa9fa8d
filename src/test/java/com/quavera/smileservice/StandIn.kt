package com.quavera.smileservice

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavera.smileservice.genericutil.LoginSharedPrefference
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.HttpURLConnection
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

/** Runs the company-server stand-in (stubs/server) for tests and the launcher, and waits on the app. */
object StandIn {
    /** The port of the app's originalUrl string resource, where the stand-in must listen. */
    val port: Int get() = java.net.URL(RuntimeEnvironment.getApplication().getString(R.string.originalUrl)).port
    private var process: Process? = null

    /** Starts a fresh server on [port] with the data folder [data] (fresh state each call). */
    fun start(data: File = File("stubs/server/data")) {
        stop()
        allowPatch
        // A device always has an ANDROID_ID (LoginPresenter reads it); Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        val p = ProcessBuilder("python3", "stubs/server/server.py", "--port", "$port", "--data", data.path)
            .redirectErrorStream(true).start()
        process = p
        val out = p.inputStream.bufferedReader()
        do {
            val line = out.readLine() ?: error("server stand-in did not start")
        } while (!line.contains("listening"))
        Thread { out.lineSequence().forEach { } }.apply { isDaemon = true }.start()
    }

    /** A copy of the stand-in's data (under target/) with its JSON file [name] changed by [edit]. */
    fun data(name: String, edit: (JSONObject) -> Unit): File {
        val dir = Files.createTempDirectory(File("target").toPath(), "data").toFile()
        File("stubs/server/data").copyRecursively(dir)
        val file = File(dir, name)
        file.writeText(JSONObject(file.readText()).also(edit).toString())
        return dir
    }

    /**
     * The device's HttpURLConnection sends PATCH (Cleardeviceid); the JDK's, which Robolectric
     * hands the app, refuses it. The host lets it, in place of TRACE, which the app never sends.
     */
    private val allowPatch by lazy {
        @Suppress("UNCHECKED_CAST")
        val methods = HttpURLConnection::class.java.getDeclaredField("methods").apply { isAccessible = true }.get(null) as Array<String>
        methods[methods.indexOf("TRACE")] = "PATCH"
    }

    fun stop() {
        pause()
        process?.let { it.destroy(); it.waitFor() }
        process = null
    }

    /** Logged in as [id], stored as LoginPresenter stores a login (the auth token is the id). */
    fun logIn(id: String, password: String) = LoginSharedPrefference(RuntimeEnvironment.getApplication())
        .setsharedPrefferenceCredentails(id, password, "", id, "True")

    /** A device with no mobile network, its wifi [connected] or not. */
    fun wifiOnly(connected: Boolean = true) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).run {
        val info = ShadowNetworkInfo.newInstance(if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
        setNetworkInfo(ConnectivityManager.TYPE_WIFI, info); setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); setActiveNetworkInfo(info)
    }

    /** Today moved by [offset] days, and that day as the app shows dates. */
    fun calendar(offset: Int): Calendar = Calendar.getInstance().apply { add(Calendar.DATE, offset) }
    fun day(offset: Int): String = SimpleDateFormat("dd-MMM-yyyy").format(calendar(offset).time)

    /** Clicks [field], sets the date picker it opens to today moved by [offset] days and presses OK. */
    fun pickDate(field: View, offset: Int) {
        field.performClick()
        val c = calendar(offset)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the main looper run (Volley replies arrive there) until [done] holds, then [pause]s; fails after [millis]. */
    fun waitUntil(millis: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return pause()
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /**
     * A person's pause before the next step: the clock moves on past a Snackbar's time (LENGTH_LONG,
     * 2750 ms, and its slide in and out), so that one is gone, as on a device, before the next shows.
     * Otherwise it stays: this clock moves only with animations, and the support library's
     * SnackbarManager, one for the whole process, outlives the test too. A snackbar asked for while
     * another shows waits there behind a WeakReference; a garbage collection while the other slides
     * out drops it, and it never shows.
     */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

    /** What a pull on the swipe layout [swipe] does: its refresh listener runs. */
    fun pull(swipe: View) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** The same on the swipe layout [id] of the page [activity] shows. */
    fun pull(activity: Activity, id: Int) = pull(activity.findViewById<View>(id))

    /** The layout pass a device runs after a change (lists make their rows); Robolectric leaves it to the test. */
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** The texts shown on the screen of [activity], in layout order. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
