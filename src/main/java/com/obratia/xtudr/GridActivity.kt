package com.obratia.xtudr

import android.content.Intent
import android.location.Geocoder
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.mirego.konnectivity.NetworkState
import com.obratia.xtudr.adapters.AdaptadorSideUser
import com.obratia.xtudr.adapters.AdapterRecyclerDiffUtil
import com.obratia.xtudr.classes.GridViewModel
import com.obratia.xtudr.classes.GridViewModelFactory
import com.obratia.xtudr.classes.NetworkViewModel
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.RefreshSession
import com.obratia.xtudr.classes.SaveLocation
import com.obratia.xtudr.classes.SocketViewModel
import com.obratia.xtudr.dao.GridUserDao
import com.obratia.xtudr.databinding.ActivityGridBinding
import com.obratia.xtudr.model.ConversationUser
import com.obratia.xtudr.uigestures.UIGestureRecognizer
import com.obratia.xtudr.uigestures.UIGestureRecognizerDelegate
import com.obratia.xtudr.vanillaplacepicker.presentation.builder.VanillaPlacePicker
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class GridActivity : AppCompatActivity() {
    var adaptadorSideUser : AdaptadorSideUser? = null
    var layoutManagerSideUser: RecyclerView.LayoutManager? = null
    var recargaJob : Job? = null
    private var isSwipeProcessing = false
    private lateinit var slidingNavigation: SlidingNavigation
    private lateinit var slidingNavigationRight: SlidingNavigation
    private lateinit var gridsDao : GridUserDao

    // Scroll RecyclerView
    var haciendoscroll = false
    private var puedehacerscroll = false

    private var locationCallback: LocationCallback ? = null

    var conversaciones: List<ConversationUser> = emptyList()

    private var activityResultLauncher: ActivityResultLauncher<Intent> ? = null
    // ViewBinding
    internal lateinit var binding: ActivityGridBinding


    // Location
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    var puedehacerswipe = true
    private var puedemostrar = true
    private var lastExecutionTime = 0L
    private val delegate = UIGestureRecognizerDelegate()
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    internal val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    var job: Job? = null
    var sefuelaconexion = false
    internal lateinit var viewModel: GridViewModel
    /**
     * Each of connect, read and write times out after 10 seconds on its own, so one call can take
     * longer than 10 seconds in total.
     */
    internal val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()
    val gson = Gson()
    // Session
    val refreshSessionViewModel: RefreshSession by viewModels()
    // Ubicación en GridActivity
    val saveLocationViewModel: SaveLocation by viewModels()
    // para el recyclerview de perfiles cercanos
    internal var adapterGrid: AdapterRecyclerDiffUtil? = null
    private var mediaPlayer: MediaPlayer? = null
    var tabSelected = 1
    // Sneaker para informacion al usuario
    var sneakerMsg: Sneaker? = null
    var sneakerTap: Sneaker? = null

    /**
     * The application-scoped factory lets SocketViewModel receive the Application.
     */
    private val socketViewModel: SocketViewModel by viewModels { ViewModelProvider.AndroidViewModelFactory.getInstance(application) }

    private lateinit var networkViewModel: NetworkViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()
        binding = ActivityGridBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Sin sesión iniciada se vuelve al login
        if (Xtudr.usuarioToken.isEmpty()) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finishAffinity()
            return
        }

        gridsDao = Xtudr.database.gridUserDao()
        // The factory receives the token and user ID, so this must come after the empty-token
        // check.
        val factory = GridViewModelFactory(client, gridsDao, gson, Xtudr.usuarioToken, Xtudr.usuarioID)
        viewModel = ViewModelProvider(this, factory).get(GridViewModel::class.java)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        userDefaults()
        filtersColors()
        setRVLayoutManager()
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        addNotifications()
        setFilterColors()
        setListenersGrid()
        injectMenuIzquierda()
        injectMenuDerecha()
        clickListeners()
        setupRadioButtons()

        networkViewModel = ViewModelProvider(this).get(NetworkViewModel::class.java)
        networkViewModel.networkStateFlow
            .onEach { state -> handleNetworkState(state) }
            .launchIn(lifecycleScope)

        setopcionesSide()

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(p0: LocationResult) {
                // Updates stop on the first result, so each request saves at most one location
                // fix.
                stopLocationUpdates()
                for (location in p0.locations) {
                    val latitude = location.latitude
                    val longitude = location.longitude
                    val geocoder = Geocoder(this@GridActivity, Locale.ENGLISH)
                    // Geocoding runs on the IO dispatcher because getFromLocation blocks while it
                    // resolves the address.
                    lifecycleScope.launch(ioDispatcher) {
                        val addresses = try {
                            @Suppress("DEPRECATION")
                            geocoder.getFromLocation(latitude, longitude, 1)
                        } catch (e: Exception) {
                            // A geocoder failure becomes a null result, so nothing is saved for
                            // that fix.
                            null
                        }
                        // Without any address the location is not saved at all, even though the
                        // coordinates are known.
                        val address = addresses?.firstOrNull() ?: return@launch
                        withContext(mainDispatcher) {
                            // A missing locality is saved as an empty string.
                            saveLocationViewModel.saveLocation(latitude, longitude, address.locality ?: "")
                        }
                    }
                }
            }
        }

        binding.gridRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The flag stays true while the list is dragged or settling, and is false only
                // when idle.
                haciendoscroll = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })

        // Resultado del selector de zona
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                val placeResult = VanillaPlacePicker.getPlaceResult(result.data)
                try {
                    // Cancelling the previous job means only the most recent place pick triggers a
                    // grid load.
                    job?.cancel()
                    job = lifecycleScope.launch(mainDispatcher) {
                        // A result that yields no place does not reload the grid.
                        if (placeResult != null) {
                            cargaGrid()
                        }
                    }
                } catch (e: Exception) {
                    // If cancelling or launching throws, this fallback loads the grid without
                    // tracking the job.
                    lifecycleScope.launch {
                        cargaGrid()
                    }
                }
            }
        }

        binding.eligeunazona.setOnClickListener {
            launchPlacePicker()
        }

        setupBottomMenu()
        edgeswipes()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back sends the task to the background instead of finishing the activity.
                moveTaskToBack(true)
            }
        })

        NotificationCenter.defaultCenter().addFunctionForNotification("resetmeponesgrid") {
            resetmepones()
        }

        // insetsController exists only from API 30, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.statusBars())
        }

        pantallaEncendida()
    }

    fun View.show() {
        visibility = View.VISIBLE
    }

    fun View.hide() {
        // INVISIBLE keeps the view's layout space, while gone() releases it.
        visibility = View.INVISIBLE
    }

    fun View.gone() {
        visibility = View.GONE
    }

    private fun handleSwipe(menu: SlidingNavigation) {
        if (!isSwipeProcessing) {
            isSwipeProcessing = true // Marca que comenzó el procesamiento
            menu.openMenu(true)
            disableButtonsAndShowOverlays()
            // After a menu opens, further swipes stay disabled until puedehacerswipe is set back
            // to true.
            this.puedehacerswipe = false
            // The flag is cleared in the same call, so it only guards against re-entry while
            // openMenu and the overlay setup run.
            isSwipeProcessing = false // Marca que terminó el procesamiento
        }
    }

    // UIActions
    private val actionListener: (UIGestureRecognizer) -> Unit = { recognizer ->
        when (recognizer.tag) {
            "swipeleft" -> handleSwipe(slidingNavigation)
            "swiperight" -> handleSwipe(slidingNavigationRight)
        }
    }

    private var mLayoutManager: RecyclerView.LayoutManager? = null


    private fun handleNetworkState(networkState: NetworkState) {
        when (networkState) {
            is NetworkState.Reachable -> {
                Xtudr.tenemosconexion = true
                compruebasocket()
                // Cancelling the pending reload means several quick reconnects cause only one
                // cargaGrid call.
                this.recargaJob?.takeIf { it.isActive }?.cancel()
                // Recarga el grid tras recuperar la conexión
                this.recargaJob = lifecycleScope.launch{
                    // The grid reloads 2000 ms after the last Reachable state, not immediately.
                    delay(2000)
                    cargaGrid()
                }
            }
            NetworkState.Unreachable -> {
                Xtudr.tenemosconexion = false
                // This records that the connection was lost at least once; it is not reset when
                // the connection returns.
                sefuelaconexion = true
            }
        }
    }

}
