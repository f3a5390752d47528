/*
 * Shows the user's matches in three tabs (compatibles, visitors and interest), each fetched as
 * JSON over HTTPS on the IO dispatcher, parsed with Gson and rendered into a RecyclerView through
 * AdaptadorMatch. The radio group records the tab in tabSelected and starts its load, onStart
 * reloads whichever tab is recorded, and every load first cancels the one held in job. Two
 * bottom-navigation badges mirror counters kept on Xtudr, driven by named NotificationCenter
 * handlers: some are registered for the activity's whole life in onCreate, others only between
 * onResume and onPause. Pro users get an options dialog that posts "showRecalculating" and asks
 * the server to recalculate matches.
 */
package com.obratia.xtudr

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.obratia.xtudr.adapters.AdaptadorMatch
import com.obratia.xtudr.classes.CpmToast
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.RefreshSession
import com.obratia.xtudr.databinding.ActivityMatchBinding
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.MatchUser
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class MatchActivity : AppCompatActivity() {
    lateinit var binding: ActivityMatchBinding
    /**
     * Tab number: 1 is compatibles, 2 visitors, 3 interest. Only the radio listener sets it, and
     * onStart sends any value other than 1 or 2 to the interest load.
     */
    private var tabSelected = 1
    // The load of the tab shown; a new tab's load cancels it, so a late answer can't replace the list.
    var job: Job? = null
    private val gson = Gson()
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Connect, read and write each time out after 10 seconds. A stalled call throws, and the
     * load's catch turns that into the error toast.
     */
    val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()

    /**
     * Scoped to this activity by viewModels(); onResume asks it to refresh the session on every
     * resume.
     */
    private val refreshSessionViewModel: RefreshSession by viewModels()

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMatchBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupBottomMenu()
        setRVLayoutManager()
        // setupListeners must run before the radio group is checked below, because the
        // checked-change listener sets tabSelected and starts the load whenever that check changes
        // the selection.
        setupListeners()

        addNotifications()

        // Seleccionar la pestaña de compatibles al abrir
        binding.matchradioGroup.check(R.id.compatiblesButton)

        // Back only finishes this screen; nothing else is done on the way out.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        // Posting "resetmeponesmatch" clears the activity badge. onDestroy removes this handler
        // together with the ones added in addNotifications.
        NotificationCenter.defaultCenter().addFunctionForNotification("resetmeponesmatch") {
            resetmepones()
        }

    }

    /**
     * Removes the badge outright. The next getNewMePonesNumber, from onResume or a
     * "convNewMePones" post, recreates it through getOrCreateBadge.
     */
    fun resetmepones(){
        binding.bottomNavMatch.removeBadge(R.id.menu_actividad)
    }

    override fun onStart() {
        super.onStart()
        // The listener returns true for menu_perfiles without starting anything, so this only
        // highlights the item for this screen.
        binding.bottomNavMatch.setSelectedItemId(R.id.menu_perfiles)

        // Reloads the last chosen tab on every start. For example, leaving on visitors (2) and
        // coming back runs getTeVisitanData again.
        if (tabSelected == 1) {
            getCompatiblesData()
        } else if (tabSelected == 2) {
            getTeVisitanData()
        } else {
            getInteresData()
        }

        // Runs on each start, so a screen-on setting changed on another screen takes effect on
        // return.
        pantallaEncendida()
    }

    /**
     * Registered once, in onCreate, and removed in onDestroy. The toast and badge-increment
     * handlers are registered in onResume instead.
     */
    private fun addNotifications() {
        NotificationCenter.defaultCenter()
                .addFunctionForNotification("muestraNoConAct") { this.muestraNoConAct() }
        NotificationCenter.defaultCenter()
                .addFunctionForNotification("getCompatiblesData") { this.getCompatiblesData() }
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("convNewMePones") { this.getNewMePonesNumber() }
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("showRecalculating") { this.showRecalculating() }
    }

    private fun pantallaEncendida() {
        // When the user setting is on, the screen stays awake while this window is shown;
        // otherwise the flag is cleared so the system timeout applies again.
        if (Xtudr.usuariopantallaon) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun setupListeners() {
        // Maps each of the three buttons to its tab number, records it and loads that tab. Any
        // other id does nothing.
        binding.matchradioGroup.setOnCheckedChangeListener { group, checkedId ->
            val radioButton = group.findViewById<RadioButton>(checkedId)
            when (radioButton.id) {
                R.id.compatiblesButton -> {
                    tabSelected = 1
                    getCompatiblesData()
                }
                R.id.tevisitanButton -> {
                    tabSelected = 2
                    getTeVisitanData()
                }
                R.id.interesButton -> {
                    tabSelected = 3
                    getInteresData()
                }
            }
        }

        binding.blockLeaveMatch.setOnClickListener {
            // REORDER_TO_FRONT brings an existing GridActivity instance forward instead of
            // stacking a new one.
            val intent = Intent(this, GridActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }

        binding.profileMoreMatch.setOnClickListener {
          // Non-pro users are sent to CentroProActivity instead of the options dialog.
          if(Xtudr.usuarioPro) matchMoreOptions()
          else {
            val intent = Intent(this, CentroProActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
          }
        }
    }

    private fun setRVLayoutManager() {
        // Only adds the divider. The layout manager is set in show on every load, and if the
        // drawable can't be loaded the default divider stays.
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawableDivider = ContextCompat.getDrawable(this, R.drawable.divider)
        drawableDivider?.let { dividerItemDecoration.setDrawable(it) }
        binding.recyclerMatch.addItemDecoration(dividerItemDecoration)
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun setupBottomMenu() {
        // Every item except profiles brings its screen's existing instance to the front, with
        // NO_ANIMATION and a zero-resource custom animation so the switch looks instant. Returning
        // true marks the item selected; unknown ids return false.
        binding.bottomNavMatch.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.menu_perfiles -> true
                R.id.menu_mensajes -> {
                    val intent = Intent(this, ConversacionesActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    true
                }
                R.id.menu_actividad -> {
                    val intent = Intent(this, ActividadActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    true
                }
                R.id.menu_favoritos -> {
                    val intent = Intent(this, FavoritosActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    true
                }
                R.id.menu_pro -> {
                    val intent = Intent(this, AccionesActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Used by every failed tab load and by the "muestraNoConAct" notification.
     */
    private fun muestraNoConAct() {
        Toast.makeText(this, "Error fetching data", Toast.LENGTH_LONG).show()
    }

    override fun onResume() {
        super.onResume()
        // Both badges are first set from the stored counters, so they are correct before the
        // increment handlers below start changing them.
        getNewConversationsNumber()
        getNewMePonesNumber()
        refreshSessionViewModel.refreshSession()

        // These four handlers exist only while the screen is resumed; onPause removes them.
        NotificationCenter.defaultCenter()
                .addFunctionForNotification("toastSocket") { this.toastSocket() }
        NotificationCenter.defaultCenter()
                .addFunctionForNotification("toastMePones") { this.toastMePones() }
        NotificationCenter.defaultCenter()
                .addFunctionForNotification("matchmessage") { this.getNewConversationsFk() }
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("matchNewMePones") { this.getNewMePonesFk() }
    }

    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
        // onResume adds these two again.
        NotificationCenter.defaultCenter().removeFunctionForNotification("matchmessage")
        NotificationCenter.defaultCenter().removeFunctionForNotification("matchNewMePones")
    }

    /**
     * The handlers added in onCreate go with this screen. "convNewMePones" stays: ConversacionesActivity
     * registers its own under that name, which a removal here would take too.
     */
    override fun onDestroy() {
        super.onDestroy()
        listOf("muestraNoConAct", "getCompatiblesData", "showRecalculating", "resetmeponesmatch").forEach {
            NotificationCenter.defaultCenter().removeFunctionForNotification(it)
        }
    }

    /**
     * Resets the views to an empty list state, fetches the compatibles list off the main thread
     * and shows it as tab 1. An empty body or the literal text "null" shows the txtcalcmatch
     * message instead. The "getCompatiblesData" notification also calls this without changing
     * tabSelected or the radio group.
     */
    private fun getCompatiblesData() {
        job?.cancel()
        job = lifecycleScope.launch(mainDispatcher) {
            binding.noItemsTextMatch.visibility = View.INVISIBLE
            binding.recyclerMatch.visibility = View.VISIBLE
            binding.calcMatch.visibility = View.GONE

            try {
                    val response = withContext(ioDispatcher) {
                        val url = HttpUrl.Builder()
                            .scheme("https")
                            .host("api.service.example")
                            .addPathSegments("usuarios/app_match_match_new/")
                            .addQueryParameter("user_id", Xtudr.usuarioID)
                            .build()

                        val request = Request.Builder()
                            .url(url)
                            .build()

                        // execute blocks the thread, which is why it runs inside the IO context.
                        // The body is read whole without checking the HTTP status, so a body that
                        // isn't a JSON array makes processJson throw into the catch below.
                        FirebasePerfOkHttpClient.execute(client.newCall(request)).body.string()
                    }

                    if (response.isNotEmpty() && response != "null") {
                        val actividades = processJson(response)
                        show(actividades, 1)
                    } else {
                        binding.recyclerMatch.visibility = View.INVISIBLE
                        binding.noItemsTextMatch.visibility = View.VISIBLE
                        binding.noItemsTextMatch.setText(getString(R.string.txtcalcmatch))
                    }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a load cancelled by a newer tab ends quietly
                // instead of showing the error toast.
                if (e is CancellationException) throw e
                muestraNoConAct()
            }
        }

    }

    /**
     * Same flow as getCompatiblesData, but it uses the visits path, passes tab 2 to the adapter
     * and shows txtcalcvsit when there is no data.
     */
    private fun getTeVisitanData() {
        job?.cancel()
        job = lifecycleScope.launch(mainDispatcher) {
            binding.noItemsTextMatch.visibility = View.INVISIBLE
            binding.recyclerMatch.visibility = View.VISIBLE
            binding.calcMatch.visibility = View.GONE

            try {
                    val response = withContext(ioDispatcher) {
                        val url = HttpUrl.Builder()
                            .scheme("https")
                            .host("api.service.example")
                            .addPathSegments("usuarios/app_match_visitas_new/")
                            .addQueryParameter("user_id", Xtudr.usuarioID)
                            .build()

                        val request = Request.Builder()
                            .url(url)
                            .build()

                        FirebasePerfOkHttpClient.execute(client.newCall(request)).body.string()
                    }

                    if (response.isNotEmpty() && response != "null") {
                        val actividades = processJson(response)
                        // The coroutine was launched on the main dispatcher, so show and the view
                        // changes below already run on the UI thread.
                        withContext(mainDispatcher) {
                            show(actividades, 2)
                        }
                    } else {
                        withContext(mainDispatcher) {
                            binding.recyclerMatch.visibility = View.INVISIBLE
                            binding.noItemsTextMatch.visibility = View.VISIBLE
                            binding.noItemsTextMatch.setText(getString(R.string.txtcalcvsit))
                        }
                    }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                muestraNoConAct()
            }
        }
    }

    /**
     * Same flow for the interest path: it passes tab 3 to the adapter and shows txtcalcint when
     * there is no data.
     */
    private fun getInteresData() {
        job?.cancel()
        job = lifecycleScope.launch(mainDispatcher) {
            binding.noItemsTextMatch.visibility = View.INVISIBLE
            binding.recyclerMatch.visibility = View.VISIBLE
            binding.calcMatch.visibility = View.GONE

            try {
                    val response = withContext(ioDispatcher) {
                        val url = HttpUrl.Builder()
                            .scheme("https")
                            .host("api.service.example")
                            .addPathSegments("usuarios/app_match_interes_new/")
                            .addQueryParameter("user_id", Xtudr.usuarioID)
                            .build()

                        val request = Request.Builder()
                            .url(url)
                            .build()

                        FirebasePerfOkHttpClient.execute(client.newCall(request)).body.string()
                    }

                    if (response.isNotEmpty() && response != "null") {
                        val actividades = processJson(response)
                        withContext(mainDispatcher) {
                            show(actividades, 3)
                        }
                    } else {
                        withContext(mainDispatcher) {
                            binding.recyclerMatch.visibility = View.INVISIBLE
                            binding.noItemsTextMatch.visibility = View.VISIBLE
                            binding.noItemsTextMatch.setText(getString(R.string.txtcalcint))
                        }
                    }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                muestraNoConAct()
            }
        }
    }

    /**
     * Gson maps a top-level JSON array onto MatchUser objects, then the array is copied into a
     * list. A body of "[]" passes the empty check in the loads and gives an empty list, so the
     * list is shown empty rather than with the no-items text.
     */
    private fun processJson(json: String): List<MatchUser> {
        val users = gson.fromJson(json, Array<MatchUser>::class.java)
        return users.toList()
    }

    /**
     * Each call builds a new layout manager and adapter that replace the previous list. tipo tells
     * the adapter which tab it renders, and the Xtudr values are read at the moment of the call.
     */
    fun show(actividades: List<MatchUser>, tipo: Int) {
        binding.recyclerMatch.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerMatch.adapter = AdaptadorMatch(actividades, this, Xtudr.usuarioToken, tipo, Xtudr.tenemosconexion, Xtudr.usuarioPro, Xtudr.usuarioID, Xtudr.usuarioSafe)
    }

    fun getNewMePonesNumber() {
        // Hidden when the stored count is 0. A maxCharacterCount of 3 on a Material badge caps the
        // text at two digits plus "+", so 150 is shown as "99+".
        val badge = binding.bottomNavMatch.getOrCreateBadge(R.id.menu_actividad)
        badge.isVisible = Xtudr.usarioNumepones != 0
        badge.backgroundColor = Color.RED
        badge.badgeTextColor = Color.WHITE
        badge.maxCharacterCount = 3
        badge.number = Xtudr.usarioNumepones
    }

    fun getNewConversationsNumber() {
        val badge = binding.bottomNavMatch.getOrCreateBadge(R.id.menu_mensajes)
        badge.isVisible = Xtudr.usuarioNumensajes != 0
        badge.backgroundColor = Color.RED
        badge.badgeTextColor = Color.WHITE
        badge.maxCharacterCount = 3
        badge.number = Xtudr.usuarioNumensajes
    }

    /**
     * Adds one to the stored count on each "matchNewMePones" post: a count of 4 shows 5, and 5 is
     * written back to Xtudr. It is launched on the main dispatcher so the badge is changed on the
     * UI thread whichever thread posts.
     */
    fun getNewMePonesFk() {
        lifecycleScope.launch(mainDispatcher) {
            val badge = binding.bottomNavMatch.getOrCreateBadge(R.id.menu_actividad)
            badge.backgroundColor = Color.RED
            badge.badgeTextColor = Color.WHITE
            badge.maxCharacterCount = 3
            badge.number = Xtudr.usarioNumepones + 1
            badge.isVisible = true
            Xtudr.usarioNumepones = badge.number
        }
    }

    /**
     * Same increment for the messages badge on each "matchmessage" post: the shown number and the
     * stored Xtudr.usuarioNumensajes both become the old count plus one.
     */
    fun getNewConversationsFk() {
        lifecycleScope.launch(mainDispatcher) {
            val badge = binding.bottomNavMatch.getOrCreateBadge(R.id.menu_mensajes)
            badge.backgroundColor = Color.RED
            badge.badgeTextColor = Color.WHITE
            badge.maxCharacterCount = 3
            badge.number = Xtudr.usuarioNumensajes + 1
            badge.isVisible = true
            Xtudr.usuarioNumensajes = badge.number
        }
    }

    private fun toastSocket() {
        // resources.getFont needs API 26, so below Android O no banner is shown. The title,
        // message and chat details come from the Xtudr socket fields as they are at this moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white)
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(resources.getFont(R.font.roboto_regular))
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        // "salimos" is posted before the chat screen opens. The extras pass the
                        // same socket image as both the small and the large thumbnail.
                        NotificationCenter.defaultCenter().postNotification("salimos")
                        val toastorffmessage = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        toastorffmessage.putExtra("message_nickname", Xtudr.usuariotitusocket)
                        toastorffmessage.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                        toastorffmessage.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                        toastorffmessage.putExtra("message_status", Xtudr.usuariostatussocket)
                        toastorffmessage.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        toastorffmessage.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        startActivity(toastorffmessage)
                    }
                })
                .setCornerRadius(20, 20)
                .sneak(R.color.colorSnik)
        }
    }

    private fun toastMePones() {
        // Launched on the main dispatcher so the banner is built on the UI thread. Tapping it
        // opens the existing ActividadActivity, reordered to the front.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lifecycleScope.launch(mainDispatcher) {
                Sneaker.with(this@MatchActivity)
                    .setTitle("🔥")
                    .setMessage(this@MatchActivity.getString(R.string.numepde), R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(this@MatchActivity.resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener {
                        override fun onSneakerClick(view: View) {
                            NotificationCenter.defaultCenter().postNotification("salimos")
                            val intent = Intent(this@MatchActivity, ActividadActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            this@MatchActivity.startActivity(intent)
                        }
                    })
                    .setCornerRadius(20, 20)
                    .sneak(R.color.colorSnik)
            }
        }
    }

    /**
     * Shows a 2-second success toast and, if vibration is enabled, gives one short pulse. It gets
     * the vibrator through VibratorManager on Android S and later, uses the predefined tick effect
     * on Q and later, and falls back to a 100 ms vibration before Q.
     */
    private fun showRecalculating() {
        val strprl = getString(R.string.txtcalcvu)
        CpmToast.toastSuccess(this, strprl, 2000)
        if (Xtudr.usuariovibra) {
            val v: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                getSystemService(VIBRATOR_SERVICE) as Vibrator
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                v.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
            } else {
                @Suppress("DEPRECATION")
                v.vibrate(100)
            }
        }
    }

    private fun matchMoreOptions() {
        // The dialog captures the user id at the moment it opens.
        MyCustomAlertDialogOptions(this, Xtudr.usuarioID).show()
    }

    /**
     * A dialog holding a single recalculate button. It builds its own HTTP client with the same
     * 10-second timeouts as the activity's.
     */
    private class MyCustomAlertDialogOptions(context: Context, user_id: String) : AlertDialog(context) {
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()

        init {
            super.setTitle(context.getString(R.string.text_option))
            val buttonRecal = Button(context)
            buttonRecal.text = context.getString(R.string.txtrecal)

            val mLayoutRecal = LinearLayout(context)
            mLayoutRecal.orientation = LinearLayout.VERTICAL
            // The padding values are pixels, not density-independent units.
            mLayoutRecal.setPaddingRelative(45, 15, 45, 45)

            mLayoutRecal.addView(buttonRecal)

            setView(mLayoutRecal)
            buttonRecal.setOnClickListener {
                // Posted before the request starts, so the toast and vibration come at once and
                // don't depend on the call succeeding.
                NotificationCenter.defaultCenter().postNotification("showRecalculating")
                // Lanza el recálculo en el servidor; la respuesta se ignora
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        ensureActive()
                        val url = HttpUrl.Builder()
                            .scheme("https")
                            .host("api.service.example")
                            .addPathSegments("usuarios/app_match_megacalc_new/")
                            .addQueryParameter("user_id", user_id)
                            .build()

                        val request = Request.Builder()
                            .url(url)
                            .build()

                        FirebasePerfOkHttpClient.execute(client.newCall(request)).body.string()
                    } catch (e: Exception) {
                    }
                }

                // Closes right after launching the request, without waiting for it to finish.
                dismiss()
            }
        }
    }
}
