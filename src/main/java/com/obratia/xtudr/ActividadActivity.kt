/*
 * Shows two activity lists, "me pones" and visits, in one RecyclerView switched by a radio group,
 * under the bottom navigation bar shared with the app's other screens. onStart picks the tab from
 * tabSelected and calls cargaMePones or cargaVisitas, and each of these cancels the load held in
 * job and launches a new one. Server results come through ActividadViewModel and are drawn on the
 * main dispatcher. While resumed, the screen registers NotificationCenter handlers for socket
 * messages, new "me pones" and new conversations, and shows Sneaker banners for them; onPause and
 * onStop remove the handlers and dismiss the banners.
 */
package com.obratia.xtudr

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obratia.xtudr.adapters.AdaptadorComparto
import com.obratia.xtudr.classes.ActividadViewModel
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.RefreshSession
import com.obratia.xtudr.dao.MePonesDao
import com.obratia.xtudr.dao.VisitasDao
import com.obratia.xtudr.databinding.ActivityActividadBinding
import com.obratia.xtudr.entities.MePonesRoom
import com.obratia.xtudr.entities.VisitasRoom
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.ActivityUser
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * The Actividad tab: who sent me a "me pones" (tab 1) and who visited me (tab 2, Pro only). Each
 * list is shown from Room first and then from the server, which also refreshes Room.
 */
class ActividadActivity : AppCompatActivity() {

    /**
     * Set in onCreate; every method that touches views needs onCreate to have run first.
     */
    lateinit var binding: ActivityActividadBinding
    lateinit var mePonesDao: MePonesDao
    lateinit var visitasDao: VisitasDao
    /**
     * Built through a factory because its constructor needs the client, both DAOs and gson. The
     * provider keeps one instance per activity across configuration changes, so the factory lambda
     * runs only when no instance is stored.
     */
    private lateinit var viewModel: ActividadViewModel
    /**
     * Written only by the scroll listener: true while the list is being dragged or settling.
     */
    var haciendoscroll = false
    // 1 = me pones, 2 = visitas
    var tabSelected = 1
    /**
     * The list load that is running now. cargaMePones, cargaVisitas and toastMePones cancel it
     * before starting another, and onStop cancels it.
     */
    var job: Job? = null
    /**
     * Both banners are kept so cancelSneakers can stop and drop them.
     */
    var sneakerMsg: Sneaker? = null
    var sneakerTap: Sneaker? = null
    /**
     * Gates the back callback; false on each resume and stop, true one second after a resume.
     */
    private var sepuedevolver = false
    private val gson = Gson()
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher = Dispatchers.IO

    /**
     * Handed to ActividadViewModel; connect, read and write each give up after 10 seconds.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    private val refreshSessionViewModel: RefreshSession by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActividadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mePonesDao = Xtudr.database.mePonesDao()
        visitasDao = Xtudr.database.visitasDao()
        // Captures client, DAOs and gson, so these must be set before the lambda runs.
        val factory = viewModelFactory { initializer { ActividadViewModel(client, mePonesDao, visitasDao, gson) } }
        viewModel = ViewModelProvider(this, factory)[ActividadViewModel::class.java]

        // Listeners are attached here, before onStart, so the check() calls in onStart reach the
        // radio listener.
        setRVLayoutManager()
        setListeners()
        setupBottomMenu()

        // Back is swallowed during the first second after each resume.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (sepuedevolver) finish()
            }
        })
        // WindowInsetsController exists from API 30; older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.statusBars())
        }
        // Read once per creation, so a change to Xtudr.usuariopantallaon shows only on a new
        // instance.
        pantallaEncendida()
    }

    private fun setRVLayoutManager() {
        binding.recyclerActivity.layoutManager = LinearLayoutManager(this)
        binding.recyclerActivity.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any state other than SCROLL_STATE_IDLE, that is dragging or settling, counts as
                // scrolling.
                haciendoscroll = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    private fun setListeners() {
        // RadioGroup fires this only when the checked button changes; checking the button already
        // checked does nothing.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.meponesButton -> {
                    tabSelected = 1
                    cargaMePones()
                }
                R.id.visitasButton -> {
                    tabSelected = 2
                    cargaVisitas()
                }
            }
        }
    }

    private fun pantallaEncendida() {
        if (Xtudr.usuariopantallaon) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike GONE.
     */
    fun hide(view: View) {
        view.visibility = View.INVISIBLE
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    private fun cargaMePones() {
        // Cancelled first so a slow earlier load cannot draw its list over the newly chosen tab.
        job?.cancel()
        hide(binding.noItemsText)
        hide(binding.noProText)
        show(binding.progressBarActivity)
        // lifecycleScope cancels this when the activity is destroyed. Inside, the Room step
        // finishes before loadMePonesData starts.
        job = lifecycleScope.launch {
            LoadMePonesFromRoom(this@ActividadActivity).run()
            loadMePonesData()
        }
    }

    private fun cargaVisitas() {
        job?.cancel()
        hide(binding.noItemsText)
        // Non-Pro users return here before any launch, so job stays cancelled and nothing loads.
        if (!Xtudr.usuarioPro) {
            // Seeing who visited you is a Pro feature.
            hide(binding.recyclerActivity)
            hide(binding.progressBarActivity)
            show(binding.noProText)
            return
        }
        hide(binding.noProText)
        show(binding.progressBarActivity)
        job = lifecycleScope.launch {
            LoadVisitasFromRoom(this@ActividadActivity).run()
            loadVisitasData()
        }
    }

    /**
     * Offline, the list read from Room stays as it is; a failed request leaves it too.
     */
    suspend fun getMePonesData() {
        if (!Xtudr.tenemosconexion) return
        try {
            // Any exception from the request lands in the catch below, which only hides the
            // progress bar and leaves the list shown.
            val mePones = viewModel.getMePonesData(Xtudr.usuarioToken)
            // View changes run on the main dispatcher whatever dispatcher the request finished on.
            withContext(mainDispatcher) {
                hide(binding.progressBarActivity)
                if (mePones.isEmpty()) {
                    MePonesNoItems(this@ActividadActivity).run()
                } else {
                    hide(binding.noItemsText)
                    show(binding.recyclerActivity)
                    ShowMePonesAndScroll(this@ActividadActivity, mePones).run()
                }
                // Runs for an empty list as well as a full one, but not offline or after a failed
                // request.
                resetmepones()
            }
        } catch (e: Exception) {
            withContext(mainDispatcher) { hide(binding.progressBarActivity) }
        }
    }

    suspend fun getVisitasData() {
        if (!Xtudr.tenemosconexion) return
        try {
            // Unlike getMePonesData, a visits result clears no counters.
            val visitas = viewModel.getVisitasData(Xtudr.usuarioToken)
            withContext(mainDispatcher) {
                hide(binding.progressBarActivity)
                if (visitas.isEmpty()) {
                    VisitasNoItems(this@ActividadActivity).run()
                } else {
                    hide(binding.noItemsText)
                    show(binding.recyclerActivity)
                    showVisitas(visitas)
                }
            }
        } catch (e: Exception) {
            withContext(mainDispatcher) { hide(binding.progressBarActivity) }
        }
    }

    fun showMePones(mePones: List<ActivityUser>) {
        // This adapter differs from the one in showVisitas only in its fourth argument, 3 here and
        // 4 there. Each call builds a new adapter.
        binding.recyclerActivity.adapter = AdaptadorComparto(mePones, this, Xtudr.usuarioToken, 3, Xtudr.usuarioSafe)
    }

    fun showVisitas(visitas: List<ActivityUser>) {
        binding.recyclerActivity.adapter = AdaptadorComparto(visitas, this, Xtudr.usuarioToken, 4, Xtudr.usuarioSafe)
    }

    /**
     * Copies a Room row into ActivityUser; nullable text columns become "", the other fields pass
     * through. The VisitasRoom overload below does the same copy.
     */
    fun toActivityUser(it: MePonesRoom) = ActivityUser(
        it.user_nickname, it.user_image_thumb, it.user_image_large, it.user_status ?: "", it.user_distance ?: "",
        it.user_last_seen, it.user_condition ?: "", it.user_body ?: "", it.user_age, it.user_weight ?: "", it.user_height ?: "",
        it.user_ethnicy ?: "", it.user_role ?: "", it.user_safe ?: "", it.profile_id, it.activity_created, it.incidental
    )

    fun toActivityUser(it: VisitasRoom) = ActivityUser(
        it.user_nickname, it.user_image_thumb, it.user_image_large, it.user_status ?: "", it.user_distance ?: "",
        it.user_last_seen, it.user_condition ?: "", it.user_body ?: "", it.user_age, it.user_weight ?: "", it.user_height ?: "",
        it.user_ethnicy ?: "", it.user_role ?: "", it.user_safe ?: "", it.profile_id, it.activity_created, it.incidental
    )

    /**
     * Declared inside the activity, so only this screen can call it. SNAP_TO_START lines the
     * target item's start up with the list's start.
     */
    fun RecyclerView.smoothSnapToPosition(
        position: Int,
        snapMode: Int = LinearSmoothScroller.SNAP_TO_START
    ) {
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int = snapMode
            override fun getHorizontalSnapPreference(): Int = snapMode
        }.apply {
            targetPosition = position
        }
        // With no layout manager attached, nothing scrolls.
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Loading the list marks the "me pones" as seen, so the badge goes from every tab.
     */
    private fun resetmepones() {
        // Clears the app-wide count before the badge, so both agree at zero.
        Xtudr.usarioNumepones = 0
        binding.bottomNavActividad.removeBadge(R.id.menu_actividad)
        val nc = NotificationCenter.defaultCenter()
        nc.postNotification("resetmeponesgrid")
        nc.postNotification("resetmeponesconv")
        nc.postNotification("resetmeponesfav")
        nc.postNotification("resetmeponesacc")
        nc.postNotification("resetmeponesmatch")
    }

    override fun onStart() {
        super.onStart()
        // Reloads the selected tab on every start. The first check() also fires the listener,
        // whose load is replaced by this one.
        if (tabSelected == 2) {
            // When the button is already checked, check() fires nothing, so the explicit load
            // after it is what reloads. Example: coming back with visits still selected loads
            // visits once, through cargaVisitas.
            binding.radioGroup.check(R.id.visitasButton)
            cargaVisitas()
        } else {
            binding.radioGroup.check(R.id.meponesButton)
            cargaMePones()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reset before the delay starts; for 1000 ms after the resume, back is ignored.
        sepuedevolver = false
        // The IO dispatcher only waits and sets the flag; no view is touched.
        lifecycleScope.launch(ioDispatcher) {
            delay(1000)
            sepuedevolver = true
        }
        // The session refresh is asked only when Xtudr reports a connection.
        if (Xtudr.tenemosconexion) refreshSessionViewModel.refreshSession()
        getNewConversationsNumber()
        tieneregalo()
        // This is the app-wide Xtudr.tabSelected, separate from this screen's own tabSelected
        // field.
        Xtudr.tabSelected = 1
        val nc = NotificationCenter.defaultCenter()
        // Handlers are registered on every resume. toastSocket and toastMePones are removed in
        // onPause, actmessage only in onStop, so actmessage stays active while the screen is
        // paused but still started.
        nc.addFunctionForNotification("toastSocket") { toastSocket() }
        nc.addFunctionForNotification("toastMePones") { toastMePones() }
        nc.addFunctionForNotification("actmessage") { getNewConversationsFk() }
    }

    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
    }

    override fun onStop() {
        super.onStop()
        sepuedevolver = false
        // Stops the list load so it does not draw while the screen is not visible.
        job?.cancel()
        NotificationCenter.defaultCenter().removeFunctionForNotification("actmessage")
        cancelSneakers()
        // Marks the third item again, so the bar shows this screen when it comes back.
        binding.bottomNavActividad.menu.getItem(2)?.isChecked = true
    }

    /**
     * For each banner the animation is cancelled, it is hidden and its listeners cleared; the
     * reference is then dropped, so a second call does nothing.
     */
    private fun cancelSneakers() {
        sneakerMsg?.let {
            it.view.animate().cancel()
            it.hide()
            it.clearListeners()
        }
        sneakerMsg = null
        sneakerTap?.let {
            it.view.animate().cancel()
            it.hide()
            it.clearListeners()
        }
        sneakerTap = null
    }

    private fun tieneregalo() {
        // The gift badge always shows the number 1 when present.
        if (Xtudr.usuarioRegalo) {
            binding.bottomNavActividad.getOrCreateBadge(R.id.menu_pro).apply {
                backgroundColor = Color.RED
                badgeTextColor = Color.WHITE
                // With three characters the badge shows at most 99; for example 150 unread
                // messages appear as "99+".
                maxCharacterCount = 3
                number = 1
                isVisible = true
            }
        } else { binding.bottomNavActividad.removeBadge(R.id.menu_pro) }
    }

    /**
     * Mirrors Xtudr.usuarioNumensajes; zero or less removes the badge.
     */
    private fun getNewConversationsNumber() {
        if (Xtudr.usuarioNumensajes > 0) {
            binding.bottomNavActividad.getOrCreateBadge(R.id.menu_mensajes).apply {
                backgroundColor = Color.RED
                badgeTextColor = Color.WHITE
                maxCharacterCount = 3
                number = Xtudr.usuarioNumensajes
                isVisible = true
            }
        } else { binding.bottomNavActividad.removeBadge(R.id.menu_mensajes) }
    }

    private fun getNewConversationsFk() {
        // Posted to the main dispatcher so the badge changes on the UI thread whichever thread
        // delivers "actmessage".
        lifecycleScope.launch(mainDispatcher) {
            val badge = binding.bottomNavActividad.getOrCreateBadge(R.id.menu_mensajes).apply {
                backgroundColor = Color.RED
                badgeTextColor = Color.WHITE
                maxCharacterCount = 3
                number = Xtudr.usuarioNumensajes + 1
                isVisible = true
            }
            // The global count is read back from the badge, e.g. 4 unread becomes badge 5 and
            // stored 5.
            Xtudr.usuarioNumensajes = badge.number
        }
    }

    private fun setupBottomMenu() {
        // Set before the listener is attached, so marking this item does not start navigation.
        binding.bottomNavActividad.selectedItemId = R.id.menu_actividad
        binding.bottomNavActividad.setOnItemSelectedListener { item ->
            cancelSneakers()
            // Banners and the session refresh are stopped before any other screen is opened.
            refreshSessionViewModel.cancelJob()
            val destino = when (item.itemId) {
                R.id.menu_perfiles -> GridActivity::class.java
                R.id.menu_mensajes -> ConversacionesActivity::class.java
                R.id.menu_favoritos -> FavoritosActivity::class.java
                R.id.menu_pro -> AccionesActivity::class.java
                // The current tab stays highlighted without starting anything.
                R.id.menu_actividad -> return@setOnItemSelectedListener true
                else -> return@setOnItemSelectedListener false
            }
            val intent = Intent(this, destino).apply {
                // REORDER_TO_FRONT brings an existing instance of the target screen forward
                // instead of stacking a new one; with NO_ANIMATION and the zero custom animations
                // the switch has no transition.
                flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
            // Returning true leaves the chosen item marked as selected.
            true
        }
    }

    private fun toastSocket() {
        // resources.getFont needs API 26, so older versions show no banner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Title, message and the chat extras all come from the Xtudr socket fields, read when
            // this runs.
            sneakerMsg = Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white)
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(resources.getFont(R.font.roboto_regular))
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        // "salimos" is posted before the chat screen is started.
                        NotificationCenter.defaultCenter().postNotification("salimos")
                        val intent = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        intent.putExtra("message_nickname", Xtudr.usuariotitusocket)
                        // The same image is passed as both the thumbnail and the large image.
                        intent.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                        intent.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                        intent.putExtra("message_status", Xtudr.usuariostatussocket)
                        intent.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        intent.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        startActivity(intent)
                    }
                })
                .setCornerRadius(20, 20)
            sneakerMsg?.sneak(R.color.colorSnik)
        }
    }

    /**
     * A new "me pones" while this screen is open: the banner, and the list reloads if it shows.
     */
    private fun toastMePones() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Built on the main dispatcher, since the banner is a view.
            lifecycleScope.launch(mainDispatcher) {
                sneakerTap = Sneaker.with(this@ActividadActivity)
                    .setTitle("\uD83D\uDD25")
                    .setMessage(getString(R.string.numepde), R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setCornerRadius(20, 20)
                sneakerTap?.sneak(R.color.colorSnik)
                // Only when the "me pones" tab is shown; the reload runs loadMePonesData alone,
                // without the Room step cargaMePones runs first.
                if (tabSelected == 1) {
                    job?.cancel()
                    job = lifecycleScope.launch { loadMePonesData() }
                }
            }
        }
    }
}
