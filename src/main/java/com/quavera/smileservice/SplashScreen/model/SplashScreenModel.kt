/*
 * Compares the installed version name against the version read from the app's store page, then
 * reports the outcome through the update callback. ForceUpdateAsync fetches and parses the page in
 * doInBackground on a background thread and keeps the text in latestVersion. onPostExecute then
 * compares the dot-separated numeric parts on the main thread. A found update reaches
 * onSucessAsync only while the SplashScreen activity is still alive; every other outcome goes to
 * onFailerAsync, except an IOException, which ends with no callback.
 */
package com.quavera.smileservice.SplashScreen.model

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import com.quavera.smileservice.SplashScreen.contract.ISplashScreenContract
import com.quavera.smileservice.SplashScreen.view.SplashScreen
import org.jsoup.Jsoup
import java.io.IOException

class SplashScreenModel : ISplashScreenContract {

    class ForceUpdateAsync(private val currentVersion: String,
                           var context: Context, var result: ISplashScreenContract.IUpdateVersionAsyncContract): AsyncTask<String, String, String>() {

        /**
         * Stays empty when the fetch or selection fails, and onPostExecute then reports that as no
         * update.
         */
        private var latestVersion: String = ""

        override fun onPreExecute() {
            super.onPreExecute()

        }

        // Reads the version shown on the app's Play Store page
        override fun doInBackground(vararg params: String?): String {
            try {
                latestVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + context.packageName + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb")[7]
                        .ownText()
                return latestVersion
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return latestVersion
        }


        override fun onPostExecute(strLatestVersion: String) {
            try {
                if (!latestVersion.isNullOrEmpty()) {
                    if (!currentVersion.isNullOrEmpty() ) {

                        // Parts are compared left to right, one per part of the latest version.
                        // Current 1.2 against latest 1.3 is equal at 1, then 2 < 3, so an update
                        // is reported. Current 1.10 against 1.9 stops at 10 > 9 with no update.
                        val latestValue = latestVersion.split(".")
                        val currentValue = currentVersion.split(".")
                        var updateValue = false
                        // Extra parts of the installed version are never read, so current 1.2.1
                        // against latest 1.2 reports no update.
                        for (i in 0..(latestValue.size - 1)) {
                            // A missing part of the installed version counts as 0
                            val current = Integer.parseInt(currentValue.getOrElse(i) { "0" })
                            val latest = Integer.parseInt(latestValue[i])
                            if (current < latest ) {
                                updateValue = true
                                break
                            } else if (current > latest) {
                                break
                            } else if (i == (latestValue.size - 1)) {
                                break
                            }
                        }

                        if (!updateValue) {
                            result.onFailerAsync("update not available")
                        } else if (context is SplashScreen){
                            if(!(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                                result.onSucessAsync("successful")
                            }
                        }

                    } else result.onFailerAsync("update not available")

                } else result.onFailerAsync("update not available")

            } catch (e: IOException) {
                e.printStackTrace()

            } catch (e: NumberFormatException) {
                // a version part that is not a number: no update can be told, so go on
                e.printStackTrace()
                result.onFailerAsync("update not available")
            }

        }
    }
}
