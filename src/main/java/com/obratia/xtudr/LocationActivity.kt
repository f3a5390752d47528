/*
 * Shows one user's position on a Google Map. onCreate reads the coordinates and a nickname from
 * intent extras and parses them into a LatLng. onMapReady then places the marker once the map
 * fragment reports ready. The leave button closes the screen.
 */
package com.obratia.xtudr

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.obratia.xtudr.databinding.ActivityLocationBinding

class LocationActivity : AppCompatActivity(), OnMapReadyCallback  {

    private lateinit var binding: ActivityLocationBinding
    private lateinit var mMap: GoogleMap
    /**
     * Assigned only when both coordinate strings are non-empty. onMapReady reads it under the same
     * check, so it is never touched uninitialised.
     */
    lateinit var position: LatLng
    private var latitud = ""
    private var longitud = ""
    var user_nickname = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.extras != null) {
            latitud = intent.getSerializableExtra("latitud") as String
            longitud = intent.getSerializableExtra("longitud") as String
            user_nickname = intent.getSerializableExtra("user_nickname") as String
        }

        if (latitud.isNotEmpty() && longitud.isNotEmpty()) {
            position = LatLng(latitud.toDouble(), longitud.toDouble())
        }

        // position is assigned above this call, so it is already set by the time the map callback
        // fires.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        binding.locationLeave.setOnClickListener() {
            finish()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Mark the user's location and center the camera on it
        if (latitud.isNotEmpty() && longitud.isNotEmpty()) {
            mMap.addMarker(MarkerOptions().position(position).title(user_nickname))
            // Zoom level 16 with the marker at the centre of the camera.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16.0f))
        }
    }


}
