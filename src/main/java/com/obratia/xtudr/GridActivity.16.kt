package com.obratia.xtudr

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import com.obratia.xtudr.Xtudr.Companion.usuarioPro
import com.obratia.xtudr.Xtudr.Companion.usuarioSafe
import com.obratia.xtudr.Xtudr.Companion.usuarioes_unlimited
import com.obratia.xtudr.Xtudr.Companion.usuarioes_vitalicio
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_max
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_max_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_min
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_min_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_body
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_conectados
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_condition
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_descripcion
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_ethnicy
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_name
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_max
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_max_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_min
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_min_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_recientes
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_role
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_safe
import com.obratia.xtudr.Xtudr.Companion.usuariolocated
import com.obratia.xtudr.Xtudr.Companion.usuariomaxDaysConnected
import com.obratia.xtudr.Xtudr.Companion.usuariomaxProfiles
import com.obratia.xtudr.adapters.AdapterRecyclerDiffUtil
import com.obratia.xtudr.classes.GridViewModel
import com.obratia.xtudr.databinding.ActivityGridBinding
import com.obratia.xtudr.interfaces.GridItemListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GridActivity : AppCompatActivity() {

    private var mLayoutManager: RecyclerView.LayoutManager? = null
    private lateinit var binding: ActivityGridBinding
    private lateinit var viewModel: GridViewModel
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private var tabSelected = 1
    private var adapterGrid: AdapterRecyclerDiffUtil? = null

    // Applies the account tier reported by the server, then reloads in the background.
    suspend fun esPro(): Job = withContext(ioDispatcher) {
        when (viewModel.esPro()) {

            "vitalicio" -> {
                usuarioPro = true
                usuarioes_vitalicio = true
                usuarioes_unlimited = false
                // All paid tiers share the same limits, 297 profiles and 3 days connected, stored
                // as strings. Basic uses 99 and 1.
                usuariomaxProfiles = "297"
                usuariomaxDaysConnected = "3"
                adapterGrid?.setEs_unlimited(false)
                // The tier-specific UI update is switched to the main thread because this block
                // runs on the IO dispatcher.
                withContext(mainDispatcher) {
                    vitalicioMain(this@GridActivity)
                }
            }

            "unlimited" -> {
                usuarioPro = true
                usuarioes_vitalicio = false
                usuarioes_unlimited = true
                usuariomaxProfiles = "297"
                usuariomaxDaysConnected = "3"
                adapterGrid?.setEs_unlimited(true)
                withContext(mainDispatcher) {
                    unlimitedMain(this@GridActivity)
                }
            }

            "pro" -> {
                usuarioPro = true
                usuarioes_unlimited = false
                usuarioes_vitalicio = false
                usuariomaxProfiles = "297"
                usuariomaxDaysConnected = "3"
                adapterGrid?.setEs_unlimited(false)
                withContext(mainDispatcher) {
                    proMain(this@GridActivity)
                }
            }

            "basico" -> {
                // Downgrading to basic resets every filter to "Cualquiera" and turns off the
                // recent and online toggles. Filters left over from a paid period therefore no
                // longer apply.
                usuarioPro = false

                usuariofilter_safe = "Cualquiera"
                usuariofilter_role = "Cualquiera"
                usuariofilter_ethnicy = "Cualquiera"
                usuariofilter_body = "Cualquiera"
                usuariofilter_peso_max = "Cualquiera"
                usuariofilter_peso_max_imperial = "Cualquiera"
                usuariofilter_peso_min = "Cualquiera"
                usuariofilter_peso_min_imperial = "Cualquiera"
                usuariofilter_altura_max_imperial = "Cualquiera"
                usuariofilter_altura_max = "Cualquiera"
                usuariofilter_altura_min_imperial = "Cualquiera"
                usuariofilter_altura_min = "Cualquiera"
                usuariofilter_condition = "Cualquiera"
                usuariofilter_recientes = false
                usuariofilter_conectados = false
                usuariofilter_descripcion = "Cualquiera"
                usuariofilter_name = "Cualquiera"

                usuariofilter_safe = "Cualquiera"
                usuariofilter_role = "Cualquiera"
                usuariofilter_ethnicy = "Cualquiera"
                usuariofilter_body = "Cualquiera"
                usuariofilter_peso_max = "Cualquiera"
                usuariofilter_peso_max_imperial = "Cualquiera"
                usuariofilter_peso_min = "Cualquiera"
                usuariofilter_peso_min_imperial = "Cualquiera"
                usuariofilter_altura_max_imperial = "Cualquiera"
                usuariofilter_altura_max = "Cualquiera"
                usuariofilter_altura_min_imperial = "Cualquiera"
                usuariofilter_altura_min = "Cualquiera"
                usuariofilter_condition = "Cualquiera"
                usuariofilter_recientes = false
                usuariofilter_conectados = false
                usuariofilter_descripcion = "Cualquiera"
                usuariofilter_name = "Cualquiera"

                usuarioes_unlimited = false
                usuarioes_vitalicio = false
                usuariomaxProfiles = "99"
                usuariomaxDaysConnected = "1"
                adapterGrid?.setEs_unlimited(false)
                withContext(mainDispatcher) {
                    basicoMain(this@GridActivity)
                }
            }

            else -> {

            }
        }
        // Runs after every branch, including the unmatched one. The activity's lifecycle scope
        // cancels it when the activity is destroyed.
        lifecycleScope.launch(ioDispatcher) {
            launchBody(this@GridActivity)
        }
    }

    private fun setRVLayoutManager() {
        val recycledPool = RecyclerView.RecycledViewPool()
        // Three columns, so the prefetch count of 18 below covers six rows.
        val gridManager = GridLayoutManager(this, 3)
        gridManager.isItemPrefetchEnabled = true
        gridManager.initialPrefetchItemCount = 18
        mLayoutManager = gridManager

        binding.gridRecyclerView.also {

            it.layoutManager = mLayoutManager
            // The RecyclerView's own size is declared independent of adapter content, so list
            // changes do not trigger a relayout of the view itself.
            it.setHasFixedSize(true)
            it.setRecycledViewPool(recycledPool)
            it.setItemViewCacheSize(30)
        }
        binding.gridRecyclerView.layoutManager = mLayoutManager
        adapterGrid = AdapterRecyclerDiffUtil(
            usuarioes_unlimited,
            usuarioSafe,
            listener = object : GridItemListener {
                override fun onGridClick(view: View, position: Int) {
                    val irProfile = Intent(this@GridActivity, ProfilePagerActivity::class.java)
                    // Passes a copy of the list shown at click time, so `position` indexes the
                    // same items the profile pager receives, even if the adapter list changes
                    // afterwards.
                    adapterGrid?.currentList?.let { irProfile.putExtra("gridUsers", ArrayList(it)) }
                    irProfile.putExtra("gridPosition", position)
                    irProfile.putExtra("contenidoseguro", usuarioSafe)
                    // Only users without the unlimited tier who open a profile from tab 3 get the
                    // "desdeexplorar" flag.
                    if (!usuarioes_unlimited && getTabSelected() == 3) {
                        irProfile.putExtra("desdeexplorar", true)
                    }
                    startActivity(irProfile)
                }
            }
        )
        binding.gridRecyclerView.adapter = adapterGrid
    }

    fun getLocation() {
        // Location updates start only when fine location permission is already held. Otherwise the
        // result arrives in onRequestPermissionsResult under request code 1000.
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                1000
            )
        } else {
            startLocationUpdates()
        }
    }

    fun startLocationUpdates() {
        // Requests a single high-accuracy fix. setMaxUpdates(1) ends the request after the first
        // delivery, and setWaitForAccurateLocation may hold that delivery until an accurate fix is
        // available.
        val locationRequest = LocationRequest
            .Builder(Priority.PRIORITY_HIGH_ACCURACY, 500)
            .setWaitForAccurateLocation(true)
            .setMinUpdateIntervalMillis(500)
            .setMaxUpdateDelayMillis(500)
            .setMaxUpdates(1)
            .build()
        // Callbacks run on the main looper, so locationCallback may touch views directly.
        fusedLocationProviderClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    fun stopLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1000) {
            // An empty result array, such as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates()
            } else {

                // On denial, the user is marked as located so the grid can load without a position
                // rather than waiting for one.
                usuariolocated = true
                lifecycleScope.launch {
                    cargaGrid()
                }

            }
        } else {
            // Any other request code reloads the content of the currently selected tab.
            loadContent(tabSelected)
        }
    }
}
