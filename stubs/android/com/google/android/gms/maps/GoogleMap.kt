// Stand-in for Google Maps (play-services-maps needs Google Play services and map tiles): the map
// is a plain placeholder that draws its markers around the camera's target and keeps them.
package com.google.android.gms.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.pow

class CameraUpdate internal constructor(val target: LatLng, val zoom: Float)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class GoogleMap internal constructor(private val view: View) {
    private val markerList = mutableListOf<Marker>()

    /** The markers added so far, as the placeholder draws them. */
    val markers: List<Marker> get() = markerList

    internal var camera: CameraUpdate? = null
        private set

    fun addMarker(options: MarkerOptions): Marker? {
        val position = options.position ?: return null
        return Marker(position, options.title).also {
            markerList.add(it)
            view.invalidate()
        }
    }

    fun moveCamera(update: CameraUpdate) {
        camera = update
        view.invalidate()
    }
}

class SupportMapFragment : Fragment() {
    private var map: GoogleMap? = null
    private val pending = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PlaceholderMapView(requireContext()).also {
            map = GoogleMap(it)
            it.map = map
            deliver()
        }

    override fun onDestroyView() {
        super.onDestroyView()
        map = null
    }

    /** The map is handed over on the main thread once the fragment's view exists. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        pending.add(callback)
        deliver()
    }

    private fun deliver() {
        if (map == null || pending.isEmpty()) return
        Handler(Looper.getMainLooper()).post {
            val ready = map ?: return@post
            pending.toList().also { pending.clear() }.forEach { it.onMapReady(ready) }
        }
    }
}

/** A plain background with each marker as a dot and its title, at 256 dp per 360° at zoom 0. */
@SuppressLint("ViewConstructor")
private class PlaceholderMapView(context: Context) : View(context) {
    var map: GoogleMap? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.rgb(229, 227, 223))
        val map = map ?: return
        val target = map.camera?.target ?: map.markers.firstOrNull()?.position ?: return
        val scale = 256 * density * 2.0.pow((map.camera?.zoom ?: 0f).toDouble()) / 360
        paint.textSize = 14 * density
        for (marker in map.markers) {
            val x = (width / 2 + (marker.position.longitude - target.longitude) * scale).toFloat()
            val y = (height / 2 - (marker.position.latitude - target.latitude) * scale).toFloat()
            paint.color = Color.RED
            canvas.drawCircle(x, y, 8 * density, paint)
            paint.color = Color.BLACK
            marker.title?.let { canvas.drawText(it, x + 12 * density, y, paint) }
        }
    }
}
