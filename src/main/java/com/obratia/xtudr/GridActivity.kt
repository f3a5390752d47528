/*
 * Drives the main profile screen: a three-column grid with nearby, new and explore tabs, a left
 * sliding menu for the user's profile and options, and a right one holding filters. Filter values
 * live in Xtudr companion properties; the menu changes them, mostly through updateFilters, and
 * closing the filter menu reloads the tab named by tabSelected, whose load passes every filter to
 * GridViewModel on IO and shows the result on Main. job and recargaJob hold pending loads so newer
 * choices can cancel them. onCreate wires views, onStart shows the stored grid then runs
 * setupVida, and onResume registers handlers that onPause removes.
 */
package com.obratia.xtudr

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.location.Geocoder
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.widget.CompoundButtonCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.mirego.konnectivity.NetworkState
import com.obratia.xtudr.Xtudr.Companion.cambioFoto
import com.obratia.xtudr.Xtudr.Companion.database
import com.obratia.xtudr.Xtudr.Companion.tenemosconexion
import com.obratia.xtudr.Xtudr.Companion.tokenFoto
import com.obratia.xtudr.Xtudr.Companion.usarioNumepones
import com.obratia.xtudr.Xtudr.Companion.usuarioID
import com.obratia.xtudr.Xtudr.Companion.usuarioNumensajes
import com.obratia.xtudr.Xtudr.Companion.usuarioPro
import com.obratia.xtudr.Xtudr.Companion.usuarioSafe
import com.obratia.xtudr.Xtudr.Companion.usuarioToken
import com.obratia.xtudr.Xtudr.Companion.usuarioaparece_explorar
import com.obratia.xtudr.Xtudr.Companion.usuarioconvsocket
import com.obratia.xtudr.Xtudr.Companion.usuariodestinatario_id
import com.obratia.xtudr.Xtudr.Companion.usuarioes_invisible
import com.obratia.xtudr.Xtudr.Companion.usuarioes_unlimited
import com.obratia.xtudr.Xtudr.Companion.usuarioes_vitalicio
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_max
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_max_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_min
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_min_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_body
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_condition
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_conectados
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_descripcion
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_edad_max
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_edad_min
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_ethnicy
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_name
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_max
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_max_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_min
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_min_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_picture
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_recientes
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_role
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_safe
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_verificados
import com.obratia.xtudr.Xtudr.Companion.usuarioimagesocket
import com.obratia.xtudr.Xtudr.Companion.usuariois_from_remote
import com.obratia.xtudr.Xtudr.Companion.usuariolastAudio
import com.obratia.xtudr.Xtudr.Companion.usuariolatitude
import com.obratia.xtudr.Xtudr.Companion.usuariolocated
import com.obratia.xtudr.Xtudr.Companion.usuariolongitude
import com.obratia.xtudr.Xtudr.Companion.usuariomaxDaysConnected
import com.obratia.xtudr.Xtudr.Companion.usuariomaxProfiles
import com.obratia.xtudr.Xtudr.Companion.usuariomensasocket
import com.obratia.xtudr.Xtudr.Companion.usuariomenu_abierto
import com.obratia.xtudr.Xtudr.Companion.usuarionotifchat2
import com.obratia.xtudr.Xtudr.Companion.usuarionotificacionesnew2
import com.obratia.xtudr.Xtudr.Companion.usuarionotifpromo2
import com.obratia.xtudr.Xtudr.Companion.usuariooculta_distancia
import com.obratia.xtudr.Xtudr.Companion.usuariooculto_distancia
import com.obratia.xtudr.Xtudr.Companion.usuarioopentimes
import com.obratia.xtudr.Xtudr.Companion.usuarioprofilesocket
import com.obratia.xtudr.Xtudr.Companion.usuariopuedehacerswipedown
import com.obratia.xtudr.Xtudr.Companion.usuarioscreenhalf
import com.obratia.xtudr.Xtudr.Companion.usuariosehamostradoverificacion
import com.obratia.xtudr.Xtudr.Companion.usuarioseleccionadahash
import com.obratia.xtudr.Xtudr.Companion.usuarioselectedObject
import com.obratia.xtudr.Xtudr.Companion.usuarioselectedValue
import com.obratia.xtudr.Xtudr.Companion.usuariosignup_birthdate
import com.obratia.xtudr.Xtudr.Companion.usuariosignup_email
import com.obratia.xtudr.Xtudr.Companion.usuariosignup_nickname
import com.obratia.xtudr.Xtudr.Companion.usuariosignup_password
import com.obratia.xtudr.Xtudr.Companion.usuariostatussocket
import com.obratia.xtudr.Xtudr.Companion.usuariosubverified
import com.obratia.xtudr.Xtudr.Companion.usuariotexto_reply
import com.obratia.xtudr.Xtudr.Companion.usuariotextoseleccionado
import com.obratia.xtudr.Xtudr.Companion.usuariotextosideleccionado
import com.obratia.xtudr.Xtudr.Companion.usuariotitusocket
import com.obratia.xtudr.Xtudr.Companion.usuariotodas_conv
import com.obratia.xtudr.Xtudr.Companion.usuariouser_birthdate
import com.obratia.xtudr.Xtudr.Companion.usuariouser_body
import com.obratia.xtudr.Xtudr.Companion.usuariouser_condition
import com.obratia.xtudr.Xtudr.Companion.usuariouser_description
import com.obratia.xtudr.Xtudr.Companion.usuariouser_email
import com.obratia.xtudr.Xtudr.Companion.usuariouser_ethnicy
import com.obratia.xtudr.Xtudr.Companion.usuariouser_height
import com.obratia.xtudr.Xtudr.Companion.usuariouser_height_feet
import com.obratia.xtudr.Xtudr.Companion.usuariouser_height_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariouser_height_inches
import com.obratia.xtudr.Xtudr.Companion.usuariouser_image
import com.obratia.xtudr.Xtudr.Companion.usuariouser_nickname
import com.obratia.xtudr.Xtudr.Companion.usuariouser_pending
import com.obratia.xtudr.Xtudr.Companion.usuariouser_privacy
import com.obratia.xtudr.Xtudr.Companion.usuariouser_role
import com.obratia.xtudr.Xtudr.Companion.usuariouser_safe
import com.obratia.xtudr.Xtudr.Companion.usuariouser_system
import com.obratia.xtudr.Xtudr.Companion.usuariouser_system_internal
import com.obratia.xtudr.Xtudr.Companion.usuariouser_weight
import com.obratia.xtudr.Xtudr.Companion.usuariouser_weight_imperial
import com.obratia.xtudr.Xtudr.Companion.usuarioversionactual
import com.obratia.xtudr.Xtudr.Companion.usuarioviaje_latitud
import com.obratia.xtudr.Xtudr.Companion.usuarioviaje_longitud
import com.obratia.xtudr.Xtudr.Companion.usuarioviaje_zona
import com.obratia.xtudr.adapters.AdaptadorSideUser
import com.obratia.xtudr.adapters.AdapterRecyclerDiffUtil
import com.obratia.xtudr.classes.GridViewModel
import com.obratia.xtudr.classes.GridViewModelFactory
import com.obratia.xtudr.classes.NetworkViewModel
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.RefreshSession
import com.obratia.xtudr.classes.SaveLocation
import com.obratia.xtudr.classes.SocketViewModel
import com.obratia.xtudr.classes.setOnSingleClickListener
import com.obratia.xtudr.dao.GridUserDao
import com.obratia.xtudr.databinding.ActivityGridBinding
import com.obratia.xtudr.frogobox.animation.FrogoAnimation
import com.obratia.xtudr.frogobox.animation.core.Slide
import com.obratia.xtudr.gravity.SlideGravity
import com.obratia.xtudr.interfaces.ClickListenerSideOpciones
import com.obratia.xtudr.interfaces.GridItemListener
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.ConversationUser
import com.obratia.xtudr.model.SideOpciones
import com.obratia.xtudr.uigestures.UIGestureRecognizer
import com.obratia.xtudr.uigestures.UIGestureRecognizerDelegate
import com.obratia.xtudr.uigestures.UIRectEdge
import com.obratia.xtudr.uigestures.UIScreenEdgePanGestureRecognizer
import com.obratia.xtudr.uigestures.setGestureDelegate
import com.obratia.xtudr.vanillaplacepicker.presentation.builder.VanillaPlacePicker
import com.obratia.xtudr.vanillaplacepicker.utils.MapType
import com.obratia.xtudr.vanillaplacepicker.utils.PickerType
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.logInWith
import com.wonderpush.sdk.WonderPush
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * The activity keeps menu, scroll and job state in its own fields, while the session, filters,
 * account tier, counters and travel zone are Xtudr companion properties that other screens read
 * and write too, so a value changed here is seen elsewhere without being passed along.
 */
class GridActivity : AppCompatActivity() {
    /**
     * Adapter for the five option rows of the left menu; created in setopcionesSide, whose click
     * listener maps each row to a screen.
     */
    var adaptadorSideUser : AdaptadorSideUser? = null
    /**
     * Linear manager of sideUserRecycler, assigned in setopcionesSide together with the divider
     * decoration.
     */
    var layoutManagerSideUser: RecyclerView.LayoutManager? = null
    /**
     * Holds the delayed reload started when the network becomes reachable. handleNetworkState
     * cancels it before scheduling another, and handleTabSelection cancels it so it cannot load
     * the previous tab after the user has switched.
     */
    var recargaJob : Job? = null
    /**
     * The observer added to adapterGrid after the last tab load. It is kept so handleTabSelection
     * can unregister it before registering a fresh TabSelectionObserver, which leaves at most one
     * attached.
     */
    private var tabSelectionObserver: RecyclerView.AdapterDataObserver? = null
    /**
     * Set to true at the start of handleSwipe and back to false at its end, so an edge swipe
     * delivered while that method is already running does nothing.
     */
    private var isSwipeProcessing = false
    /**
     * Left sliding menu, injected in onCreate by injectMenuIzquierda. The refresh listener, the
     * option button, the overlays and the edge swipes read isMenuOpened on it, and none of those
     * listeners can fire before onCreate has returned.
     */
    private lateinit var slidingNavigation: SlidingNavigation
    /**
     * Right sliding menu holding the filter check boxes, injected in onCreate; closing it through
     * closeSlides or the filters button reloads the current tab.
     */
    private lateinit var slidingNavigationRight: SlidingNavigation
    /**
     * Grid DAO taken from the app database in onCreate and handed to GridViewModelFactory, which
     * is how the view model reaches the locally stored grid.
     */
    private lateinit var gridsDao : GridUserDao

    // Scroll RecyclerView
    var haciendoscroll = false
    /**
     * Reset to false in every onStart; the bottom-menu handler turns it on at the first profiles
     * selection and scrolls the grid to the top on later ones.
     */
    private var puedehacerscroll = false

    /**
     * Built in onCreate and used by both startLocationUpdates and stopLocationUpdates; the same
     * instance has to be passed to both so the removal matches the request.
     */
    private lateinit var locationCallback: LocationCallback

    var conversaciones: List<ConversationUser> = emptyList()

    /**
     * Registered in onCreate, since the activity result API requires registration before the
     * activity is started; launchPlacePicker launches it and its callback handles the chosen
     * place.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    // ViewBinding
    internal lateinit var binding: ActivityGridBinding


    // Location
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * False while a side menu is open and true again once it is closed through closeSlides or the
     * option and filter buttons.
     */
    var puedehacerswipe = true
    /**
     * One-shot guard so onResume schedules the verification sheet at most once for this activity
     * instance, however many times the screen resumes.
     */
    private var puedemostrar = true
    /**
     * Time in milliseconds of the last accepted cargaGrid run; it starts at 0, so the first call
     * always passes the 500 ms check.
     */
    private var lastExecutionTime = 0L
    /**
     * Holds the two edge-pan recognizers created in edgeswipes and is attached to both edge views,
     * so touches from either view reach both recognizers.
     */
    private val delegate = UIGestureRecognizerDelegate()
    /**
     * Coroutines switch between these with withContext: IO for view-model calls, the geocoder and
     * the stored grid, Default for filter normalization, the open counter and the sign-out reset,
     * and Main for touching views.
     */
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    internal val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * The current tab or zone load. handleTabSelection and handleMatchButton cancel it, and the
     * place-picker callback cancels and replaces it, so a newer choice stops the older load at its
     * next suspension point.
     */
    var job: Job? = null
    /**
     * Set to true when the network becomes unreachable; nothing in this class sets it back to
     * false.
     */
    var sefuelaconexion = false
    /**
     * Built in onCreate with the factory after the login check; userDefaults and every load method
     * call into it, so it must exist before they run.
     */
    internal lateinit var viewModel: GridViewModel
    /**
     * Shared HTTP client with 10-second connect, read and write timeouts, passed to
     * GridViewModelFactory; a request that stalls longer fails with a timeout instead of hanging.
     */
    internal val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()
    /**
     * Single Gson instance passed to the view model factory.
     */
    val gson = Gson()
    // Session
    val refreshSessionViewModel: RefreshSession by viewModels()
    // Ubicación en GridActivity
    val saveLocationViewModel: SaveLocation by viewModels()
    // para el recyclerview de perfiles cercanos
    internal var adapterGrid: AdapterRecyclerDiffUtil? = null
    /**
     * Player of the last pull-to-refresh sound. playSound releases the previous player before
     * creating a new one, and onDestroy releases whatever is left.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Tab numbers used by setupVida: 1 loads cargaGrid, 2 cargaNuevos, 3 cargaExplora.
     * 1 = grid, 2 = nuevos, 3 = explora, matching the branches in refresquito and the filters
     * close handler.
     * Only 1, 2 or 3 load anything; any other value makes setupVida skip loading.
     * Tab index starts at 1. cargaExplora changes it to 3.
     * It is Xtudr.tabSelected itself, which the profile screens read.
     */
    var tabSelected: Int by Xtudr.Companion::tabSelected
    // Sneaker para informacion al usuario
    var sneakerMsg: Sneaker? = null
    /**
     * Banner for new taps built by sneakMepones; like sneakerMsg it is dismissed and cleared by
     * cancelOngoingTasks and onStop.
     */
    var sneakerTap: Sneaker? = null

    /**
     * Created through the application-wide AndroidViewModelFactory; compruebasocket connects its
     * socket when one exists.
     */
    private val socketViewModel: SocketViewModel by viewModels { ViewModelProvider.AndroidViewModelFactory.getInstance(application) }

    /**
     * Its networkStateFlow is collected in onCreate and drives handleNetworkState, which keeps
     * Xtudr.tenemosconexion current for every load decision in this class.
     */
    private lateinit var networkViewModel: NetworkViewModel

    private val primarycolor: Int = R.color.verde_secundario
    private val textcolor : Int = R.color.white
    private var regPosition: Int = 0

    private var refreshOpcion = false

    private var colorMetric: Int = 0

    private val auth = Firebase.auth

    var idioma = Constants.language

    private var firsttime = true

    /**
     * Order matters here: the login check returns before any view model or menu is built, the view
     * model must exist before userDefaults, and the adapter and both menus must exist before the
     * listeners and option list that use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()
        binding = ActivityGridBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Sin sesión iniciada se vuelve al login
        if (Xtudr.usuarioToken.isEmpty()) {
            // Without a token the user is sent to login and the task is cleared. Finishing inside
            // onCreate makes the system skip onStart and onResume, so the lateinit fields left
            // unset by the early return are not read.
            val intent = Intent(this, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finishAffinity()
            return
        }

        // The DAO comes first because the factory needs it together with the client, Gson, and the
        // token and user ID current at this moment.
        gridsDao = Xtudr.database.gridUserDao()
        val factory = GridViewModelFactory(client, gridsDao, gson, Xtudr.usuarioToken, Xtudr.usuarioID)
        // ViewModelProvider returns the same GridViewModel across configuration changes, so the
        // factory only builds it the first time for this activity's owner.
        viewModel = ViewModelProvider(this, factory).get(GridViewModel::class.java)
        // The keyboard starts hidden even though the left menu contains an editable description
        // field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Runs after the view model exists because it may call actualizaSistemaMetrico or
        // actualizaSistemaImperial on it.
        userDefaults()
        filtersColors()
        // Creates adapterGrid and the grid layout; the tab handlers, resetGrid and cargaLocalGrid
        // all go through adapterGrid afterwards.
        setRVLayoutManager()
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        addNotifications()
        setFilterColors()
        // This checks the nearby tab button before setupRadioButtons adds the checked-change
        // listener further down, so that first check starts no load; the first load comes from
        // onStart.
        setListenersGrid()
        // Both menus are injected before setopcionesSide and the onStart and onResume setup look
        // up their rows, check boxes and fields with findViewById.
        injectMenuIzquierda()
        injectMenuDerecha()
        clickListeners()
        setupRadioButtons()

        // The flow is collected in lifecycleScope, so collection stops when the activity is
        // destroyed; every state change goes through handleNetworkState.
        networkViewModel = ViewModelProvider(this).get(NetworkViewModel::class.java)
        networkViewModel.networkStateFlow
            .onEach { state -> handleNetworkState(state) }
            .launchIn(lifecycleScope)

        setopcionesSide()

        // Each result first stops updates, then reverse-geocodes every reported location on the IO
        // dispatcher and stores the coordinates together with the locality name.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(p0: LocationResult) {
                // The request already asks for one update; removing the callback here also keeps a
                // late delivery from reaching it.
                stopLocationUpdates()
                for (location in p0.locations) {
                    val latitude = location.latitude
                    val longitude = location.longitude
                    // Locale.ENGLISH makes the geocoder return place names in English whatever the
                    // device language is.
                    val geocoder = Geocoder(this@GridActivity, Locale.ENGLISH)
                    lifecycleScope.launch(ioDispatcher) {
                        // The blocking geocoder call runs on IO; any exception, such as no network
                        // or no geocoder backend, becomes null.
                        val addresses = try {
                            @Suppress("DEPRECATION")
                            geocoder.getFromLocation(latitude, longitude, 1)
                        } catch (e: Exception) {
                            null
                        }
                        // A null or empty address list ends this coroutine without saving
                        // anything, so the location is only stored once it could be named.
                        val address = addresses?.firstOrNull() ?: return@launch
                        withContext(mainDispatcher) {
                            // Saved on the main dispatcher; a missing locality is stored as an
                            // empty string rather than skipping the save.
                            saveLocationViewModel.saveLocation(latitude, longitude, address.locality ?: "")
                        }
                    }
                }
            }
        }

        // Keeps haciendoscroll true while the grid is dragged or settling. Many tap handlers check
        // it and, while it is true, stop the scroll instead of acting, so the first tap during a
        // fling only halts the grid.
        binding.gridRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                haciendoscroll = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })

        // Resultado del selector de zona
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                // Reached only for RESULT_OK with data. The previous load is cancelled and
                // replaced by the zone load; a null place result leaves the new job doing nothing.
                // If starting the coroutine throws, the nearby grid is loaded instead.
                val placeResult = VanillaPlacePicker.getPlaceResult(result.data)
                try {
                    job?.cancel()
                    job = lifecycleScope.launch(mainDispatcher) {
                        if (placeResult != null) {
                            loadZoneAndExplore(placeResult)
                        }
                    }
                } catch (e: Exception) {
                    lifecycleScope.launch {
                        cargaGrid()
                    }
                }
            }
        }

        // The zone label opens the place picker; handleTabSelection shows it for the explore tab
        // and hides it for the others.
        binding.eligeunazona.setOnClickListener {
            launchPlacePicker()
        }

        // setupBottomMenu marks the profiles item before attaching its listener, so that initial
        // selection does not start another activity.
        setupBottomMenu()
        // Edge swipes are wired after both menus exist, because the recognizers open them through
        // handleSwipe.
        edgeswipes()

        // Back moves the whole task to the background instead of finishing this activity, so the
        // grid and its loaded list survive a return.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                moveTaskToBack(true)
            }
        })

        // Registered once in onCreate, unlike the four handlers registerNotifications adds on
        // every resume; it removes the activity badge.
        NotificationCenter.defaultCenter().addFunctionForNotification("resetmeponesgrid") {
            resetmepones()
        }

        // On API 30 and later the status bar is shown explicitly through the insets controller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.statusBars())
        }

        // Called only here, so a change to the keep-screen-on setting applies the next time this
        // activity is created.
        pantallaEncendida()
    }

    /**
     * These three extensions only set visibility; as members of the activity they can be used only
     * inside it.
     */
    fun View.show() {
        visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the view's space in the layout, while gone below removes that space as well.
     */
    fun View.hide() {
        visibility = View.INVISIBLE
    }

    fun View.gone() {
        visibility = View.GONE
    }

    /**
     * Opens the given menu, disables the tab buttons, shows the overlays and blocks further
     * swipes; the opening branches of clickListeners repeat the same steps for the buttons.
     */
    private fun handleSwipe(menu: SlidingNavigation) {
        if (!isSwipeProcessing) {
            isSwipeProcessing = true // Marca que comenzó el procesamiento
            menu.openMenu(true)
            disableButtonsAndShowOverlays()
            this.puedehacerswipe = false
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

    /**
     * Three-column GridLayoutManager created in setRVLayoutManager and assigned to the grid.
     */
    private var mLayoutManager: RecyclerView.LayoutManager? = null


    /**
     * Reachable sets the global connection flag, reconnects the socket and schedules a reload two
     * seconds later; Unreachable clears the flag and records that the connection was lost.
     */
    private fun handleNetworkState(networkState: NetworkState) {
        when (networkState) {
            is NetworkState.Reachable -> {
                Xtudr.tenemosconexion = true
                compruebasocket()
                // Cancelling the pending reload means several quick reconnects cause only one
                // reload of the current tab.
                this.recargaJob?.takeIf { it.isActive }?.cancel()
                // Recarga el grid tras recuperar la conexión
                this.recargaJob = lifecycleScope.launch{
                    // tabSelected is read after the 2 s delay, so the reload uses the tab current
                    // when it fires. Example: reconnects at 0 s and 1.5 s cancel the first job,
                    // and one load runs at 3.5 s.
                    delay(2000)
                    when (tabSelected) {
                        1 -> cargaGrid()
                        2 -> cargaNuevos()
                        3 -> cargaExplora()
                    }
                }
            }
            // A reload already waiting in recargaJob is not cancelled here; when it fires, the
            // load method sees tenemosconexion false and falls back to cargaLocalGrid.
            NetworkState.Unreachable -> {
                Xtudr.tenemosconexion = false
                sefuelaconexion = true
            }
        }
    }


    /**
     * Builds the five option rows in a fixed order; the click listener matches the tapped row
     * against the same list entries, so reordering the adds changes which screen each row opens.
     */
    fun setopcionesSide(){

        val opcionesSide = ArrayList<SideOpciones>()

        opcionesSide.add(SideOpciones(resources.getString(R.string.txtqalb)))
        opcionesSide.add(SideOpciones(resources.getString(R.string.txtqcom)))
        opcionesSide.add(SideOpciones(resources.getString(R.string.opt_bloqueados)))
        opcionesSide.add(SideOpciones(resources.getString(R.string.txtqnot)))
        opcionesSide.add(SideOpciones(resources.getString(R.string.sidehelp)))

        val rvSide = findViewById<RecyclerView>(R.id.sideUserRecycler)
        // Rows are not promised a fixed size, so the list is not marked fixed-size.
        rvSide.setHasFixedSize(false)

        layoutManagerSideUser = LinearLayoutManager(this)
        rvSide.layoutManager = layoutManagerSideUser
        // A vertical divider between rows, drawn with R.drawable.divider when it resolves and with
        // the default divider otherwise.
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider)
        if (dividerDrawable != null) {
            dividerItemDecoration.setDrawable(dividerDrawable)
        }
        rvSide.addItemDecoration(dividerItemDecoration)

        adaptadorSideUser = AdaptadorSideUser(opcionesSide, listener = object : ClickListenerSideOpciones{
            override fun onClick(vista: View, index: Int) {
                // haciendoscroll reflects the main grid, not this list; a tap while the grid is
                // moving stops the grid and opens nothing.
                if (!haciendoscroll){
                    val opciones = opcionesSide[index]
                    when (opciones) {
                        opcionesSide[0] -> {

                            // Each option needs the network; offline, the NoConGrid bottom sheet
                            // is shown instead of the screen.
                            if (Xtudr.tenemosconexion){
                                val intent = Intent(this@GridActivity, AlbumActivity::class.java)
                                // REORDER_TO_FRONT brings an existing AlbumActivity forward
                                // instead of stacking another copy on the task.
                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                startActivity(intent)
                            }else{
                                muestraNoConGrid()
                            }
                        }
                        opcionesSide[1] -> {

                            if (Xtudr.tenemosconexion){
                                val intent = Intent(this@GridActivity, CompartidosActivity::class.java)
                                startActivity(intent)
                            }else{
                                muestraNoConGrid()
                            }
                        }
                        opcionesSide[2] -> {

                            if (Xtudr.tenemosconexion){
                                val intent = Intent(this@GridActivity, BloqueadosActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                startActivity(intent)
                            }else{
                                muestraNoConGrid()
                            }
                        }
                        opcionesSide[3] -> {

                            if (Xtudr.tenemosconexion){
                                val intent = Intent(this@GridActivity, NotificacionesActivity::class.java)
                                intent.putExtra("desde_opciones", true)
                                startActivity(intent)
                            }else{
                                muestraNoConGrid()
                            }
                        }
                        opcionesSide[4] -> {
                            if (Xtudr.tenemosconexion){
                                val intent = Intent(this@GridActivity, AyudaActivity::class.java)
                                startActivity(intent)
                            }else{
                                muestraNoConGrid()
                            }
                        }
                    }
                }else{
                    binding.gridRecyclerView.stopScroll()
                    haciendoscroll = false
                }

            }
        }, this)

        rvSide.adapter = adaptadorSideUser
    }

    /**
     * Two edge-pan recognizers, one per screen edge and limited to a single touch, both routed
     * through actionListener, which picks the menu from the tag: the left edge opens the left menu
     * and the right edge the filter menu.
     */
    fun edgeswipes(){

        val recognizerswipeleft = UIScreenEdgePanGestureRecognizer(this)
        recognizerswipeleft.edge = UIRectEdge.LEFT
        recognizerswipeleft.actionListener = actionListener
        recognizerswipeleft.maximumNumberOfTouches = 1
        recognizerswipeleft.tag = "swipeleft"

        val recognizerswiperight = UIScreenEdgePanGestureRecognizer(this)
        recognizerswiperight.edge = UIRectEdge.RIGHT
        recognizerswiperight.actionListener = actionListener
        recognizerswiperight.maximumNumberOfTouches = 1
        recognizerswiperight.tag = "swiperight"

        delegate.addGestureRecognizer(recognizerswipeleft)
        delegate.addGestureRecognizer(recognizerswiperight)

        // The edge views hand their touches to the shared delegate, which is where the recognizers
        // see them.
        binding.viewEdgeLeft.setGestureDelegate(delegate)
        binding.viewEdgeRight.setGestureDelegate(delegate)

    }

    /**
     * Shows the offline bottom sheet under a fixed tag; it is also reachable through the
     * muestraNoConGrid notification.
     */
    private fun muestraNoConGrid(){
        val bottomSheet = NoConGridBottomSheetFragment()
        bottomSheet.show(supportFragmentManager, "NoConGridBottomSheetFragment")
    }

    /**
     * Disables the four tab buttons and shows both overlays; closeSlides and the closing branches
     * of clickListeners undo exactly these steps and restore puedehacerswipe.
     */
    private fun disableButtonsAndShowOverlays() {
        // Disable the RadioButtons
        binding.cercanosButton.isClickable = false
        binding.nuevosButton.isClickable = false
        binding.explorarButton.isClickable = false
        binding.matchButton.isClickable = false

        // Show the overlay and top overlay
        binding.viewDisableLayout.show()
        binding.viewDisableLayoutTop.show()
    }

    /**
     * Runs only when no unit system has been stored yet. It picks metric or imperial from the
     * first configured locale, stores the same value in both system fields and tells the server on
     * IO. Example: en-US gives country "US", so imperial; es-ES gives metric.
     */
    private fun userDefaults() {
        if (Xtudr.usuariouser_system_internal == ""){
            val locale = ConfigurationCompat.getLocales(resources.configuration)[0]
            // A null locale takes the imperial branch here because of the null check, even though
            // isMetric would answer true for null.
            if (locale != null && locale.isMetric()){
                Xtudr.usuariouser_system = "metrico"
                Xtudr.usuariouser_system_internal = "metrico"
                lifecycleScope.launch(ioDispatcher) {
                    viewModel.actualizaSistemaMetrico()
                }
            }else{
                Xtudr.usuariouser_system = "imperial"
                Xtudr.usuariouser_system_internal = "imperial"
                lifecycleScope.launch(ioDispatcher) {
                    viewModel.actualizaSistemaImperial()
                }
            }
        }
    }

    /**
     * Each tab button maps to its tab number and load function; the match button goes to
     * handleMatchButton instead, which leaves tabSelected unchanged.
     */
    private fun setupRadioButtons() {
        binding.radioGroupGrid.setOnCheckedChangeListener { _, checkedId ->
            val activity = this
            // The listener fires only when the checked button changes, so tapping the tab already
            // selected does not reload it; the DoubleClick listener set in setListenersGrid
            // handles that tap by scrolling up.
            when (checkedId) {
                R.id.cercanosButton -> {
                    // The reference objects are invoked as functions inside the suspend lambda
                    // that handleTabSelection runs after its setup steps.
                    handleTabSelection(1) { CargaGridReference(activity)() }
                }
                R.id.nuevosButton -> {
                    handleTabSelection(2) { CargaNuevosReference(activity)() }
                }
                R.id.explorarButton -> {
                    handleTabSelection(3) { CargaExploraReference(activity)() }
                }
                R.id.matchButton -> {
                    handleMatchButton()
                }
            }
        }
    }

    /**
     * Cancels the previous load and any pending reconnect reload, then in one coroutine sets the
     * tab, tells the adapter, empties the list, animates the zone label, runs the load and finally
     * swaps the data observer.
     */
    private fun handleTabSelection(tab: Int, loadFunction: suspend () -> Unit) {
        job?.cancel()
        // A nearby reload still waiting on the network would otherwise fill the new tab with nearby users.
        recargaJob?.cancel()
        // Launched in lifecycleScope on the main thread; the list is emptied before loading so
        // profiles of the old tab are not shown under the new one.
        job = lifecycleScope.launch {
            tabSelected = tab
            adapterGrid?.setTabselected(tab)
            clearCurrentList()
            // The zone label is shown before the explore load and hidden for the other tabs; both
            // helpers pause 300 ms after animating, which delays the load by that much.
            if (tab == 3) {
                showEligeUnaZonaIfInvisible()
            } else {
                hideEligeUnaZonaIfVisible()
            }
            loadFunction()
            // The old observer is removed before a new TabSelectionObserver is added, so repeated
            // tab changes do not stack observers on adapterGrid.
            tabSelectionObserver?.let { adapterGrid?.unregisterAdapterDataObserver(it) }
            tabSelectionObserver = TabSelectionObserver(this@GridActivity).also { adapterGrid?.registerAdapterDataObserver(it) }
        }
    }

    /**
     * Cancels the running load and empties the grid before handleMatchButtonDelayed runs on the
     * main dispatcher.
     */
    private fun handleMatchButton() {
        job?.cancel()
        clearCurrentList()
        lifecycleScope.launch {
            withContext(mainDispatcher) {
                handleMatchButtonDelayed()
            }
        }
    }

    /**
     * Calls clearList only when the list has items; a missing adapter counts as an empty list.
     */
    private fun clearCurrentList() {
        if ((adapterGrid?.currentList?.size ?: 0) != 0){
            adapterGrid?.clearList()
        }
    }

    /**
     * Acts only when the label is visible: it slides it out upward in 200 ms, waits for that, sets
     * it GONE and then pauses 300 ms more, about 500 ms before the caller continues.
     */
    private suspend fun hideEligeUnaZonaIfVisible() {

        if (binding.eligeunazona.visibility == View.VISIBLE){
            withContext(mainDispatcher) {
                try {
                    FrogoAnimation().apply {
                        setAnimation(
                            Slide.OutUp(binding.eligeunazona)
                        )
                        setDuration(200)
                        start()
                    }
                    // If the job is cancelled during this wait, the CancellationException is
                    // caught below and the label is not set to GONE.
                    delay(200)
                } catch (e: Exception) {
                    return@withContext
                }
                try {
                    // GONE rather than INVISIBLE, so the label also gives up its layout space.
                    binding.eligeunazona.gone()
                } catch (e: Exception) {
                    return@withContext
                }
            }
            delay(300)
        }
    }

    /**
     * Acts only when the label is not visible: the slide-in is started and the label made visible
     * at once, then a 300 ms pause lets the animation play before the load.
     */
    private suspend fun showEligeUnaZonaIfInvisible() {

        if (binding.eligeunazona.visibility != View.VISIBLE){
            withContext(mainDispatcher) {
                try {
                    FrogoAnimation().apply {
                        setAnimation(
                            Slide.InDown(binding.eligeunazona)
                        )
                        setDuration(200)
                        start()
                    }
                    binding.eligeunazona.show()
                } catch (e: Exception) {
                    return@withContext
                }
            }
            delay(300)
        }

    }

    /**
     * Releases any earlier player, then plays the raw resource as a notification sound. prepare()
     * is synchronous, so the short local file is loaded on the calling thread before start; the
     * player releases itself when playback ends.
     */
    private fun playSound(context: Context, soundResource: Int) {
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer().apply {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            setAudioAttributes(audioAttributes)


            // The resource URI is built from the app package and the numeric resource id passed
            // in.
            val uri = Uri.parse("android.resource://com.obratia.xtudr/$soundResource")
            setDataSource(context, uri)
            prepare()
            start()

            // Liberar recursos cuando el sonido termine de reproducirse
            setOnCompletionListener {
                release()
            }
        }
    }

    /**
     * Vibrates for 200 ms; API 29 and later use a one-shot VibrationEffect with default amplitude,
     * earlier versions the deprecated duration call. When no vibrator service is returned nothing
     * happens.
     */
    private fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val vibrationEffect = VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
                it.vibrate(vibrationEffect)
            } else {
                @Suppress("DEPRECATION")
                it.vibrate(200)
            }
        }
    }

    /**
     * Selects the nearby tab button, then sets up pull-to-refresh, scroll-to-top taps and the PRO
     * label.
     */
    private fun setListenersGrid() {
        binding.radioGroupGrid.check(R.id.cercanosButton)
        binding.swipeRefreshLayout.setOnRefreshListener {

            // Pull-to-refresh is ignored while either side menu is open.
            if (slidingNavigation.isMenuOpened) return@setOnRefreshListener
            if (slidingNavigationRight.isMenuOpened) return@setOnRefreshListener


            if (Xtudr.usuarioSonido){
                playSound(this, R.raw.pullnuevo)
            }

            if (Xtudr.usuariovibra){
                vibrate(this)
            }

            // Marking the user as not located lets setupVida retry location on later starts, while
            // getLocation asks for a fresh fix now.
            Xtudr.usuariolocated = false

            binding.noItemsTextGrid.hide()
            getLocation()

            // The spinner stops at once; the refresh itself continues through getLocation and
            // locationCallback.
            binding.swipeRefreshLayout.isRefreshing = false

        }

        // Single and double taps both snap the grid to the first item, so a tap on the logo or a
        // tab button scrolls back to the top.
        val doubleClickListener = DoubleClick(object : DoubleClickListener {
            override fun onSingleClickEvent(view: View) {
                binding.gridRecyclerView.smoothSnapToPosition(0)
            }

            override fun onDoubleClickEvent(view: View) {
                binding.gridRecyclerView.smoothSnapToPosition(0)
            }
        })

        binding.mainLogo.setOnClickListener(doubleClickListener)
        binding.cercanosButton.setOnClickListener(doubleClickListener)
        binding.nuevosButton.setOnClickListener(doubleClickListener)
        binding.explorarButton.setOnClickListener(doubleClickListener)
        binding.textViewPro.setOnClickListener {
            if (!haciendoscroll) {
                val intent = Intent(this, CentroProActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                }
                startActivity(intent)
            } else {
                binding.gridRecyclerView.stopScroll()
                haciendoscroll = false
            }
        }

    }

    /**
     * Scrolls smoothly to the position and snaps it to the edge given by snapMode; the default
     * SNAP_TO_START places the item at the top. Without a layout manager nothing happens.
     */
    fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
        val smoothScroller = object : LinearSmoothScroller(this.context) {
            override fun getVerticalSnapPreference(): Int = snapMode
        }
        smoothScroller.targetPosition = position

        layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Tints both toolbar icons grey with SRC_IN; setFilterColors runs right after in onCreate and
     * turns the filter icon orange when a filter is active.
     */
    private fun filtersColors() {
        binding.opcionesBtn.setColorFilter(
            ContextCompat.getColor(this, R.color.colorTextThird),
            PorterDuff.Mode.SRC_IN
        )

        binding.filtrosBtn.setColorFilter(
            ContextCompat.getColor(this, R.color.colorTextThird),
            PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Called before every bottom-menu navigation: stops location updates, dismisses both banners
     * and cancels the session and location jobs of their view models.
     */
    private fun cancelOngoingTasks() {
        stopLocationUpdates()

        sneakerMsg?.apply {
            view.animate().cancel()
            hide()
            clearListeners()
            sneakerMsg = null
        }

        sneakerTap?.apply {
            view.animate().cancel()
            hide()
            clearListeners()
            sneakerTap = null
        }

        refreshSessionViewModel.cancelJob()
        saveLocationViewModel.cancelJob()
    }

    /**
     * The profiles item is selected before the listener is attached, so that selection triggers no
     * handler. Returning true keeps the tapped item highlighted; returning false leaves the
     * selection as it was.
     */
    private fun setupBottomMenu() = with(binding) {
        bottomNavPerfiles.selectedItemId = R.id.menu_perfiles
        bottomNavPerfiles.setOnItemSelectedListener { item ->
            cancelOngoingTasks()
            when (item.itemId) {
                R.id.menu_mensajes -> {
                    // REORDER_TO_FRONT reuses an existing instance, and NO_ANIMATION together with
                    // a zero custom animation makes the switch between bottom-menu screens
                    // instant.
                    startActivity(Intent(this@GridActivity, ConversacionesActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    }, ActivityOptions.makeCustomAnimation(this@GridActivity, 0, 0).toBundle())
                    true
                }
                R.id.menu_actividad -> {
                    startActivity(Intent(this@GridActivity, ActividadActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    }, ActivityOptions.makeCustomAnimation(this@GridActivity, 0, 0).toBundle())
                    true
                }
                R.id.menu_perfiles -> {
                    // First tap only arms scrolling; later taps scroll the grid back to the top
                    when (puedehacerscroll) {
                        true -> {
                            gridRecyclerView.smoothSnapToPosition(0)
                        }
                        else -> puedehacerscroll = true
                    }
                    true
                }
                R.id.menu_favoritos -> {
                    startActivity(Intent(this@GridActivity, FavoritosActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    }, ActivityOptions.makeCustomAnimation(this@GridActivity, 0, 0).toBundle())
                    true
                }
                R.id.menu_pro -> {
                    startActivity(Intent(this@GridActivity, AccionesActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    }, ActivityOptions.makeCustomAnimation(this@GridActivity, 0, 0).toBundle())
                    true
                }
                else -> false
            }
        }

    }

    /**
     * Requires API 26 because Resources.getFont exists only from that level; below it sneakerMsg
     * is left as it was. The banner text comes from the socket fields stored in Xtudr.
     */
    fun sneakMensa() {
        if (Build.VERSION.SDK_INT >= 26) {
            sneakerMsg = null
            sneakerMsg = Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white)
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(
                    resources.getFont(
                        R.font.roboto_regular
                    )
                )
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        val startNewActivityNotification = NotificationCenter.defaultCenter()
                        // The "salimos" notification is posted before the chat opens; the extras
                        // come from the last socket message, and both image extras receive the
                        // same value.
                        startNewActivityNotification.postNotification("salimos")
                        val intent = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        intent.putExtra("message_nickname", Xtudr.usuariotitusocket);
                        intent.putExtra("message_image_thumb", Xtudr.usuarioimagesocket);
                        intent.putExtra("message_large_thumb", Xtudr.usuarioimagesocket);
                        intent.putExtra("message_status", Xtudr.usuariostatussocket);
                        intent.putExtra("conv_id", Xtudr.usuarioconvsocket);
                        intent.putExtra("message_dest", Xtudr.usuarioprofilesocket);
                        startActivity(intent);
                    }
                })
                .setCornerRadius(20, 20)
        }
    }

    /**
     * Same banner setup as sneakMensa but for new taps; a tap on it posts "salimos" and brings the
     * activity screen forward.
     */
    fun sneakMepones() {
        if (Build.VERSION.SDK_INT >= 26) {
            sneakerTap = null
            sneakerTap = Sneaker.with(this)
                .setTitle("\uD83D\uDD25")
                .setMessage(getString(R.string.numepde), R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(
                    resources.getFont(
                        R.font.roboto_regular
                    )
                )
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        val startNewActivityNotification = NotificationCenter.defaultCenter()
                        startNewActivityNotification.postNotification("salimos")
                        val intent = Intent(this@GridActivity, ActividadActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        startActivity(intent)

                    }
                })
                .setCornerRadius(20, 20)
        }
    }

    /**
     * Builds the message banner and shows it at once with colorSnik as background; when the banner
     * could not be built, nothing new is shown.
     */
    private fun toastSocket() = sneakMensa().also {
        sneakerMsg?.sneak(R.color.colorSnik)
    }

    /**
     * Unlike toastSocket, the banner is shown from a coroutine on the main dispatcher rather than
     * directly in the handler.
     */
    private fun toastMePones() = sneakMepones().also {
        lifecycleScope.launch(mainDispatcher) {
            sneakerTap?.sneak(R.color.colorSnik)
        }
    }

    /**
     * Copies the safe-content setting into the adapter and rebinds every row so visible items pick
     * it up; the adapter is assumed to exist, which holds once onCreate has run.
     */
    fun resetGrid() {
        lifecycleScope.launch {
            adapterGrid!!.contenidoseguro = Xtudr.usuarioSafe
            adapterGrid!!.notifyItemRangeChanged(0, adapterGrid!!.itemCount)
        }
    }

    /**
     * Registered once in onCreate. The three activate handlers set the same limits, 297 profiles
     * and 3 days, and differ only in the unlimited and vitalicio flags and the adapter's
     * es_unlimited.
     */
    fun addNotifications() {
        with(NotificationCenter.defaultCenter()) {
            addFunctionForNotification("loadGrid") {
                lifecycleScope.launch {
                    cargaGridDesdeNotificaciones()
                }
            }
            addFunctionForNotification("muestraNoConGrid") {
                muestraNoConGrid()
            }
            addFunctionForNotification("refrescaSession") {
                refresquito()
            }
            addFunctionForNotification("activatePro") {
                Xtudr.usuarioPro = true
                Xtudr.usuarioes_unlimited = false
                Xtudr.usuarioes_vitalicio = false
                Xtudr.usuariomaxProfiles = "297"
                Xtudr.usuariomaxDaysConnected = "3"
                adapterGrid?.es_unlimited = false
            }
            addFunctionForNotification("activateUnlimited") {
                Xtudr.usuarioPro = true
                Xtudr.usuarioes_unlimited = true
                Xtudr.usuarioes_vitalicio = true
                Xtudr.usuariomaxProfiles = "297"
                Xtudr.usuariomaxDaysConnected = "3"
                adapterGrid?.es_unlimited = true
            }
            addFunctionForNotification("activateVitalicio") {
                Xtudr.usuarioPro = true
                Xtudr.usuarioes_unlimited = false
                Xtudr.usuarioes_vitalicio = true
                Xtudr.usuariomaxProfiles = "297"
                Xtudr.usuariomaxDaysConnected = "3"
                adapterGrid?.es_unlimited = false
            }
            // Losing unlimited also clears invisible mode, which the left menu allows only to
            // unlimited users, and the recent filter.
            addFunctionForNotification("deactivateUnlimited") {
                Xtudr.usuarioes_unlimited = false
                Xtudr.usuarioes_invisible = false
                Xtudr.usuariofilter_recientes = false
                adapterGrid?.es_unlimited = false
            }
            addFunctionForNotification("resetgrid") {
                resetGrid()
            }
        }
    }

    /**
     * The filter icon turns orange when any listed filter differs from its default, "Cualquiera"
     * for text filters and false for flags; detectFilters applies the same test.
     */
    private fun setFilterColors() {
        val filtrosquitados = Xtudr.usuariofilter_conectados
                || Xtudr.usuariofilter_picture
                || Xtudr.usuariofilter_recientes
                || Xtudr.usuariofilter_condition != "Cualquiera"
                || Xtudr.usuariofilter_edad_min != "Cualquiera"
                || Xtudr.usuariofilter_edad_max != "Cualquiera"
                || Xtudr.usuariofilter_altura_min != "Cualquiera"
                || Xtudr.usuariofilter_altura_max != "Cualquiera"
                || Xtudr.usuariofilter_peso_min != "Cualquiera"
                || Xtudr.usuariofilter_peso_max != "Cualquiera"
                || Xtudr.usuariofilter_body != "Cualquiera"
                || Xtudr.usuariofilter_ethnicy != "Cualquiera"
                || Xtudr.usuariofilter_role != "Cualquiera"
                || Xtudr.usuariofilter_safe != "Cualquiera"
                || Xtudr.usuariofilter_verificados
                || Xtudr.usuariofilter_name != "Cualquiera"
                || Xtudr.usuariofilter_descripcion != "Cualquiera"

        val colorFilter = if (filtrosquitados) {
            ContextCompat.getColor(this@GridActivity, R.color.colorFilterAct)
        } else {
            ContextCompat.getColor(this@GridActivity, R.color.colorTextThird)
        }
        binding.filtrosBtn.setColorFilter(colorFilter)
    }

    private fun injectMenuIzquierda() {
        // Built closed, with the content still clickable, drag distance 260 and no scaling,
        // elevation or translation of the root view; edge swipes and the option button open it
        // through openMenu.
        slidingNavigation = SlidingMenuBuilder(this)
            .withMenuOpened(false)
            .withContentClickableWhenMenuOpened(true)
            .withMenuLocked(true)
            .withGravity(SlideGravity.LEFT)
            .withDragDistance(260)
            .withRootViewScale(1f)
            .withRootViewElevation(0)
            .withRootViewYTranslation(0)
            .withMenuLayout(R.layout.fragment_side_user)
            .inject()
    }

    /**
     * Connects the socket only when the view model has one; a null socket is skipped by the safe
     * call.
     */
    fun compruebasocket() {
        socketViewModel.socket?.connect()
    }

/**
 * Runs on every onResume. It fills the nickname and description, reloads the avatar when none is
 * shown or cambioFoto is set, and reattaches the click listeners, replacing those of the previous
 * run.
 */
private fun setMenuIzquierda(){
        val nameofuser = findViewById<TextView>(R.id.sideUsername)
        val editText = findViewById<EditText>(R.id.sideEditDesc)
        val profilePic = findViewById<ImageView>(R.id.sideUserImage)
        nameofuser?.text = "@${usuariouser_nickname}"
        editText?.setText(usuariouser_description)

        // If the image view is missing, the safe call makes this test true, so the token is still
        // fetched and cambioFoto cleared without anything being loaded.
        if (profilePic?.drawable == null || cambioFoto) {
            lifecycleScope.launch {
                // The image token comes from the view model; an empty token loads nothing and
                // leaves cambioFoto set, so the next resume tries again.
                val tokenCompat = viewModel.imagenPrincipal()
                if (tokenCompat.isNotEmpty()) {
                    profilePic?.let {
                        it.load("https://www.photohost.example/images/getToken/$tokenCompat/large/C/$tokenCompat.jpg") {
                            crossfade(true)
                            transformations(CircleCropTransformation())
                        }
                    }
                    // Cleared only after a load was started with a non-empty token, which is also
                    // kept in tokenFoto.
                    cambioFoto = false
                    tokenFoto = tokenCompat
                }
            }
        }

        profilePic?.setOnClickListener {
            // As in the other handlers, a tap during a grid scroll only stops the scroll.
            if (!haciendoscroll) {
                lifecycleScope.launch {
                    MenuIzquierdaProfilesTask(this@GridActivity).run()
                }
            } else {
                binding.gridRecyclerView.stopScroll()
                haciendoscroll = false
            }

        }
        val buttonEdit = findViewById<Button>(R.id.sideEditButton)
        buttonEdit.setOnClickListener {
            if (!haciendoscroll) {
                val animation = AnimationUtils.loadAnimation(this, R.anim.microbounce)
                buttonEdit.startAnimation(animation)
                // The listener is set right after startAnimation; the animation begins on the next
                // frame, so MenuIzquierdaAnimationListener still receives its callbacks.
                animation.setAnimationListener(MenuIzquierdaAnimationListener(this@GridActivity))
            } else {
                binding.gridRecyclerView.stopScroll()
                haciendoscroll = false
            }
        }

        val viewSideUser = findViewById<ConstraintLayout>(R.id.viewSideUser)
        // Tapping the profile area saves the description when online; offline the tap does
        // nothing.
        viewSideUser.setOnClickListener {
            if (!haciendoscroll) {
                if (tenemosconexion) {
                    insidecloseleftslider()
                }
            } else {
                binding.gridRecyclerView.stopScroll()
                haciendoscroll = false
            }
        }

        // --- Invisible mode switch ---
        val invisibleSwitch = findViewById<SwitchMaterial>(R.id.invisibleSwitch)
        // The switch mirrors the stored invisible flag. Only unlimited users can change it; anyone
        // else sees it forced off and is sent to the PRO screen with the unlimited section
        // requested.
        if (invisibleSwitch != null) {
            invisibleSwitch.isChecked = usuarioes_invisible
            updateSwitchColor(invisibleSwitch, usuarioes_invisible)
            invisibleSwitch.setOnClickListener {
                if (!haciendoscroll) {
                    if (usuarioes_unlimited) {
                        // isChecked already holds the toggled value when the click listener runs,
                        // so it is stored as it is.
                        usuarioes_invisible = invisibleSwitch.isChecked
                        updateSwitchColor(invisibleSwitch, invisibleSwitch.isChecked)
                    } else {
                        invisibleSwitch.isChecked = false
                        usuarioes_invisible = false
                        updateSwitchColor(invisibleSwitch, false)
                        navigateToCentroPro()
                    }
                } else {
                    binding.gridRecyclerView.stopScroll()
                    haciendoscroll = false
                }
            }
        }
    }

    private fun updateSwitchColor(switch: SwitchMaterial, isChecked: Boolean) {
        // MULTIPLY blends the colour with the thumb drawable's own colours instead of replacing
        // them.
        val colorRes = if (isChecked) R.color.colorOrange else R.color.colorTextThird
        switch.thumbDrawable.setColorFilter(ContextCompat.getColor(this, colorRes), PorterDuff.Mode.MULTIPLY)
    }

    private fun navigateToCentroPro() {
        val intent = Intent(this, CentroProActivity::class.java)
        intent.putExtra("sectionSelected", "unlimited")
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }

    private fun launchPlacePicker() {
        val intent = VanillaPlacePicker.Builder(this)
            .with(PickerType.MAP_WITH_AUTO_COMPLETE)
            .withLocation(usuarioviaje_latitud.toDouble(), usuarioviaje_longitud.toDouble())
            .enableShowMapAfterSearchResult(true)
            .setMapType(MapType.NORMAL)
            .setMapStyle(R.raw.map_style)
            .setMapPinDrawable(android.R.drawable.ic_menu_mylocation)
            .build()
        activityResultLauncher.launch(intent)
    }

    private fun injectMenuDerecha() {
        // Same settings as the left menu, with right gravity and the filter layout.
        val menuBuilder = SlidingMenuBuilder(this).withMenuOpened(false).withContentClickableWhenMenuOpened(true).withMenuLocked(true).withGravity(SlideGravity.RIGHT).withDragDistance(260).withRootViewScale(1f).withRootViewElevation(0).withRootViewYTranslation(0).withMenuLayout(R.layout.fragment_side_filters)
        slidingNavigationRight = menuBuilder.inject()
    }

    fun setCheckBoxColor(checkBox: CheckBox, isChecked: Boolean) {
        // Orange for an active filter and the secondary text colour otherwise, resolved as a
        // colour state list for the current theme.
        val color = if (isChecked) R.color.colorOrange else R.color.colorTextSecond
        CompoundButtonCompat.setButtonTintList(checkBox, ContextCompat.getColorStateList(this, color))
    }

    /**
     * The intentExtras callback lets a caller add extras to the PRO intent before it is started;
     * by default nothing is added.
     */
    fun showProAlert(messageResId: Int, intentExtras: (Intent) -> Unit = {}) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(this.resources.getString(R.string.txtacsi))
        builder.setMessage(this.resources.getString(messageResId))
        builder.setPositiveButton(this.resources.getString(R.string.ver_susc)) { _, _ ->
            val intent = Intent(this, CentroProActivity::class.java)
            intentExtras(intent)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            this.startActivity(intent)
        }
        builder.setNegativeButton(this.resources.getString(R.string.text_cancel)) { dialog, _ ->
            dialog.cancel()
        }
        builder.show()
    }

    companion object {
        /**
         * Sets the box's initial state and colour, then on each click reads the already-toggled
         * isChecked to call onCheck or onUncheck and recolour the box. A null box is skipped,
         * which covers a view missing from the inflated menu.
         */
        private fun GridActivity.setupCheckBox(checkBox: CheckBox?, isChecked: Boolean, onCheck: () -> Unit, onUncheck: () -> Unit, activity: GridActivity = this) {
            if (checkBox != null) {
                checkBox.isChecked = isChecked
                activity.setCheckBoxColor(checkBox, isChecked)
                checkBox.setOnClickListener {
                    if (checkBox.isChecked) {
                        onCheck()
                        activity.setCheckBoxColor(checkBox, true)
                    } else {
                        onUncheck()
                        activity.setCheckBoxColor(checkBox, false)
                    }
                }
            }
        }
    }

    /**
     * Called from onStart. For each filter it builds the label from the stored values, sets the
     * checked state and colour and attaches click handling; the age box and most premium boxes
     * open a bottom sheet when checked.
     */
    private fun setMenuDerecha() {
        // CHECKBOX USUARIOS FOTO
        val checkBoxFotoSide = findViewById<CheckBox>(R.id.checkBoxFotoSide)
        setupCheckBox(checkBoxFotoSide,
            usuariofilter_picture,
            {
                usuariofilter_picture = true
                updateFilters("filter_picture", "true")  // Pasa el filtro a 'true' si se marca
            },
            {
                usuariofilter_picture = false
                updateFilters("filter_picture", "false")  // Pasa el filtro a 'false' si se desmarca
            }
        )

        // CHECKBOX USUARIOS AGE
        val checkBoxEdadSide = findViewById<CheckBox>(R.id.checkBoxEdadSide)

        // "Cualquiera" is shown as the localized word for "any"; stored numbers are shown as they
        // are.
        val texto_edad_del = if (usuariofilter_edad_min == "Cualquiera") {resources.getString(R.string.text_cualquiera)
        } else {usuariofilter_edad_min}
        val texto_edad_al = if (usuariofilter_edad_max == "Cualquiera") {resources.getString(R.string.text_cualquiera)
        } else {usuariofilter_edad_max}

        // Three cases: no minimum with a maximum gives the "up to" form, neither bound gives
        // "any", and a set minimum gives the range form. Example: min "25" with max "Cualquiera"
        // takes the range form and ends in the localized "any".
        val textedad: String = if (usuariofilter_edad_min == "Cualquiera" && usuariofilter_edad_max != "Cualquiera") {
            resources.getString(R.string.fedad)+" "+
                    resources.getString(R.string.hasta)+" "+texto_edad_al
        } else if (usuariofilter_edad_min == "Cualquiera" && usuariofilter_edad_max == "Cualquiera") {
            resources.getString(R.string.fedad)+" "+
                    resources.getString(R.string.cualquiera)
        } else {resources.getString(R.string.fedad)+" "+
                resources.getString(R.string.de)+" "+texto_edad_del+" "+
                resources.getString(R.string.tohasta)+" "+texto_edad_al}

        checkBoxEdadSide?.text = textedad

        var isDialogShowing = false

        // Checked when either bound is set; checking opens the age sheet with no subscription
        // check, and unchecking clears both bounds.
        setupCheckBox(checkBoxEdadSide,
            usuariofilter_edad_min != "Cualquiera" || usuariofilter_edad_max != "Cualquiera",
            {

                FilterAgeBottomSheetFragment().show(supportFragmentManager, "FilterAgeBottomSheetFragment")
            },
            {
                desactivafilterage()// Lógica cuando se desmarca el CheckBox
            }
        )

        // CHECKBOX USUARIOS VERIFICADOS
        val checkBoxVerificados = findViewById<CheckBox>(R.id.checkBoxVerificados)


            // The verified filter has no subscription check and writes the flag directly.
            setupCheckBox(checkBoxVerificados,
                usuariofilter_verificados,
                {
                    usuariofilter_verificados = true
                    updateFilters("filter_verificados", "true")  // Filtrar solo verificados
                },
                {
                    usuariofilter_verificados = false
                    updateFilters("filter_verificados", "false")  // Mostrar todos, incluidos no verificados
                }
            )

        // CHECKBOX USUARIOS ONLINE
        val checkBoxOnlineSide = findViewById<CheckBox>(R.id.checkBoxOnlineSide)
        // AQUÍ INICIALIZAMOS COLORES Y RECUPERAMOS SI ESTABA MARCADO O NO
        checkBoxOnlineSide?.isChecked = usuariofilter_conectados
        // The online box is set up by hand rather than through setupCheckBox. If resolving the
        // tint throws, the return leaves setMenuDerecha and the boxes below it are not set up.
        if (usuariofilter_conectados) {
            try {
                val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(
                    checkBoxOnlineSide,
                    colorStateList
                )
            } catch (e: Exception) {
                return
            }
        }else {
            try {
                val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBoxOnlineSide, colorStateList)
            } catch (e: Exception) {
                return
            }
        }
        // LÓGICA INTERNA AL CLICAR
        checkBoxOnlineSide?.setOnClickListener {
            // No subscription check here; the flag follows the box directly.
            if (checkBoxOnlineSide.isChecked) {
                usuariofilter_conectados = true
                updateFilters("filter_conectados", "true")
            } else {
                usuariofilter_conectados = false
                updateFilters("filter_conectados", "false")
            }
        }

        // CHECKBOX RECIENTES SIDE
        val checkBoxRecientesSide = findViewById<CheckBox>(R.id.checkBoxRecientesSide)

        // AQUÍ INICIALIZAMOS COLORES Y RECUPERAMOS SI ESTABA MARCADO O NO
        checkBoxRecientesSide?.isChecked = usuariofilter_recientes
        // Same manual setup as the online box, with the same early return if tinting fails.
        if (usuariofilter_recientes) {
            try {
                val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBoxRecientesSide, colorStateList)
            } catch (e: Exception) {
                return
            }
        }else {
            try {
                val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBoxRecientesSide, colorStateList)
            } catch (e: Exception) {
                return
            }
        }
        // LÓGICA INTERNA AL CLICAR
        checkBoxRecientesSide?.setOnClickListener {
            // The recent filter also follows the box directly here.
            if (checkBoxRecientesSide.isChecked) {
                usuariofilter_recientes = true
                updateFilters("filter_recientes", "true")
            } else {
                usuariofilter_recientes = false
                updateFilters("filter_recientes", "false")
            }
        }

        // CHECKBOX USUARIOS NOMBRE
        val checkBoxName = findViewById<CheckBox>(R.id.checkBoxName)
        // The name box is only ever set to checked here, never unchecked, and only when a name is
        // stored. A click goes to onNombreClick, which opens the nickname sheet when checked.
        val texto_nombre = usuariofilter_name
        // "Cualquiera" means no name filter; otherwise the label shows the stored name after the
        // filter caption.
        val textNombre: String

        // Description usuariofilter_name solo si no es cualquiera
        textNombre = if (usuariofilter_name != "Cualquiera") {
            checkBoxName.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBoxName, colorStateList)
            resources.getString(R.string.filtnom)+" "+texto_nombre
        } else {""}

        checkBoxName.text = if (usuariofilter_name == "Cualquiera") {resources.getString(R.string.filtnom)+" "+resources.getString(R.string.cualquiera)} else { textNombre}

        // Clicks go through onNombreClick, which applies the subscription check.
        checkBoxName.setOnClickListener {
            onNombreClick(checkBoxName, this, it)
        }

        // CHECKBOX USUARIOS DESCRIPTION
        val checkBoxDescription = findViewById<CheckBox>(R.id.checkBoxDescription)
        // Same rule as the name box: checked and tinted orange only when a description is stored,
        // and a click goes to onDescripcionClick.
        val texto_descripcion = usuariofilter_descripcion
        val textDescripcion: String
        // Description usuariofilter_descripcion solo si no es cualquiera
        textDescripcion = if (usuariofilter_descripcion != "Cualquiera") {
            checkBoxDescription.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBoxDescription, colorStateList)
            resources.getString(R.string.filtdesc)+" "+texto_descripcion
        } else {""}
        checkBoxDescription.text = if (usuariofilter_descripcion == "Cualquiera") {resources.getString(R.string.filtdesc)+" "+resources.getString(R.string.cualquiera)} else {textDescripcion}

        // Clicks go through onDescripcionClick, which applies the same subscription check.
        checkBoxDescription.setOnClickListener {
            onDescripcionClick(checkBoxDescription, this, it)
        }
        // CHECKBOX CONDITION
        val checkBoxCondition = findViewById<CheckBox>(R.id.checkBoxCondition)
        // Known stored values are translated for display; an unknown value is shown as stored.
        var condition = usuariofilter_condition
        val textcondition: String
        when (condition) {
            "Switch" -> condition = resources.getString(R.string.txt_switch)
            "Amo" -> condition = resources.getString(R.string.txt_amo)
            "Esclavo" -> condition = resources.getString(R.string.txt_esclavo)
            "Cualquiera" -> condition = resources.getString(R.string.cualquiera)
        }
        // Description condition solo si no es cualquiera
        textcondition = if (usuariofilter_condition != "Cualquiera") {
            checkBoxCondition.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBoxCondition, colorStateList)
            resources.getString(R.string.fcondicion)+" "+condition
        } else {""}
        checkBoxCondition.text = if (usuariofilter_condition == "Cualquiera") {resources.getString(R.string.fcondicion)+" "+resources.getString(R.string.cualquiera)} else { textcondition}

        checkBoxCondition.setOnClickListener {
            onCondicionClick(checkBoxCondition, this, it)
        }

        // CHECKBOX USUARIOS HEIGHT
        val checkBoxAlturaSide = findViewById<CheckBox>(R.id.checkBoxAlturaSide)


        // The label uses the metric or imperial pair according to usuariouser_system_internal; the
        // "Cualquiera" marker is replaced by the localized word before the label is built.
        val alturaMinMetrico = if (usuariofilter_altura_min == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_altura_min}
        val alturaMaxMetrico = if (usuariofilter_altura_max == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_altura_max}
        val alturaMinImperial = if (usuariofilter_altura_min_imperial == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_altura_min_imperial}
        val alturaMaxImperial = if (usuariofilter_altura_max_imperial == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_altura_max_imperial}

        // Example, metric with min "160" and max "180": the height caption, the "from" word, 160
        // and cm, the "to" word, 180 and cm.
        val textaltura: String = if (usuariouser_system_internal == "metrico") {
            if (usuariofilter_altura_min == "Cualquiera" && usuariofilter_altura_max != "Cualquiera") {
                resources.getString(R.string.faltura) + " " +
                        resources.getString(R.string.hasta) + " " + alturaMaxMetrico + " " + resources.getString(R.string.cm)
            } else if (usuariofilter_altura_min == "Cualquiera" && usuariofilter_altura_max == "Cualquiera") {
                resources.getString(R.string.faltura) + " " +
                        resources.getString(R.string.cualquiera)}
            else {
                resources.getString(R.string.faltura) + " " +
                        resources.getString(R.string.de) + " " + alturaMinMetrico + " " + resources.getString(R.string.cm) + " " +
                        resources.getString(R.string.tohasta) + " " + alturaMaxMetrico + " " + resources.getString(R.string.cm)}
        } else {
            if (usuariofilter_altura_min_imperial == "Cualquiera" && usuariofilter_altura_max_imperial != "Cualquiera") {
                resources.getString(R.string.faltura) + " " +
                        resources.getString(R.string.hasta) + " " + alturaMaxImperial
            } else if (usuariofilter_altura_min_imperial == "Cualquiera" && usuariofilter_altura_max_imperial == "Cualquiera") {
                resources.getString(R.string.faltura) + " " +
                        resources.getString(R.string.cualquiera)
            } else {
                resources.getString(R.string.faltura) + " " +
                        resources.getString(R.string.de) + " " + alturaMinImperial + " " +
                        resources.getString(R.string.tohasta) + " " + alturaMaxImperial
            }
        }

        checkBoxAlturaSide?.text = textaltura

        // Whether the box starts checked depends only on the metric pair, even when the label
        // shows imperial values.
        setupCheckBox(checkBoxAlturaSide,
            usuariofilter_altura_min != "Cualquiera" || usuariofilter_altura_max != "Cualquiera",
            { /* Lógica al marcar */
                // Users without PRO or unlimited get all four height values reset, the box
                // unchecked and disabled, and the PRO alert; others get the height sheet.
                if (!usuarioPro && !usuarioes_unlimited) {  // Verificar si el usuario no es PRO
                    // Restablecer filtros de altura
                    usuariofilter_altura_max = "Cualquiera"
                    usuariofilter_altura_min = "Cualquiera"
                    usuariofilter_altura_max_imperial = "Cualquiera"
                    usuariofilter_altura_min_imperial = "Cualquiera"

                    // Desmarcar y deshabilitar el botón
                    checkBoxAlturaSide?.isChecked = false
                    checkBoxAlturaSide?.isEnabled = false
                    setCheckBoxColor(checkBoxAlturaSide, false)

                    // Mostrar alerta PRO
                    showProAlert(R.string.paraprounl)
                } else {
                    FilterHeightBottomSheetFragment().show(supportFragmentManager, "FilterHeightBottomSheetFragment")
                }
            },
            { /* Lógica al desmarcar */
                desactivafilterheight()
            }
        )

        // CHECKBOX USUARIOS PESO
        val checkBoxPesoSide = findViewById<CheckBox>(R.id.checkBoxPesoSide)

        val pesoMinMetrico = if (usuariofilter_peso_min == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_peso_min}
        val pesoMaxMetrico = if (usuariofilter_peso_max == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_peso_max}
        val pesoMinImperial = if (usuariofilter_peso_min_imperial == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_peso_min_imperial}
        val pesoMaxImperial = if (usuariofilter_peso_max_imperial == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_peso_max_imperial}

        // Same structure as the height label, with kg or lbs as the unit.
        val textpeso: String = if (usuariouser_system_internal == "metrico") {
            if (usuariofilter_peso_min == "Cualquiera" && usuariofilter_peso_max != "Cualquiera") {
                resources.getString(R.string.fpeso) + " " +
                        resources.getString(R.string.hasta) + " " + pesoMaxMetrico + " " + resources.getString(R.string.kg)
            } else if (usuariofilter_peso_min == "Cualquiera" && usuariofilter_peso_max == "Cualquiera") {
                resources.getString(R.string.fpeso) + " " +
                        resources.getString(R.string.cualquiera)
            } else {
                resources.getString(R.string.fpeso) + " " +
                        resources.getString(R.string.de) + " " + pesoMinMetrico + " " + resources.getString(R.string.kg) + " " +
                        resources.getString(R.string.tohasta) + " " + pesoMaxMetrico + " " + resources.getString(R.string.kg)
            }
        } else {
            if (usuariofilter_peso_min_imperial == "Cualquiera" && usuariofilter_peso_max_imperial != "Cualquiera") {
                resources.getString(R.string.fpeso) + " " +
                        resources.getString(R.string.hasta) + " " + pesoMaxImperial + " " + resources.getString(R.string.lbs)
            } else if (usuariofilter_peso_min_imperial == "Cualquiera" && usuariofilter_peso_max_imperial == "Cualquiera") {
                resources.getString(R.string.fpeso) + " " +
                        resources.getString(R.string.cualquiera)
            } else {
                resources.getString(R.string.fpeso) + " " +
                        resources.getString(R.string.de) + " " + pesoMinImperial + " " + resources.getString(R.string.lbs) + " " +
                        resources.getString(R.string.tohasta) + " " + pesoMaxImperial + " " + resources.getString(R.string.lbs)}
        }

        checkBoxPesoSide?.text = textpeso

        // Same subscription rule as height: non-subscribers get the weight values reset and the
        // PRO alert, others the weight sheet.
        setupCheckBox(checkBoxPesoSide,
            usuariofilter_peso_min != "Cualquiera" || usuariofilter_peso_max != "Cualquiera",
            { /* Lógica al marcar */
                if (!usuarioPro && !usuarioes_unlimited) {  // Verificar si el usuario no es PRO
                    // Restablecer filtros de peso
                    usuariofilter_peso_max = "Cualquiera"
                    usuariofilter_peso_min = "Cualquiera"
                    usuariofilter_peso_max_imperial = "Cualquiera"
                    usuariofilter_peso_min_imperial = "Cualquiera"

                    // Desmarcar y deshabilitar el botón
                    checkBoxPesoSide?.isChecked = false
                    checkBoxPesoSide?.isEnabled = false
                    setCheckBoxColor(checkBoxPesoSide, false)

                    // Mostrar alerta PRO
                    showProAlert(R.string.paraprounl)
                } else {
                    FilterWeightBottomSheetFragment().show(supportFragmentManager, "FilterWeightBottomSheetFragment")
                }
            },
            { /* Lógica al desmarcar */
                desactivafilterweight()
            }
        )


        // CHECKBOX USUARIOS BODY
        val checkBoxBody = findViewById<CheckBox>(R.id.checkBoxBody)
        val tipo_body = usuariofilter_body
        // Stored body values are fixed Spanish keys; anything not listed, including "Cualquiera",
        // is shown as the localized "any".
        val textbody: String = resources.getString(R.string.fbody)+" "+when (tipo_body) {
            "fuerte" -> resources.getString(R.string.txt_bodfuer)
            "normal" -> resources.getString(R.string.txt_bodnorm)
            "fibrado" -> resources.getString(R.string.txt_bodfib)
            "culturista" -> resources.getString(R.string.txt_bodcul)
            "gordo" -> resources.getString(R.string.txt_bodgor)
            "obeso" -> resources.getString(R.string.txt_bodob)
            "musculoso" -> resources.getString(R.string.txt_bodmus)
            "atlético" -> resources.getString(R.string.txt_bodat)
            "delgado" -> resources.getString(R.string.txt_boddel)
            else -> resources.getString(R.string.cualquiera)
        }

        checkBoxBody.text = textbody

        // Checked when a body type is stored; checking without PRO or unlimited resets it and
        // shows the alert, otherwise it opens the body sheet.
        setupCheckBox(checkBoxBody,
            usuariofilter_body != "Cualquiera",
            { /* Lógica al marcar */

                // Verificar si el usuario no es PRO
                if (!usuarioPro && !usuarioes_unlimited) {
                    // Restablecer el filtro de body
                    usuariofilter_body = "Cualquiera"

                    // Desmarcar y deshabilitar el botón
                    checkBoxBody.isChecked = false
                    checkBoxBody.isEnabled = false
                    setCheckBoxColor(checkBoxBody, false)

                    showProAlert(R.string.paraprounl)
                } else {
                    FilterBodyBottomSheetFragment().show(supportFragmentManager, "FilterBodyBottomSheetFragment")
                }
            },
            { /* Lógica al desmarcar */
                desactivafilterbody()
            }
        )
        // CHECKBOX ETHNICY
        val checkBoxEthnicy = findViewById<CheckBox>(R.id.checkBoxEthnicy)
        val tipo_ethnicy = usuariofilter_ethnicy
        // Unlisted values, including "Cualquiera", display as "any".
        val textethnicy: String = resources.getString(R.string.fethnicy)+" "+when (tipo_ethnicy) {
            "Blanco" -> resources.getString(R.string.txt_etblanco)
            "Negro" -> resources.getString(R.string.txt_etnegro)
            "Asiático" -> resources.getString(R.string.txt_etasian)
            "Latino" -> resources.getString(R.string.txt_etlatin)
            "Árabe" -> resources.getString(R.string.txt_etarab)
            "Otra" -> resources.getString(R.string.txt_etotra)
            else -> resources.getString(R.string.cualquiera)
        }
        checkBoxEthnicy.text = textethnicy
        // Same subscription rule as the body filter.
        setupCheckBox(checkBoxEthnicy,
            usuariofilter_ethnicy != "Cualquiera",
            { /* Lógica al marcar */

                // Verificar si el usuario no es PRO
                if (!usuarioPro && !usuarioes_unlimited) {
                    // Restablecer el filtro de ethnicy
                    usuariofilter_ethnicy = "Cualquiera"

                    // Desmarcar y deshabilitar el botón
                    checkBoxEthnicy.isChecked = false
                    checkBoxEthnicy.isEnabled = false
                    setCheckBoxColor(checkBoxEthnicy, false)

                    showProAlert(R.string.paraprounl)
                } else {
                    FilterEthnicyBottomSheetFragment().show(supportFragmentManager, "FilterEthnicyBottomSheetFragment")
                }
            },
            { /* Lógica al desmarcar */
                desactivafilterethnicy()
            }
        )

        // CHECKBOX ROLE
        val checkBoxRole = findViewById<CheckBox>(R.id.checkBoxRole)
        val tipo_role = usuariofilter_role
        // Unlisted role values, including "Cualquiera", display as "any".
        val textrole: String = resources.getString(R.string.frole)+" "+when (tipo_role) {
            "activo" -> resources.getString(R.string.txt_rolact)
            "pasivo" -> resources.getString(R.string.txt_rolpas)
            "versátil" -> resources.getString(R.string.txt_rolvers)
            else -> resources.getString(R.string.cualquiera)
        }
        checkBoxRole.text = textrole
        setupCheckBox(checkBoxRole,
            usuariofilter_role != "Cualquiera",
            { /* Lógica al marcar */

                // Verificar si el usuario no es PRO
                if (!usuarioPro && !usuarioes_unlimited) {
                    // Restablecer el filtro de role
                    usuariofilter_role = "Cualquiera"

                    // Desmarcar y deshabilitar el botón
                    checkBoxRole.isChecked = false
                    checkBoxRole.isEnabled = false
                    setCheckBoxColor(checkBoxRole, false)

                    showProAlert(R.string.paraprounl)
                } else {
                    FilterRoleBottomSheetFragment().show(supportFragmentManager, "FilterRoleBottomSheetFragment")
                }
            },
            { /* Lógica al desmarcar */
                desactivafilterrole()
            }
        )

        // CHECKBOX SAFE
        val checkBoxSafe = findViewById<CheckBox>(R.id.checkBoxSafe)
        val tipo_safe = usuariofilter_safe
        val textsafe: String = resources.getString(R.string.fsafe)+" "+when (tipo_safe) {
            "Siempre" -> resources.getString(R.string.txt_siempre)
            "Habitualmente" -> resources.getString(R.string.txt_habitual)
            "Nunca" -> resources.getString(R.string.txt_nunca)
            else -> resources.getString(R.string.cualquiera)
        }
        checkBoxSafe.text = textsafe
        // Same subscription rule as the other premium filters, opening the safe sheet for
        // subscribers.
        setupCheckBox(checkBoxSafe,
            usuariofilter_safe != "Cualquiera",
            { /* Lógica al marcar */

                // Verificar si el usuario no es PRO
                if (!usuarioPro && !usuarioes_unlimited) {
                    // Restablecer el filtro de safe
                    usuariofilter_safe = "Cualquiera"

                    // Desmarcar y deshabilitar el botón
                    checkBoxSafe.isChecked = false
                    checkBoxSafe.isEnabled = false
                    setCheckBoxColor(checkBoxSafe, false)

                    showProAlert(R.string.paraprounl)
                } else {
                    FilterSafeBottomSheetFragment().show(supportFragmentManager, "FilterSafeBottomSheetFragment")
                }
            },
            { /* Lógica al desmarcar */
                desactivafiltersafe()
            }
        )
    }

    // Filter only for subscribers: everyone else gets it reset and is offered a subscription.
    private fun onConectadosClick(conectados: CheckBox, activity: GridActivity, view: View) {
        if (!Xtudr.usuarioPro && !Xtudr.usuarioes_unlimited) {
            activity.updateFilters("filter_conectados", "false")
            Xtudr.usuariofilter_conectados = false
            CompoundButtonCompat.setButtonTintList(
                conectados,
                ContextCompat.getColorStateList(
                    activity,
                    R.color.colorTextSecond
                )
            )
            conectados.setChecked(false)

            val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            builder.setTitle(activity.resources.getString(R.string.txtacsi))
            builder.setMessage(
                activity.resources
                    .getString(R.string.paraprounl)
            )
            builder.setPositiveButton(activity.resources.getString(R.string.tctcontratt)) { dialog, which ->
                val intent = Intent(activity, CentroProActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
            builder.setNegativeButton(activity.resources.getString(R.string.text_cancel)) { dialog, which ->
                dialog.cancel()

            }
            builder.show()
        } else {
            if (conectados.isChecked()) {
                Xtudr.usuariofilter_conectados = true
                activity.updateFilters("filter_conectados", "true")
                CompoundButtonCompat.setButtonTintList(
                    conectados,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorOrange
                    )
                )
            } else {
                Xtudr.usuariofilter_conectados = false
                activity.updateFilters("filter_conectados", "false")
                CompoundButtonCompat.setButtonTintList(
                    conectados,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorTextSecond
                    )
                )
            }
        }
    }

    // Filter only for unlimited users: everyone else gets it reset and is sent to the unlimited offer.
    private fun onRecientesClick(reciente: CheckBox, activity: GridActivity, view: View) {
        if (Xtudr.usuarioes_unlimited) {

            if (reciente.isChecked()) {
                activity.updateFilters("filter_recientes", "true")
                Xtudr.usuariofilter_recientes = true
                CompoundButtonCompat.setButtonTintList(
                    reciente,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorOrange
                    )
                )

            } else {
                activity.updateFilters("filter_recientes", "false")
                Xtudr.usuariofilter_recientes = false
                CompoundButtonCompat.setButtonTintList(
                    reciente,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorTextSecond
                    )
                )
            }
        } else {
            activity.updateFilters("filter_recientes", "false")
            Xtudr.usuariofilter_recientes = false
            CompoundButtonCompat.setButtonTintList(
                reciente,
                ContextCompat.getColorStateList(
                    activity,
                    R.color.colorTextSecond
                )
            )
            reciente.setChecked(false)
            val builder = AlertDialog.Builder(
                activity, R.style.AlertDialogTheme
            )
            builder.setTitle(activity.resources.getString(R.string.txtacsi))
            builder.setMessage(
                activity.resources
                    .getString(R.string.txtunlili)
            )
            builder.setPositiveButton(activity.resources.getString(R.string.tctcontratt)) { dialog, which ->
                val intent = Intent(activity, CentroProActivity::class.java)
                intent.putExtra("sectionSelected", "unlimited")
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
            builder.setNegativeButton(activity.resources.getString(R.string.text_cancel)) { dialog, which
                ->
                dialog.cancel()

            }
            builder.show()
        }
    }

    /**
     * Non-subscribers get the name filter reset to "Cualquiera", the box unchecked and a dialog
     * offering the PRO screen. Subscribers who check the box get the name sheet; unchecking clears
     * the filter through desactivafiltername.
     */
    private fun onNombreClick(name: CheckBox, activity: GridActivity, view: View) {
        if (!Xtudr.usuarioPro && !Xtudr.usuarioes_unlimited
        ) {
            activity.updateFilters("filter_name", "Cualquiera")
            Xtudr.usuariofilter_name = "Cualquiera"
            CompoundButtonCompat.setButtonTintList(
                name,
                ContextCompat.getColorStateList(
                    activity,
                    R.color.colorTextSecond
                )
            )
            name.setChecked(false)
            val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            builder.setTitle(activity.resources.getString(R.string.txtacsi))
            builder.setMessage(
                activity.resources
                    .getString(R.string.paraprounl)
            )
            builder.setPositiveButton(activity.resources.getString(R.string.ver_susc)) { dialog, which ->
                val intent = Intent(activity, CentroProActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
            builder.setNegativeButton(activity.resources.getString(R.string.text_cancel)) { dialog, which ->
                dialog.cancel()
            }
            builder.show()
        } else {
            if (name.isChecked) {

                CompoundButtonCompat.setButtonTintList(
                    name,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorOrange
                    )
                )
                FilterNameBottomSheetFragment().show(
                    activity.supportFragmentManager,
                    "FilterNameBottomSheetFragment"
                )
            } else {
                CompoundButtonCompat.setButtonTintList(
                    name,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorTextSecond
                    )
                )
                activity.desactivafiltername()
            }
        }
    }

    /**
     * Same flow as onNombreClick for the description filter, written under the
     * "filter_description" key.
     */
    private fun onDescripcionClick(descrp: CheckBox, activity: GridActivity, view: View) {
        if (!Xtudr.usuarioPro && !Xtudr.usuarioes_unlimited
        ) {
            activity.updateFilters("filter_description", "Cualquiera")
            Xtudr.usuariofilter_descripcion = "Cualquiera"
            CompoundButtonCompat.setButtonTintList(
                descrp,
                ContextCompat.getColorStateList(
                    activity,
                    R.color.colorTextSecond
                )
            )
            descrp.setChecked(false)

            val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            builder.setTitle(activity.resources.getString(R.string.txtacsi))
            builder.setMessage(
                activity.resources
                    .getString(R.string.paraprounl)
            )
            builder.setPositiveButton(activity.resources.getString(R.string.ver_susc)) { dialog, which ->
                val intent = Intent(activity, CentroProActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
            builder.setNegativeButton(activity.resources.getString(R.string.text_cancel)) { dialog, which ->
                dialog.cancel()
            }
            builder.show()
        } else {
            if (descrp.isChecked()) {

                CompoundButtonCompat.setButtonTintList(
                    descrp,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorOrange
                    )
                )
                FilterDescriptionBottomSheetFragment().show(
                    activity.supportFragmentManager,
                    "FilterDescriptionBottomSheetFragment"
                )

            } else {
                CompoundButtonCompat.setButtonTintList(
                    descrp,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorTextSecond
                    )
                )
                activity.desactivafilterdescription()
            }
        }
    }

    /**
     * Same flow for the condition filter; checking opens the condition sheet and unchecking resets
     * it through desactivafiltercondition.
     */
    private fun onCondicionClick(condicion: CheckBox, activity: GridActivity, view: View) {
        if (!Xtudr.usuarioPro && !Xtudr.usuarioes_unlimited
        ) {
            activity.updateFilters("filter_condition", "Cualquiera")
            Xtudr.usuariofilter_condition = "Cualquiera"
            CompoundButtonCompat.setButtonTintList(
                condicion,
                ContextCompat.getColorStateList(
                    activity,
                    R.color.colorTextSecond
                )
            )
            condicion.setChecked(false)

            val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            builder.setTitle(activity.resources.getString(R.string.txtacsi))
            builder.setMessage(
                activity.resources
                    .getString(R.string.paraprounl)
            )
            builder.setPositiveButton(activity.resources.getString(R.string.ver_susc)) { dialog, which ->
                val intent = Intent(activity, CentroProActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
            builder.setNegativeButton(activity.resources.getString(R.string.text_cancel)) { dialog, which ->
                dialog.cancel()
            }
            builder.show()
        } else {
            if (condicion.isChecked()) {
                CompoundButtonCompat.setButtonTintList(
                    condicion,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorOrange
                    )
                )

                FilterConditionBottomSheetFragment().show(
                    activity.supportFragmentManager,
                    "FilterConditionBottomSheetFragment"
                )

            } else {
                CompoundButtonCompat.setButtonTintList(
                    condicion,
                    ContextCompat.getColorStateList(
                        activity,
                        R.color.colorTextSecond
                    )
                )
                activity.desactivafiltercondition()

            }
        }
    }

    // Keeps the screen on while the user's setting asks for it.
    private fun pantallaEncendida() {
        // Adds or clears FLAG_KEEP_SCREEN_ON on this window, so the setting affects only this
        // screen while it is in front.
        if (Xtudr.usuariopantallaon) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // Maps the localized filter labels back to the fixed Spanish values the filters use.
    private suspend fun adaptaIdioma() {
        // Runs on the Default dispatcher. Each filter is compared with the labels of the current
        // locale and replaced by its fixed value; for example, a condition holding the text of
        // txt_amo becomes "Amo". Values matching none are left alone.
        withContext(defaultDispatcher) {
            if (Xtudr.usuariofilter_condition == (resources.getString(R.string.text_cualquiera))) {
                Xtudr.usuariofilter_condition = "Cualquiera"
            } else if (Xtudr.usuariofilter_condition == (resources.getString(R.string.txt_amo))) {
                Xtudr.usuariofilter_condition = "Amo"
            } else if (Xtudr.usuariofilter_condition == (resources.getString(R.string.txt_esclavo))) {
                Xtudr.usuariofilter_condition = "Esclavo"
            } else if (Xtudr.usuariofilter_condition == (resources.getString(R.string.txt_switch))) {
                Xtudr.usuariofilter_condition = "Switch"
            }
            if (Xtudr.usuariofilter_body == (resources.getString(R.string.text_cualquiera))) {
                Xtudr.usuariofilter_body = "Cualquiera"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodat))) {
                Xtudr.usuariofilter_body = "atlético"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodcul))) {
                Xtudr.usuariofilter_body = "culturista"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_boddel))) {
                Xtudr.usuariofilter_body = "delgado"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodfib))) {
                Xtudr.usuariofilter_body = "fibrado"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodfuer))) {
                Xtudr.usuariofilter_body = "fuerte"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodgor))) {
                Xtudr.usuariofilter_body = "gordo"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodmus))) {
                Xtudr.usuariofilter_body = "musculoso"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodnorm))) {
                Xtudr.usuariofilter_body = "normal"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodob))) {
                Xtudr.usuariofilter_body = "obeso"
            }
            if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.text_cualquiera))) {
                Xtudr.usuariofilter_ethnicy = "Cualquiera"
            } else if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.txt_etarab))) {
                Xtudr.usuariofilter_ethnicy = "Árabe"
            } else if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.txt_etasian))) {
                Xtudr.usuariofilter_ethnicy = "Asiático"
            } else if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.txt_etblanco))) {
                Xtudr.usuariofilter_ethnicy = "Blanco"
            } else if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.txt_etlatin))) {
                Xtudr.usuariofilter_ethnicy = "Latino"
            } else if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.txt_etnegro))) {
                Xtudr.usuariofilter_ethnicy = "Negro"
            } else if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.txt_etotra))) {
                Xtudr.usuariofilter_ethnicy = "Otra"
            }
            if (Xtudr.usuariofilter_role == (resources.getString(R.string.text_cualquiera))) {
                Xtudr.usuariofilter_role = "Cualquiera"
            } else if (Xtudr.usuariofilter_role == (resources.getString(R.string.txt_rolact))) {
                Xtudr.usuariofilter_role = "activo"
            } else if (Xtudr.usuariofilter_role == (resources.getString(R.string.txt_rolpas))) {
                Xtudr.usuariofilter_role = "pasivo"
            } else if (Xtudr.usuariofilter_role == (resources.getString(R.string.txt_rolvers))) {
                Xtudr.usuariofilter_role = "versátil"
            }
            if (Xtudr.usuariofilter_safe == (resources.getString(R.string.text_cualquiera))) {
                Xtudr.usuariofilter_safe = "Cualquiera"
            } else if (Xtudr.usuariofilter_safe == (resources.getString(R.string.txt_nunca))) {
                Xtudr.usuariofilter_safe = "Nunca"
            } else if (Xtudr.usuariofilter_safe == (resources.getString(R.string.txt_habitual))) {
                Xtudr.usuariofilter_safe = "Habitualmente"
            } else if (Xtudr.usuariofilter_safe == (resources.getString(R.string.txt_siempre))) {
                Xtudr.usuariofilter_safe = "Siempre"
            }
            // For age and weight only the localized "any" label is normalized.
            if (Xtudr.usuariofilter_edad_min == resources.getString(R.string.text_cualquiera)) {
                Xtudr.usuariofilter_edad_min = "Cualquiera"
            }
            if (Xtudr.usuariofilter_edad_max == resources.getString(R.string.text_cualquiera)) {
                Xtudr.usuariofilter_edad_max = "Cualquiera"
            }
            if (Xtudr.usuariofilter_peso_min == resources.getString(R.string.text_cualquiera)) {
                Xtudr.usuariofilter_peso_min = "Cualquiera"
            }
            if (Xtudr.usuariofilter_peso_max == resources.getString(R.string.text_cualquiera)) {
                Xtudr.usuariofilter_peso_max = "Cualquiera"
            }
        }
    }

    /**
     * Counts resumes: onResume adds one before calling this, and once the counter reaches 100 or
     * more requestReview is called on the main dispatcher and resetOpenTimes on Default.
     */
    private suspend fun openTimes() {
        withContext(ioDispatcher) {
            if (Xtudr.usuarioopentimes < 100) {
                return@withContext
            }
            withContext(mainDispatcher) { requestReview() }

            withContext(defaultDispatcher) { resetOpenTimes() }
        }
    }

    /**
     * Frees the player before the activity goes away.
     */
    override fun onDestroy() {
        mediaPlayer?.release()
        super.onDestroy()
    }

    /**
     * Decides the first load after onStart. Offline it waits one second and loads the tab only if
     * the connection came back; when Xtudr.wasDestroyed is set or the activity is finishing it
     * loads the nearby grid; otherwise it may retry location first. esPro runs only on that last
     * path.
     */
    private suspend fun setupVida() {
        if (!Xtudr.tenemosconexion) {

            delay(1000)

            // Rechecked after one second so a connection that returned during the wait still gets
            // a load.
            if (!Xtudr.tenemosconexion) {
                return
            }

            when (tabSelected) {
                1 -> cargaGrid()
                2 -> cargaNuevos()
                3 -> cargaExplora()
            }
            return
        }

        // wasDestroyed is reset after the nearby load so the next call takes the normal path.
        if (Xtudr.wasDestroyed || isFinishing) {
            cargaGrid()
            Xtudr.wasDestroyed = false
            return
        }

        // A random turn from 1 to 3 makes the not-located retry happen on about one call in three;
        // while the longitude is still "0.0", the retry happens on every call.
        val turn = (1..3).random()

        // While not located, retry location on some calls, and always when no longitude is known yet.
        if ((!Xtudr.usuariolocated && turn == 2) ||
            (!Xtudr.usuariolocated && Xtudr.usuariolongitude == "0.0")
        ) {
            // The spinner is shown only while the longitude is still "0.0".
            if (Xtudr.usuariolongitude == "0.0") {
                binding.progressBarGrid.show()
                binding.noItemsTextGrid.hide()
            }

            // VidaTask runs on the main dispatcher after a one-second wait started on IO; the tab
            // is not loaded directly on this branch.
            lifecycleScope.launch(ioDispatcher) {
                delay(1000)
                withContext(mainDispatcher) { VidaTask(this@GridActivity).run() }
            }
        } else {
            when (tabSelected) {
                1 -> cargaGrid()
                2 -> cargaNuevos()
                3 -> cargaExplora()
            }
        }

        // Asks the view model for the account tier and applies it; esPro returns the Job of the
        // purchases check it launches.
        esPro()
    }

    /**
     * Same test as setFilterColors, applied in every onStart and whenever the filter menu closes;
     * it also hides the empty-grid text. Grey uses SRC_IN, while orange uses the default tint
     * mode.
     */
    private fun detectFilters() {
        binding.noItemsTextGrid.hide()
        if (!Xtudr.usuariofilter_conectados &&
            !Xtudr.usuariofilter_picture &&
            !Xtudr.usuariofilter_recientes &&
            Xtudr.usuariofilter_condition == "Cualquiera" &&
            Xtudr.usuariofilter_edad_min == "Cualquiera" &&
            Xtudr.usuariofilter_edad_max == "Cualquiera" &&
            Xtudr.usuariofilter_altura_min == "Cualquiera" &&
            Xtudr.usuariofilter_altura_max == "Cualquiera" &&
            Xtudr.usuariofilter_peso_min == "Cualquiera" &&
            Xtudr.usuariofilter_peso_max == "Cualquiera" &&
            Xtudr.usuariofilter_body == "Cualquiera" &&
            Xtudr.usuariofilter_ethnicy == "Cualquiera" &&
            Xtudr.usuariofilter_role == "Cualquiera" &&
            Xtudr.usuariofilter_safe == "Cualquiera" &&
            !Xtudr.usuariofilter_verificados &&
            Xtudr.usuariofilter_name == "Cualquiera" &&
            Xtudr.usuariofilter_descripcion == "Cualquiera"
        ) {
            binding.filtrosBtn.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.colorTextThird
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.filtrosBtn.setColorFilter(ContextCompat.getColor(this, R.color.colorFilterAct))
        }
    }
    /**
     * Saves the left menu's description through the view model when online. Only on success does
     * it store the text locally, hide the keyboard and change focus; a failed save changes
     * nothing. Missing views end it early.
     */
    fun insidecloseleftslider() {
        if (Xtudr.tenemosconexion) {
            val editButton = findViewById<Button>(R.id.sideEditButton)
            val descrip = findViewById<EditText>(R.id.sideEditDesc)
            if (editButton == null || descrip == null)
                return

            lifecycleScope.launch {
                if (viewModel.actualizaDescrip(descrip.text.toString())) {
                    Xtudr.usuariouser_description = descrip.text.toString()
                    this@GridActivity.dismissKeyboard()
                    descrip.isFocusable = false
                    descrip.isFocusableInTouchMode = true
                }
            }
        }
    }
    /**
     * Hides the keyboard, then closes whichever menu is open, left first; closing the filter menu
     * also rechecks the filter colour and reloads the current tab, while the left menu closes
     * without reloading.
     */
    private fun closeSlides() {
        dismissKeyboard()
        if (slidingNavigation.isMenuOpened) {
            slidingNavigation.closeMenu(true)
            binding.cercanosButton.isClickable = true
            binding.nuevosButton.isClickable = true
            binding.explorarButton.isClickable = true
            binding.matchButton.isClickable = true
            binding.viewDisableLayout.gone()
            binding.viewDisableLayoutTop.gone()
            puedehacerswipe = true
        } else if (slidingNavigationRight.isMenuOpened) {
            slidingNavigationRight.closeMenu(true)
            haciendoscroll = false
            binding.cercanosButton.isClickable = true
            binding.nuevosButton.isClickable = true
            binding.explorarButton.isClickable = true
            binding.matchButton.isClickable = true
            binding.viewDisableLayout.gone()
            binding.viewDisableLayoutTop.gone()
            detectFilters()
            // Reload the list of the current tab with the filters just chosen
            when (tabSelected) {
                1 -> lifecycleScope.launch { cargaGrid() }
                2 -> lifecycleScope.launch { cargaNuevos() }
                3 -> lifecycleScope.launch { cargaExplora() }
            }
            puedehacerswipe = true
        }
    }
    /**
     * Shows a red badge with the number 1 on the PRO item while usuarioRegalo is set, and removes
     * it otherwise.
     */
    fun tieneregalo() {
        if (Xtudr.usuarioRegalo) {
            val badge = binding.bottomNavPerfiles.getOrCreateBadge(R.id.menu_pro)
            badge.backgroundColor = android.graphics.Color.RED
            badge.badgeTextColor = android.graphics.Color.WHITE
            badge.maxCharacterCount = 3
            badge.number = 1
            badge.isVisible = true
        } else {
            binding.bottomNavPerfiles.removeBadge(R.id.menu_pro)
        }
    }
    /**
     * Dismisses both banners, cancels animations on the root and the grid, and checks the first
     * bottom-menu item so the bar is reset when the screen comes back; setting isChecked directly
     * does not call the item listener.
     */
    override fun onStop() {
        super.onStop()
        if (sneakerMsg != null) {
            sneakerMsg!!.view.animate().cancel()
            sneakerMsg!!.hide()
            sneakerMsg!!.clearListeners()
            sneakerMsg = null
        }
        if (sneakerTap != null) {
            sneakerTap!!.view.animate().cancel()
            sneakerTap!!.hide()
            sneakerTap!!.clearListeners()
            sneakerTap = null
        }
        if (binding.root.animation != null) binding.root.clearAnimation()
        if (binding.gridRecyclerView.animation != null) binding.gridRecyclerView.clearAnimation()
        binding.bottomNavPerfiles.menu.getItem(0)?.isChecked = true
    }

    /**
     * Runs before onResume. lifecycleScope launches start on the main thread immediately, so
     * setMenuDerecha runs inside this call, while adaptaIdioma, the stored-grid load and the badge
     * counts continue after their first suspension.
     */
    override fun onStart() {
        super.onStart()

        if (tenemosconexion) {
            compruebasocket()
        }

        detectFilters()

        // Reset so the first profiles selection after returning only arms scrolling.
        puedehacerscroll = false
        lifecycleScope.launch {
            setMenuDerecha()
            adaptaIdioma()
        }
        // The stored grid is shown first, then setupVida decides the network load, in that order
        // within one coroutine.
        lifecycleScope.launch {
            cargaLocalGrid()
            setupVida()
        }
        // Badge counts are fetched only online; offline the cached counts are not shown either,
        // since both methods run only from here.
        if (tenemosconexion) {
            lifecycleScope.launch {
                nuevasConversaciones()
            }
            lifecycleScope.launch {
                nuevosTaps()
            }
        }

        // Travel coordinates fall back to the user's own location when unset
        if (usuarioviaje_latitud.toDouble() == 0.0) {
            usuarioviaje_latitud = usuariolatitude
        }
        if (usuarioviaje_longitud.toDouble() == 0.0) {
            usuarioviaje_longitud = usuariolongitude
        }

        if (tenemosconexion) {
            refreshSessionViewModel.tieneregalo()
        }
    }

    /**
     * Refreshes the left menu, the session and the gift badge, wipes local data if the token is
     * gone, counts the resume for the review prompt and re-registers the handlers that onPause
     * removed.
     */
    override fun onResume() {
        super.onResume()

        setMenuIzquierda()
        refreshSessionViewModel.refreshSession()
        tieneregalo()

        // Handles a token cleared while the activity stayed alive, since the login check in
        // onCreate runs only at creation.
        if (usuarioToken.count() == 0) {
            desconectaPreferences()
        }

        usuarioopentimes += 1
        lifecycleScope.launch {
            openTimes()
        }

        // Runs on every resume; onPause removes these handlers again.
        registerNotifications()

        // Stops any refresh spinner left running when the screen was paused.
        binding.swipeRefreshLayout.isRefreshing = false

        // PRO users who have not seen the verification sheet get it once per activity instance,
        // three seconds after resuming.
        if (!isFinishing && usuarioPro) {
            if (!usuariosehamostradoverificacion) {
                if (puedemostrar) {
                    puedemostrar = false

                    lifecycleScope.launch {
                        delay(3000)

                        if (!isFinishing && !isDestroyed) {
                            // Showing a dialog fragment after the state is saved throws
                            // IllegalStateException, so the sheet is skipped if the activity
                            // stopped or finished during the wait.
                            if (!supportFragmentManager.isStateSaved) {
                                VerifiedBottomSheetFragment().show(supportFragmentManager, "VerifiedBottomSheetFragment")
                            }
                        }
                    }
                }
            }
        }

        // First-time push and purchases setup: consent, subscription, user ID, two properties and
        // the purchases login with the same ID. The flag makes it run once until
        // desconectaPreferences clears it.
        if (!usuarionotificacionesnew2) {
            WonderPush.setUserConsent(true)
            WonderPush.subscribeToNotifications()
            WonderPush.setUserId(usuarioID)

            val props = JSONObject()
            val strinfaixeivipic = usuarioID
            props.put("string_followedTopics", strinfaixeivipic)
            props.put("bool_promociones", true)

            WonderPush.putProperties(props)

            // Errors and the result of the purchases login are both ignored.
            Purchases.sharedInstance.logInWith(usuarioID, onError = { }) { customerInfo, created -> }

            usuarionotificacionesnew2 = true
        }
    }

    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
        NotificationCenter.defaultCenter().removeFunctionForNotification("gridmessage")
        NotificationCenter.defaultCenter().removeFunctionForNotification("gridNewMePones")
    }

    /**
     * Re-registers the four handlers removed in onPause, so banners and badge updates reach this
     * screen only while it is resumed.
     */
    private fun registerNotifications() {
        val notificationCenter = NotificationCenter.defaultCenter()
        notificationCenter.addFunctionForNotification("toastSocket") { this.toastSocket() }
        notificationCenter.addFunctionForNotification("toastMePones") { this.toastMePones() }
        notificationCenter.addFunctionForNotification("gridmessage") { lifecycleScope.launch { triggerNuevasConversaciones() } }
        notificationCenter.addFunctionForNotification("gridNewMePones") { lifecycleScope.launch { NuevosTapsTask(this@GridActivity).run() } }
    }


    /**
     * Reads the purchases customer info when online. Entitlements are checked in the order
     * unlimited, unlimited discount, pro; the first active one with an expiration date is sent to
     * the server and announced through NotificationCenter. The catch covers only starting the
     * request.
     */
    fun compritas() {
        if (tenemosconexion) {
            try {
                Purchases.sharedInstance.getCustomerInfoWith { customerInfo ->

                    if (customerInfo.entitlements.active.isEmpty()) {
                        // With no active entitlement nothing is changed here.
                        return@getCustomerInfoWith
                    }

                    val unlimback = customerInfo.entitlements["unlimited"]
                    if (unlimback != null && unlimback.isActive) {
                        var datedate = (customerInfo.getExpirationDateForEntitlement("unlimited"))
                        if (datedate != null) {
                            val calendar = Calendar.getInstance()
                            calendar.time = datedate
                            val year = calendar.get(Calendar.YEAR)
                            val month = calendar.get(Calendar.MONTH) + 1 // Month is 0-based
                            val day = calendar.get(Calendar.DAY_OF_MONTH)
                            // MONTH is zero-based, hence the +1 above; the pattern zero-pads each
                            // part, so month 0 and day 5 end the string in "-01-05".
                            val monthStr = String.format("%04d-%02d-%02d", year, month, day)
                            updateUnlimited(monthStr)
                            NotificationCenter.defaultCenter().postNotification("activateUnlimited")
                        }
                    } else {
                        // The discount entitlement is checked only when plain unlimited is
                        // inactive, and both lead to the same unlimited update.
                        val unlimbackdisc = customerInfo.entitlements["unlimited discount"]
                        if (unlimbackdisc != null && unlimbackdisc.isActive) {
                            val datedate = (customerInfo.getExpirationDateForEntitlement("unlimited discount"))
                            if (datedate != null) {
                                val calendar = Calendar.getInstance()
                                calendar.time = datedate
                                val year = calendar.get(Calendar.YEAR)
                                val month = calendar.get(Calendar.MONTH) + 1 // Month is 0-based
                                val day = calendar.get(Calendar.DAY_OF_MONTH)
                                val monthStr = String.format("%04d-%02d-%02d", year, month, day)
                                updateUnlimited(monthStr)
                                NotificationCenter.defaultCenter().postNotification("activateUnlimited")
                            }
                        } else {
                            // pro is checked last, so a user holding both unlimited and pro is
                            // treated as unlimited.
                            val proback = customerInfo.entitlements["pro"]
                            if (proback != null && proback.isActive) {
                                val datedate = (customerInfo.getExpirationDateForEntitlement("pro"))
                                if (datedate != null) {
                                    val calendar = Calendar.getInstance()
                                    calendar.time = datedate
                                    val year = calendar.get(Calendar.YEAR)
                                    val month = calendar.get(Calendar.MONTH) + 1 // Month is 0-based
                                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                                    val monthStr = String.format("%04d-%02d-%02d", year, month, day)
                                    updatePro(monthStr)
                                    NotificationCenter.defaultCenter().postNotification("activatePro")
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Skipped offline; otherwise UpdateProTask runs on IO with the formatted expiration date.
     */
    private fun updatePro(dataproval: String) {
        if (tenemosconexion) {
            lifecycleScope.launch(ioDispatcher) {
                UpdateProTask(dataproval, this@GridActivity).run()
            }
        }
    }

    /**
     * Skipped offline; otherwise UpdateUnlimitedTask runs on IO with the formatted expiration
     * date.
     */
    private fun updateUnlimited(dataverificadofull: String) {
        if (tenemosconexion) {
            lifecycleScope.launch(ioDispatcher) {
                UpdateUnlimitedTask(dataverificadofull, this@GridActivity).run()
            }
        }
    }

    /**
     * Reached through the refrescaSession notification: refreshes the session and gift flag, then
     * reloads the current tab in its own coroutine.
     */
    fun refresquito() {
        refreshSessionViewModel.refreshSession()
        refreshSessionViewModel.tieneregalo()
        when (tabSelected) {
            1 -> {lifecycleScope.launch { cargaGrid() }}
            2 -> {lifecycleScope.launch{ cargaNuevos() }}
            3 -> {lifecycleScope.launch{ cargaExplora() }}
        }
    }

    private fun clickListeners() {
        // Toggles the left menu. Closing restores the tab buttons and overlays and saves the
        // description when online; opening is refused while the grid scrolls, and that tap stops
        // the scroll instead.
        binding.opcionesBtn.setOnSingleClickListener {
            if(slidingNavigation.isMenuOpened) {
                slidingNavigation.closeMenu(true)
                binding.cercanosButton.isClickable = true
                binding.nuevosButton.isClickable = true
                binding.explorarButton.isClickable = true
                binding.matchButton.isClickable = true
                binding.viewDisableLayout.gone()
                binding.viewDisableLayoutTop.gone()
                if(Xtudr.tenemosconexion) {
                    insidecloseleftslider()
                }
                puedehacerswipe = true
            } else {
                if(!haciendoscroll) {
                    slidingNavigation.openMenu(true)
                    binding.cercanosButton.isClickable = false
                    binding.nuevosButton.isClickable = false
                    binding.explorarButton.isClickable = false
                    binding.matchButton.isClickable = false
                    binding.viewDisableLayout.show()
                    binding.viewDisableLayoutTop.show()
                    puedehacerswipe = false
                } else {
                    binding.gridRecyclerView.stopScroll()
                    haciendoscroll = false
                }
            }
        }
        // Toggles the filter menu. Closing re-enables the buttons, rechecks the filter colour and
        // reloads the current tab; the nearby tab goes through the loadGrid notification, which
        // calls cargaGridDesdeNotificaciones, while the other tabs load directly.
        binding.filtrosBtn.setOnSingleClickListener {
            if(slidingNavigationRight.isMenuOpened) {
                slidingNavigationRight.closeMenu(true)
                haciendoscroll = false
                binding.cercanosButton.isClickable = true
                binding.nuevosButton.isClickable = true
                binding.explorarButton.isClickable = true
                binding.matchButton.isClickable = true
                binding.viewDisableLayout.gone()
                binding.viewDisableLayoutTop.gone()
                detectFilters()
                when (tabSelected) {
                    1 -> {NotificationCenter.defaultCenter().postNotification("loadGrid")}
                    2 -> {lifecycleScope.launch { cargaNuevos() }}
                    3 -> {lifecycleScope.launch { cargaExplora() }}
                }
                puedehacerswipe = true
            } else {
                if(!haciendoscroll) {
                    slidingNavigationRight.openMenu(true)
                    binding.cercanosButton.isClickable = false
                    binding.nuevosButton.isClickable = false
                    binding.explorarButton.isClickable = false
                    binding.matchButton.isClickable = false
                    binding.viewDisableLayout.show()
                    binding.viewDisableLayoutTop.show()
                    puedehacerswipe = false
                } else {
                    binding.gridRecyclerView.stopScroll()
                    haciendoscroll = false
                }
            }
        }

        // A tap on either overlay closes the open menu and, when online, also saves the left
        // menu's description, even when the filter menu was the one open.
        binding.viewDisableLayout.setOnClickListener {
            closeSlides()
            if(Xtudr.tenemosconexion) {
                insidecloseleftslider()
            }
        }
        binding.viewDisableLayoutTop.setOnClickListener {
            closeSlides()
            if(Xtudr.tenemosconexion) {
                insidecloseleftslider()
            }
        }

    }

    private fun Activity.dismissKeyboard() {
        // Uses the focused view's window token, or the root's when nothing has focus, since
        // hideSoftInputFromWindow needs a token from this window.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val view = this.currentFocus
        //If no view currently has focus, use the window token of the root layout instead
        if (view != null) {
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } else {
            imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }
    }

    /**
     * Synchronized on the activity, so concurrent callers do not interleave. Maps a filter key to
     * its Xtudr property; flags use toBoolean, so only "true" in any letter case gives true, and
     * unknown keys are ignored.
     */
    @Synchronized fun updateFilters(type: String, value: String) {
        // The description key is "filter_description" while the property is
        // usuariofilter_descripcion; callers must use the key.
        when(type) {
            "filter_peso_min_imperial" -> Xtudr.usuariofilter_peso_min_imperial = value
            "filter_conectados" -> Xtudr.usuariofilter_conectados = value.toBoolean()
            "filter_body" -> Xtudr.usuariofilter_body = value
            "filter_name" -> Xtudr.usuariofilter_name = value
            "filter_role" -> Xtudr.usuariofilter_role = value
            "filter_safe" -> Xtudr.usuariofilter_safe = value
            "filter_altura_max" -> Xtudr.usuariofilter_altura_max = value
            "filter_altura_min" -> Xtudr.usuariofilter_altura_min = value
            "filter_condition" -> Xtudr.usuariofilter_condition = value
            "filter_verificados" -> Xtudr.usuariofilter_verificados = value.toBoolean()
            "filter_description" -> Xtudr.usuariofilter_descripcion = value
            "filter_ethnicy" -> Xtudr.usuariofilter_ethnicy = value
            "filter_peso_max" -> Xtudr.usuariofilter_peso_max = value
            "filter_peso_min" -> Xtudr.usuariofilter_peso_min = value
            "filter_altura_max_imperial" -> Xtudr.usuariofilter_altura_max_imperial = value
            "filter_recientes" -> Xtudr.usuariofilter_recientes = value.toBoolean()
            "filter_picture" -> Xtudr.usuariofilter_picture = value.toBoolean()
            "filter_altura_min_imperial" -> Xtudr.usuariofilter_altura_min_imperial = value
            "filter_edad_max" -> Xtudr.usuariofilter_edad_max = value
            "filter_edad_min" -> Xtudr.usuariofilter_edad_min = value
            "filter_peso_max_imperial" -> Xtudr.usuariofilter_peso_max_imperial = value
        }
    }

    // Refreshes the filter check boxes for height, weight, condition, body, safety and role,
    // and tells whether a locale uses metric units.

    fun actualizafilterheight() {

        // Rebuilds the height box after a change: label from the metric or imperial pair, checked
        // and orange when the pair in use has a bound, grey otherwise. Unlike setMenuDerecha, the
        // imperial branch decides the checked state from the imperial pair.
        var heightstringw = ""
        var alturaimpmin: String? = Xtudr.usuariofilter_altura_min
        var alturaimpminimperial: String? = Xtudr.usuariofilter_altura_min_imperial
        var alturaimpmax: String? = Xtudr.usuariofilter_altura_max
        var alturaimpmaximperial: String? = Xtudr.usuariofilter_altura_max_imperial
        if (alturaimpmin.equals("Cualquiera")) {
            alturaimpmin = resources.getString(R.string.cualquiera)
        }
        if (alturaimpminimperial.equals("Cualquiera")) {
            alturaimpminimperial = resources.getString(R.string.cualquiera)
        }
        if (alturaimpmax.equals("Cualquiera")) {
            alturaimpmax = resources.getString(R.string.cualquiera)
        }
        if (alturaimpmaximperial.equals("Cualquiera")) {
            alturaimpmaximperial = resources.getString(R.string.cualquiera)
        }
        val chkaltura = findViewById<CheckBox>(R.id.checkBoxAlturaSide)
        if (Xtudr.usuariouser_system_internal == "metrico") {
            if (Xtudr.usuariofilter_altura_min.equals("Cualquiera") && !Xtudr.usuariofilter_altura_max.equals("Cualquiera")) {
                // Example, metric with min "Cualquiera" and max "190": the height caption, the "up
                // to" word, 190 and cm.
                heightstringw = resources.getString(R.string.faltura) + " " + resources.getString(R.string.hasta) + " " + alturaimpmax + " " + resources.getString(R.string.cm)
                // min capado (ninguno) max no capado (alguno)
            } else if (Xtudr.usuariofilter_altura_min.equals("Cualquiera") && Xtudr.usuariofilter_altura_max.equals("Cualquiera")) {
                heightstringw = resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
                // min capado (ninguno) max capado (ninguno) ----> ninguno (xtr)
            } else {
                heightstringw = resources.getString(R.string.faltura) + " " + resources.getString(R.string.de) + " " + alturaimpmin + " " + resources.getString(R.string.cm) + " " + resources.getString(R.string.tohasta) + " " + alturaimpmax + " " + resources.getString(R.string.cm)
                //montamos string con los dos, seguro que habra algo en alguno
            }
            if (Xtudr.usuariofilter_altura_min.equals("Cualquiera") && Xtudr.usuariofilter_altura_max.equals("Cualquiera")) {
                chkaltura?.isChecked = false

                val colorstateList = ContextCompat.getColorStateList(
                    this,
                    R.color.colorTextSecond
                )
                CompoundButtonCompat.setButtonTintList(chkaltura, colorstateList)
            } else { //algo hay ...
                chkaltura?.isChecked = true
                val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(chkaltura, colorstateList)
            }
        } else {
            if (Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial != "Cualquiera") {
                heightstringw = resources.getString(R.string.faltura) + " " + resources.getString(R.string.hasta) + " " + alturaimpmaximperial
                // min capado (ninguno) max no capado (alguno)
            } else if (Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial == "Cualquiera") {
                heightstringw = resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
                // min capado (ninguno) max capado (ninguno) ----> ninguno (xtr)
            } else {
                heightstringw = resources.getString(R.string.faltura) + " " + resources.getString(R.string.de) + " " + alturaimpminimperial + " " + resources.getString(R.string.tohasta) + " " + alturaimpmaximperial
                //montamos string con los dos, seguro q habra algo en alguno
            }
            if (Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial == "Cualquiera") {
                chkaltura?.isChecked =
                    false

                val colorstateList = ContextCompat.getColorStateList(
                    this,
                    R.color.colorTextSecond
                )
                CompoundButtonCompat.setButtonTintList(chkaltura, colorstateList)
            } else { //algo hay ...
                chkaltura?.isChecked =
                    true
                val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(chkaltura, colorstateList)
            }
        }

        if (chkaltura != null) {
            chkaltura.text = heightstringw
        }
    }

    /**
     * Same as actualizafilterheight for weight. Metric values get " kg" after a space, while
     * imperial values have the lbs string appended directly, so an imperial max "180" is followed
     * by that string with no space.
     */
    fun actualizafilterweight() {
        var pesomin: String? = Xtudr.usuariofilter_peso_min
        var pesominimperial: String? = Xtudr.usuariofilter_peso_min_imperial
        var pesomax: String? = Xtudr.usuariofilter_peso_max
        var pesomaximperial: String? = Xtudr.usuariofilter_peso_max_imperial
        if (pesomin.equals("Cualquiera")) {
            pesomin = resources.getString(R.string.cualquiera)
        }
        if (pesominimperial.equals("Cualquiera")) {
            pesominimperial = resources.getString(R.string.cualquiera)
        }
        if (pesomax.equals("Cualquiera")) {
            pesomax = resources.getString(R.string.cualquiera)
        }
        if (pesomaximperial.equals("Cualquiera")) {
            pesomaximperial = resources.getString(R.string.cualquiera)
        }
        var strweight = ""
        if (Xtudr.usuariouser_system_internal == "metrico") {
            if (Xtudr.usuariofilter_peso_min.equals("Cualquiera") && !Xtudr.usuariofilter_peso_max.equals(
                    "Cualquiera"
                )
            ) {
                strweight = resources.getString(R.string.fpeso) + " " + resources.getString(R.string.hasta) + " " + pesomax + " " + resources.getString(R.string.kg)
                // min capado (ninguno) max no capado (alguno)
            } else if (Xtudr.usuariofilter_peso_min.equals("Cualquiera") && Xtudr.usuariofilter_peso_max.equals("Cualquiera")) {
                strweight = resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
                // min capado (ninguno) max capado (ninguno) ----> ninguno (xtr)
            } else {
                strweight = resources.getString(R.string.fpeso) + " " + resources.getString(R.string.de) + " " + pesomin + " " + resources.getString(R.string.kg) + " " + resources.getString(R.string.tohasta) + " " + pesomax + " " + resources.getString(R.string.kg)
                //montamos string con los dos, seguro q habra algo en alguno
            }
            val chkpeso = findViewById<CheckBox>(R.id.checkBoxPesoSide)
            if (Xtudr.usuariofilter_peso_min.equals("Cualquiera") && Xtudr.usuariofilter_peso_max.equals("Cualquiera")) {
                chkpeso?.isChecked =
                    false

                val colorstateList = ContextCompat.getColorStateList(
                    this,
                    R.color.colorTextSecond
                )
                CompoundButtonCompat.setButtonTintList(chkpeso, colorstateList)
            } else { //algo hay ...
                if (chkpeso != null) {
                    chkpeso.isChecked = true
                }
                val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(chkpeso, colorstateList)
            }
        } else {
            if (Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial != "Cualquiera") {
                strweight =
                    resources.getString(R.string.fpeso) + " " + resources.getString(R.string.hasta) + " " + pesomaximperial + resources.getString(
                        R.string.lbs
                    )
                // min capado (ninguno) max no capado (alguno)
            } else if (Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial == "Cualquiera") {
                strweight =
                    resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
                // min capado (ninguno) max capado (ninguno) ----> ninguno (xtr)
            } else {
                strweight =
                    resources.getString(R.string.fpeso) + " " + resources.getString(R.string.de) + " " + pesominimperial + resources.getString(
                        R.string.lbs
                    ) + " " + resources.getString(R.string.tohasta) + " " + pesomaximperial + resources.getString(
                        R.string.lbs
                    )
                //montamos string con los dos, seguro q habra algo en alguno
            }
            val chkpeso = findViewById<CheckBox>(R.id.checkBoxPesoSide)
            if (Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial == "Cualquiera") {
                chkpeso?.isChecked =
                    false
                val colorstateList = ContextCompat.getColorStateList(
                    this,
                    R.color.colorTextSecond
                )
                CompoundButtonCompat.setButtonTintList(chkpeso, colorstateList)
            } else { //algo hay ...
                if (chkpeso != null) {
                    chkpeso.isChecked = true
                }
                val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(chkpeso, colorstateList)
            }
        }

        val chkpeso = findViewById<CheckBox>(R.id.checkBoxPesoSide)
        if (chkpeso != null) {
            chkpeso.text = strweight
        }
    }

    /**
     * Translates the stored condition for display, then sets the label, checked state and colour
     * from whether a condition is stored.
     */
    fun actualizafiltercondition() {
        val chkcond = findViewById<CheckBox>(R.id.checkBoxCondition)
        var cndln: String? = Xtudr.usuariofilter_condition
        when (cndln) {
            "Switch" -> {
                cndln = resources.getString(R.string.txt_switch)
            }
            "Amo" -> {
                cndln = resources.getString(R.string.txt_amo)
            }
            "Esclavo" -> {
                cndln = resources.getString(R.string.txt_esclavo)
            }
            "Cualquiera" -> {
                cndln = resources.getString(R.string.cualquiera)
            }
            else -> {}
        }

        var strcond = ""
        if (Xtudr.usuariofilter_condition != "Cualquiera") {
            strcond = resources.getString(R.string.fcondicion) + " " + cndln
        } else {
            strcond = resources.getString(R.string.fcondicion) + " " + resources.getString(R.string.cualquiera)
        }
        if (Xtudr.usuariofilter_condition != "Cualquiera") {
            chkcond.isChecked =
                true
            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(chkcond, colorstateList)
        } else {
            chkcond.isChecked = false

            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(chkcond, colorstateList)
        }
        chkcond.text = strcond
    }

    /**
     * Same pattern as the condition box for body types; a value outside the list keeps its stored
     * text in the label.
     */
    fun actualizafilterbody() {
        var strbody = ""
        val chkbody = findViewById<CheckBox>(R.id.checkBoxBody)
        var bod: String? = Xtudr.usuariofilter_body
        when (bod) {
            "fuerte" -> {
                bod = resources.getString(R.string.txt_bodfuer)
            }
            "normal" -> {
                bod = resources.getString(R.string.txt_bodnorm)
            }
            "fibrado" -> {
                bod = resources.getString(R.string.txt_bodfib)
            }
            "culturista" -> {
                bod = resources.getString(R.string.txt_bodcul)
            }
            "gordo" -> {
                bod = resources.getString(R.string.txt_bodgor)
            }
            "obeso" -> {
                bod = resources.getString(R.string.txt_bodob)
            }
            "musculoso" -> {
                bod = resources.getString(R.string.txt_bodmus)
            }
            "atlético" -> {
                bod = resources.getString(R.string.txt_bodat)
            }
            "delgado" -> {
                bod = resources.getString(R.string.txt_boddel)
            }
            "Cualquiera" -> {
                bod = resources.getString(R.string.cualquiera)
            }
            else -> {}
        }
        if (Xtudr.usuariofilter_body != "Cualquiera") {
            strbody = resources.getString(R.string.fbody) + " " + bod
        } else {
            strbody = resources.getString(R.string.fbody) + " " + resources.getString(R.string.cualquiera)
        }
        if (Xtudr.usuariofilter_body != "Cualquiera") {
            chkbody.isChecked =
                true
            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(chkbody, colorstateList)
        } else {
            chkbody.isChecked = false

            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(chkbody, colorstateList)
        }
        chkbody.text = strbody
    }


    /**
     * Same pattern for the safe filter.
     */
    fun actualizafiltersafe() {
        val chksafe = findViewById<CheckBox>(R.id.checkBoxSafe)
        var sf: String? = Xtudr.usuariofilter_safe
        when (sf) {
            "Habitualmente" -> {
                sf = resources.getString(R.string.txt_habitual)
            }
            "Siempre" -> {
                sf = resources.getString(R.string.txt_siempre)
            }
            "Nunca" -> {
                sf = resources.getString(R.string.txt_nunca)
            }
            "Cualquiera" -> {
                sf = resources.getString(R.string.cualquiera)
            }
            else -> {}
        }
        var strsafe = ""
        if (Xtudr.usuariofilter_safe != "Cualquiera") {
            strsafe = resources.getString(R.string.fsafe) + " " + sf
        } else {
            strsafe = resources.getString(R.string.fsafe) + " " + resources.getString(R.string.cualquiera)
        }
        if (Xtudr.usuariofilter_safe != "Cualquiera") {
            chksafe.isChecked =
                true
            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(chksafe, colorstateList)
        } else {
            chksafe.isChecked = false

            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(chksafe, colorstateList)
        }
        chksafe.text = strsafe
    }

    // US, Liberia and Myanmar are the countries that do not use metric units
    fun Locale?.isMetric(): Boolean {
        // Decides from the locale's country: a null locale or country counts as metric, and "us"
        // is uppercased to "US" and gives false.
        return when (this?.country?.uppercase()) {
            "US", "LR", "MM" -> false
            else -> true
        }
    }

    /**
     * Same pattern for the role filter.
     */
    fun actualizafilterrole() {
        val chkrole = findViewById<CheckBox>(R.id.checkBoxRole)
        var rl: String? = Xtudr.usuariofilter_role
        when (rl) {
            "versátil" -> {
                rl = resources.getString(R.string.txt_rolvers)
            }
            "activo" -> {
                rl = resources.getString(R.string.txt_rolact)
            }
            "pasivo" -> {
                rl = resources.getString(R.string.txt_rolpas)
            }
            "Cualquiera" -> {
                rl = resources.getString(R.string.cualquiera)
            }
            else -> {}
        }
        var strrole = ""
        if (Xtudr.usuariofilter_role != "Cualquiera") {
            strrole = resources.getString(R.string.frole) + " " + rl
        } else {
            strrole = resources.getString(R.string.frole) + " " + resources.getString(R.string.cualquiera)
        }
        if (Xtudr.usuariofilter_role != "Cualquiera") {
            chkrole.isChecked =
                true
            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(chkrole, colorstateList)
        } else {
            chkrole.isChecked = false
            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(chkrole, colorstateList)
        }
        chkrole.text = strrole
    }

    /**
     * The label shows the stored name itself, without translation.
     */
    fun actualizafiltername() {
        val checkBoxFilterNombre = findViewById<CheckBox>(R.id.checkBoxName)
        val filtrotxt =
            if (Xtudr.usuariofilter_name != "Cualquiera") resources.getString(R.string.filtnom) + " " + Xtudr.usuariofilter_name else resources.getString(
                R.string.filtnom
            ) + " " + resources.getString(
                R.string.cualquiera
            )
        if (Xtudr.usuariofilter_name != "Cualquiera") {
            checkBoxFilterNombre.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterNombre, colorStateList)
        } else {
            checkBoxFilterNombre.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterNombre, colorStateList)
        }
        checkBoxFilterNombre.text = filtrotxt
    }

    /**
     * Same as actualizafiltername for the description filter.
     */
    fun actualizafilterdescription() {
        val checkBoxFilterDescription = findViewById<CheckBox>(R.id.checkBoxDescription)
        val filtrotxt =
            if (Xtudr.usuariofilter_descripcion != "Cualquiera") resources.getString(R.string.filtdesc) + " " + Xtudr.usuariofilter_descripcion else resources.getString(
                R.string.filtdesc
            ) + " " + resources.getString(
                R.string.cualquiera
            )
        if (Xtudr.usuariofilter_descripcion != "Cualquiera") {
            checkBoxFilterDescription.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterDescription, colorStateList)
        } else {
            checkBoxFilterDescription.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterDescription, colorStateList)
        }
        checkBoxFilterDescription.text = filtrotxt
    }

    /**
     * Same pattern for ethnicity; an unlisted stored value is shown as it is.
     */
    fun actualizafilterethnicy() {
        val checkBoxFilterEthnicy = findViewById<CheckBox>(R.id.checkBoxEthnicy)
        var filtrotxt: String
        if (Xtudr.usuariofilter_ethnicy != "Cualquiera") {
            var usuariofilter_etnia_translated = Xtudr.usuariofilter_ethnicy

            usuariofilter_etnia_translated = when (usuariofilter_etnia_translated) {
                "Latino" -> resources.getString(R.string.txt_etlatin)
                "Asi\u00e1tico" -> resources.getString(R.string.txt_etasian)
                "Otra" -> resources.getString(R.string.txt_etotra)
                "Negro" -> resources.getString(R.string.txt_etnegro)
                "\u00c1rabe" -> resources.getString(R.string.txt_etarab)
                "Blanco" -> resources.getString(R.string.txt_etblanco)
                else -> usuariofilter_etnia_translated
            }

            filtrotxt = resources.getString(R.string.fethnicy) + " " + usuariofilter_etnia_translated
        } else {
            filtrotxt = resources.getString(R.string.fethnicy) + " " + resources.getString(R.string.cualquiera)
        }
        if (Xtudr.usuariofilter_ethnicy != "Cualquiera") {/*Si hay filtro, la casilla se marca en naranja*/
            checkBoxFilterEthnicy.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterEthnicy, colorStateList)
        } else {
            checkBoxFilterEthnicy.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterEthnicy, colorStateList)
        }
        checkBoxFilterEthnicy.text = filtrotxt
    }

    /**
     * Resets all four height values, writes each through updateFilters as well, and shows the box
     * as "any", unchecked and grey.
     */
    private fun desactivafilterheight() {
        val checkBoxFilterAltura = findViewById<CheckBox>(R.id.checkBoxAlturaSide)
        Xtudr.usuariofilter_altura_min = "Cualquiera"
        Xtudr.usuariofilter_altura_max = "Cualquiera"
        Xtudr.usuariofilter_altura_min_imperial = "Cualquiera"
        Xtudr.usuariofilter_altura_max_imperial = "Cualquiera"
        updateFilters("filter_altura_min", "Cualquiera")
        updateFilters("filter_altura_max", "Cualquiera")
        updateFilters("filter_altura_min_imperial", "Cualquiera")
        updateFilters("filter_altura_max_imperial", "Cualquiera")
        val filtrotxt =
            resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterAltura?.text = filtrotxt
        checkBoxFilterAltura?.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterAltura, colorStateList)
    }

    /**
     * Same reset for the four weight values.
     */
    private fun desactivafilterweight() {
        val checkBoxFilterPeso = findViewById<CheckBox>(R.id.checkBoxPesoSide)
        Xtudr.usuariofilter_peso_min = "Cualquiera"
        Xtudr.usuariofilter_peso_max = "Cualquiera"
        Xtudr.usuariofilter_peso_min_imperial = "Cualquiera"
        Xtudr.usuariofilter_peso_max_imperial = "Cualquiera"
        updateFilters("filter_peso_min", "Cualquiera")
        updateFilters("filter_peso_max", "Cualquiera")
        updateFilters("filter_peso_min_imperial", "Cualquiera")
        updateFilters("filter_peso_max_imperial", "Cualquiera")
        val filtrotxt =
            resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterPeso?.text = filtrotxt
        checkBoxFilterPeso?.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterPeso, colorStateList)
    }

    /**
     * Resets the condition filter and shows its box unchecked and grey with the "any" label.
     */
    private fun desactivafiltercondition() {
        val checkBoxFilterCondition = findViewById<CheckBox>(R.id.checkBoxCondition)
        Xtudr.usuariofilter_condition = "Cualquiera"
        updateFilters("filter_condition", "Cualquiera")
        checkBoxFilterCondition.text = resources.getString(R.string.fcondicion) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterCondition.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterCondition, colorStateList)
    }

    /**
     * Resets the name filter and its box the same way.
     */
    private fun desactivafiltername() {
        val checkBoxFilterNombre = findViewById<CheckBox>(R.id.checkBoxName)
        Xtudr.usuariofilter_name = "Cualquiera"
        updateFilters("filter_name", "Cualquiera")
        checkBoxFilterNombre.text = resources.getString(R.string.filtnom) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterNombre.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterNombre, colorStateList)
    }

    /**
     * Resets the description filter and its box the same way.
     */
    private fun desactivafilterdescription() {
        val checkBoxFilterDescription = findViewById<CheckBox>(R.id.checkBoxDescription)
        Xtudr.usuariofilter_descripcion = "Cualquiera"
        updateFilters("filter_description", "Cualquiera")
        checkBoxFilterDescription.text = resources.getString(R.string.filtdesc) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterDescription.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterDescription, colorStateList)
    }

    /**
     * Resets the body filter and its box the same way.
     */
    private fun desactivafilterbody() {
        val checkBoxFilterBody = findViewById<CheckBox>(R.id.checkBoxBody)
        Xtudr.usuariofilter_body = "Cualquiera"
        updateFilters("filter_body", "Cualquiera")
        checkBoxFilterBody.text = resources.getString(R.string.fbody) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterBody.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterBody, colorStateList)
    }

    /**
     * Resets the safe filter and its box the same way.
     */
    private fun desactivafiltersafe() {
        val checkBoxFilterSafe = findViewById<CheckBox>(R.id.checkBoxSafe)
        Xtudr.usuariofilter_safe = "Cualquiera"
        updateFilters("filter_safe", "Cualquiera")
        checkBoxFilterSafe.text = resources.getString(R.string.fsafe) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterSafe.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterSafe, colorStateList)
    }

    /**
     * Resets the role filter and its box the same way.
     */
    private fun desactivafilterrole() {
        val checkBoxFilterRole = findViewById<CheckBox>(R.id.checkBoxRole)
        Xtudr.usuariofilter_role = "Cualquiera"
        updateFilters("filter_role", "Cualquiera")
        checkBoxFilterRole.text = resources.getString(R.string.frole) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterRole.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterRole, colorStateList)
    }

    /**
     * Resets the ethnicity filter and its box the same way.
     */
    private fun desactivafilterethnicy() {
        val checkBoxFilterEthnicy = findViewById<CheckBox>(R.id.checkBoxEthnicy)
        Xtudr.usuariofilter_ethnicy = "Cualquiera"
        updateFilters("filter_ethnicy", "Cualquiera")
        checkBoxFilterEthnicy.text = resources.getString(R.string.fethnicy) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterEthnicy.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterEthnicy, colorStateList)
    }

    /**
     * Same label rules as the age box in setMenuDerecha; checked and orange when either bound is
     * set.
     */
    fun actualizafilterage() {
        val checkBoxFilterEdad = findViewById<CheckBox>(R.id.checkBoxEdadSide)
        var edadmin = Xtudr.usuariofilter_edad_min
        var edadmax = Xtudr.usuariofilter_edad_max
        if (edadmin == "Cualquiera") edadmin = resources.getString(R.string.cualquiera)
        if (edadmax == "Cualquiera") edadmax = resources.getString(R.string.cualquiera)
        val filtrotxt: String
        filtrotxt = if (Xtudr.usuariofilter_edad_min == "Cualquiera" && Xtudr.usuariofilter_edad_max != "Cualquiera") {
            resources.getString(R.string.fedad) + " " + resources.getString(R.string.hasta) + " " + edadmax
        } else if (Xtudr.usuariofilter_edad_min == "Cualquiera" && Xtudr.usuariofilter_edad_max == "Cualquiera") { /*Ningún límite de edad*/
            resources.getString(R.string.fedad) + " " + resources.getString(R.string.cualquiera)
        } else {
            resources.getString(R.string.fedad) + " " + resources.getString(R.string.de) + " " + edadmin + " " + resources.getString(
                R.string.tohasta
            ) + " " + edadmax
        }
        if (Xtudr.usuariofilter_edad_min == "Cualquiera" && Xtudr.usuariofilter_edad_max == "Cualquiera") {
            checkBoxFilterEdad?.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterEdad, colorStateList)
        } else {
            checkBoxFilterEdad?.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterEdad, colorStateList)
        }
        checkBoxFilterEdad?.text = filtrotxt
    }

    /**
     * Resets both age bounds and shows the box unchecked and grey with the "any" label.
     */
    private fun desactivafilterage() {
        val checkBoxFilterEdad = findViewById<CheckBox>(R.id.checkBoxEdadSide)
        Xtudr.usuariofilter_edad_min = "Cualquiera"
        Xtudr.usuariofilter_edad_max = "Cualquiera"
        updateFilters("filter_edad_min", "Cualquiera")
        updateFilters("filter_edad_max", "Cualquiera")
        val filtrotxt = resources.getString(R.string.fedad) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterEdad?.text = filtrotxt
        checkBoxFilterEdad?.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterEdad, colorStateList)
    }

    suspend fun nuevosTaps() {
        // Shows the cached tap count first, then fetches the current one. A non-zero result
        // replaces the number; zero leaves the earlier badge as it is. With maxCharacterCount 3,
        // counts above 99 show as "99+".
        if (Xtudr.usarioNumepones != 0) { // Icono de notificación del menú inferior con el número de nuevos taps
            val Menu1 = binding.bottomNavPerfiles.getOrCreateBadge(R.id.menu_actividad) //Icono
            Menu1.backgroundColor = Color.RED
            Menu1.badgeTextColor = Color.WHITE
            Menu1.maxCharacterCount = 3
            Menu1.number = Xtudr.usarioNumepones
            Menu1.isVisible = true
        }
        if (Xtudr.tenemosconexion) {
            // async on IO lets the fetch run while this coroutine waits for it with await.
            val numerone: Deferred<Int> = lifecycleScope.async(ioDispatcher) {
                viewModel.getNewMePonesNumber()
            }
            // Esperar el resultado y actualizar la UI
            withContext(mainDispatcher) {
                // await suspends on the main dispatcher without blocking it until the IO fetch
                // returns.
                val numero = numerone.await()
                if (numero != 0) {
                    val Menu1 = binding.bottomNavPerfiles.getOrCreateBadge(R.id.menu_actividad)
                    Menu1.number = numero
                    Menu1.isVisible = true
                }
            }
        }
    }

    /**
     * Runs on IO. Offline it loads the stored grid; online it does so only for a returning user,
     * with more than one open, whose grid is still empty. The empty text is shown only when that
     * stored list is empty and the device is offline.
     */
    private suspend fun cargaLocalGrid() {
        withContext(ioDispatcher) {
            // Fall back to the locally stored grid when offline, or when a returning user's grid is still empty
            if ((Xtudr.usuarioopentimes > 1 && adapterGrid?.itemCount == 0) || !Xtudr.tenemosconexion) {
                try {
                    val itemList = viewModel.loadLocalGrid()
                    withContext(mainDispatcher) {
                        adapterGrid?.update(itemList)
                        binding.noItemsTextGrid.visibility = if (itemList.isEmpty() && !Xtudr.tenemosconexion) View.VISIBLE else View.INVISIBLE
                    }
                } catch (e: Exception) {
                    // Failures are printed and otherwise ignored, leaving the grid as it was.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Same two-step badge update for messages; the fetch is passed as a Deferred to
     * updateMessagesBadge on the main dispatcher.
     */
    suspend fun nuevasConversaciones() {
        if (Xtudr.usuarioNumensajes != 0) {
            val badge = binding.bottomNavPerfiles.getOrCreateBadge(R.id.menu_mensajes)
            badge.backgroundColor = Color.RED
            badge.badgeTextColor = Color.WHITE
            badge.maxCharacterCount = 3
            badge.number = Xtudr.usuarioNumensajes
            badge.isVisible = true
        }
        if (Xtudr.tenemosconexion) {
            val deferredNewConversationsNumber = lifecycleScope.async(ioDispatcher) {
                viewModel.getNewConversationsNumber()
            }
            withContext(mainDispatcher) {
                updateMessagesBadge(deferredNewConversationsNumber)
            }
        }
    }

    fun resetmepones(){
        binding.bottomNavPerfiles.removeBadge(R.id.menu_actividad)
    }

    /**
     * Throttled: a call within 500 ms of the last accepted one is dropped, offline fallback
     * included. Example: calls at 1000, 1300 and 1600 ms run, are skipped and run. Flag values are
     * sent as the strings "true" or "false".
     */
    suspend fun cargaGrid() {
        // Obtenemos el tiempo actual en milisegundos
        val currentTime = System.currentTimeMillis()

        // Verificamos si han pasado 500 milisegundos desde la última ejecución
        if (currentTime - lastExecutionTime >= 500) {
            // Actualizamos el tiempo de la última ejecución
            lastExecutionTime = currentTime

            // Both writes reach the same Xtudr property, since tabSelected delegates to it.
            tabSelected = 1
            Xtudr.tabSelected = 1

            if (Xtudr.tenemosconexion) {
                withContext(ioDispatcher) {
                    // Every filter plus the PRO flag goes to the view model on IO; the result is
                    // shown on the main dispatcher.
                    val itemList = viewModel.loadGrid(Xtudr.usuariofilter_conectados.toString(),
                        Xtudr.usuariofilter_picture.toString(),
                        Xtudr.usuariofilter_recientes.toString(),
                        Xtudr.usuariofilter_condition,
                        Xtudr.usuariofilter_edad_min,
                        Xtudr.usuariofilter_edad_max,
                        Xtudr.usuariofilter_altura_min,
                        Xtudr.usuariofilter_altura_max,
                        Xtudr.usuariofilter_peso_min,
                        Xtudr.usuariofilter_peso_max,
                        Xtudr.usuariofilter_body,
                        Xtudr.usuariofilter_ethnicy,
                        Xtudr.usuariofilter_role,
                        Xtudr.usuariofilter_safe,
                        Xtudr.usuariofilter_verificados.toString(),
                        Xtudr.usuariofilter_name,
                        Xtudr.usuariofilter_descripcion,
                        Xtudr.usuarioPro.toString())
                    withContext(mainDispatcher){
                        mostrarResultadoGrid(itemList)
                    }
                }
            } else {
                cargaLocalGrid()
            }

        }
    }

    /**
     * Not throttled, unlike cargaGrid; offline it shows the stored grid.
     */
    suspend fun cargaNuevos() {
        tabSelected = 2
        Xtudr.tabSelected = 2
        if (Xtudr.tenemosconexion) {
            withContext(ioDispatcher) {
                val itemList = viewModel.loadNuevos(Xtudr.usuariofilter_conectados.toString(),
                    Xtudr.usuariofilter_picture.toString(),
                    Xtudr.usuariofilter_recientes.toString(),
                    Xtudr.usuariofilter_condition,
                    Xtudr.usuariofilter_edad_min,
                    Xtudr.usuariofilter_edad_max,
                    Xtudr.usuariofilter_altura_min,
                    Xtudr.usuariofilter_altura_max,
                    Xtudr.usuariofilter_peso_min,
                    Xtudr.usuariofilter_peso_max,
                    Xtudr.usuariofilter_body,
                    Xtudr.usuariofilter_ethnicy,
                    Xtudr.usuariofilter_role,
                    Xtudr.usuariofilter_safe,
                    Xtudr.usuariofilter_verificados.toString(),
                    Xtudr.usuariofilter_name,
                    Xtudr.usuariofilter_descripcion,
                    Xtudr.usuarioPro.toString())
                withContext(mainDispatcher) {
                    mostrarResultadoNuevos(itemList)
                }
            }
        } else {
            cargaLocalGrid()
        }
    }

    /**
     * Explore searches around the travel coordinates instead of the user's position and sends no
     * PRO flag.
     */
    suspend fun cargaExplora() {
        tabSelected = 3
        Xtudr.tabSelected = 3
        if (tenemosconexion) {
            withContext(ioDispatcher) {
                val exploralist = viewModel.loadExplora(
                    usuariofilter_conectados.toString(),
                    usuariofilter_picture.toString(),
                    usuariofilter_recientes.toString(),
                    usuariofilter_condition,
                    usuariofilter_edad_min,
                    usuariofilter_edad_max,
                    usuariofilter_altura_min,
                    usuariofilter_altura_max,
                    usuariofilter_peso_min,
                    usuariofilter_peso_max,
                    usuariofilter_body,
                    usuariofilter_ethnicy,
                    usuariofilter_role,
                    usuariofilter_safe,
                    usuarioviaje_latitud,
                    usuarioviaje_longitud,
                    usuariofilter_verificados.toString(),
                    usuariofilter_name,
                    usuariofilter_descripcion
                )
                // mostrarResultadoExplora updates views, so it must run on the main dispatcher, nested
                // inside the IO block.
                withContext(mainDispatcher) {
                    mostrarResultadoExplora(exploralist)
                }
            }

        } else {
            cargaLocalGrid()
        }
    }

    // Resets the stored session and filter values and clears the local database tables.
    private fun desconectaPreferences() {
        // Runs on Default: resets the session, filters, profile fields and socket data to their
        // signed-out values, empties the local tables, then clears the grid views on the main
        // dispatcher. "nil" and "0.0" are the unset markers that setZonaText, setupVida and
        // onStart test.
        lifecycleScope.launch(defaultDispatcher) {
            usuarioID = ""
            usuarioToken = ""
            usuarioNumensajes = 0
            usarioNumepones = 0
            usuariolocated = false
            usuarioopentimes = 0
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
            usuariofilter_edad_max = "Cualquiera"
            usuariofilter_edad_min = "Cualquiera"
            usuariofilter_condition = "Cualquiera"
            usuariofilter_recientes = false
            usuariofilter_picture = false
            usuariofilter_conectados = false
            usuariofilter_name = "Cualquiera"
            usuariofilter_descripcion = "Cualquiera"
            usuariofilter_verificados = false
            usuariouser_system = ""
            usuariouser_system_internal = ""
            usuarioes_vitalicio = false
            usuarioes_unlimited = false
            usuarioes_invisible = false
            usuarioviaje_zona = "nil"
            usuarioviaje_longitud = "0.0"
            usuarioviaje_latitud = "0.0"
            usuariolongitude = "0.0"
            usuariolatitude = "0.0"
            usuariouser_description = ""
            usuariouser_nickname = ""
            usuariomaxDaysConnected = "1"
            usuariomaxProfiles = "99"
            usuariomenu_abierto = false
            usuarioselectedValue = ""
            usuarioselectedObject = 0
            usuariois_from_remote = false
            usuariouser_condition = ""
            usuariouser_privacy = "1"
            usuariouser_email = ""
            usuariouser_safe = ""
            usuariouser_role = ""
            usuariouser_ethnicy = ""
            usuariouser_body = ""
            usuariouser_weight = "40"
            usuariouser_weight_imperial = "88"
            usuariouser_height = "140"
            usuariouser_height_imperial = "0"
            usuariouser_height_feet = "4"
            usuariouser_height_inches = "120"
            usuariouser_birthdate = "1980-08-08"
            usuariouser_image = ""
            usuariouser_pending= ""
            usuariodestinatario_id = ""
            usuarioseleccionadahash = ""
            usuariolastAudio = ""
            usuariotextoseleccionado = ""
            usuariotextosideleccionado = ""
            usuariooculto_distancia = false
            usuarioscreenhalf = 0
            usuariosignup_nickname = ""
            usuariosignup_email = ""
            usuariosignup_password = ""
            usuariosignup_birthdate = ""
            usuariooculta_distancia = false
            usuarioaparece_explorar = true
            usuariotodas_conv = false
            usuarionotificacionesnew2 = false
            usuariotexto_reply = ""
            usuarionotifchat2 = true
            usuarionotifpromo2 = true
            usuarioversionactual = ""
            usuariotitusocket = ""
            usuariomensasocket = ""
            usuarioimagesocket = ""
            usuariostatussocket = ""
            usuarioconvsocket = ""
            usuarioprofilesocket = ""
            usuariosubverified = "false"
            usuariosehamostradoverificacion = false
            usuariopuedehacerswipedown = true
            database.userDao().deleteAll()
            database.favoritosDao().deleteAllFavoritos()
            database.mePonesDao().deleteAllMePones()
            database.visitasDao().deleteAllVisitas()
            database.accionesDao().deleteAllAcciones()
            database.gridUserDao().deleteAll()
            database.conversationDao().deleteAllConversations()
            withContext(mainDispatcher) {
                limpiaVistasGrid()
            }

        }.start()
    }

    // Empties the grid and the menu badges of the signed-out user, and resets the zone label.
    private fun limpiaVistasGrid() {
        // Empties the grid, removes the messages and activity badges and returns the zone label to
        // its prompt text.
        clearCurrentList()
        binding.bottomNavPerfiles.removeBadge(R.id.menu_mensajes)
        resetmepones()
        setZonaText()
    }

    /**
     * "nil" marks no chosen zone; any other value is shown after the zone caption.
     */
    internal fun setZonaText() {
        if (!(usuarioviaje_zona == "nil")) {
            binding.eligeunazona.text =
                resources.getString(R.string.zona) + " " + usuarioviaje_zona
        } else {
            binding.eligeunazona.text = resources.getString(R.string.eligezona)
        }
    }

    // Applies the account tier reported by the server, then reloads in the background.
    suspend fun esPro(): Job = withContext(ioDispatcher) {
        // Maps the tier string from the view model: the three paid tiers set PRO, 297 profiles and
        // 3 days and hide the PRO text; basico resets the premium filters, drops to 99 profiles
        // and 1 day and shows the PRO text. Any other answer changes nothing.
        when (viewModel.esPro()) {

            "vitalicio" -> {
                usuarioPro = true
                usuarioes_vitalicio = true
                usuarioes_unlimited = false
                usuariomaxProfiles = "297"
                usuariomaxDaysConnected = "3"
                adapterGrid?.es_unlimited = false
                withContext(mainDispatcher) {
                    ocultarTextoPro()
                }
            }

            "unlimited" -> {
                usuarioPro = true
                usuarioes_vitalicio = false
                usuarioes_unlimited = true
                usuariomaxProfiles = "297"
                usuariomaxDaysConnected = "3"
                adapterGrid?.es_unlimited = true
                withContext(mainDispatcher) {
                    ocultarTextoPro()
                }
            }

            "pro" -> {
                usuarioPro = true
                usuarioes_unlimited = false
                usuarioes_vitalicio = false
                usuariomaxProfiles = "297"
                usuariomaxDaysConnected = "3"
                adapterGrid?.es_unlimited = false
                withContext(mainDispatcher) {
                    ocultarTextoPro()
                }
            }

            "basico" -> {
                usuarioPro = false

                // Age, picture and verified filters are left untouched, matching the boxes in
                // setMenuDerecha that have no subscription check.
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
                adapterGrid?.es_unlimited = false
                withContext(mainDispatcher) {
                    showProTextIfHidden()
                }
            }

            else -> {

            }
        }
        // The purchases check runs after every answer, including unknown ones, and its Job is what
        // esPro returns.
        lifecycleScope.launch(ioDispatcher) {
            runCompritas()
        }
    }

    private fun setRVLayoutManager() {
        // Three columns with 18 items, six rows, prefetched, and 30 cached views in a pool owned
        // by this grid.
        val recycledPool = RecyclerView.RecycledViewPool()
        val gridManager = GridLayoutManager(this, 3)
        gridManager.isItemPrefetchEnabled = true
        gridManager.initialPrefetchItemCount = 18
        mLayoutManager = gridManager

        binding.gridRecyclerView.also {

            it.layoutManager = mLayoutManager
            it.setHasFixedSize(true)
            it.setRecycledViewPool(recycledPool)
            it.setItemViewCacheSize(30)
        }
        binding.gridRecyclerView.layoutManager = mLayoutManager
        adapterGrid = AdapterRecyclerDiffUtil(
            usuarioes_unlimited,
            usuarioSafe,
            listener = object : GridItemListener {
                // Opens the profile pager with a copy of the current list and the tapped position;
                // on the explore tab, users without unlimited also get the desdeexplorar extra.
                override fun onGridClick(view: View, position: Int) {
                    val irProfile = Intent(this@GridActivity, ProfilePagerActivity::class.java)
                    adapterGrid?.currentList?.let { irProfile.putExtra("gridUsers", ArrayList(it)) }
                    irProfile.putExtra("gridPosition", position)
                    irProfile.putExtra("contenidoseguro", usuarioSafe)
                    if (!usuarioes_unlimited && tabSelected == 3) {
                        irProfile.putExtra("desdeexplorar", true)
                    }
                    startActivity(irProfile)
                }
            }
        )
        binding.gridRecyclerView.adapter = adapterGrid
    }

    /**
     * Asks for fine location with request code 1000 when it is not granted, and
     * onRequestPermissionsResult continues from there; when granted it requests a single update at
     * once.
     */
    fun getLocation() {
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
        // High accuracy, a 500 ms interval, waiting for an accurate fix and stopping after one
        // update; the callback runs on the main looper.
        val locationRequest = LocationRequest
            .Builder(Priority.PRIORITY_HIGH_ACCURACY, 500)
            .setWaitForAccurateLocation(true)
            .setMinUpdateIntervalMillis(500)
            .setMaxUpdateDelayMillis(500)
            .setMaxUpdates(1)
            .build()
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
        // A denial marks the user as located so setupVida stops retrying, then loads the nearby
        // grid without a new fix. Any other request code loads the current tab.
        if (requestCode == 1000) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates()
            } else {

                usuariolocated = true
                lifecycleScope.launch {
                    cargaGrid()
                }

            }
        } else {
            loadContent(tabSelected)
        }
    }

    // Starts the content loading coroutine for the selected tab.
    fun loadContent(tabSelected: Int) {
        // Tab numbers other than 1, 2 and 3 start nothing.
        when(tabSelected) {
            1 -> { lifecycleScope.launch { cargaGrid() } }
            2 -> { lifecycleScope.launch { cargaNuevos() } }
            3 -> { lifecycleScope.launch { cargaExplora() } }
        }
    }
}
