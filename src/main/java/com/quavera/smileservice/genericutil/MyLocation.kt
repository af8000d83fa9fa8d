/*
 * Finds the device location once through the platform LocationManager. getLocation listens on every
 * enabled provider (GPS, network) and hands the first fix to the LocationResult on the main thread.
 * When no fix arrives within the timeout, the newest last known location is handed over instead.
 */
package com.quavera.smileservice.genericutil

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper

/**
 * delivered is never reset, so each instance hands at most one location to its result. These
 * fields are shared between getLocation, the listener and the timeout.
 */
class MyLocation {

    private var locationManager: LocationManager? = null
    private lateinit var locationResult: LocationResult
    /**
     * The flags are cached so the timeout asks only the providers that were enabled when updates
     * started; an isProviderEnabled call that throws leaves the earlier value.
     */
    private var gpsEnabled = false
    private var networkEnabled = false
    private var delivered = false
    private val handler = Handler(Looper.getMainLooper())

    /**
     * One listener is registered with both providers, so a single removeUpdates call stops both.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            deliver(location)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    /**
     * Runs 20 s after getLocation unless a fix arrived first. It stops updates before delivering,
     * and when neither provider has a last known location the result is never called.
     */
    private val lastKnownLocation = Runnable {
        val location = getLastKnownLocation()
        stopUpdates()
        if (location != null) {
            deliver(location)
        }
    }

    /**
     * Returns false when no provider is enabled; the result is then never called.
     */
    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, result: LocationResult): Boolean {
        locationResult = result
        if (locationManager == null) {
            locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }

        try {
            gpsEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {
        }
        try {
            networkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
        }

        if (!gpsEnabled && !networkEnabled) {
            return false
        }

        try {
            if (gpsEnabled) {
                // A minimum time and distance of zero ask for fixes as soon as the provider has
                // them, delivered on the main looper.
                locationManager!!.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 0f, locationListener, Looper.getMainLooper()
                )
            }
            if (networkEnabled) {
                locationManager!!.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0, 0f, locationListener, Looper.getMainLooper()
                )
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        handler.postDelayed(lastKnownLocation, TIMEOUT_MS)
        return true
    }

    // Only the first location reaches the result, always on the main thread
    private fun deliver(location: Location) {
        // The check and the set run only on the main thread, so fixes from both providers, or a
        // fix racing the timeout, cannot both reach the result.
        val task = Runnable {
            if (!delivered) {
                delivered = true
                handler.removeCallbacks(lastKnownLocation)
                stopUpdates()
                locationResult.gotLocation(location)
            }
        }
        // Already on the main thread, so the task runs at once instead of being posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            handler.post(task)
        }
    }

    private fun stopUpdates() {
        try {
            locationManager?.removeUpdates(locationListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The newer of the enabled providers' last known locations
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(): Location? {
        var gpsLocation: Location? = null
        var networkLocation: Location? = null
        try {
            if (gpsEnabled) {
                gpsLocation = locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            }
            if (networkEnabled) {
                networkLocation = locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        // Picks the newer fix by its time. GPS at 1000 ms against network at 1500 ms returns the
        // network fix, and equal times also return the network fix.
        if (gpsLocation != null && networkLocation != null) {
            return if (gpsLocation.time > networkLocation.time) gpsLocation else networkLocation
        }
        return gpsLocation ?: networkLocation
    }

    abstract class LocationResult {
        abstract fun gotLocation(location: Location)
    }

    companion object {
        private const val TIMEOUT_MS = 20000L
    }
}
