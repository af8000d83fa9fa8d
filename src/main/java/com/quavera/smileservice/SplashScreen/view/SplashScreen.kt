/*
 * Shows the splash layout, waits on a background thread, then hands control to
 * SplashScreenPresenter, which decides where the app goes next. The presenter is built in onCreate
 * with this activity as its view. It calls back through ISplashScreenView to open the login or
 * dashboard screen or to show the update dialog. After the wait, unless the activity is finishing
 * or destroyed, getAddID runs before checkVersionCode, and both receive this activity.
 */
package com.quavera.smileservice.SplashScreen.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity

import com.quavera.smileservice.DashBoard.view.view.DashBorad
import com.quavera.smileservice.LoginPage.view.LoginActivity
import com.quavera.smileservice.R
import com.quavera.smileservice.SplashScreen.presenter.SplashScreenPresenter

class SplashScreen : AppCompatActivity(), ISplashScreenView {
    private lateinit var splashScreenPresenter: SplashScreenPresenter
    private var mVisible: Boolean = false
    private val mHideHandler = Handler()
    private val mHidePart2Runnable = Runnable { }


    /**
     * Shows the support action bar only if the theme provides one; the safe call skips it
     * otherwise.
     */
    private val mShowPart2Runnable = Runnable {

        val actionBar = supportActionBar
        actionBar?.show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mVisible = true

        splashScreenPresenter = SplashScreenPresenter(this, applicationContext)
        // The wait runs on its own thread so onCreate returns at once and the layout can be drawn
        // meanwhile.
        val background = object : Thread() {
            override fun run() {
                try {
                    // Keep the splash screen visible for 3.5 seconds
                    sleep((3.5 * 1000).toLong())
                } catch (e: Exception) {
                    e.printStackTrace();
                } finally {
                    // Because these calls sit in finally, they still run if the sleep is
                    // interrupted or throws; but not once the user has left (finished) or the
                    // activity was destroyed, e.g. by a rotation that made a new one.
                    if (!isFinishing && !isDestroyed) {
                        splashScreenPresenter.getAddID(this@SplashScreen)
                        splashScreenPresenter.checkVersionCode(this@SplashScreen)
                    }
                }
            }
        }
        // start thread
        background.start()

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    /**
     * Both redirects finish the splash first, so pressing Back on the next screen does not return
     * here.
     */
    override fun redirectTOLoginActivity() {
        finish()
        ContextCompat.startActivity(this, Intent(this, LoginActivity::class.java), null)
    }

    override fun redirectTODashBoard() {
        finish()
        ContextCompat.startActivity(this, Intent(this, DashBorad::class.java), null)
    }

    /**
     * Leaves the choice of next screen to the presenter instead of deciding it here.
     */
    override fun sendToNextAct() {
        splashScreenPresenter.sendToNextAct()
    }

    override fun showForceUpdateDialog() {
        var builder = AlertDialog.Builder(this)
        builder.setTitle("A new version of Smile service app is available.")
        builder.setMessage(" Please update to version")
        // Not cancelable, so Back or a tap outside cannot dismiss it; only the Update button
        // closes it.
        builder.setCancelable(false)
        builder.setPositiveButton("Update", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {


                // The store link uses this app's own package name as its id parameter.
                val appPackageName = packageName
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)
                    )
                )

                // Closes the dialog after the store page has been launched.
                di.cancel()
            }
        })

        builder.show()


    }

    companion object {
        private val AUTO_HIDE = true

        private val AUTO_HIDE_DELAY_MILLIS = 3000

        private val UI_ANIMATION_DELAY = 300
    }
}
