/*
 * Shows the terms of use in a WebView during login and either moves on to the privacy screen or
 * logs the user out entirely. onCreate picks a localized page from the device language and wires
 * both buttons and the back handler, while onStart loads the page. The delete button and the
 * system back action both call desloguea. desloguea wipes the Room tables and the global Xtudr
 * session fields, logs out of the purchase and push services, and restarts at LoginActivity. It
 * then clears preferences, cache and files, and calls the logout endpoint in the background with
 * the token it saved before clearing.
 */
package com.obratia.xtudr

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.revenuecat.purchases.Purchases
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.SocketIOClient
import com.obratia.xtudr.databinding.ActivityTermsLoginBinding
import com.wonderpush.sdk.WonderPush
import java.util.Locale
import kotlin.io.deleteRecursively
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class TermsLoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTermsLoginBinding

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Default page, kept when the device language is not one of the three codes matched in
     * onCreate; a device set to "fr" keeps this URL.
     */
    private var url = "https://www.service.example/usuarios/app_conditions"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTermsLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Locale.language gives only the language code, so a Mexican Spanish locale yields "es"
        // and gets the Spanish page.
        val currentLanguage = Locale.getDefault().language
        when(currentLanguage) {
            "ca" -> url = "https://www.service.example/usuarios/app_conditions_ca"
            "es" -> url = "https://www.service.example/usuarios/app_conditions_es"
            "en" -> url = "https://www.service.example/usuarios/app_conditions_en"
        }
        // The page is shown on a dark grey background with scripting disabled, and wide viewport
        // mode lets the WebView lay the page out from its own viewport settings.
        binding.termsWebviewlogin.setBackgroundColor(Color.DKGRAY)
        binding.termsWebviewlogin.settings.javaScriptEnabled = false
        binding.termsWebviewlogin.settings.useWideViewPort = true

        // Accepting the terms turns analytics collection on before leaving. finish() drops this
        // screen, so pressing back from the privacy screen does not return here.
        binding.siguienteBtnlogin.setOnClickListener {
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)  // Utilidad de analíticas true.
            startActivity(
                Intent(this, PrivacyLoginActivity::class.java)
            )
            finish()
        }

        binding.deleteLeavetermslog.setOnClickListener {
            desloguea()
        }

        // The callback is created enabled and tied to this activity's lifecycle, so pressing back
        // here logs the user out instead of just closing the screen.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    desloguea()
                }
            }
        )

    }
    /**
     * Loading here rather than in onCreate reloads the page every time the activity becomes
     * visible again.
     */
    override fun onStart() {
        super.onStart()
        binding.termsWebviewlogin.loadUrl(url)
    }
    fun desloguea() {
        // The token is read before it is blanked inside runBlocking, so the logout request at the
        // end still sends the real value.
        val usuarioToken = Xtudr.usuarioToken
        // runBlocking makes every table deletion and field reset finish on the calling thread
        // before the services are logged out and LoginActivity starts. The UI thread waits for the
        // whole block.
        runBlocking {
            Xtudr.database.userDao().deleteAll()
            Xtudr.database.favoritosDao().deleteAllFavoritos()
            Xtudr.usuarioID = ""
            Xtudr.usuarioToken = ""
            // Mepones
            Xtudr.database.mePonesDao().deleteAllMePones()
            // Visitas
            Xtudr.database.visitasDao().deleteAllVisitas()
            // Acciones
            Xtudr.database.accionesDao().deleteAllAcciones()
            //Users cuadraint - vars grid
            Xtudr.database.gridUserDao().deleteAll()

            // Borro todos los elementos de conversación.
            Xtudr.database.conversationDao().deleteAllConversations()

            // Each global session flag, counter and filter is set back to a fixed default. The
            // filters get "Cualquiera" or false, and profile measurements get preset strings
            // rather than empty ones.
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
            // Travel zone resets to the string "nil" and all coordinates to "0.0" rather than to
            // empty strings.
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
            Xtudr.usuariouser_height_inches= "120"
            Xtudr.usuariouser_birthdate = "1980-08-08"
            Xtudr.usuariouser_image = ""
            Xtudr.usuariouser_pending= ""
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
        // RevenueCat
        Purchases.sharedInstance.logOut()
        //WonderPush
        WonderPush.setUserId(null)
        WonderPush.unsubscribeFromNotifications()
        SocketIOClient.desconecta()

        // NEW_TASK with CLEAR_TOP, followed by finishAffinity, closes this activity and the ones
        // below it in the task, so back from login cannot reach screens of the old session.
        val loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(loginIntent)
        finishAffinity()


        // This still runs after finishAffinity, because finishing only schedules destruction and
        // the method carries on. apply() writes the cleared preferences asynchronously.
        val preferences = this.getSharedPreferences("XtudrPref", Context.MODE_PRIVATE)
        preferences.edit().clear().apply()

        // Empties the shared NotificationCenter instance returned by defaultCenter.
        val centralNotification = NotificationCenter.defaultCenter()
        centralNotification.removeAll()

        // Elimina datos de caché
        val cacheDir = applicationContext.cacheDir
        // deleteRecursively removes the directory itself along with everything under it.
        cacheDir?.deleteRecursively()

        // Elimina datos de almacenamiento interno
        val internalDir = applicationContext.filesDir
        // The same recursive delete is applied to the app's internal files directory.
        internalDir?.deleteRecursively()

        // Llamo a logout de la API
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val okHttpClient = OkHttpClient.Builder().build()
                // HttpUrl.Builder adds the saved token as the user_token query parameter and
                // encodes it.
                val urlfull = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.service.example")
                    .addPathSegments("usuarios/app_logout_new")
                    .addQueryParameter("user_token", usuarioToken)
                    .build()

                val requestdirect = Request.Builder()
                    .url(urlfull)
                    .build()
                val call = okHttpClient.newCall(requestdirect)
                // FirebasePerfOkHttpClient.execute runs the call synchronously on this IO thread
                // and records it for Performance Monitoring.
                val response = FirebasePerfOkHttpClient.execute(call)
                // A missing body makes !! throw. That and any network error are caught below and
                // ignored, so the local logout never depends on the server reply.
                val datalogout = response.body!!.string()
                if (datalogout.isNotEmpty()) {
                    // logeado bien
                }

            } catch (e: Exception) {
            }
        }

    }

}
