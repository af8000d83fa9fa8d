package com.quavera.smileservice

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: Robolectric stands in for the device. Starts the server stand-in,
 * launches the manifest's MAIN/LAUNCHER activity, follows the screens it starts, and prints each
 * screen reached with the texts on it. Left out of the test run (see pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        StandIn.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            var intent: Intent? = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
                .let { Intent(launcher).setClassName(it.packageName, it.name) }
            while (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<out Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                var next: Intent? = null
                // Give the screen time to load from the server or move on by itself.
                runCatching { StandIn.waitUntil(6000) { shadowOf(activity).peekNextStartedActivity() != null } }
                next = shadowOf(activity).nextStartedActivity
                println("Screen: ${type.simpleName}")
                StandIn.texts(activity).forEach { println("  $it") }
                intent = next
            }
        } finally {
            StandIn.stop()
        }
    }
}
