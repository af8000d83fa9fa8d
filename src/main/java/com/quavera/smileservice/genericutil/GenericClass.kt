/*
 * Provides stateless helpers for three jobs: reformatting a day-month-year string, checking
 * network connectivity through ConnectivityManager, and stepping a date back one day. The methods
 * are independent of each other. Each date method builds its own SimpleDateFormat per call, so no
 * formatter is shared between calls or threads.
 */
package com.quavera.smileservice.genericutil

import android.content.Context
import android.net.ConnectivityManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The suppression covers the deprecated NetworkInfo-based ConnectivityManager calls below.
 */
@Suppress("DEPRECATION")
object GenericClass {

    /**
     * Parses slash-separated day/month/year text, then reuses the same formatter with a new
     * pattern. The output therefore uses dashes and an abbreviated month name in the default
     * locale.
     */
    fun getDateFormatddMMMyyyy(strDate: String): String {
        val simpleDateFormats = SimpleDateFormat("dd/MM/yyyy")
        var newdate: Date? = null
        try {
            newdate = simpleDateFormats.parse(strDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        simpleDateFormats.applyPattern("dd-MMM-yyyy")
        return simpleDateFormats.format(newdate)
    }

    fun isInternetConnectionAvailable(context: Context): Boolean {
        try {
            val conMgr = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mWifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mMobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

            // Returns false unless Wi-Fi or mobile reports that it is connected or connecting.
            if (!(mMobile != null && mMobile.isConnectedOrConnecting()) && !(mWifi != null && mWifi.isConnectedOrConnecting())) {
                return false
            } else {
                // A candidate network is not enough on its own. The active network must be fully
                // connected, so a link that is still connecting yields false.
                val info = conMgr.activeNetworkInfo
                return info != null && info.isConnected
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Uses the ddMMyyyy form for both parsing and formatting, so the result has the same
     * eight-digit shape as the parsed text.
     */
    @Throws(ParseException::class)
    fun getpreviousdate(strDate: String): String {
        val inputFormat = SimpleDateFormat("ddMMyyyy", Locale.getDefault())

        val startDate = inputFormat.parse(strDate)
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        // Calendar.add rolls across month and year boundaries, so the first day of a month becomes
        // the last day of the previous month.
        calendar.add(Calendar.DATE, -1)
        return inputFormat.format(calendar.time)
    }
}
