/*
 * Shows the user's favorites as a three-column grid, filled first from the local Room table and
 * then replaced by a list fetched over HTTPS, which is written back to Room before the grid is
 * redrawn. onStart runs the Room read and then the network refresh, one after the other, in a
 * single coroutine. onResume refreshes the session and badges and registers notification handlers,
 * which onPause and onStop remove again. Handlers on the shared NotificationCenter drive in-app
 * banners (Sneaker) and bottom-navigation badge counts kept in static fields on Xtudr. The bottom
 * bar switches to sibling screens by reordering them to the front, after cancelling banners and
 * the session job.
 */
package com.obratia.xtudr

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.obratia.xtudr.adapters.AdapterRecyclerDiffUtilFav
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.RefreshSession
import com.obratia.xtudr.dao.FavoritosDao
import com.obratia.xtudr.databinding.ActivityFavoritosBinding
import com.obratia.xtudr.entities.Favorito
import com.obratia.xtudr.interfaces.GridItemListener
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.GridUser
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class FavoritosActivity : AppCompatActivity() {

    /**
     * Assigned at the start of onCreate; every other method touches views through it, so none may
     * run before onCreate.
     */
    lateinit var binding: ActivityFavoritosBinding
    /**
     * Created in setupRecyclerView; callers go through ?. so an update arriving before creation is
     * silently skipped.
     */
    private var adapterFav: AdapterRecyclerDiffUtilFav? = null

    private val gson = Gson()
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher = Dispatchers.IO

    /**
     * Holds the last player so playSound can release it before building a new one.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Back presses only finish the screen while this is true. onResume clears it and sets it again
     * one second later, and onStop clears it, so a back press within the first second after
     * resuming is ignored.
     */
    private var sepuedevolver = false
    private lateinit var favoritosDao: FavoritosDao

    /**
     * Built by sneakMensa and sneakMepones, and nulled in onStop and cancelOngoingTasks so no
     * banner outlives the visible screen.
     */
    var sneakerMsg: Sneaker? = null
    var sneakerTap: Sneaker? = null

    /**
     * Used only by refreshFavoritos. Each phase times out after 10 seconds, and the resulting
     * exception is swallowed there.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * refreshSession runs on each resume while online; cancelJob is called before navigating away.
     */
    private val refreshSessionViewModel: RefreshSession by viewModels<RefreshSession>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFavoritosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The DAO and adapter must exist before onStart, because its Room read uses both.
        initDao()
        setupRecyclerView()
        addNotifications()
        setListeners()
        setMenuInferior()

        // The callback is always enabled, so the default back handling never runs. While
        // sepuedevolver is false, the press is consumed and nothing happens.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (sepuedevolver) finish()
            }
        })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.statusBars())
        }

        pantallaEncendida()
    }

    /**
     * Removes only the activity badge; the counter in Xtudr.usarioNumepones is left as it is. It
     * is triggered through the "resetmeponesfav" notification.
     */
    fun resetmepones(){
        binding.bottomNavFavoritos.removeBadge(R.id.menu_actividad)
    }

    /* ---------------------------
       Database setup
       --------------------------- */
    private fun initDao() {
        favoritosDao = Xtudr.database.favoritosDao()
    }

    /* ---------------------------
       RecyclerView setup
       --------------------------- */
    private fun setupRecyclerView() {
        val recycledViewPool = RecyclerView.RecycledViewPool()
        binding.recyclerFavoritos.apply {
            // Three columns; prefetching 12 items prepares four rows ahead.
            layoutManager = GridLayoutManager(this@FavoritosActivity, 3).apply {
                isItemPrefetchEnabled = true
                initialPrefetchItemCount = 12
            }
            setHasFixedSize(true)
            setRecycledViewPool(recycledViewPool)
            // With no item animator, update() and notifyItemRangeChanged redraw cells without
            // change animations.
            itemAnimator = null
        }

        // The safe-content flag is read once here; resetGrid later pushes the current value into
        // the adapter's contenidoseguro.
        adapterFav = AdapterRecyclerDiffUtilFav(this, Xtudr.usuarioSafe, object : GridItemListener {
            override fun onGridClick(view: View, position: Int) {
                val intent = Intent(this@FavoritosActivity, ProfilePagerActivity::class.java).apply {
                    // The whole current list goes as a Serializable ArrayList, along with the
                    // tapped index, so the pager can open at that profile and page through all the
                    // others. If currentList is null, the extra is simply not added.
                    adapterFav?.currentList?.let { putExtra("gridUsers", ArrayList(it) as Serializable) }
                    putExtra("gridPosition", position)
                    putExtra("contenidoseguro", Xtudr.usuarioSafe)
                }
                startActivity(intent)
            }
        })
        binding.recyclerFavoritos.adapter = adapterFav
    }

    private fun pantallaEncendida() {
        // Reads the keep-screen-on preference once, from onCreate; a change made elsewhere takes
        // effect only when the screen is recreated.
        if (Xtudr.usuariopantallaon) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /* ---------------------------
       Room readers
       --------------------------- */
    private suspend fun readFavoritosFromRoom() = withContext(ioDispatcher) {
        try {
            // Room is read only when the grid is empty or the device is offline. Returning to the
            // screen online with items already shown skips straight to the network refresh. Any
            // exception is swallowed.
            if (adapterFav?.itemCount == 0 || !Xtudr.tenemosconexion) {
                favoritosDao.getAllFavoritos().let { favoritos ->
                    withContext(mainDispatcher) {
                        updateUI(favoritos)
                        // This must follow updateUI, which hides the empty text whenever offline;
                        // only this line shows it for an offline, empty table.
                        if (!Xtudr.tenemosconexion && favoritos.isEmpty()) binding.noItemsTextFav.visibility = View.VISIBLE
                    }
                }
            }
        } catch (_: Exception) { }
    }

    fun updateUI(favoritos: List<Favorito>) {
        // Null optional strings from Room become "" so that GridUser receives non-null text for
        // those fields.
        val mappedList = favoritos.map {
            GridUser(it.user_nickname, it.user_image_thumb, it.user_image_large, it.user_status, it.user_distance ?: "", it.user_last_seen, it.user_condition ?: "", it.user_body ?: "", it.user_age, it.user_weight ?: "", it.user_height ?: "", it.user_ethnicy ?: "", it.user_role ?: "", it.user_safe ?: "", it.profile_id, it.oculta_distancia, it.validado, it.profilepro, it.incidental)
        }.toMutableList()

        adapterFav?.update(mappedList)

        // The empty message is shown only when online with zero items; for example, three
        // favorites or an offline state hides it.
        if (Xtudr.tenemosconexion && mappedList.isEmpty()) {
            if (binding.noItemsTextFav.visibility != View.VISIBLE) binding.noItemsTextFav.visibility = View.VISIBLE
        } else {
            if (binding.noItemsTextFav.visibility == View.VISIBLE) binding.noItemsTextFav.visibility = View.INVISIBLE
        }
    }

    /* ---------------------------
       Listeners and sounds
       --------------------------- */
    private fun setListeners() {
        binding.swipeRefreshFavLayout.setOnRefreshListener {
            if (Xtudr.usuarioSonido) playSound(this, R.raw.pullnuevo)
            if (Xtudr.usuariovibra) vibrate(this)
            // The spinner is stopped at once; pulling gives sound and vibration feedback but
            // triggers no reload.
            binding.swipeRefreshFavLayout.isRefreshing = false
        }
    }

    private fun playSound(context: Context, soundResource: Int) {
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
            // The numeric raw resource id in this android.resource URI resolves to the sound
            // within this package.
            val uri = Uri.parse("android.resource://com.obratia.xtudr/$soundResource")
            setDataSource(context, uri)
            // prepare() is synchronous, which is acceptable for a short local raw resource.
            prepare()
            start()
            setOnCompletionListener { release() }
        }
    }

    private fun vibrate(context: Context) {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        // Vibrates for 200 ms: with a one-shot effect at default amplitude on Android Q and above,
        // and with the deprecated long overload below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) v?.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        else @Suppress("DEPRECATION") v?.vibrate(200)
    }

    /* ---------------------------
       Notifications registration
       --------------------------- */
    private fun addNotifications() {
        val nc = NotificationCenter.defaultCenter()
        // These three handlers are added once per creation and removed in onDestroy, not in onStop.
        nc.addFunctionForNotification("muestraNoConFav") { muestraNoConFav() }
        nc.addFunctionForNotification("resetfav") { resetGrid() }
        nc.addFunctionForNotification("resetmeponesfav") { resetmepones() }
    }

    /**
     * Shown when the "muestraNoConFav" notification is posted.
     */
    private fun muestraNoConFav() { Toast.makeText(this, "Error fetching data", Toast.LENGTH_LONG).show() }

    private fun resetGrid() {
        lifecycleScope.launch {
            // Runs on the main thread through lifecycleScope and rebinds every item so that cells
            // pick up the new safe-content setting.
            adapterFav?.apply { contenidoseguro = Xtudr.usuarioSafe; notifyItemRangeChanged(0, itemCount) }
        }
    }

    private fun tieneregalo() {
        // Shows a fixed badge of 1 on the pro item while the gift flag is set, and removes it
        // otherwise.
        if (Xtudr.usuarioRegalo) {
            binding.bottomNavFavoritos.getOrCreateBadge(R.id.menu_pro).apply {
                backgroundColor = Color.RED
                badgeTextColor = Color.WHITE
                maxCharacterCount = 3
                number = 1
                isVisible = true
            }
        } else { binding.bottomNavFavoritos.removeBadge(R.id.menu_pro) }
    }

    override fun onResume() {
        super.onResume()
        sepuedevolver = false
        // The one-second delay runs on the IO dispatcher, so the flag is written off the main
        // thread.
        lifecycleScope.launch(ioDispatcher) {
            delay(1000)
            sepuedevolver = true
        }

        if (Xtudr.tenemosconexion) refreshSessionViewModel.refreshSession()
        // The badges are rebuilt from the shared counters on each resume, because counts may have
        // changed while another screen was in front.
        getNewConversationsNumber()
        getNewMePonesNumber()
        tieneregalo()
        // The toast handlers registered here are removed in onPause, and the badge handlers in
        // onStop.
        registerNotifications()
        Xtudr.tabSelected = 1
    }

    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            // Sequential: whatever Room shows first is overwritten when the network result
            // arrives.
            readFavoritosFromRoom()
            refreshFavoritos()
        }
    }

    override fun onStop() {
        super.onStop()
        sepuedevolver = false
        // Once stopped, this screen no longer bumps badge counters on new message or activity
        // events.
        unregisterNotifications()

        // 1. Forzar cancelación inmediata de animaciones en vistas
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

        // 2. Limpiar animaciones de las vistas
        if (binding.root.animation != null) binding.root.clearAnimation()
        if (binding.recyclerFavoritos.animation != null) binding.recyclerFavoritos.clearAnimation()

        // 3. Marcar el cuarto elemento del menú
        binding.bottomNavFavoritos.menu.getItem(3)?.isChecked = true
    }

    /**
     * Undoes what onCreate set up: the media player and the three handlers registered in
     * addNotifications.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        listOf("muestraNoConFav", "resetfav", "resetmeponesfav").forEach {
            NotificationCenter.defaultCenter().removeFunctionForNotification(it)
        }
    }

    /* ---------------------------
       Notifications center registration
       --------------------------- */
    private fun unregisterNotifications() {
        val nc = NotificationCenter.defaultCenter()
        nc.removeFunctionForNotification("favmessage")
        nc.removeFunctionForNotification("favNewMePones")
    }

    /**
     * Toast handlers use names shared with other screens, while badge handlers use names with the
     * "fav" prefix.
     */
    private fun registerNotifications() {
        val nc = NotificationCenter.defaultCenter()
        nc.addFunctionForNotification("toastSocket") { toastSocket() }
        nc.addFunctionForNotification("toastMePones") { toastMePones() }

        nc.addFunctionForNotification("favmessage") { getNewConversationsFk() }
        nc.addFunctionForNotification("favNewMePones") { getNewMePonesFk() }
    }

    /* ---------------------------
       Network refresh
       --------------------------- */
    private suspend fun refreshFavoritos() = withContext(ioDispatcher) {
        if (!Xtudr.tenemosconexion) return@withContext
        try {
            val url = HttpUrl.Builder().scheme("https").host("www.app.example").addPathSegments("listas/app_favoritos_android_6/${Xtudr.usuarioToken}").build()
            val request = Request.Builder().url(url).build()
            // A blocking call, wrapped by Firebase Performance for tracing, which is why it runs
            // on the IO dispatcher.
            val json = FirebasePerfOkHttpClient.execute(client.newCall(request)).body.string()
            // A body that fails to parse yields an empty list, and the steps below then apply it
            // like any other result.
            val listaFavoritos = processJson(json)
            val favoritosList = listaFavoritos.map {
                Favorito(it.user_nickname, it.user_image_thumb, it.user_image_large, it.user_status, it.user_distance, it.user_last_seen, it.user_condition, it.user_body, it.user_age, it.user_weight, it.user_height, it.user_ethnicy, it.user_role, it.user_safe, it.profile_id, it.oculta_distancia, it.validado, it.profilepro, it.incidental)
            }
            // The whole table is replaced, so favorites removed on the server also disappear
            // locally; the grid then shows exactly the stored list.
            favoritosDao.deleteAllFavoritos()
            favoritosDao.insertAllFavoritos(favoritosList)
            withContext(mainDispatcher) { updateUI(favoritosList) }
        } catch (_: Exception) { }
    }

    private suspend fun processJson(json: String): List<GridUser> = withContext(ioDispatcher) {
        // Any Gson failure, such as an error page instead of a JSON array, gives an empty list
        // rather than an exception.
        return@withContext try { gson.fromJson(json, Array<GridUser>::class.java).toList() } catch (_: Exception) { emptyList() }
    }

    /* ---------------------------
       Badges helpers
       --------------------------- */
    private fun getNewMePonesNumber() {
        // A positive count shows a red badge. With maxCharacterCount 3, Material's badge caps the
        // display, so a count of 150 appears as "99+". A count of zero or below removes the badge.
        if (Xtudr.usarioNumepones > 0) {
            binding.bottomNavFavoritos.getOrCreateBadge(R.id.menu_actividad).apply {
                isVisible = (Xtudr.usarioNumepones != 0)
                backgroundColor = Color.RED
                badgeTextColor = Color.WHITE
                maxCharacterCount = 3
                number = Xtudr.usarioNumepones
            }
        } else { binding.bottomNavFavoritos.removeBadge(R.id.menu_actividad) }
    }

    fun getNewConversationsNumber() {
        // Same rules as the activity badge, but driven by the unread message counter.
        if (Xtudr.usuarioNumensajes > 0) {
            binding.bottomNavFavoritos.getOrCreateBadge(R.id.menu_mensajes).apply {
                isVisible = (Xtudr.usuarioNumensajes != 0)
                backgroundColor = Color.RED
                badgeTextColor = Color.WHITE
                maxCharacterCount = 3
                number = Xtudr.usuarioNumensajes
            }
        } else { binding.bottomNavFavoritos.removeBadge(R.id.menu_mensajes) }
    }

    /** Actualiza la UI cuando llega una notificación de 'Me Pones' */
    fun getNewMePonesFk() {
        // Posted to the main dispatcher, so the badge is changed on the UI thread whatever thread
        // posts the notification.
        lifecycleScope.launch(mainDispatcher) {
            val badge = binding.bottomNavFavoritos.getOrCreateBadge(R.id.menu_actividad).apply {
                backgroundColor = Color.RED
                badgeTextColor = Color.WHITE
                maxCharacterCount = 3
                // Increments from the shared counter and writes it back, keeping the badge and the
                // counter equal; for example, 4 becomes 5 in both.
                number = Xtudr.usarioNumepones + 1
                isVisible = true
            }
            Xtudr.usarioNumepones = badge.number
        }
    }

    fun getNewConversationsFk() {
        lifecycleScope.launch(mainDispatcher) {
            val badge = binding.bottomNavFavoritos.getOrCreateBadge(R.id.menu_mensajes).apply {
                backgroundColor = Color.RED
                badgeTextColor = Color.WHITE
                maxCharacterCount = 3
                // Same increment-and-store pattern for messages: a count of 0 becomes 1 and makes
                // the badge visible.
                number = Xtudr.usuarioNumensajes + 1
                isVisible = true
            }
            Xtudr.usuarioNumensajes = badge.number
        }
    }

    /* ---------------------------
        Navigation Safety & Taps
       --------------------------- */

    // Función para abortar operaciones si el usuario navega
    private fun cancelOngoingTasks() {
        // Ocultamos inmediatamente para detener animaciones visuales activas
        sneakerMsg?.let {
            it.view.animate().cancel() // Detiene la animación en seco
            it.hide()
            it.clearListeners()
        }
        sneakerMsg = null
        sneakerTap?.let {
            it.view.animate().cancel() // Detiene la animación en seco
            it.hide()
            it.clearListeners()
        }
        sneakerTap = null
        // Also stops the pending session refresh so that it does not finish after this screen
        // leaves.
        refreshSessionViewModel.cancelJob()
    }

    private fun setMenuInferior() {
        // Called before the listener is attached, so selecting the current tab here starts no
        // navigation.
        binding.bottomNavFavoritos.setSelectedItemId(R.id.menu_favoritos)
        binding.bottomNavFavoritos.setOnItemSelectedListener { item ->

            // Cancelamos las tareas pendientes antes de navegar
            cancelOngoingTasks()

            when (item.itemId) {
                R.id.menu_perfiles -> {
                    val intent = Intent(this, GridActivity::class.java).apply {
                        // Reorder-to-front reuses an existing instance of the target screen, and
                        // the zero custom animations make the switch instant.
                        flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    }
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    return@setOnItemSelectedListener true
                }

                R.id.menu_mensajes -> {
                    val intent = Intent(this, ConversacionesActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    }
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    return@setOnItemSelectedListener true
                }

                R.id.menu_actividad -> {
                    val intent = Intent(this, ActividadActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    }
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    return@setOnItemSelectedListener true
                }

                // Reselecting this tab only runs cancelOngoingTasks above and stays here.
                R.id.menu_favoritos -> {
                    return@setOnItemSelectedListener true
                }

                R.id.menu_pro -> {
                    val intent = Intent(this, AccionesActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    }
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    return@setOnItemSelectedListener true
                }

                else -> false
            }
        }
    }

    fun sneakMensa() {
        // Resources.getFont(int) needs API 26, so below that no banner is built and sneakerMsg is
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sneakerMsg = null
            // This only builds the banner; toastSocket shows it.
            sneakerMsg = Sneaker.with(this)
                    .setTitle(Xtudr.usuariotitusocket, R.color.white)
                    .setMessage(Xtudr.usuariomensasocket, R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setTypeface(this.resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener {
                        override fun onSneakerClick(view: View) {
                            // "salimos" is posted before the chat opens so that listeners for it
                            // can react first.
                            NotificationCenter.defaultCenter().postNotification("salimos")
                            val intent = Intent(Xtudr.Companion.applicationContext(), ChatRoomActivity::class.java)
                            intent.putExtra("message_nickname", Xtudr.usuariotitusocket)
                            // The same socket image is sent both as the thumbnail and as the large
                            // image.
                            intent.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                            intent.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                            intent.putExtra("message_status", Xtudr.usuariostatussocket)
                            intent.putExtra("conv_id", Xtudr.usuarioconvsocket)
                            intent.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                            startActivity(intent)
                        }
                    })
                    .setCornerRadius(20,20)
        }
    }

    fun sneakMepones() {
        // Guarded for the same API 26 font requirement as sneakMensa.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sneakerTap = null
            sneakerTap = Sneaker.with(this)
                    .setTitle("\uD83D\uDD25")
                    .setMessage(getString(R.string.numepde), R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setTypeface(this.resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener {
                        override fun onSneakerClick(view: View) {
                            NotificationCenter.defaultCenter().postNotification("salimos")
                            val intent = Intent(this@FavoritosActivity, ActividadActivity::class.java)
                            // Reorder-to-front brings an existing activity screen forward instead
                            // of stacking a new one.
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    })
                    .setCornerRadius(20,20)
        }
    }

    private fun toastSocket() {
        // Rebuilds the banner from the latest socket fields, then shows it with the colorSnik
        // background.
        sneakMensa()
        sneakerMsg?.sneak(R.color.colorSnik)
    }

    private fun toastMePones() {
        sneakMepones()
        // The banner is shown from a main-dispatcher coroutine, after the builder above has run.
        lifecycleScope.launch(mainDispatcher) {
            sneakerTap?.sneak(R.color.colorSnik)
        }
    }
}
