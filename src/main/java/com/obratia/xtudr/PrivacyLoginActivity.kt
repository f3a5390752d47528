/*
 * Shows a privacy notice in a WebView before the user enters the main grid, with one button to
 * continue and two ways to log out. onCreate picks a language-specific page address and wires the
 * buttons and the back press, and onStart loads that page. onResume registers the current
 * Xtudr.usuarioID with WonderPush and RevenueCat. Continuing opens GridActivity. Deleting or going
 * back runs desloguea, which wipes local data and in-memory state, signs out of push, purchases
 * and the socket, returns to LoginActivity and reports the logout to the server in the background.
 */
package com.obratia.xtudr

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.SocketIOClient
import com.obratia.xtudr.classes.setOnSingleClickListener
import com.obratia.xtudr.databinding.ActivityPrivacyLoginBinding
import com.wonderpush.sdk.WonderPush
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.Locale

class PrivacyLoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPrivacyLoginBinding
    /**
     * Default page, kept when the device language is not en, ca or es. For example, "fr" falls
     * through the when below and leaves this value.
     */
    private var url: String = "https://www.app-host.example/usuarios/app_privacy"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPrivacyLoginBinding.inflate(layoutInflater)
        val view = binding.getRoot()
        setContentView(view)


        // getLanguage returns the bare ISO language code, such as "es" for both Spain and Mexico
        // Spanish, so regional variants share one page.
        val idioma: String = Locale.getDefault().getLanguage()

        when (idioma) {
            "en" -> url = "https://www.app-host.example/usuarios/app_privacy_en"
            "ca" -> url = "https://www.app-host.example/usuarios/app_privacy_ca"
            "es" -> url = "https://www.app-host.example/usuarios/app_privacy_es"
        }

        binding.privacyWebviewlogin.setBackgroundColor(Color.DKGRAY);
        // The privacy page is shown with JavaScript disabled. A wide viewport lets the page's own
        // viewport settings decide its layout width.
        binding.privacyWebviewlogin.settings.javaScriptEnabled = false
        binding.privacyWebviewlogin.settings.useWideViewPort = true

        // The button is hidden and made unclickable before navigating, so further taps cannot
        // start GridActivity again while it opens. The WebView is hidden and the progress bar is
        // shown in its place.
        binding.siguienteBtnloguin.setOnSingleClickListener {
            binding.siguienteBtnloguin.visibility = View.INVISIBLE
            binding.siguienteBtnloguin.isClickable = false
            binding.privacyWebviewlogin.visibility = View.INVISIBLE
            binding.progressBarRemotelogin.visibility = View.VISIBLE
            nosVamos()
        }

        binding.deleteLeaveprivlog.setOnClickListener {
            desloguea()
        }

        // Going back does not return to the previous screen. It logs the user out, the same as the
        // delete button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    desloguea()
                }
            })
    }


    override fun onStart() {
        super.onStart()

        // The page loads in onStart rather than onCreate, so it reloads every time the activity
        // becomes visible again.
        binding.privacyWebviewlogin.loadUrl(url)
    }

    // Clears the local session and stored data, then notifies the server of the logout
    fun desloguea() {

        // The token is copied before the block below blanks Xtudr.usuarioToken, so the logout
        // request at the end still carries the old value.
        val usuariotoken = Xtudr.usuarioToken

        // runBlocking holds the calling thread until every DAO delete has finished. The in-memory
        // fields are reset in the same block, after those deletes. Filters go back to "Cualquiera"
        // or false, and the profile measurements go back to fixed defaults, for example a weight
        // of "40" and a height of "140".
        runBlocking {
            Xtudr.database.userDao().deleteAll()
            Xtudr.database.favoritosDao().deleteAllFavoritos()
            Xtudr.usuarioID = ""
            Xtudr.usuarioToken = ""
            Xtudr.database.mePonesDao().deleteAllMePones()
            Xtudr.database.visitasDao().deleteAllVisitas()
            Xtudr.database.accionesDao().deleteAllAcciones()
            Xtudr.database.gridUserDao().deleteAll()
            Xtudr.database.conversationDao().deleteAllConversations()
            Xtudr.usuarioPro = false
            Xtudr.usuariopantallaon = true
            Xtudr.usuarioSonido = true
            Xtudr.usuariovibra = true
            Xtudr.usuarioSafe = false
            Xtudr.usuarioNumensajes = 0
            Xtudr.usarioNumepones = 0
            Xtudr.usuariolocated = false
            Xtudr.usuarioopentimes = 0
            Xtudr.usuariofilter_safe = "Cualquiera"
            Xtudr.usuariofilter_role = "Cualquiera"
            Xtudr.usuariofilter_ethnicy = "Cualquiera"
            Xtudr.usuariofilter_body = "Cualquiera"
            Xtudr.usuariofilter_peso_max = "Cualquiera"
            Xtudr.usuariofilter_peso_max_imperial = "Cualquiera"
            Xtudr.usuariofilter_peso_min = "Cualquiera"
            Xtudr.usuariofilter_peso_min_imperial = "Cualquiera"
            Xtudr.usuariofilter_altura_max_imperial = "Cualquiera"
            Xtudr.usuariofilter_altura_max = "Cualquiera"
            Xtudr.usuariofilter_altura_min_imperial = "Cualquiera"
            Xtudr.usuariofilter_altura_min = "Cualquiera"
            Xtudr.usuariofilter_edad_max = "Cualquiera"
            Xtudr.usuariofilter_edad_min = "Cualquiera"
            Xtudr.usuariofilter_condition = "Cualquiera"
            Xtudr.usuariofilter_recientes = false
            Xtudr.usuariofilter_picture = false
            Xtudr.usuariofilter_conectados = false
            Xtudr.usuariofilter_name = "Cualquiera"
            Xtudr.usuariofilter_descripcion = "Cualquiera"
            Xtudr.usuariofilter_verificados = false
            Xtudr.usuariouser_system = ""
            Xtudr.usuariouser_system_internal = ""
            Xtudr.usuarioes_vitalicio = false
            Xtudr.usuarioes_unlimited = false
            Xtudr.usuarioes_invisible = false
            Xtudr.usuarioviaje_zona = "nil"
            Xtudr.usuarioviaje_longitud = "0.0"
            Xtudr.usuarioviaje_latitud = "0.0"
            Xtudr.usuariolongitude = "0.0"
            Xtudr.usuariolatitude = "0.0"
            Xtudr.usuariouser_description = ""
            Xtudr.usuariouser_nickname = ""
            Xtudr.usuariomaxDaysConnected = "1"
            Xtudr.usuariomaxProfiles = "99"
            Xtudr.usuariomenu_abierto = false
            Xtudr.usuarioselectedValue = ""
            Xtudr.usuarioselectedObject = 0
            Xtudr.usuariois_from_remote = false
            Xtudr.usuariouser_condition = ""
            Xtudr.usuariouser_privacy = "1"
            Xtudr.usuariouser_email = ""
            Xtudr.usuariouser_safe = ""
            Xtudr.usuariouser_role = ""
            Xtudr.usuariouser_ethnicy = ""
            Xtudr.usuariouser_body = ""
            Xtudr.usuariouser_weight = "40"
            Xtudr.usuariouser_weight_imperial = "88"
            Xtudr.usuariouser_height = "140"
            Xtudr.usuariouser_height_imperial = "0"
            Xtudr.usuariouser_height_feet = "4"
            Xtudr.usuariouser_height_inches = "120"
            Xtudr.usuariouser_birthdate = "1980-08-08"
            Xtudr.usuariouser_image = ""
            Xtudr.usuariouser_pending = ""
            Xtudr.usuariodestinatario_id = ""
            Xtudr.usuarioseleccionadahash = ""
            Xtudr.usuariolastAudio = ""
            Xtudr.usuariotextoseleccionado = ""
            Xtudr.usuariotextosideleccionado = ""
            Xtudr.usuariooculto_distancia = false
            Xtudr.usuarioscreenhalf = 0
            Xtudr.usuariosignup_nickname = ""
            Xtudr.usuariosignup_email = ""
            Xtudr.usuariosignup_password = ""
            Xtudr.usuariosignup_birthdate = ""
            Xtudr.usuariooculta_distancia = false
            Xtudr.usuarioaparece_explorar = true
            Xtudr.usuariotodas_conv = false
            Xtudr.usuarionotificacionesnew2 = false
            Xtudr.usuariotexto_reply = ""
            Xtudr.usuarionotifchat2 = true
            Xtudr.usuarionotifpromo2 = true
            Xtudr.usuarioversionactual = ""
            Xtudr.usuariotitusocket = ""
            Xtudr.usuariomensasocket = ""
            Xtudr.usuarioimagesocket = ""
            Xtudr.usuariostatussocket = ""
            Xtudr.usuarioconvsocket = ""
            Xtudr.usuarioprofilesocket = ""
            Xtudr.usuariosubverified = "false"
            Xtudr.usuariosehamostradoverificacion = false
            Xtudr.usuariopuedehacerswipedown = true

        }

        // Ends the RevenueCat session, so later purchase calls are no longer tied to this user.
        Purchases.sharedInstance.apply {
            logOut()
        }

        // The push user id is cleared and the device is unsubscribed, so notifications for this
        // account stop arriving.
        WonderPush.setUserId(null)
        WonderPush.unsubscribeFromNotifications()
        SocketIOClient.desconecta()
        // CLEAR_TASK with CLEAR_TOP starts LoginActivity in a new task in place of the current
        // stack. finishAffinity then finishes this activity and those below it with the same
        // affinity.
        val mainIntent = Intent(this, LoginActivity::class.java)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(mainIntent)
        finishAffinity()

        // Finishing is asynchronous, so the cleanup from here on still runs within this call.
        // apply writes the cleared "XtudrPref" preferences in the background.
        getSharedPreferences(
            "XtudrPref", Context.MODE_PRIVATE).edit().clear().apply()

        NotificationCenter.defaultCenter().removeAll()

        // deleteRecursively removes the cache and files directories together with everything
        // inside them.
        val cacheDir = applicationContext.cacheDir
        cacheDir.deleteRecursively()
        val filesDir = applicationContext.filesDir
        filesDir.deleteRecursively()

        // The request runs on the IO dispatcher so the network call stays off the main thread. The
        // address is built from the host, the path segments usuarios and app_logout_new, and the
        // saved token as the user_token query parameter.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val client = OkHttpClient()
                val httpUrl = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.app-host.example")
                    .addPathSegment("usuarios")
                    .addPathSegment("app_logout_new")
                    .addQueryParameter("user_token", usuariotoken)
                    .build()
                val request = Request.Builder().url(httpUrl).build()
                // body!! throws when there is no body. Any exception from the call ends up in the
                // empty catch, and the response text is not used, so a failed logout report is
                // silently dropped.
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request)).body!!.string()
                if (response.length > 0) {

                }
            } catch (e: Exception) {
            }
        }.start()


    }

        /**
         * Runs on every resume, so the push and purchase registrations are repeated each time the
         * screen comes back. Consent is granted before subscribing. The user id is also stored as
         * the followed-topics property, with promotions set to true.
         */
        override fun onResume() {
            super.onResume()

            WonderPush.setUserConsent(true);
            WonderPush.subscribeToNotifications();
            WonderPush.setUserId(Xtudr.usuarioID)
            val jsonObjectr = JSONObject()
            jsonObjectr.put("string_followedTopics",Xtudr.usuarioID)
            jsonObjectr.put("bool_promociones", true)
            WonderPush.putProperties(jsonObjectr);

            // Errors from logInWith go to showError, and the success callback takes no action.
            Purchases.sharedInstance.apply {
                logInWith(Xtudr.usuarioID,
                    onError = ::showError, onSuccess = { customerInfo, created ->
                    })
            }
    }

    /**
     * finishAffinity removes this screen and those below it in the task, so going back from
     * GridActivity does not return to the privacy page.
     */
    private fun nosVamos() {

        val mainIntent = Intent(this, GridActivity::class.java)
        startActivity(mainIntent)
        mainIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        finishAffinity()

    }

}
