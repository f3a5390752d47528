/*
 * Runs the account-actions tab of a bottom-navigation app. It shows visits, days registered and
 * account type from AccionesViewModel, a safe-content switch and a gift banner. Rows come from a
 * DAO through the ViewModel's LiveData into updateUI. Network calls on a shared OkHttpClient check
 * and activate gifts and send profile changes, and they switch to the main dispatcher before
 * touching views. State is shared through Xtudr companion globals (connection flag, badge
 * counters, safe-content flag, last socket message) and through NotificationCenter names that this
 * screen registers and removes at fixed lifecycle points.
 */
package com.obratia.xtudr

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.app.ActivityOptions
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.Xtudr.Companion.database
import com.obratia.xtudr.Xtudr.Companion.tenemosconexion
import com.obratia.xtudr.Xtudr.Companion.usarioNumepones
import com.obratia.xtudr.Xtudr.Companion.usuarioID
import com.obratia.xtudr.Xtudr.Companion.usuarioNumensajes
import com.obratia.xtudr.Xtudr.Companion.usuarioRegalo
import com.obratia.xtudr.Xtudr.Companion.usuarioSafe
import com.obratia.xtudr.Xtudr.Companion.usuarioconvsocket
import com.obratia.xtudr.Xtudr.Companion.usuarioimagesocket
import com.obratia.xtudr.Xtudr.Companion.usuariomensasocket
import com.obratia.xtudr.Xtudr.Companion.usuariopantallaon
import com.obratia.xtudr.Xtudr.Companion.usuarioprofilesocket
import com.obratia.xtudr.Xtudr.Companion.usuariostatussocket
import com.obratia.xtudr.Xtudr.Companion.usuariotitusocket
import com.obratia.xtudr.classes.AccionesViewModel
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.RefreshSession
import com.obratia.xtudr.databinding.ActivityAccionesBinding
import com.obratia.xtudr.entities.InfoAcion
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.InfoUser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class AccionesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAccionesBinding
    /**
     * Gates the back button. It is false for the first second after each resume and after onStop,
     * so a back press in that window is swallowed and a later one finishes the activity.
     */
    private var sepuedevolver: Boolean = false

    private lateinit var viewModel: AccionesViewModel

    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Banners currently built by sneakMensa and sneakMepones. They are kept so onStop and
     * cancelOngoingTasks can stop their animation, hide them and drop their listeners.
     */
    var sneakerMsg: Sneaker? = null
    var sneakerTap: Sneaker? = null

    /**
     * numerodedias, usasafe and tipocuenta are copied from the first loaded row in updateUI.
     * giftid is set by mostrarRegalo and read by the banner tap; while it is empty the tap starts
     * no activation.
     */
    var numerodedias: Int = 0
    var usasafe: Boolean = false
    var giftid: String = ""
    var tipocuenta: String = ""

    private val defaultDispatcher = Dispatchers.Default
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher = Dispatchers.IO

    /**
     * One client serves every request in this screen. Connect, read and write are each capped at
     * 10 seconds, so a stalled server ends in the callers' catch blocks instead of hanging the
     * coroutine.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    // ViewModel de sesión inyectado sin Factory
    private val refreshSessionViewModel: RefreshSession by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccionesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[AccionesViewModel::class.java]
        // LiveData delivers only once the activity is started, so these callbacks run after
        // sharedPreferences is assigned below, which configureSwitches writes to.
        viewModel.accionesData.observe(this) { acciones ->
            updateUI(acciones)
        }
        viewModel.usuarioSafe.observe(this) { isSafe ->
            configureSwitches(isSafe)
        }

        setupListeners()
        menubottom()

        // Holds the persisted "usuarioSafe" flag that configureSwitches updates.
        sharedPreferences = getSharedPreferences("XtudrPref", Context.MODE_PRIVATE)

        // Registers the only handler that lives for the whole activity; the rest are added on each
        // resume.
        addNotifications()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Until sepuedevolver turns true the press is consumed and ignored, because this
                // callback is enabled.
                if (sepuedevolver) finish()
            }
        })

        // On API 30 and up, brings the status bar back in case a previous screen hid it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            window.insetsController?.show(android.view.WindowInsets.Type.statusBars())
        }

        pantallaEncendida()
    }

    fun resetmepones() {
        // Posted from elsewhere as "resetmeponesacc" to clear the activity tab badge once its
        // items have been seen.
        binding.bottomNavActions.removeBadge(R.id.menu_actividad)
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            // Reads the DAO when nothing is loaded yet or when offline. So offline, every start
            // reloads local rows, while online with rows already present only compruebaInfos runs.
            if (viewModel.accionesData.value.isNullOrEmpty() || !tenemosconexion) {
                viewModel.loadAcciones(database.accionesDao())
            }
            if (tenemosconexion) {
                viewModel.compruebaInfos()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        sepuedevolver = false
        // Opens the back gate one second after resume. The flag is only written, so the IO
        // dispatcher is enough.
        lifecycleScope.launch(ioDispatcher) {
            delay(1000)
            sepuedevolver = true
        }

        // Counters may have changed on other tabs, so both badges are redrawn from the globals on
        // every resume.
        getNewMePonesNumber()
        getNewConversationsNumber()

        if (tenemosconexion) {
            refreshSessionViewModel.refreshSession()
            compruebaGift()
        }

        // Adds four handlers. onPause removes the two toast ones and onStop the two counter ones,
        // so each resume starts from a clean set.
        setupNotifications()
    }

    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
    }

    private fun compruebaGift() {
        // Two chained requests. The first asks whether a gift is pending; only when its
        // "respuesta" is true does the second fetch the gift's details. Every other outcome,
        // including empty bodies, missing keys and network errors, hides the banner.
        if (tenemosconexion) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    ensureActive()
                    // Short pause before the check, after the session refresh started in onResume.
                    delay(400)
                    val url = "https://www.backend.example/suscripciones/app_comprueba_regalo/$usuarioID"
                    val request = Request.Builder().url(url).build()

                    val response1 = FirebasePerfOkHttpClient.execute(client.newCall(request))
                    response1.body.use { resp1 ->
                        val respuesta = resp1.string()

                        // An empty body counts as "no gift" rather than as an error.
                        if (respuesta.length > 0) {
                            val jsonResponse = JSONObject(respuesta)
                            // getBoolean throws when the key is missing or not boolean, and the
                            // outer catch then hides the banner.
                            if (jsonResponse.getBoolean("respuesta")) {
                                try {
                                    val urlGet = "https://www.backend.example/suscripciones/app_datos_regalo/$usuarioID"
                                    val requestGet = Request.Builder().url(urlGet).build()

                                    val respgift = FirebasePerfOkHttpClient.execute(client.newCall(requestGet))
                                    respgift.body.use { resp2 ->
                                        val respuestagiftjson = resp2.string()
                                        if (respuestagiftjson.length > 0) {
                                            val jsonOb: JSONObject = JSONObject(respuestagiftjson)

                                            // The banner views may only be touched on the main
                                            // thread.
                                            withContext(mainDispatcher) {
                                                mostrarRegalo(this@AccionesActivity, jsonOb)
                                            }
                                        } else {
                                            hideGiftView()
                                        }
                                    }
                                } catch (e: Exception) {
                                    hideGiftView()
                                }
                            } else {
                                hideGiftView()
                            }
                        } else {
                            hideGiftView()
                        }
                    }
                } catch (e: Exception) {
                    hideGiftView()
                }
            }
        }
    }

    /**
     * Switches to the main dispatcher itself, so the IO and Default coroutines here can call it
     * directly. It also clears the global usuarioRegalo flag that mostrarRegalo sets.
     */
    private suspend fun hideGiftView() {
        withContext(mainDispatcher) {
            binding.giftView.setBackgroundColor(getColor(R.color.colorBackground))
            binding.giftTitulo.visibility = View.GONE
            binding.giftSubtitulo.visibility = View.GONE
            binding.giftView.visibility = View.GONE
            usuarioRegalo = false
        }
    }

    /**
     * Shows the gift banner with the sender's nickname. giftid keeps the gift type ("PRO" or
     * "UNLIMITED") that the banner's tap handler reads.
     */
    private fun mostrarRegalo(activity: AccionesActivity, json: JSONObject) {
        activity.giftid = json.getString("tipo")
        // The title is the localized "regalode" text, a space, and the "remitente" field. Either
        // getString call throws on a missing key, which compruebaGift's catch turns into a hidden
        // banner.
        activity.binding.giftTitulo.text = activity.getString(R.string.regalode) + " " + json.getString("remitente")
        activity.binding.giftView.setBackgroundResource(R.drawable.radius)
        activity.binding.giftTitulo.visibility = View.VISIBLE
        activity.binding.giftSubtitulo.visibility = View.VISIBLE
        activity.binding.giftView.visibility = View.VISIBLE
        usuarioRegalo = true
    }

    private fun pantallaEncendida() {
        // Applies the global keep-screen-on preference once, when the activity is created.
        if (usuariopantallaon) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // The handler added in onCreate goes with this screen.
    override fun onDestroy() {
        super.onDestroy()
        NotificationCenter.defaultCenter().removeFunctionForNotification("resetmeponesacc")
    }

    override fun onStop() {
        super.onStop()
        // Closes the back gate so a restarted screen waits its full second again.
        sepuedevolver = false
        // Only the two badge-counter handlers are removed here; the toast handlers go in onPause.
        // setupNotifications registers all four again on every resume.
        unregisterNotifications()

        // Any banner still on screen is stopped and released so its click listener cannot start
        // another activity after this one is hidden.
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

        if (binding.root.animation != null) {
            binding.root.clearAnimation()
        }
        // Re-checks the fifth menu item, since tapping another tab left that one selected in this
        // activity's bar.
        binding.bottomNavActions.menu.getItem(4)?.isChecked = true
    }

    private fun updateUI(acciones: List<InfoAcion>) {
        // isSafe is read from the global usuarioSafe, so the configureSwitches call below sees no
        // change. It only redraws the switch: nothing is posted and nothing is written to
        // preferences.
        val isSafe = usuarioSafe

        // Copies each entity into InfoUser with the four fields this screen shows.
        val convertedAcciones: List<InfoUser> = acciones.map {
            InfoUser(
                visitasmes = it.visitasmes,
                diasregistrado = it.diasregistrado,
                tipocuenta = it.tipocuenta,
                safecontent = it.safecontent
            )
        }

        // Only the first row is used. An empty list leaves the views and fields as they were.
        if (convertedAcciones.isNotEmpty()) {
            binding.visitasnumber.setText(convertedAcciones[0].visitasmes)
            binding.registronumber.setText(convertedAcciones[0].diasregistrado)
            binding.tipocuentatexto.text = "${getString(R.string.mastipcu)} ${convertedAcciones[0].tipocuenta}"

            tipocuenta = convertedAcciones[0].tipocuenta
            // Parses the displayed day count into an Int.
            numerodedias = convertedAcciones[0].diasregistrado.toInt()
            usasafe = convertedAcciones[0].safecontent

            configureSwitches(isSafe)
        }
    }

    /**
     * Draws the switch state and tints its thumb orange when on and with the third text color when
     * off. It also makes the choice global when it differs from usuarioSafe.
     */
    private fun configureSwitches(isSafe: Boolean) {
        binding.nsfwSwitch.isChecked = isSafe
        val colorRes = if (isSafe) R.color.colorOrange else R.color.colorTextThird
        binding.nsfwSwitch.thumbDrawable.setColorFilter(ContextCompat.getColor(this, colorRes), android.graphics.PorterDuff.Mode.MULTIPLY)

        // For example, if usuarioSafe is false and the server accepted "1", guardarSafe passes
        // true. The global becomes true, the grid, conversation and favourite lists are told to
        // reset, and the value is saved under "usuarioSafe". A repeat call with true does none of
        // this.
        if (usuarioSafe != isSafe) {
            usuarioSafe = isSafe
            val notif = NotificationCenter.defaultCenter()
            notif.postNotification("resetgrid")
            notif.postNotification("resetconv")
            notif.postNotification("resetfav")

            val editor = sharedPreferences.edit()
            editor.putBoolean("usuarioSafe", isSafe)
            editor.apply()
        }
    }

    private fun setupListeners() {
        val context = this

        // The listener is attached right after the animation starts, which still comes before it
        // ends. The new screen opens only when the bounce finishes.
        binding.quickpro.setOnClickListener {
            val myAnim = AnimationUtils.loadAnimation(context, R.anim.microbounce)
            binding.quickpro.animation = myAnim
            binding.quickpro.startAnimation(myAnim)

            val myAnimListener = quickproAnimationListener(context)
            myAnim.setAnimationListener(myAnimListener)
        }

        binding.moreditpro.setOnClickListener {
            val myAnim = AnimationUtils.loadAnimation(context, R.anim.microbounce)
            binding.moreditpro.animation = myAnim
            binding.moreditpro.startAnimation(myAnim)

            val myAnimListener = moreditproAnimationListener(context)
            myAnim.setAnimationListener(myAnimListener)
        }

        binding.visitasmes.setOnClickListener {
            val myAnim = AnimationUtils.loadAnimation(context, R.anim.microbounce)
            binding.visitasmes.animation = myAnim
            binding.visitasmes.startAnimation(myAnim)

            val myAnimListener = visitasmesAnimationListener(context)
            myAnim.setAnimationListener(myAnimListener)
        }

        // This tile only bounces; it opens nothing.
        binding.diasregistrado.setOnClickListener {
            val myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce)
            binding.diasregistrado.startAnimation(myAnim)
        }

        binding.mastipocuenta.setOnClickListener {
            val myAnim = AnimationUtils.loadAnimation(context, R.anim.microbounce)
            binding.mastipocuenta.animation = myAnim
            binding.mastipocuenta.startAnimation(myAnim)

            val myAnimListener = mastipocuentaAnimationListener(context)
            myAnim.setAnimationListener(myAnimListener)
        }

        binding.giftView.setOnClickListener {
            val myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce)
            binding.giftView.startAnimation(myAnim)

            // Any other giftid, including the initial empty string, leaves the tap as a bounce
            // only.
            when (giftid) {
                "PRO" -> activaGiftPro()
                "UNLIMITED" -> activaGiftUnl()
            }
        }

        // By the time this runs the switch has already toggled, so isChecked is the state the user
        // asked for. When offline the listener does nothing more.
        binding.nsfwSwitch.setOnClickListener {

            if (tenemosconexion) {

                // Turning safe content on needs confirmation. The dialog cannot be cancelled, so
                // one of its two buttons must be pressed.
                if (binding.nsfwSwitch.isChecked) {
                    val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                    builder.setTitle(context.getString(R.string.txtconfirm))
                    builder.setMessage(context.getString(R.string.txtsafecti))
                    builder.setCancelable(false)

                    val inflater = context.layoutInflater
                    val dialog_layout = inflater.inflate(R.layout.custom_alert_buttons, null)
                    builder.setView(dialog_layout)
                    val dialog = builder.create()

                    val negativeButton = dialog_layout.findViewById<Button>(R.id.negativeButton)
                    val positiveButton = dialog_layout.findViewById<Button>(R.id.positiveButton)

                    negativeButton.setOnClickListener {
                        // Declining puts the switch back to off without contacting the server.
                        binding.nsfwSwitch.isChecked = false
                        dialog.dismiss()
                    }

                    positiveButton.setOnClickListener {
                        // The tint changes at once. guardarSafe later settles the real state from
                        // the server's answer.
                        binding.nsfwSwitch.thumbDrawable.setColorFilter(ContextCompat.getColor(context, R.color.colorOrange), android.graphics.PorterDuff.Mode.MULTIPLY)
                        context.lifecycleScope.launch(ioDispatcher) {
                            guardarSafe(context)
                        }
                        dialog.dismiss()
                    }

                    dialog.show()

                } else {
                    // Turning safe content off needs no confirmation; quitarSafe settles the final
                    // state.
                    binding.nsfwSwitch.thumbDrawable.setColorFilter(ContextCompat.getColor(context, R.color.colorTextThird), android.graphics.PorterDuff.Mode.MULTIPLY)
                    context.lifecycleScope.launch(ioDispatcher) {
                        quitarSafe(context)
                    }
                }
            }
        }
    }

    // Each tile opens its screen once its bounce has ended.
    private fun quickproAnimationListener(context: Context) = abreAlTerminar(Intent(context, CentroProActivity::class.java))

    private fun moreditproAnimationListener(context: Context) = abreAlTerminar(Intent(context, OptionsActivity::class.java))

    private fun visitasmesAnimationListener(context: Context) = abreAlTerminar(Intent(context, ActividadActivity::class.java))

    private fun mastipocuentaAnimationListener(context: Context) = abreAlTerminar(Intent(context, CentroProActivity::class.java))

    private fun abreAlTerminar(intent: Intent) = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            // REORDER_TO_FRONT brings an existing instance of the target to the top of the task
            // instead of stacking a new copy.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
    }

    // -----------------------------------------------------------------------------------------
    // ACTUALIZAR PERFIL
    // -----------------------------------------------------------------------------------------

    fun updateProfile(type: String, value: String) {
        // Offline, the update is dropped silently; online, the result of enviarPerfil is not used
        // here.
        if (tenemosconexion) {
            lifecycleScope.launch(ioDispatcher) {
                enviarPerfil(type, value, context = this@AccionesActivity)
            }
        }
    }

    /**
     * Sends one profile field to the server. True when it answers with a non-empty body.
     */
    private fun enviarPerfil(type: String, value: String, context: AccionesActivity): Boolean {
        return try {
            // HttpUrl.Builder percent-encodes the token, type and value, so values with spaces or
            // symbols are sent as given.
            val url = HttpUrl.Builder()
                .scheme("https")
                .host("www.service.example")
                .addPathSegments("usuarios/app_update_profile_new")
                .addQueryParameter("user_token", Xtudr.usuarioToken)
                .addQueryParameter("type", type)
                .addQueryParameter("value", value)
                .build()
            // A blocking call, so callers run it on the IO dispatcher.
            val response = FirebasePerfOkHttpClient.execute(context.client.newCall(Request.Builder().url(url).build()))
            // use closes the response after reading. A 2xx status with an empty body still counts
            // as failure.
            response.use { it.isSuccessful && it.body!!.string().isNotEmpty() }
        } catch (e: Exception) {
            false
        }
    }

    // The safe-content choice is applied here only once the server has it. A failed call puts the
    // switch back to the stored usuarioSafe.
    private suspend fun guardarSafe(context: AccionesActivity) {
        val guardado = enviarPerfil("safecontent", "1", context)
        // Success gives true. Failure keeps the stored value, so if it was false the switch
        // springs back off.
        withContext(mainDispatcher) { configureSwitches(guardado || usuarioSafe) }
    }

    private suspend fun quitarSafe(context: AccionesActivity) {
        val quitado = enviarPerfil("safecontent", "0", context)
        // Success gives false. Failure keeps the stored value, so if it was true the switch
        // springs back on.
        withContext(mainDispatcher) { configureSwitches(!quitado && usuarioSafe) }
    }

    // ---------------------------------------------------------------------------------------
    // NOTIFICATIONS
    // ---------------------------------------------------------------------------------------

    private fun setupNotifications() {
        val notif = NotificationCenter.defaultCenter()
        // Posted when a chat message or a new "me pones" arrives over the socket while this screen
        // is in front.
        notif.addFunctionForNotification("toastSocket") { toastSocket() }
        notif.addFunctionForNotification("toastMePones") { toastMePones() }
        // These two only bump the badge counters and the globals behind them.
        notif.addFunctionForNotification("accmessage") { getNewConversationsFk() }
        notif.addFunctionForNotification("acctap") { getNewMePonesFk() }
    }

    /**
     * The toast handlers are not removed here; onPause does that.
     */
    private fun unregisterNotifications() {
        val notif = NotificationCenter.defaultCenter()
        notif.removeFunctionForNotification("accmessage")
        notif.removeFunctionForNotification("acctap")
    }

    // ---------------------------------------------------------------------------------------
    // SNEAKY MSS
    // ---------------------------------------------------------------------------------------

    fun sneakMensa() {
        // Resources.getFont exists only from API 26, so below that no banner is built and the
        // toast methods show whatever sneakerMsg or sneakerTap already holds.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            sneakerMsg = null
            // Title and message are copied from the socket globals now. The extras in the click
            // handler read those globals when tapped, so a newer message arriving in between
            // supplies them.
            sneakerMsg = this.let { it1 ->
                Sneaker.with(it1)
                    .setTitle(usuariotitusocket, R.color.white)
                    .setMessage(usuariomensasocket, R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener {
                        override fun onSneakerClick(view: View) {
                            val notif = NotificationCenter.defaultCenter()
                            // Posted before leaving so listeners of "salimos" react before the
                            // chat opens.
                            notif.postNotification("salimos")
                            val intent = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                            intent.putExtra("message_nickname", usuariotitusocket)
                            intent.putExtra("message_image_thumb", usuarioimagesocket)
                            intent.putExtra("message_large_thumb", usuarioimagesocket)
                            intent.putExtra("message_status", usuariostatussocket)
                            intent.putExtra("conv_id", usuarioconvsocket)
                            intent.putExtra("message_dest", usuarioprofilesocket)
                            startActivity(intent)
                        }
                    })
                    .setCornerRadius(20, 20)
            }
        }
    }

    fun sneakMepones() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            sneakerTap = null
            val txtde = getString(R.string.numepde)
            // The message is the localized "numepde" text; a tap opens the activity screen,
            // brought to front.
            sneakerTap = this.let { it1 ->
                Sneaker.with(it1)
                    .setTitle("\uD83D\uDD25")
                    .setMessage(txtde, R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener {
                        override fun onSneakerClick(view: View) {
                            val notif = NotificationCenter.defaultCenter()
                            notif.postNotification("salimos")
                            val mepones = Intent(this@AccionesActivity, ActividadActivity::class.java)
                            mepones.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(mepones)
                        }
                    })
                    .setCornerRadius(20, 20)
            }
        }
    }

    private fun toastSocket() {
        sneakMensa()
        // Builds a fresh banner from the latest socket fields and shows it at once on the calling
        // thread.
        sneakerMsg?.sneak(R.color.colorSnik)
    }

    private fun toastMePones() {
        sneakMepones()
        // Shown through the main dispatcher, so a notification posted from a background thread
        // still touches views on the main thread.
        lifecycleScope.launch(mainDispatcher) {
            sneakerTap?.sneak(R.color.colorSnik)
        }
    }

    // ---------------------------------------------------------------------------------------
    // BOTON MENU INFERIOR
    // ---------------------------------------------------------------------------------------

    private fun menubottom() {
        val navView = binding.bottomNavActions
        // Set before the listener is attached, so marking this screen's tab does not trigger
        // navigation.
        navView.selectedItemId = R.id.menu_pro

        navView.setOnItemSelectedListener {
            // Any tab tap first hides pending banners and stops the session refresh and the
            // ViewModel's tasks, then opens the chosen screen.
            cancelOngoingTasks()
            viewModel.cancelTasks()
            when (it.itemId) {
                R.id.menu_perfiles -> {
                    val perfiles = Intent(this, GridActivity::class.java)
                    // The flags and the zero-resource custom animation make the switch between
                    // tabs instant and reuse each tab's existing activity.
                    perfiles.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity( perfiles, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    true
                }
                R.id.menu_mensajes -> {
                    val mensajes = Intent(this, ConversacionesActivity::class.java)
                    mensajes.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity( mensajes, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    true
                }
                R.id.menu_actividad -> {
                    val mepones = Intent(this, ActividadActivity::class.java)
                    mepones.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity( mepones, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    true
                }
                R.id.menu_favoritos -> {
                    val favoritos = Intent(this, FavoritosActivity::class.java)
                    favoritos.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity( favoritos, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    true
                }

                // Tapping this screen's own tab is accepted and does nothing.
                R.id.menu_pro -> true

                else -> false
            }
        }
    }

    // -----------------------------------------------------------------------------------------
    // ACTUALIZAR NOTIFICACIONES
    // -----------------------------------------------------------------------------------------

    fun addNotifications() {
        val notif = NotificationCenter.defaultCenter()
        // Registered once in onCreate and removed in onDestroy.
        notif.addFunctionForNotification("resetmeponesacc") { resetmepones() }
    }

    fun getNewMePonesNumber() {
        // Counts of zero or less remove the badge. With maxCharacterCount 3, the Material badge
        // shows a count of 150 as "99+".
        if (usarioNumepones > 0) {
            val badge = binding.bottomNavActions.getOrCreateBadge(R.id.menu_actividad)
            badge.backgroundColor = 0xFFFF0000.toInt()
            badge.badgeTextColor = 0xFFFFFFFF.toInt()
            badge.maxCharacterCount = 3
            badge.number = usarioNumepones
            badge.isVisible = true
        } else {
            binding.bottomNavActions.removeBadge(R.id.menu_actividad)
        }
    }

    fun getNewConversationsNumber() {
        if (usuarioNumensajes > 0) {
            val badge = binding.bottomNavActions.getOrCreateBadge(R.id.menu_mensajes)
            badge.backgroundColor = 0xFFFF0000.toInt()
            badge.badgeTextColor = 0xFFFFFFFF.toInt()
            badge.maxCharacterCount = 3
            badge.number = usuarioNumensajes
            badge.isVisible = true
        } else {
            binding.bottomNavActions.removeBadge(R.id.menu_mensajes)
        }
    }

    fun getNewMePonesFk() {
        lifecycleScope.launch(mainDispatcher) {
            val badge = binding.bottomNavActions.getOrCreateBadge(R.id.menu_actividad)
            badge.backgroundColor = 0xFFFF0000.toInt()
            badge.badgeTextColor = 0xFFFFFFFF.toInt()
            badge.maxCharacterCount = 3
            // Adds one to the global count and writes the badge's value back, so 4 becomes 5 in
            // both the badge and usarioNumepones. The next resume redraws from that value.
            badge.number = (usarioNumepones + 1)
            badge.isVisible = true
            usarioNumepones = badge.number
        }
    }

    fun getNewConversationsFk() {
        lifecycleScope.launch(mainDispatcher) {
            val badge = binding.bottomNavActions.getOrCreateBadge(R.id.menu_mensajes)
            badge.backgroundColor = 0xFFFF0000.toInt()
            badge.badgeTextColor = 0xFFFFFFFF.toInt()
            badge.maxCharacterCount = 3
            // The same step for the messages badge: usuarioNumensajes 0 becomes 1 and the badge
            // appears.
            badge.number = (usuarioNumensajes + 1)
            badge.isVisible = true
            usuarioNumensajes = badge.number
        }
    }

    // -----------------------------------------------------------------------------------------
    // ACTIVAR REGALO
    // -----------------------------------------------------------------------------------------

    fun activaGiftPro() {
        // Confirms before activating; only the OK button starts the request, and dismissing the
        // dialog does nothing.
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(getString(R.string.activaregalo))
        builder.setMessage(getString(R.string.unavezfi))
        builder.setPositiveButton(getString(R.string.text_ok)) { _, _ ->
            lifecycleScope.launch(defaultDispatcher) {
                activaGiftProAsync(mainDispatcher)
            }
        }
        builder.show()
    }

    fun activaGiftUnl() {
        // Same confirmation for the unlimited gift, ending in the "activateUnlimited"
        // notification.
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(getString(R.string.activaregalo))
        builder.setMessage(getString(R.string.unavezfi))
        builder.setPositiveButton(getString(R.string.text_ok)) { _, _ ->
            lifecycleScope.launch(defaultDispatcher) {
                activaGiftUnlAsync(mainDispatcher)
            }
        }
        builder.show()
    }

    /**
     * The two gift kinds differ only in the notification posted after success.
     */
    private suspend fun activaGiftProAsync(dispatcher: CoroutineDispatcher) = activaGift("activatePro", dispatcher)

    private suspend fun activaGiftUnlAsync(dispatcher: CoroutineDispatcher) = activaGift("activateUnlimited", dispatcher)

    /**
     * Activates the pending gift on the server. When it answers ok, the gift is applied like a
     * purchase (the same notification CentroProActivity posts) and the banner is hidden.
     */
    private suspend fun activaGift(notificacion: String, dispatcher: CoroutineDispatcher) {
        try {
            // The same URL is called for both gift kinds; the request carries only the user id.
            val request = Request.Builder().url("https://www.backend.example/suscripciones/app_activa_regalo_new/$usuarioID").build()
            val respuesta = FirebasePerfOkHttpClient.execute(client.newCall(request)).body!!.string()
            // optBoolean yields false when "ok" is missing, so the banner stays. A non-JSON body
            // throws and is only printed.
            if (JSONObject(respuesta).optBoolean("ok")) {
                withContext(dispatcher) { NotificationCenter.defaultCenter().postNotification(notificacion) }
                // Hiding also sets usuarioRegalo to false, which ends the gift state shared with
                // other screens.
                hideGiftView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // -----------------------------------------------------------------------------------------
    // CANCELAR TAREAS
    // -----------------------------------------------------------------------------------------

    private fun cancelOngoingTasks() {
        // The same banner cleanup as onStop, run before leaving through the bottom bar.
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
        // Stops the session refresh started in onResume so it does not outlive the tab switch.
        refreshSessionViewModel.cancelJob()
    }
}
