// Stand-in for Google Play services' fused location provider (play-services-location needs Google
// Play services on the device): it reads Android's LocationManager (GPS), where Robolectric lets a
// test or the start set the location.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
}

class LocationRequest private constructor(val minUpdateIntervalMillis: Long, val maxUpdates: Int) {
    class Builder(priority: Int, intervalMillis: Long) {
        private var minUpdateIntervalMillis = intervalMillis
        private var maxUpdates = Int.MAX_VALUE

        /** GPS fixes are accurate ones, so there is nothing to wait for. */
        fun setWaitForAccurateLocation(waitForAccurateLocation: Boolean) = this

        fun setMinUpdateIntervalMillis(minUpdateIntervalMillis: Long) = apply { this.minUpdateIntervalMillis = minUpdateIntervalMillis }

        /** Fixes are never batched: each one is delivered when it comes. */
        fun setMaxUpdateDelayMillis(maxUpdateDelayMillis: Long) = this

        fun setMaxUpdates(maxUpdates: Int) = apply { this.maxUpdates = maxUpdates }

        fun build() = LocationRequest(minUpdateIntervalMillis, maxUpdates)
    }
}

abstract class LocationCallback {
    open fun onLocationResult(result: LocationResult) {}
}

class LocationResult(val locations: List<Location>)

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

class FusedLocationProviderClient internal constructor(context: Context) {
    private val locationManager = context.getSystemService(LocationManager::class.java)
    private val listeners = HashMap<LocationCallback, LocationListener>()

    /** A known GPS fix is delivered at once, as the fused provider does with a recent one; then each new fix. */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper) {
        removeLocationUpdates(callback)
        var left = request.maxUpdates
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                if (listeners[callback] !== this) return
                if (--left <= 0) removeLocationUpdates(callback)
                callback.onLocationResult(LocationResult(listOf(location)))
            }
        }
        listeners[callback] = listener
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.minUpdateIntervalMillis, 0f, listener, looper)
        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { last ->
            Handler(looper).post { listener.onLocationChanged(last) }
        }
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { locationManager.removeUpdates(it) }
    }
}
