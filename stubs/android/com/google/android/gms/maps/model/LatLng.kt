// Stand-in for Google Maps' coordinates and markers (play-services-maps needs Google Play services
// on the device).
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)

class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set

    fun position(position: LatLng) = apply { this.position = position }

    fun title(title: String?) = apply { this.title = title }
}

class Marker(val position: LatLng, val title: String?)
