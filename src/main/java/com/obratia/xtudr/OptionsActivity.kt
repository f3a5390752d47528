package com.obratia.xtudr

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.revenuecat.purchases.Purchases
import com.squareup.picasso.Picasso
import com.obratia.xtudr.adapters.AdaptadorOptions
import com.obratia.xtudr.adapters.AdaptadorOptionsCuenta
import com.obratia.xtudr.classes.CpmToast
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.OptionsViewModel
import com.obratia.xtudr.classes.SaveUserData
import com.obratia.xtudr.classes.SocketIOClient
import com.obratia.xtudr.classes.UploadUtility
import com.obratia.xtudr.databinding.ActivityOptionsBinding
import com.obratia.xtudr.frogobox.animation.FrogoAnimation
import com.obratia.xtudr.frogobox.animation.core.Attention
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.ImageUser
import com.obratia.xtudr.model.Opciones
import com.obratia.xtudr.model.OpcionesCuenta
import com.wonderpush.sdk.WonderPush
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import jp.wasabeef.picasso.transformations.BlurTransformation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Per-screen state lives in the fields below. The user's settings and profile values are read from
 * and written straight to Xtudr, so changes made here are visible to the rest of the app at once.
 */
class OptionsActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityOptionsBinding

    /**
     * Sets the starting state of veriSwitch in onCreate. It is forced back to false when a user
     * who has neither Pro nor unlimited tries to turn verification on.
     */
    var usaverificacion = false
    var sefuelaconexion = false
    /**
     * Slot (1 to 5) of the image last tapped. onActivityResult and deletePicker read it to choose
     * the view, the upload kind and the stored image id. At 0 no slot has been tapped yet:
     * deletePicker returns at once and onActivityResult matches no branch.
     */
    internal var selectedPic = 0

    /**
     * Subscription label recomputed in onStart. Pro is checked first, then lifetime, then
     * unlimited.
     */
    private var textoPro = ""
    /**
     * Image ids for slots 1 to 5, filled by getPrincipal (slot 1) and getPicsData (slots 2 to 5).
     * Each stays empty until the fetch for its slot succeeds, and deletePicker sends the stored id
     * for the chosen slot.
     */
    private var idImage1 = ""
    private var idImage2 = ""
    private var idImage3 = ""
    private var idImage4 = ""
    private var idImage5 = ""

    /**
     * Profile list adapter. Handlers change its rows by position, so the order of rows built in
     * onCreate fixes the meaning of each index.
     */
    internal var adaptador: AdaptadorOptions? = null
    /**
     * Account list adapter built in setOpcionesCuenta. actualizaAccount indexes its items in the
     * order rows are added there.
     */
    internal var adaptadorAccount: AdaptadorOptionsCuenta? = null


    var layoutManager: RecyclerView.LayoutManager? = null
    private var recyclerOptions: RecyclerView? = null

    private var layoutManagerAccount: RecyclerView.LayoutManager? = null

    private lateinit var recyclerOptionsAccount: RecyclerView

    /**
     * Shared Gson instance used by processJson to parse the secondary image array.
     */
    val gson = Gson()
    val viewmodel: OptionsViewModel by viewModels()
    /**
     * Dispatchers are kept in fields so every coroutine here picks its thread from these names:
     * Default for the image fetches, IO for server calls, Main for view changes.
     */
    internal val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    internal val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Its saveUserData is called from onStop, which is when setting changes written to Xtudr get
     * saved.
     */
    val saveuserdataViewModel: SaveUserData by viewModels()

    /**
     * Order matters here: the view is inflated and set before any binding access, labels are
     * localized before the lists are built, and the switches are set from Xtudr before their click
     * listeners are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOptionsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // These five handlers are registered once per creation and removed in onDestroy. Each
        // notification name calls one refresh method that reads the pending selection from Xtudr.
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizaOptions") {
            actualizaOptions()
        }

        NotificationCenter.defaultCenter().addFunctionForNotification("reloadOptions") {
            reloadTable()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizaAccount") {
            actualizaAccount()
        }

        NotificationCenter.defaultCenter().addFunctionForNotification("actualizaImperial") {
            actualizaImperial()
        }

        NotificationCenter.defaultCenter().addFunctionForNotification("actualizaMetrico") {
            actualizaMetrico()
        }

        // adaptaIdioma must run before the rows are built, because the rows copy the Xtudr strings
        // at build time and would otherwise show the raw stored words.
        adaptaIdioma()
        setOpcionesCuenta()

        // Same logic for all five slots. When offline, a bottom sheet is shown and nothing else
        // happens. When online, the slot number is recorded first, then an empty ImageView opens
        // the picker and a filled one asks to delete that slot's image.
        binding.myImage.setOnClickListener {
            if (Xtudr.tenemosconexion) {
                selectedPic = 1
                if (binding.myImage.drawable == null) {
                    imagePicker()
                } else {
                    deletePicker()
                }
            } else {
                val bottomSheetFragment1 = NoConOpBottomSheetFragment()
                bottomSheetFragment1.show(
                    supportFragmentManager,
                    "NoConOpBottomSheetFragment"
                )
            }
        }

        // The slot number set here must match the branch for myImage2 in onActivityResult and
        // deletePicker, or the upload or delete would go to the wrong slot.
        binding.myImage2.setOnClickListener {
            if (Xtudr.tenemosconexion) {
                selectedPic = 2
                if (binding.myImage2.drawable == null) {
                    imagePicker()
                } else {
                    deletePicker()
                }
            } else {
                val bottomSheetFragment1 = NoConOpBottomSheetFragment()
                bottomSheetFragment1.show(
                    supportFragmentManager,
                    "NoConOpBottomSheetFragment"
                )
            }
        }

        binding.myImage3.setOnClickListener {
            if (Xtudr.tenemosconexion) {
                selectedPic = 3
                if (binding.myImage3.drawable == null) {
                    imagePicker()
                } else {
                    deletePicker()
                }
            } else {
                val bottomSheetFragment1 = NoConOpBottomSheetFragment()
                bottomSheetFragment1.show(
                    supportFragmentManager,
                    "NoConOpBottomSheetFragment"
                )
            }
        }

        binding.myImage4.setOnClickListener {
            if (Xtudr.tenemosconexion) {
                selectedPic = 4
                if (binding.myImage4.drawable == null) {
                    imagePicker()
                } else {
                    deletePicker()
                }
            } else {
                val bottomSheetFragment1 = NoConOpBottomSheetFragment()
                bottomSheetFragment1.show(
                    supportFragmentManager,
                    "NoConOpBottomSheetFragment"
                )
            }
        }

        binding.myImage5.setOnClickListener {
            if (Xtudr.tenemosconexion) {
                selectedPic = 5
                if (binding.myImage5.drawable == null) {
                    imagePicker()
                } else {
                    deletePicker()
                }
            } else {
                val bottomSheetFragment1 = NoConOpBottomSheetFragment()
                bottomSheetFragment1.show(
                    supportFragmentManager,
                    "NoConOpBottomSheetFragment"
                )
            }
        }

        // Every switch is given its starting state from a stored flag. Its thumb is tinted with a
        // MULTIPLY colour filter: the orange colour when on, the third text colour when off. The
        // same pattern repeats for every switch below.
        if (Xtudr.usuarioSonido) {
            binding.sonidoSwitch.isChecked = true
            val thumbDrawable = binding.sonidoSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorOrange),
                PorterDuff.Mode.MULTIPLY
            )
        } else {
            binding.sonidoSwitch.isChecked = false
            val thumbDrawable = binding.sonidoSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorTextThird),
                PorterDuff.Mode.MULTIPLY
            )
        }

        if (Xtudr.usuariovibra) {
            binding.vibracionSwitch.isChecked = true
            val thumbDrawable = binding.vibracionSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorOrange),
                PorterDuff.Mode.MULTIPLY
            )
        } else {
            binding.vibracionSwitch.isChecked = false
            val thumbDrawable = binding.vibracionSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorTextThird),
                PorterDuff.Mode.MULTIPLY
            )
        }

        if (Xtudr.usuariooculta_distancia) {
            binding.ocultaSwitch.isChecked = true
            val thumbDrawable = binding.ocultaSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorOrange),
                PorterDuff.Mode.MULTIPLY
            )
        } else {
            binding.ocultaSwitch.isChecked = false
            val thumbDrawable = binding.ocultaSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorTextThird),
                PorterDuff.Mode.MULTIPLY
            )
        }

        if (Xtudr.usuarioaparece_explorar) {
            binding.exploSwitch.isChecked = true
            val thumbDrawable = binding.exploSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorOrange),
                PorterDuff.Mode.MULTIPLY
            )
        } else {
            binding.exploSwitch.isChecked = false
            val thumbDrawable = binding.exploSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorTextThird),
                PorterDuff.Mode.MULTIPLY
            )
        }

        // Keep-screen-on is also applied to this window straight away, so the stored choice takes
        // effect while this screen is shown.
        if (Xtudr.usuariopantallaon) {
            binding.screenSwitch.isChecked = true
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            val thumbDrawable = binding.screenSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorOrange),
                PorterDuff.Mode.MULTIPLY
            )

        } else {
            binding.screenSwitch.isChecked = false
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            val thumbDrawable = binding.screenSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorTextThird),
                PorterDuff.Mode.MULTIPLY
            )
        }

        // Privacy is stored as a string. Only "1" shows the switch as on, and any other value,
        // including the "2" written when it is turned off, shows it as off.
        if (Xtudr.usuariouser_privacy == "1") {
            binding.privacySwitch.isChecked = true
            val thumbDrawable = binding.privacySwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorOrange),
                PorterDuff.Mode.MULTIPLY
            )
        } else {
            binding.privacySwitch.isChecked = false
            val thumbDrawable = binding.privacySwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorTextThird),
                PorterDuff.Mode.MULTIPLY
            )
        }

        if (Xtudr.usuariotodas_conv) {
            binding.convSwitch.isChecked = true
            val thumbDrawable = binding.convSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorOrange),
                PorterDuff.Mode.MULTIPLY
            )
        } else {
            binding.convSwitch.isChecked = false
            val thumbDrawable = binding.convSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorTextThird),
                PorterDuff.Mode.MULTIPLY
            )
        }

        // Unlike the other switches, this one reads the activity's own usaverificacion field
        // rather than an Xtudr flag.
        if (usaverificacion) {
            binding.veriSwitch.isChecked = true
            val thumbDrawable = binding.veriSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorOrange),
                PorterDuff.Mode.MULTIPLY
            )
        } else {
            binding.veriSwitch.isChecked = false
            val thumbDrawable = binding.veriSwitch.thumbDrawable
            thumbDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorTextThird),
                PorterDuff.Mode.MULTIPLY
            )

        }

        // Each click handler reads isChecked after the toggle has already happened. Sound,
        // vibration, keep-screen-on and conversations only change Xtudr and the tint. Distance,
        // explore and privacy also send the new value to the server through updateProfile.
        binding.sonidoSwitch.setOnClickListener {
            if (binding.sonidoSwitch.isChecked) {
                Xtudr.usuarioSonido = true
                val thumbDrawable = binding.sonidoSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorOrange),
                    PorterDuff.Mode.MULTIPLY
                )
            } else {
                Xtudr.usuarioSonido = false
                val thumbDrawable = binding.sonidoSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorTextThird),
                    PorterDuff.Mode.MULTIPLY
                )
            }
        }

        binding.vibracionSwitch.setOnClickListener {
            if (binding.vibracionSwitch.isChecked) {
                Xtudr.usuariovibra = true
                val thumbDrawable = binding.vibracionSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorOrange),
                    PorterDuff.Mode.MULTIPLY
                )
            } else {
                Xtudr.usuariovibra = false
                val thumbDrawable = binding.vibracionSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorTextThird),
                    PorterDuff.Mode.MULTIPLY
                )
            }
        }


        // The hide-distance choice goes to the server under the key oculta_distancia as "1" for on
        // and "0" for off.
        binding.ocultaSwitch.setOnClickListener {
            if (binding.ocultaSwitch.isChecked) {
                Xtudr.usuariooculta_distancia = true
                val thumbDrawable = binding.ocultaSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorOrange),
                    PorterDuff.Mode.MULTIPLY
                )
                updateProfile("oculta_distancia", "1")
            } else {
                Xtudr.usuariooculta_distancia = false
                val thumbDrawable = binding.ocultaSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorTextThird),
                    PorterDuff.Mode.MULTIPLY
                )
                updateProfile("oculta_distancia", "0")
            }
        }
        // Explore visibility goes to the server under the key explorar, with the same "1" and "0"
        // encoding.
        binding.exploSwitch.setOnClickListener {
            if (binding.exploSwitch.isChecked) {
                Xtudr.usuarioaparece_explorar = true
                val thumbDrawable = binding.exploSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorOrange),
                    PorterDuff.Mode.MULTIPLY
                )
                updateProfile("explorar", "1")
            } else {
                Xtudr.usuarioaparece_explorar = false
                val thumbDrawable = binding.exploSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorTextThird),
                    PorterDuff.Mode.MULTIPLY
                )
                updateProfile("explorar", "0")
            }
        }

        // Privacy goes to the server as tipo_privacidad "1" or "2", the same strings kept in
        // usuariouser_privacy.
        binding.privacySwitch.setOnClickListener {
            if (binding.privacySwitch.isChecked) {
                Xtudr.usuariouser_privacy = "1"
                val thumbDrawable = binding.privacySwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorOrange),
                    PorterDuff.Mode.MULTIPLY
                )
                updateProfile("tipo_privacidad", "1")
            } else {
                Xtudr.usuariouser_privacy = "2"
                val thumbDrawable = binding.privacySwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorTextThird),
                    PorterDuff.Mode.MULTIPLY
                )
                updateProfile("tipo_privacidad", "2")
            }
        }

        // The window flag is added or cleared together with the stored flag, so the screen matches
        // the switch at once, without waiting for a restart.
        binding.screenSwitch.setOnClickListener {
            if (binding.screenSwitch.isChecked) {
                Xtudr.usuariopantallaon = true
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                val thumbDrawable = binding.screenSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorOrange),
                    PorterDuff.Mode.MULTIPLY
                )
            } else {
                Xtudr.usuariopantallaon = false
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                val thumbDrawable = binding.screenSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorTextThird),
                    PorterDuff.Mode.MULTIPLY
                )
            }
        }

        binding.convSwitch.setOnClickListener {
            if (binding.convSwitch.isChecked) {
                Xtudr.usuariotodas_conv = true
                val thumbDrawable = binding.convSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorOrange),
                    PorterDuff.Mode.MULTIPLY
                )
            } else {
                Xtudr.usuariotodas_conv = false
                val thumbDrawable = binding.convSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorTextThird),
                    PorterDuff.Mode.MULTIPLY
                )
            }
        }

        // Only Pro or unlimited users can turn verification on. For them the thumb is tinted and
        // activateSubverified runs on the IO dispatcher. Anyone else sees the switch snap back to
        // off and gets a dialog that offers the subscriptions screen.
        binding.veriSwitch.setOnClickListener {
            if (binding.veriSwitch.isChecked) {
                if (Xtudr.usuarioPro || Xtudr.usuarioes_unlimited) {
                    val thumbDrawable = binding.veriSwitch.thumbDrawable
                    thumbDrawable.setColorFilter(
                        ContextCompat.getColor(this, R.color.colorOrange),
                        PorterDuff.Mode.MULTIPLY
                    )
                    lifecycleScope.launch(ioDispatcher) { activateSubverified() }
                } else {
                    Xtudr.usuariosubverified = "false"
                    // The click has already checked the switch, so it is unchecked again here, and
                    // usuariosubverified and usaverificacion are kept at false to match.
                    binding.veriSwitch.isChecked = false
                    usaverificacion = false
                    val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    builder.setTitle(resources.getString(R.string.txtacsi))
                    builder.setMessage(resources.getString(R.string.paraprounl))
                    builder.setPositiveButton(resources.getString(R.string.ver_susc)) { dialog, which ->
                        val intent = Intent(this, CentroProActivity::class.java)
                        startActivity(intent)
                    }
                    builder.setNegativeButton(
                        resources.getString(R.string.text_cancel)
                    ) { dialog, which ->
                        dialog.cancel()
                    }
                    builder.show()
                }
            } else {
                // Turning verification off sets usuariosubverified to "false" locally before
                // deactivateSubverified is started on the IO dispatcher.
                Xtudr.usuariosubverified = "false"
                val thumbDrawable = binding.veriSwitch.thumbDrawable
                thumbDrawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorTextThird),
                    PorterDuff.Mode.MULTIPLY
                )
                lifecycleScope.launch(ioDispatcher) { deactivateSubverified() }
            }
        }

        // The header button and the system back callback both finish this screen with the same
        // slide-out transition.
        binding.blockLeaveOpt.setOnClickListener {
            finishAfterTransition()
            overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out)
        }

        // Logout order matters. The token is read first so that LogoutRequest still
        // receives it after XtudrPref is cleared and the cache and files directories are deleted.
        binding.btnDesconectar.setOnClickListener {
            val dat = Xtudr.usuarioToken
            runBlocking { ClearSessionData().clear() }
            // The rubber-band animation is started on the button while the rest of the logout
            // steps continue without waiting for it.
            val frogo_btn = FrogoAnimation()
            frogo_btn.setAnimation(Attention.Ruberband(binding.btnDesconectar))
            frogo_btn.setDuration(1500L)
            frogo_btn.start()
            // Signs out of the purchases SDK, clears the push user id, stops push notifications
            // and disconnects the socket client, all before the login screen is opened.
            Purchases.sharedInstance.logOut()

            WonderPush.setUserId(null)
            WonderPush.unsubscribeFromNotifications()
            SocketIOClient.desconecta()
            val loginActivity = Intent(this, LoginActivity::class.java)
            // CLEAR_TOP and CLEAR_TASK on the login intent, followed by finishAffinity, leave
            // LoginActivity as the only screen in the task.
            loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(loginActivity)
            finishAffinity()
            // XtudrPref is wiped a second time here after the session clear. removeAll drops the
            // NotificationCenter handlers registered by every screen, not just this one.
            val setting = getSharedPreferences("XtudrPref", 0)
            setting.edit().clear().apply()
            NotificationCenter.defaultCenter().removeAll()
            applicationContext.cacheDir.deleteRecursively()
            applicationContext.filesDir.deleteRecursively()
            // The logout request is sent on the IO dispatcher with the token copied into dat
            // before any clearing, since Xtudr and the preferences may no longer hold it.
            val myReq = lifecycleScope.launch(ioDispatcher) { LogoutRequest(dat, this@OptionsActivity).send() }
            myReq.start()
        }


        // Row order is fixed and other methods rely on it: 0 nickname, 1 description, 2 condition,
        // 3 birthdate as age text, 4 height, 5 weight, 6 body, 7 ethnicity, 8 role, 9 safe, 10
        // practices, 11 private images, 12 private album. actualizaOptions treats index 3 as a
        // date, and the unit handlers rewrite index 5.
        val opciones = ArrayList<Opciones>()

        opciones.add(Opciones(resources.getString(R.string.opt_nombre), Xtudr.usuariouser_nickname))
        opciones.add(
            Opciones(
                resources.getString(R.string.opt_descripcion),
                Xtudr.usuariouser_description
            )
        )
        opciones.add(
            Opciones(
                resources.getString(R.string.opt_condicion),
                Xtudr.usuariouser_condition
            )
        )
        // When a birthdate is stored, it is parsed as yyyy-MM-dd and turned into age text that is
        // saved back to usuariouser_birtstring. For example, "1990-05-20" gives Calendar year
        // 1990, month 4 (zero-based) and day 20 for getAge. When no birthdate is stored, the
        // current usuariouser_birtstring is shown as it is.
        if (Xtudr.usuariouser_birthdate.isNotEmpty()) {
            val calendar = Calendar.getInstance()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            var date: Date
            try {
                date = dateFormat.parse(Xtudr.usuariouser_birthdate)!!
            } catch (e: Exception) {
                // A birthdate that cannot be parsed is replaced by this fixed date, so the row
                // still shows an age instead of throwing.
                date = dateFormat.parse("1989-09-09") as Date
            }
            calendar.time = date
            val edad = getAge(
                calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
            )
            Xtudr.usuariouser_birtstring = edad.toString() + " " + resources.getString(R.string.txtanyos)
        }
        opciones.add(Opciones(resources.getString(R.string.opt_fecha), Xtudr.usuariouser_birtstring))
        opciones.add(Opciones(resources.getString(R.string.opt_altura), Xtudr.usuariouser_height))
        // The weight row shows the metric value only when the internal system is exactly
        // "metrico". Any other value, including an empty one, shows the imperial weight.
        if (Xtudr.usuariouser_system_internal == "metrico") {
            opciones.add(Opciones(resources.getString(R.string.opt_peso), Xtudr.usuariouser_weight))
        } else {
            opciones.add(Opciones(resources.getString(R.string.opt_peso), Xtudr.usuariouser_weight_imperial))
        }
        opciones.add(Opciones(resources.getString(R.string.opt_cuerpo), Xtudr.usuariouser_body))
        opciones.add(Opciones(resources.getString(R.string.opt_etnia), Xtudr.usuariouser_ethnicy))
        opciones.add(Opciones(resources.getString(R.string.opt_rol), Xtudr.usuariouser_role))
        opciones.add(Opciones(resources.getString(R.string.opt_safe), Xtudr.usuariouser_safe))
        opciones.add(
            Opciones(
                resources.getString(R.string.txt_pra_op),
                resources.getString(R.string.txt_verto)
            )
        )
        opciones.add(Opciones(resources.getString(R.string.tximapri), ""))
        opciones.add(Opciones(resources.getString(R.string.albumpriv), ""))

        // This is the same view as binding.recyclerOptions, which reloadTable checks for
        // visibility.
        recyclerOptions = findViewById<View>(R.id.recyclerOptions) as RecyclerView?
        recyclerOptions?.setHasFixedSize(false)
        layoutManager = LinearLayoutManager(this)
        (layoutManager as LinearLayoutManager).isItemPrefetchEnabled = true
        recyclerOptions?.layoutManager = layoutManager
        // A vertical divider is added between rows, using the custom divider drawable when it
        // resolves. Otherwise DividerItemDecoration keeps its default divider.
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable =
            ContextCompat.getDrawable(this, R.drawable.divider)
        if (drawable != null) {
            decoration.setDrawable(drawable)
        }
        recyclerOptions?.addItemDecoration(decoration)
        // The adapter is given the measurement system, and the click listener gets the same row
        // list. Later handlers change rows through adaptador.items by position.
        adaptador = AdaptadorOptions(opciones, OptionsClickListener(opciones, this), Xtudr.usuariouser_system_internal)
        recyclerOptions?.adapter = adaptador


        // Back is handled through the dispatcher, so the custom slide-out transition is used
        // instead of the default finish.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishAfterTransition()
                    overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out)
                }
            }
        )

    }

    /**
     * The account type uses its own precedence: unlimited wins over lifetime, lifetime wins over
     * Pro, and Basic is shown when none is set. For example, Pro plus unlimited shows unlimited,
     * and Pro plus lifetime shows lifetime. Rows after it keep a fixed order, with email at 1 and
     * system at 2, which actualizaAccount relies on.
     */
    fun setOpcionesCuenta() {
        val opciones2 = java.util.ArrayList<OpcionesCuenta>()
        if (Xtudr.usuarioPro && !Xtudr.usuarioes_vitalicio && !Xtudr.usuarioes_unlimited) {
            opciones2.add(
                OpcionesCuenta(
                    resources.getString(R.string.opt_tipocuenta),
                    resources.getString(R.string.txt_pro)
                )
            )
        } else if (Xtudr.usuarioes_vitalicio && !Xtudr.usuarioes_unlimited) {
            opciones2.add(
                OpcionesCuenta(
                    resources.getString(R.string.opt_tipocuenta),
                    resources.getString(R.string.txt_vitalicio)
                )
            )
        } else if (Xtudr.usuarioes_unlimited) {
            opciones2.add(
                OpcionesCuenta(
                    resources.getString(R.string.opt_tipocuenta),
                    resources.getString(R.string.txt_unlimited)
                )
            )
        } else {
            opciones2.add(
                OpcionesCuenta(
                    resources.getString(R.string.opt_tipocuenta),
                    resources.getString(R.string.txt_basic)
                )
            )
        }
        opciones2.add(OpcionesCuenta(resources.getString(R.string.opt_email), Xtudr.usuariouser_email))
        opciones2.add(OpcionesCuenta(resources.getString(R.string.system_title), Xtudr.usuariouser_system))
        opciones2.add(OpcionesCuenta(resources.getString(R.string.opt_bloqueados), ""))
        opciones2.add(OpcionesCuenta(resources.getString(R.string.opt_cambiar), ""))
        opciones2.add(OpcionesCuenta(resources.getString(R.string.opt_eliminar), ""))
        opciones2.add(OpcionesCuenta(resources.getString(R.string.opt_terminos), ""))
        opciones2.add(OpcionesCuenta(resources.getString(R.string.opt_politica), ""))
        opciones2.add(OpcionesCuenta(resources.getString(R.string.optionnotif), ""))
        opciones2.add(OpcionesCuenta(resources.getString(R.string.txtcontactsupport), ""))
        opciones2.add(OpcionesCuenta(resources.getString(R.string.opt_version), "5.15.0"))
        binding.recyclerOptionsPerfil.setHasFixedSize(false)
        layoutManagerAccount = LinearLayoutManager(this)
        (layoutManagerAccount as LinearLayoutManager).isItemPrefetchEnabled = true
        binding.recyclerOptionsPerfil.layoutManager = layoutManagerAccount
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.divider)
        if (drawable != null) {
            decoration.setDrawable(drawable)
        }
        binding.recyclerOptionsPerfil.addItemDecoration(decoration)
        adaptadorAccount = AdaptadorOptionsCuenta(opciones2, OpcionesCuentaClickListener(opciones2, this))
        binding.recyclerOptionsPerfil.adapter = adaptadorAccount
    }

    /**
     * Runs when the "gounderoptions" notification is posted while this screen is resumed. It opens
     * MenorOptionsActivity in a fresh task and clears the current one.
     */
    fun gounderoptions() {
        val intent = Intent(this, MenorOptionsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Runs on every start, including a return from the picker or another screen, so the image
     * slots are fetched again from the server each time the screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        textoPro = if (Xtudr.usuarioPro) {
            resources.getString(R.string.txt_pro)
        } else if (Xtudr.usuarioes_vitalicio) {
            resources.getString(R.string.txt_vitalicio)
        } else if (Xtudr.usuarioes_unlimited) {
            resources.getString(R.string.txt_unlimited)
        } else {
            resources.getString(R.string.txt_basic)
        }
        getPrincipal()
        getPicsData()
    }

    /**
     * These three handlers are attached each time the activity resumes, and onPause removes them.
     * The ones in onCreate are attached once per creation.
     */
    override fun onResume() {
        super.onResume()
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("toastSocket") { toastSocket() }
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("toastMePones") { toastMePones() }
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("gounderoptions") { gounderoptions() }
    }

    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
        NotificationCenter.defaultCenter().removeFunctionForNotification("gounderoptions")
    }

    // The handlers added in onCreate go with this screen.
    override fun onDestroy() {
        super.onDestroy()
        listOf("actualizaOptions", "reloadOptions", "actualizaAccount", "actualizaImperial", "actualizaMetrico").forEach {
            NotificationCenter.defaultCenter().removeFunctionForNotification(it)
        }
    }

    /**
     * Opens the metric height sheet only when the internal system is "metrico". Any other value
     * opens the imperial sheet.
     */
    fun showHeight() {
        if (Xtudr.usuariouser_system_internal == "metrico") {
            val bottomSheetHeightMetric = OptionsHeightMetricBottomSheetFragment()
            bottomSheetHeightMetric.show(
                supportFragmentManager,
                "OptionsHeightMetricBottomSheetFragment"
            )
        } else {
            val bottomSheetHeightImperial =
                OptionsHeightImperialBottomSheetFragment()
            bottomSheetHeightImperial.show(
                supportFragmentManager,
                "OptionsHeightImperialBottomSheetFragment"
            )
        }
    }

    /**
     * Runs only on API 26 and above, where Resources.getFont is available. It shows a banner built
     * from the socket message fields on Xtudr. A tap posts "salimos" and then opens
     * ChatRoomActivity with those fields, passing the same image for both the thumb and the large
     * extras.
     */
    fun toastSocket() {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white)
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(resources.getFont(R.font.roboto_regular))
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        NotificationCenter.defaultCenter().postNotification("salimos")
                        val intent = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        intent.putExtra(
                            "message_nickname",
                            Xtudr.usuariotitusocket
                        )
                        intent.putExtra(
                            "message_image_thumb",
                            Xtudr.usuarioimagesocket
                        )
                        intent.putExtra(
                            "message_large_thumb",
                            Xtudr.usuarioimagesocket
                        )
                        intent.putExtra(
                            "message_status",
                            Xtudr.usuariostatussocket
                        )
                        intent.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        intent.putExtra(
                            "message_dest",
                            Xtudr.usuarioprofilesocket
                        )
                        startActivity(intent)
                    }
                })
                .setCornerRadius(20, 20)
                .sneak(R.color.colorSnik)
        }
    }

    /**
     * Also needs API 26 for getFont. The banner is built inside a main-dispatcher coroutine, so it
     * runs on the UI thread whatever thread posted the notification. Taps go to
     * OptionsSneakerClickHandler.
     */
    fun toastMePones() {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            lifecycleScope.launch(mainDispatcher) {
                Sneaker.with(this@OptionsActivity)
                    .setTitle("\uD83D\uDD25")
                    .setMessage(getString(R.string.numepde), R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(OptionsSneakerClickHandler(this@OptionsActivity))
                    .setCornerRadius(20, 20)
                    .sneak(R.color.colorSnik)
            }
        }
    }

    /**
     * Same choice as showHeight: the metric weight sheet opens only for "metrico", and the
     * imperial sheet opens for any other value.
     */
    fun showWeight() {
        if (Xtudr.usuariouser_system_internal == "metrico") {
            val bottomSheetWeightMetric = OptionsWeightMetricBottomSheetFragment()
            bottomSheetWeightMetric.show(
                supportFragmentManager,
                "OptionsWeightMetricBottomSheetFragment"
            )
        } else {
            val bottomSheetWeightImperial = OptionsWeightImperialBottomSheetFragment()
            bottomSheetWeightImperial.show(
                supportFragmentManager,
                "OptionsWeightImperialBottomSheetFragment"
            )
        }
    }

    /**
     * The month is zero-based, as read from Calendar fields by the callers. The indexed set writes
     * year, month and day into dob and keeps the current time of day.
     */
    private fun getAge(year: Int, month: Int, day: Int): Int {
        val dob = Calendar.getInstance()
        val today = Calendar.getInstance()
        dob[year, month] = day
        var age = today[Calendar.YEAR] - dob[Calendar.YEAR]
        // Age is the difference in years, minus one if today's month and day come before the birth
        // month and day. For example, born in July and checked in May thirty years later:
        // 30 - 1 = 29.
        if (today[Calendar.MONTH] < dob[Calendar.MONTH] ||
            (today[Calendar.MONTH] == dob[Calendar.MONTH] &&
                today[Calendar.DAY_OF_MONTH] < dob[Calendar.DAY_OF_MONTH])
        ) {
            age--
        }
        return age
    }

    /**
     * Shared by getPrincipal and getPicsData. Connect, read and write each time out after 10
     * seconds, and the client is built once when the activity is constructed.
     */
    internal val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Replaces the stored server words for condition, body, ethnicity, role, safe and system with
     * localized strings, in place on Xtudr. A value that matches no branch, such as one already
     * localized into a different text, is left as it is.
     */
    private fun adaptaIdioma() {
        when (Xtudr.usuariouser_condition) {
            "Switch" -> {
                Xtudr.usuariouser_condition = resources.getString(R.string.txt_switch)
            }

            "Amo" -> {
                Xtudr.usuariouser_condition = resources.getString(R.string.txt_amo)
            }

            "Esclavo" -> {
                Xtudr.usuariouser_condition = resources.getString(R.string.txt_esclavo)
            }
        }
        when (Xtudr.usuariouser_body) {
            "fuerte" -> {
                Xtudr.usuariouser_body = resources.getString(R.string.txt_bodfuer)
            }

            "normal" -> {
                Xtudr.usuariouser_body = resources.getString(R.string.txt_bodnorm)
            }

            "fibrado" -> {
                Xtudr.usuariouser_body = resources.getString(R.string.txt_bodfib)
            }

            "culturista" -> {
                Xtudr.usuariouser_body = resources.getString(R.string.txt_bodcul)
            }

            "gordo" -> {
                Xtudr.usuariouser_body = resources.getString(R.string.txt_bodgor)
            }

            "obeso" -> {
                Xtudr.usuariouser_body = resources.getString(R.string.txt_bodob)
            }

            "musculoso" -> {
                Xtudr.usuariouser_body = resources.getString(R.string.txt_bodmus)
            }

            "atlético" -> {
                Xtudr.usuariouser_body = resources.getString(R.string.txt_bodat)
            }

            "delgado" -> {
                Xtudr.usuariouser_body = resources.getString(R.string.txt_boddel)
            }
        }

        when (Xtudr.usuariouser_ethnicy) {
            "Latino" -> {
                Xtudr.usuariouser_ethnicy = resources.getString(R.string.txt_etlatin)
            }

            "Asiático" -> {
                Xtudr.usuariouser_ethnicy = resources.getString(R.string.txt_etasian)
            }

            "Otra" -> {
                Xtudr.usuariouser_ethnicy = resources.getString(R.string.txt_etotra)
            }

            "Negro" -> {
                Xtudr.usuariouser_ethnicy = resources.getString(R.string.txt_etnegro)
            }

            "Árabe" -> {
                Xtudr.usuariouser_ethnicy = resources.getString(R.string.txt_etarab)
            }

            "Blanco" -> {
                Xtudr.usuariouser_ethnicy = resources.getString(R.string.txt_etblanco)
            }
        }

        when (Xtudr.usuariouser_role) {
            "versátil" -> {
                Xtudr.usuariouser_role = resources.getString(R.string.txt_rolvers)
            }

            "activo" -> {
                Xtudr.usuariouser_role = resources.getString(R.string.txt_rolact)
            }

            "pasivo" -> {
                Xtudr.usuariouser_role = resources.getString(R.string.txt_rolpas)
            }
        }

        when (Xtudr.usuariouser_safe) {
            "Habitualmente" -> {
                Xtudr.usuariouser_safe = resources.getString(R.string.txt_habitual)
            }

            "Siempre" -> {
                Xtudr.usuariouser_safe = resources.getString(R.string.txt_siempre)
            }

            "Nunca" -> {
                Xtudr.usuariouser_safe = resources.getString(R.string.txt_nunca)
            }
        }

        // Only usuariouser_system becomes display text. usuariouser_system_internal keeps the raw
        // "metrico" or "imperial" value that the logic checks.
        when (Xtudr.usuariouser_system) {
            "metrico" -> {
                Xtudr.usuariouser_system = resources.getString(R.string.system_metric)
            }

            "imperial" -> {
                Xtudr.usuariouser_system = resources.getString(R.string.system_imperial)
            }
        }
    }

    /**
     * Receives the picker result for the slot in selectedPic. Slot 1 goes through uploadPrincipal
     * and slots 2 to 5 through uploadSecundaria. The slot's pending label is made visible, and
     * Picasso then shows a blurred copy of the local image, with radius 15 and sampling 3, in
     * place of the plain one set first.
     */
    @Deprecated("This method has been deprecated in favor of using the Activity Result API\n      which brings increased type safety via an {@link ActivityResultContract} and the prebuilt\n      contracts for common intents available in\n      {@link androidx.activity.result.contract.ActivityResultContracts}, provides hooks for\n      testing, and allow receiving results in separate, testable classes independent from your\n      activity. Use\n      {@link #registerForActivityResult(ActivityResultContract, ActivityResultCallback)}\n      with the appropriate {@link ActivityResultContract} and handling the result in the\n      {@link ActivityResultCallback#onActivityResult(Object) callback}.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                val uri = data?.data!!
                when (selectedPic) {
                    1 -> {
                        binding.myImage.setImageURI(uri)
                        val um = UploadUtility(this, Xtudr.usuarioToken, Xtudr.usuarioID)
                        um.uploadPrincipal(uri.path!!)
                        binding.textPendiente.visibility = View.VISIBLE
                        Picasso.get()
                            .load(uri)
                            .transform(BlurTransformation(this, 15, 3))
                            .into(binding.myImage)
                    }

                    2 -> {
                        binding.myImage2.setImageURI(uri)
                        val um = UploadUtility(this, Xtudr.usuarioToken, Xtudr.usuarioID)
                        um.uploadSecundaria(uri.path!!)
                        binding.textPendiente2.visibility = View.VISIBLE
                        Picasso.get()
                            .load(uri)
                            .transform(BlurTransformation(this, 15, 3))
                            .into(binding.myImage2)
                    }

                    3 -> {
                        binding.myImage3.setImageURI(uri)
                        val um = UploadUtility(this, Xtudr.usuarioToken, Xtudr.usuarioID)
                        um.uploadSecundaria(uri.path!!)
                        binding.textPendiente3.visibility = View.VISIBLE
                        Picasso.get()
                            .load(uri)
                            .transform(BlurTransformation(this, 15, 3))
                            .into(binding.myImage3)
                    }

                    4 -> {
                        binding.myImage4.setImageURI(uri)
                        val um = UploadUtility(this, Xtudr.usuarioToken, Xtudr.usuarioID)
                        um.uploadSecundaria(uri.path!!)
                        binding.textPendiente4.visibility = View.VISIBLE
                        Picasso.get()
                            .load(uri)
                            .transform(BlurTransformation(this, 15, 3))
                            .into(binding.myImage4)
                    }

                    5 -> {
                        binding.myImage5.setImageURI(uri)
                        val um = UploadUtility(this, Xtudr.usuarioToken, Xtudr.usuarioID)
                        um.uploadSecundaria(uri.path!!)
                        binding.textPendiente5.visibility = View.VISIBLE
                        Picasso.get()
                            .load(uri)
                            .transform(BlurTransformation(this, 15, 3))
                            .into(binding.myImage5)
                    }
                }
            }
            // A picker error shows a two-second error toast. Any other result code, such as a
            // cancel, is ignored.
            ImagePicker.RESULT_ERROR -> {
                val mssg = getString(R.string.img_ko)
                CpmToast.toastError(this, mssg, 2000L)
            }
            else -> {}
        }
    }

    /**
     * Saving on every stop means switch changes written to Xtudr are saved whenever the user
     * leaves or backgrounds this screen.
     */
    override fun onStop() {
        super.onStop()
        saveuserdataViewModel.saveUserData()
    }

    /**
     * Expects a JSON array of ImageUser objects. Gson maps it to an array, which is then turned
     * into a list.
     */
    fun processJson(json: String): List<ImageUser> {
        return gson.fromJson(json, Array<ImageUser>::class.java).toList()
    }

    /**
     * Fetches the main image state by user id and reads user_image, aprobada and rechazada from
     * the JSON object. An approved image is loaded and sets cambioFoto when it differs from
     * tokenFoto. A rejected image shows the rejection dialog. A pending image is shown blurred,
     * except when the id equals one fixed value, in which case the slot is left as it is.
     */
    private fun getPrincipal() {
        val myReq = lifecycleScope.launch(defaultDispatcher) {
            try {
                val url = HttpUrl.Builder().scheme("https").host("www.app.example")
                    .addPathSegments("usuarios/app_image_principal_user_android_v2/" + Xtudr.usuarioID)
                    .build()
                val request: Request = Request.Builder().url(url).get().build()
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                // A failed response is closed and ignored. A successful body is read once with
                // string(), and an empty body leaves the slot unchanged.
                if (response.isSuccessful) {
                    val responseData = response.body.string()
                    if (responseData.isNotEmpty()) {
                        val json = JSONObject(responseData)
                        val url = json.getString("user_image")
                        val aprobada = json.getBoolean("aprobada")
                        val rechazada = json.getBoolean("rechazada")
                        // The id is saved before branching, so deletePicker can use it for slot 1
                        // whatever the approval state is.
                        idImage1 = url.toString()
                        if (aprobada) {
                            if (Xtudr.tokenFoto != url) {
                                Xtudr.cambioFoto = true
                            }
                            withContext(mainDispatcher) {
                                PrincipalPlaceholder(this@OptionsActivity, url).load()
                            }
                        } else {
                            if (rechazada) {
                                withContext(mainDispatcher) {
                                    showPickoDialog()
                                }
                            } else {
                                if (url != "0ce8c6806ec351e5355bc3759540abc6") {
                                    withContext(mainDispatcher) {
                                        showBlurredImage(url)
                                    }
                                }
                            }
                        }
                    } else {
                        return@launch
                    }
                } else {
                    response.close()
                    return@launch
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        myReq.start()
    }

    /**
     * Fetches an array of secondary images. Elements 0 to 3 fill slots 2 to 5, each going to load,
     * rejection dialog or blur by its own flags. With fewer elements, later slots are not touched.
     * For example, two elements update idImage2 and idImage3, while idImage4 and idImage5 keep
     * their earlier values. Elements after the fourth are ignored.
     */
    private fun getPicsData() {
        val myReq = lifecycleScope.launch(defaultDispatcher) {
            try {
                val url = HttpUrl.Builder().scheme("https").host("www.app.example")
                    .addPathSegments("usuarios/app_todas_images_user_v2/" + Xtudr.usuarioID)
                    .build()
                val request: Request = Request.Builder().url(url).get().build()
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                if (response.isSuccessful) {
                    val responseData = response.body.string()
                    if (responseData.isNotEmpty()) {
                        val infoImages: List<ImageUser> = processJson(responseData)
                        val infoImagesSafe = infoImages.toArrayList()
                        // Each slot is guarded by the list size, so a short array never indexes
                        // past its end.
                        if (infoImagesSafe.size >= 1) {
                            val url = infoImagesSafe[0].user_image
                            val aprobada = infoImagesSafe[0].aprobada
                            val rechazada = infoImagesSafe[0].rechazada
                            idImage2 = url.toString()
                            if (aprobada) {
                                withContext(mainDispatcher) {
                                    loadPicture(url)
                                }
                            } else {
                                if (rechazada) {
                                    withContext(mainDispatcher) {
                                        showPicoDialogForImage2(this@OptionsActivity)
                                    }
                                } else {
                                    withContext(mainDispatcher) {
                                        blurImage2(this@OptionsActivity, url)
                                    }
                                }
                            }
                        }
                        if (infoImagesSafe.size >= 2) {
                            val url = infoImagesSafe[1].user_image
                            val aprobada = infoImagesSafe[1].aprobada
                            val rechazada = infoImagesSafe[1].rechazada
                            idImage3 = url.toString()
                            if (aprobada) {
                                withContext(mainDispatcher) {
                                    loadImage3(this@OptionsActivity, url)
                                }
                            } else {
                                if (rechazada) {
                                    withContext(mainDispatcher) {
                                        PicsPickoDialog3(this@OptionsActivity).show()
                                    }
                                } else {
                                    withContext(mainDispatcher) {
                                        PicsBlurLoad3(url, this@OptionsActivity).load()
                                    }
                                }
                            }
                        }
                        if (infoImagesSafe.size >= 3) {
                            val url = infoImagesSafe[2].user_image
                            val aprobada = infoImagesSafe[2].aprobada
                            val rechazada = infoImagesSafe[2].rechazada
                            idImage4 = url.toString()
                            if (aprobada) {
                                withContext(mainDispatcher) {
                                    PicsPlaceholder4(this@OptionsActivity, url).load()
                                }
                            } else {
                                if (rechazada) {
                                    withContext(mainDispatcher) {
                                        PicsPickoDialog4(this@OptionsActivity).show()
                                    }
                                } else {
                                    withContext(mainDispatcher) {
                                        PicsBlurLoad4(url, this@OptionsActivity).load()
                                    }
                                }
                            }
                        }
                        if (infoImagesSafe.size >= 4) {
                            val url = infoImagesSafe[3].user_image
                            val aprobada = infoImagesSafe[3].aprobada
                            val rechazada = infoImagesSafe[3].rechazada
                            idImage5 = url.toString()
                            if (aprobada) {
                                withContext(mainDispatcher) {
                                    loadImage5(this@OptionsActivity, url)
                                }
                            } else {
                                if (rechazada) {
                                    withContext(mainDispatcher) {
                                        showPicoDialogForImage5(this@OptionsActivity)
                                    }
                                } else {
                                    withContext(mainDispatcher) {
                                        blurImage5(this@OptionsActivity, url)
                                    }
                                }
                            }
                        }
                    } else {
                        return@launch
                    }
                } else {
                    response.close()
                    return@launch
                }
            } catch (e: Exception) {
                // Errors are ignored; the secondary images keep their current state.
            }
        }
        myReq.start()
    }

    /**
     * REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
     * stacking a new copy. goToBlock, goToChange and goToDelete use the same flag.
     */
    fun goToPro() {
        val intent = Intent(this, CentroProActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }

    fun goToBlock() {
        val intent =
            Intent(this, BloqueadosActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }

    fun goToChange() {
        val intent =
            Intent(this, ChangePasswordActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }

    fun goToDelete() {
        val intent = Intent(this, DeleteAccountActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }

    /**
     * The terms page and the privacy page open through ACTION_VIEW in whatever app handles web
     * links, outside this activity.
     */
    fun goToTerms() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/paginas/app_terms_es"))
        startActivity(intent)
    }

    fun goToPrivacy() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/paginas/app_privacy_es"))
        startActivity(intent)
    }

    /**
     * The extra marks that the notifications screen was opened from options.
     */
    fun goToNotif() {
        val intent = Intent(this, NotificacionesActivity::class.java)
        intent.putExtra("desde_opciones", true)
        startActivity(intent)
    }

    /**
     * Asks for cropping, compression set to 2048 and a result size capped at 2000 by 2000. The
     * chosen file comes back through onActivityResult, which uses selectedPic to place it.
     */
    private fun imagePicker() {
        ImagePicker.with(this)
            .crop()
            .compress(2048)
            .maxResultSize(2000, 2000)
            .start()
    }

    /**
     * Maps selectedPic to the id saved by the last fetch and returns for any other slot before a
     * dialog is shown. Only the confirm button does anything: it runs deleteImage on the IO
     * dispatcher. Dismissing the dialog changes nothing.
     */
    private fun deletePicker() {
        val servidor: String
        when (selectedPic) {
            1 -> {
                servidor = idImage1
            }

            2 -> {
                servidor = idImage2
            }

            3 -> {
                servidor = idImage3
            }

            4 -> {
                servidor = idImage4
            }

            5 -> {
                servidor = idImage5
            }

            else -> {
                return
            }
        }
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setMessage(resources.getString(R.string.txt_elim_img))
        builder.setPositiveButton(resources.getString(R.string.txtelim)) { dialog, which ->
            lifecycleScope.launch(Dispatchers.IO) {
                deleteImage(servidor)
            }
        }

        builder.show()
    }

    /**
     * Sends one key and value pair on the IO dispatcher without waiting for it. Callers have
     * already updated Xtudr and the switch tint before this runs.
     */
    fun updateProfile(type: String, value: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            sendProfileUpdate(type, value)
        }
    }

    /**
     * Applies the value another screen left on Xtudr to the profile row at usuarioselectedObject.
     * For row 3 the value is a yyyy-MM-dd date turned into age text: "2000-01-15" checked on a day
     * after 15 January of a later year gives that year minus 2000, followed by the years word. The
     * date parsing runs on the IO dispatcher.
     */
    fun actualizaOptions() {
        lifecycleScope.launch(ioDispatcher) {
            val seleccionado = Xtudr.usuarioselectedObject
            var dat = Xtudr.usuarioselectedValue
            if (seleccionado == 3) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val date = sdf.parse(dat) as Date
                calendar.time = date
                val year = calendar[Calendar.YEAR]
                val mes = calendar[Calendar.MONTH]
                val dia = calendar[Calendar.DAY_OF_MONTH]
                dat = getAge(year, mes, dia).toString() + " " + resources.getString(R.string.txtanyos)
            }
            // usuarioselectedObject must be a valid index into this list. The value is changed
            // and the row is redrawn on the main dispatcher.
            withContext(mainDispatcher) {
                adaptador!!.items!![seleccionado].value = dat
                showOptionsUpdated(seleccionado)
            }
        }
    }

    /**
     * Acts only while the profile list is on screen. It changes the selected row's value and then
     * redraws the list through ReloadOptionsTable.
     */
    fun reloadTable() {
        lifecycleScope.launch(mainDispatcher) {
            val seleccionado = Xtudr.usuarioselectedObject
            val dat = Xtudr.usuarioselectedValue
            if (binding.recyclerOptions.isShown) {
                adaptador!!.items!![seleccionado].value = dat
                withContext(mainDispatcher) {
                    ReloadOptionsTable(this@OptionsActivity).reload()
                }
            }
        }
    }

    /**
     * Applies the pending value to the account row at usuarioselectedObject, using the row order
     * from setOpcionesCuenta, and redraws that row.
     */
    fun actualizaAccount() {
        lifecycleScope.launch(mainDispatcher) {
            val seleccionado = Xtudr.usuarioselectedObject
            val dat = Xtudr.usuarioselectedValue
            adaptadorAccount!!.items!![seleccionado].value = dat
            withContext(mainDispatcher) {
                showAccountUpdated(seleccionado)
            }
        }
    }

    /**
     * Switches both system fields and the adapter to imperial and puts the imperial weight into
     * row 5, the weight row in onCreate's order. It redraws every row, then sends
     * requestImperialUpdate on the IO dispatcher.
     */
    fun actualizaImperial() {
        lifecycleScope.launch(mainDispatcher) {
            Xtudr.usuariouser_system_internal = "imperial"
            Xtudr.usuariouser_system = "imperial"
            adaptador?.system = "imperial"
            adaptador?.items?.get(5)?.value = Xtudr.usuariouser_weight_imperial
            adaptador?.notifyDataSetChanged()
            withContext(Dispatchers.IO) {
                requestImperialUpdate()
            }
        }
    }

    /**
     * The metric counterpart: it restores the metric weight in row 5, redraws every row, then
     * sends requestMetricoUpdate on the IO dispatcher.
     */
    fun actualizaMetrico() {
        lifecycleScope.launch(mainDispatcher) {
            Xtudr.usuariouser_system_internal = "metrico"
            Xtudr.usuariouser_system = "metrico"
            adaptador?.system = "metrico"
            adaptador?.items?.get(5)?.value = Xtudr.usuariouser_weight
            adaptador?.notifyDataSetChanged()
            withContext(Dispatchers.IO) {
                requestMetricoUpdate()
            }
        }
    }
}
