/*
 * Shows the user's conversation list and routes between the app's tabs. onCreate builds
 * ConverViewModel through a factory given the shared OkHttpClient, the Room DAO, Gson and the
 * session token. It then wires the RecyclerView adapter's click, profile and long-press callbacks,
 * registers named NotificationCenter handlers, sets up the bottom menu and adds a back-press gate.
 * onStart loads Room data first and network data second, in one coroutine; results are formatted
 * and submitted to the adapter on the main dispatcher. Mutable flags (ecosistema, sepuedevolver,
 * cambiopermisos, puedehacerscroll) are shared between lifecycle callbacks and notification
 * handlers. Handlers added in onResume are removed again in onPause or onStop, and the onCreate
 * ones are removed in onDestroy.
 */
package com.obratia.xtudr

import android.app.ActivityOptions
import android.app.AlertDialog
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
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obratia.xtudr.adapters.AdapterRecyclerDiffUtilConv
import com.obratia.xtudr.classes.ConverViewModel
import com.obratia.xtudr.classes.ConverViewModelFactory
import com.obratia.xtudr.classes.CpmToast
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.RefreshSession
import com.obratia.xtudr.dao.ConversationDao
import com.obratia.xtudr.databinding.ActivityConversacionesBinding
import com.obratia.xtudr.interfaces.ConversationItemListener
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.ConversationUser
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class ConversacionesActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before anything else runs, so every notification handler and lifecycle
     * callback can read it.
     */
    internal lateinit var binding: ActivityConversacionesBinding
    /**
     * Not private, so the extension functions abrirPerfil and ocultarConver can call userData and
     * ocultaConver on it.
     */
    lateinit var viewModel: ConverViewModel
    private lateinit var converDao: ConversationDao
    /**
     * Created in setRVLayoutManager; internal so ocultarConver can read currentList and submit a
     * shortened list through update.
     */
    internal var adapterLinear: AdapterRecyclerDiffUtilConv? = null
    /**
     * Built by sneakMepones and shown by toastMePones; onStop and cancelOngoingTasks cancel its
     * animation, hide it, drop its listeners and null it.
     */
    var sneakerTap: Sneaker? = null
    /**
     * Set true when a chat or profile is opened or "ecosistemaconv" arrives; cleared by
     * "noecosistemaconv" and one second after each onResume.
     */
    public var ecosistema = false
    /**
     * The first menu_mensajes selection the listener receives only arms this flag; every later one
     * scrolls the list to the top.
     */
    private var puedehacerscroll = false
    val gson = Gson()
    /**
     * Set by the "permisosguardados" notification and consumed once in onResume, which shows a
     * success toast and clears it.
     */
    var cambiopermisos = false
    /**
     * Gates the back callback: false on every onResume and onStop, and true only after the
     * one-second delay launched in onResume.
     */
    private var sepuedevolver = false
    /**
     * Holds the most recent notification sound; playSound releases the previous instance before
     * replacing it.
     */
    private var mediaPlayer: MediaPlayer? = null
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher = Dispatchers.IO
    /**
     * All three timeouts are 10 seconds; this client is handed to ConverViewModelFactory, so the
     * view model's requests use it.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS) // Set connection timeout to 10 secs
        .readTimeout(10, TimeUnit.SECONDS)    // Set read timeout to 10 secs
        .writeTimeout(10, TimeUnit.SECONDS)   // Set write timeout to 10 secs
        .build()
    /**
     * Lazily obtained through viewModels(); onResume calls refreshSession only when connected, and
     * bottom-menu navigation cancels its job.
     */
    private val refreshSessionViewModel: RefreshSession by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityConversacionesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        converDao = Xtudr.database.conversationDao()
        val viewModelProviderFactory =
            ConverViewModelFactory(client, converDao, gson, Xtudr.usuarioToken)
        // ViewModelProvider keys the model to this activity's store, so after a configuration
        // change the existing ConverViewModel is returned and the factory is not used again.
        viewModel = ViewModelProvider(this, viewModelProviderFactory)[ConverViewModel::class.java]


        // The adapter must exist before the notification handlers are registered, because
        // resetConv dereferences adapterLinear with !!.
        setRVLayoutManager()
        setListeners()

        addNotifications()

        setupBottomMenu()

        // The callback is always enabled, so it swallows every back press; finish is called only
        // once sepuedevolver has turned true, one second after resume.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (sepuedevolver)
                    finish()
            }
        })
        // insetsController exists only from API 30, so older versions keep the window's default
        // status-bar state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.statusBars())
        }
        pantallaEncendida()
    }

    private fun setRVLayoutManager() {
        binding.recyclerConv.apply {
            // Prefetch lets the layout manager bind upcoming rows ahead of scrolling.
            layoutManager = LinearLayoutManager(this@ConversacionesActivity).apply {
                isItemPrefetchEnabled = true
            }
            setHasFixedSize(true)
            itemAnimator = null // Disable item animations
            adapterLinear = AdapterRecyclerDiffUtilConv(
                object : ConversationItemListener {
                    override fun onConversationClick(
                        view: View,
                        position: Int,
                        usuario: ConversationUser
                    ) {
                        // Set before starting the chat, so a getConversationsData call made
                        // afterwards captures true and passes it to applyConversationsData.
                        ecosistema = true
                        val mySuperIntent =
                            Intent(this@ConversacionesActivity, ChatRoomActivity::class.java)
                        mySuperIntent.putExtra("message_nickname", usuario.message_nickname)
                        mySuperIntent.putExtra("message_image_thumb", usuario.message_image_thumb)
                        mySuperIntent.putExtra("message_large_thumb", usuario.message_large_thumb)
                        mySuperIntent.putExtra("message_status", usuario.message_status)
                        mySuperIntent.putExtra("conv_id", usuario.conv_id)
                        mySuperIntent.putExtra("message_dest", usuario.message_dest)
                        mySuperIntent.putExtra("desdeconv", true)
                        val bundle = ActivityOptions.makeCustomAnimation(
                            this@ConversacionesActivity,
                            R.anim.from_right_in,
                            R.anim.from_left_out
                        ).toBundle()
                        // display second activity
                        startActivity(mySuperIntent, bundle)
                    }

                    override fun onProfileImageClick(
                        view: View,
                        position: Int,
                        usuario: ConversationUser
                    ) {
                        // For a message_dest value of "2" the tap does nothing; for other values
                        // the user data is fetched in a coroutine before ProfilePagerActivity
                        // opens.
                        if (usuario.message_dest != "2") {
                            ecosistema = true
                            lifecycleScope.launch {
                                abrirPerfil(usuario)
                            }
                        }
                    }

                    override fun onLongPress(
                        view: View,
                        position: Int,
                        usuario: ConversationUser
                    ) {
                        // delete conversation
                        val alertDialogdel = AlertDialog.Builder(
                            this@ConversacionesActivity,
                            android.R.style.Theme_DeviceDefault_Dialog
                        )
                        alertDialogdel.setMessage(resources.getString(R.string.txt_del_conv))
                        alertDialogdel.setPositiveButton(
                            resources.getString(R.string.text_ok)
                        ) { _, _ ->
                            lifecycleScope.launch {
                                // The position is the one captured at long press; ocultarConver
                                // removes the row only if the server call succeeds and the index
                                // is still inside the current list.
                                ocultarConver(
                                    usuario,
                                    position
                                )
                            }

                        }
                        alertDialogdel.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, _ ->
                            dialog.cancel()
                        }
                        alertDialogdel.show()
                    }
                }
            )
            adapter = adapterLinear

        }
    }

    private fun pantallaEncendida() {
        // sets or clear FLAG_KEEP_SCREEN_ON
        if (Xtudr.usuariopantallaon) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }


    private fun addNotifications() {
        // Each handler is registered once per instance and removed by name in onDestroy; the list
        // at 376 must contain the same seven names.
        NotificationCenter.defaultCenter().addFunctionForNotification("loadConversaciones") {
            lifecycleScope.launch {
                reloadConversationsForNotifications()
            }
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("scrollConv") {
            lifecycleScope.launch {
                reloadConversationsScrollForNotifications()
            }
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("ecosistemaconv") {
            ecosistemaconv()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("noecosistemaconv") {
            noecosistemaconv()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("resetconv") {
            resetConv()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("permisosguardados") {
            permisosguardados()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("resetmeponesconv") {
            resetmepones()
        }
    }

    private fun unregisterNotifications() {
        NotificationCenter.defaultCenter().removeFunctionForNotification("convNewMePones")
    }

    private fun setListeners() {
        binding.swipeRefreshLayoutConv.setOnRefreshListener {
            lifecycleScope.launch {
                refreshConversationsOnSwipe()
            }
        }
        // DoubleClick separates toolbar taps into single and double events, and each one launches
        // its scroll on the main dispatcher.
        val handler = DoubleClick(object : DoubleClickListener {
            override fun onSingleClickEvent(view: View) {
                lifecycleScope.launch(mainDispatcher) {
                    scrollToTopOnSingleClick()
                }
            }

            override fun onDoubleClickEvent(view: View) {
                lifecycleScope.launch(mainDispatcher) {
                    scrollToTopOnDoubleClick()
                }
            }
        })
        binding.toolbarConv.setOnClickListener(handler)
    }

    private fun playSound(context: Context, soundResource: Int) {
        // Release the current instance if it exists
        mediaPlayer?.release()
        // prepare() is synchronous and runs on the calling thread, so the raw resource is loaded
        // before start() plays it.
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            setDataSource(context, Uri.parse("android.resource://com.obratia.xtudr/$soundResource"))
            prepare()
            start()
        }

        // Release the MediaPlayer once the sound has finished playing
        mediaPlayer?.setOnCompletionListener {
            it.release()
        }
    }

    private fun vibrate(context: Context) {
        // The safe cast yields null if the service is absent, and in that case no vibration
        // happens.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.let {
            // On API 29 and above a 200 ms one-shot effect at default amplitude is used; below
            // that, the deprecated duration overload gets the same 200 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                it.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {

                @Suppress("DEPRECATION")
                it.vibrate(200)
            }
        }
    }

    /**
     * Sound and vibration are gated by separate user preferences, so either one, both or neither
     * may fire.
     */
    internal fun playNotificationSoundAndVibrate() {
        if (Xtudr.usuarioSonido)
            playSound(this, R.raw.pullnuevo)
        if (Xtudr.usuariovibra)
            vibrate(this)
    }

    /**
     * When offline nothing is fetched. ecosistema is read before switching to IO, so the value at
     * call time is applied even if the flag changes while the request runs.
     */
    internal suspend fun getConversationsData() {
        if (Xtudr.tenemosconexion) {
            val intereco = ecosistema
            withContext(ioDispatcher) {
                val resultado = viewModel.getConversationsData()
                withContext(mainDispatcher) {
                    applyConversationsData(resultado, intereco)
                }
            }
        }
    }

    /**
     * Waits 250 ms before fetching; any exception from the fetch or from applying the result is
     * caught and dropped, and the list stays as it was.
     */
    suspend fun getConversationsDataScroll() {
        withContext(ioDispatcher) {
            if (!Xtudr.tenemosconexion) return@withContext
            try {
                delay(250)
                val resultado = viewModel.getConversationsData()
                withContext(mainDispatcher) {
                    applyConversationsDataScroll(resultado)
                }
            } catch (e: Exception) {
                // errors while loading are ignored
            }
        }
    }

    /**
     * Expects exactly "yyyy-MM-dd HH:mm:ss", and LocalDateTime.parse throws for any other format;
     * both the parsed time and now are zone-less local times.
     */
    fun calculateNiceTime(dateString: String): String {
        val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val dateTime = LocalDateTime.parse(dateString, inputFormatter)
        val reference = LocalDateTime.now()

        // Each between() truncates toward zero, so 90 minutes ago gives minutes=90 and hours=1,
        // and the method returns "1" plus the hours-ago text.
        val minutes = ChronoUnit.MINUTES.between(dateTime, reference)
        val hours = ChronoUnit.HOURS.between(dateTime, reference)
        val days = ChronoUnit.DAYS.between(dateTime, reference)
        val months = ChronoUnit.MONTHS.between(dateTime, reference)
        val years = ChronoUnit.YEARS.between(dateTime, reference)

        // The first matching bucket wins. 45 days ago gives days=45 and months=1, so the result is
        // "1" plus the months-ago text; a future date gives negative minutes and yields the "now"
        // text.
        return when {
            minutes < 1 -> getString(R.string.txtnowago)
            minutes < 60 -> "$minutes ${getString(R.string.txtminutesago)}"
            hours < 24 -> "$hours ${getString(R.string.txthoursago)}"
            days < 30 -> "$days ${getString(R.string.txtdaysago)}"
            months < 12 -> "$months ${getString(R.string.txtmonthsago)}"
            else -> "$years ${getString(R.string.txtyearsago)}"
        }
    }


    /**
     * An empty result never clears the adapter; it only reveals the empty-state text when the
     * adapter already shows nothing.
     */
    internal fun handleConversationsData(
        resultado: List<ConversationUser>
    ) {
        if (resultado.isEmpty()) {
            if (adapterLinear?.currentList?.isEmpty() == true)
                binding.noItemsTextConv.visibility = View.VISIBLE
        } else {
            binding.noItemsTextConv.visibility = View.INVISIBLE
            // copy() builds new items in which only message_modified is replaced by the
            // relative-time text; the objects in resultado are left unchanged.
            val updatedList = resultado.map { usuario ->
                usuario.copy(message_modified = calculateNiceTime(usuario.message_modified))
            }
            // Submit the updated list to the adapter
            adapterLinear?.update(updatedList)
        }
    }

    /**
     * Skips the Room read only when the adapter already has rows and there is a connection, so
     * local data fills an empty list or serves offline.
     */
    private suspend fun handleConversationsDataRoom() {
        withContext(ioDispatcher) {
            if (adapterLinear?.itemCount != 0 && Xtudr.tenemosconexion) return@withContext
            val resultado = viewModel.getLocalConversationsData()
            if (resultado.isEmpty()) {
                withContext(mainDispatcher) {
                    showNoItemsIfOffline()
                }
            } else {
                withContext(mainDispatcher) {
                    updateConversationsAdapter(resultado)
                }
            }
        }
    }

    /**
     * Triggered by "resetmeponesconv"; it removes the activity-tab badge but leaves
     * Xtudr.usarioNumepones untouched.
     */
    fun resetmepones() {
        binding.bottomNavConversaciones.removeBadge(R.id.menu_actividad)
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        // These seven names match those registered in addNotifications; convNewMePones and
        // toastMePones are removed in onStop and onPause.
        listOf("loadConversaciones", "scrollConv", "ecosistemaconv", "noecosistemaconv", "resetconv", "permisosguardados", "resetmeponesconv").forEach {
            NotificationCenter.defaultCenter().removeFunctionForNotification(it)
        }
    }

    override fun onStop() {
        super.onStop()
        // Back is blocked again until the next onResume's delayed reset.
        sepuedevolver = false
        // Only convNewMePones is removed here. It is added again in every onResume, so the pair
        // keeps a single active handler while visible. The handlers added in onCreate stay
        // registered until onDestroy.
        unregisterNotifications()
        if (sneakerTap != null) {
            sneakerTap!!.view.animate().cancel()
            sneakerTap!!.hide()
            sneakerTap!!.clearListeners()
            sneakerTap = null
        }
        if (binding.root.animation != null) {
            binding.root.clearAnimation()
        }
        if (binding.recyclerConv.animation != null) {
            binding.recyclerConv.clearAnimation()
        }
        // Re-checks the second bottom-menu item, so this tab shows as selected when the activity
        // is brought back to the front.
        binding.bottomNavConversaciones.menu.getItem(1)?.isChecked = true
    }

    override fun onStart() {
        super.onStart()

        // Both steps run in one coroutine, so the network fetch starts only after the Room read
        // has finished and been shown.
        lifecycleScope.launch {
            handleConversationsDataRoom()
            getConversationsData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Together with the delayed coroutine below, this blocks back presses for the first second
        // after each resume.
        sepuedevolver = false
        getNewMePonesNumber()
        if (Xtudr.tenemosconexion)
            refreshSessionViewModel.refreshSession()
        tieneregalo()
        // Global marker that the conversations tab is the current one.
        Xtudr.tabSelected = 1
        if (cambiopermisos) {
            val texto = getString(R.string.perguar)
            CpmToast.toastSuccess(this@ConversacionesActivity, texto)
            cambiopermisos = false
        }
        // Registered on every resume and paired with the removals in onStop and onPause, so each
        // name has one active handler while this screen is in front.
        NotificationCenter.defaultCenter().addFunctionForNotification("convNewMePones") { getNewMePonesFk() }
        NotificationCenter.defaultCenter().addFunctionForNotification("toastMePones") { toastMePones() }

        // Solo se permite volver atras despues de 1000ms
        lifecycleScope.launch(ioDispatcher) {
            delay(1000)
            sepuedevolver = true
            ecosistema = false
        }
    }

    override fun onPause() {
        // toastMePones is removed here while convNewMePones waits until onStop, so the toast
        // handler goes away at the earliest point.
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
    }

    fun sneakMepones() {
        // Resources.getFont needs API 26, so below Android O no sneaker is built and sneakerTap
        // keeps its old value.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return
        }
        // Each call builds a fresh Sneaker; the previous reference is simply dropped, without hide
        // or clearListeners.
        sneakerTap = null
        sneakerTap = Sneaker.with(this)
            .setTitle("\uD83D\uDD25")
            .setMessage(getString(R.string.numepde), R.color.white)
            .setDuration(4000)
            .autoHide(true)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setTypeface(resources.getFont(R.font.roboto_regular))
            .setOnSneakerClickListener(object : OnSneakerClickListener {
                override fun onSneakerClick(view: View) {
                    // Posts "salimos" before ActividadActivity is started or brought forward by
                    // REORDER_TO_FRONT.
                    NotificationCenter.defaultCenter().postNotification("salimos")
                    val mySuperIntent =
                        Intent(this@ConversacionesActivity, ActividadActivity::class.java)
                    mySuperIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(mySuperIntent)
                }
            })
            .setCornerRadius(20, 20)
    }

    private fun toastMePones() {
        sneakMepones()
        // Shows the sneaker on the main dispatcher; if sneakMepones returned early below API 26,
        // the call falls on whatever sneakerTap was left from before.
        lifecycleScope.launch(mainDispatcher) {
            sneakerTap?.sneak(R.color.colorSnik)
        }
    }

    /**
     * A member extension, so it is callable only with this activity in scope, as scrollToTop does;
     * SNAP_TO_START aligns the target row's top with the list's top.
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
        // If no layout manager is attached, the safe call skips the scroll.
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    fun ecosistemaconv() {
        ecosistema = true
    }

    fun noecosistemaconv() {
        ecosistema = false
    }

    /**
     * Called on every bottom-menu selection before routing, so the sneaker and the session-refresh
     * job never outlive a tab switch.
     */
    private fun cancelOngoingTasks() {
        // Cancel ongoing animations or background tasks
        sneakerTap?.let {
            it.view.animate().cancel()
            it.hide()
            it.clearListeners()
            sneakerTap = null
        }
        refreshSessionViewModel.cancelJob()
    }

    private fun setupBottomMenu() {
        binding.bottomNavConversaciones.selectedItemId = R.id.menu_mensajes
        // Returning true accepts the selection; an unknown item id returns false and the selection
        // is rejected.
        binding.bottomNavConversaciones.setOnItemSelectedListener { item ->
            cancelOngoingTasks()
            when (item.itemId) {
                R.id.menu_actividad -> {
                    val intent = Intent(this, ActividadActivity::class.java)
                    // REORDER_TO_FRONT brings an existing instance forward instead of stacking a
                    // new one; NO_ANIMATION plus a 0,0 custom animation removes the transition.
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    true
                }

                R.id.menu_mensajes -> {
                    // The first selection here only arms the flag; repeated taps on the current
                    // tab then scroll to the top.
                    if (!puedehacerscroll) {
                        puedehacerscroll = true
                    } else {
                        lifecycleScope.launch(mainDispatcher) {
                            scrollToTop()
                        }
                    }
                    true
                }

                R.id.menu_perfiles -> {
                    val intent = Intent(this, GridActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    true
                }

                R.id.menu_favoritos -> {
                    val intent = Intent(this, FavoritosActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    true
                }

                R.id.menu_pro -> {
                    val intent = Intent(this, AccionesActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    true
                }

                else -> false
            }
        }
    }

    private fun tieneregalo() {
        // The gift badge always shows the number 1 on the pro tab while Xtudr.usuarioRegalo is
        // true.
        if (Xtudr.usuarioRegalo) {
            // Create or retrieve a Badge for the specific menu item
            val badge = binding.bottomNavConversaciones.getOrCreateBadge(R.id.menu_pro)

            // Configure the badge's properties
            badge.backgroundColor = Color.RED
            badge.badgeTextColor = Color.WHITE
            // Limits how many characters the badge may show, so large counts are displayed in
            // abbreviated form.
            badge.maxCharacterCount = 3
            badge.number = 1
            badge.isVisible = true
        } else {
            // Remove the badge if conditions aren't met
            binding.bottomNavConversaciones.removeBadge(R.id.menu_pro)
        }
    }


    fun resetConv() {
        lifecycleScope.launch {
            // Rebinds every row without changing the data; adapterLinear is set in onCreate, so
            // the !! holds once the activity exists.
            adapterLinear?.notifyItemRangeChanged(0, adapterLinear!!.itemCount)
        }
    }

    fun permisosguardados() {
        cambiopermisos = true
    }

    private fun getNewMePonesNumber() {
        // A positive count shows that number on the activity tab; zero or a negative value removes
        // the badge.
        if (Xtudr.usarioNumepones > 0) {
            // Create or retrieve a Badge for the specific menu item
            val badge = binding.bottomNavConversaciones.getOrCreateBadge(R.id.menu_actividad)

            // Configure the badge's properties
            badge.backgroundColor = Color.RED
            badge.badgeTextColor = Color.WHITE
            badge.maxCharacterCount = 3
            badge.number = Xtudr.usarioNumepones
            badge.isVisible = true
        } else {
            // Remove the badge if conditions aren't met
            binding.bottomNavConversaciones.removeBadge(R.id.menu_actividad)
        }

    }

    /**
     * Adds one to the global count through the badge; for example, a count of 4 shows 5 and stores
     * 5 back in Xtudr.usarioNumepones.
     */
    fun getNewMePonesFk() {
        // Create or retrieve a Badge for the specific menu item
        lifecycleScope.launch(mainDispatcher) {
            val badge = binding.bottomNavConversaciones.getOrCreateBadge(R.id.menu_actividad)

            // Configure the badge's properties
            badge.backgroundColor = Color.RED
            badge.badgeTextColor = Color.WHITE
            badge.maxCharacterCount = 3
            badge.number = Xtudr.usarioNumepones + 1
            badge.isVisible = true
            Xtudr.usarioNumepones = badge.number
        }
    }
}

/**
 * Copia la lista en un ArrayList nuevo.
 */
fun <T> List<T>.toArrayList(): ArrayList<T> =
    ArrayList(
        this
    )
