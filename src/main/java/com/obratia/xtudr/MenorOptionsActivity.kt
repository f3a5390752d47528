/*
 * Shows a screen whose two actions, the continue button and the system back gesture, both end the
 * signed-in session and return to login. onCreate inflates the binding and sends both inputs to
 * desloguea, which does all the work. desloguea keeps a copy of the session token, then empties
 * the local tables and resets the shared Xtudr companion state inside runBlocking. It then signs
 * out of the purchase and push SDKs and the socket, and starts LoginActivity on a fresh task.
 * Last, it erases preferences and app storage and sends a logout request with the saved token on
 * an IO coroutine.
 */
package com.obratia.xtudr

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.revenuecat.purchases.Purchases
import com.obratia.xtudr.Xtudr.Companion.database
import com.obratia.xtudr.Xtudr.Companion.usarioNumepones
import com.obratia.xtudr.Xtudr.Companion.usuarioID
import com.obratia.xtudr.Xtudr.Companion.usuarioNumensajes
import com.obratia.xtudr.Xtudr.Companion.usuarioPro
import com.obratia.xtudr.Xtudr.Companion.usuarioSafe
import com.obratia.xtudr.Xtudr.Companion.usuarioSonido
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
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_conectados
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_condition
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
import com.obratia.xtudr.Xtudr.Companion.usuariopantallaon
import com.obratia.xtudr.Xtudr.Companion.usuarioprofilesocket
import com.obratia.xtudr.Xtudr.Companion.usuariopuedehacerswipedown
import com.obratia.xtudr.Xtudr.Companion.usuarioscreenhalf
import com.obratia.xtudr.Xtudr.Companion.usuarioseleccionadahash
import com.obratia.xtudr.Xtudr.Companion.usuarioselectedObject
import com.obratia.xtudr.Xtudr.Companion.usuarioselectedValue
import com.obratia.xtudr.Xtudr.Companion.usuariosehamostradoverificacion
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
import com.obratia.xtudr.Xtudr.Companion.usuariovibra
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.SocketIOClient
import com.obratia.xtudr.databinding.ActivityMenorBinding
import com.wonderpush.sdk.WonderPush
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Holds no state except its view binding; every session value it resets lives in the Xtudr
 * companion, not in this activity.
 */
class MenorOptionsActivity : AppCompatActivity() {
/**
 * Set in onCreate before either listener is attached, so neither handler can read it
 * uninitialised.
 */
private lateinit var binding: ActivityMenorBinding

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityMenorBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // The button does not navigate on its own; it relies on desloguea starting LoginActivity and
    // finishing the activities of this task.
    binding.continuMenor.setOnClickListener {

        desloguea()
    }


    // Registered with this activity as lifecycle owner and enabled from the start, so back never
    // returns to the previous screen; it always runs the same logout path as the button.
    onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {

            desloguea()

        }


    })

}

/**
 * Order matters: the token is copied first, local state is cleared synchronously, external
 * services are detached, the task is replaced, storage is removed, and only then is the server
 * told. If it is called a second time, the wipe repeats and the request carries the empty token
 * left by the first call.
 */
fun desloguea(){

    // Read before the session data is cleared below
    val logoutToken = usuarioToken

    // runBlocking holds the calling thread until every DAO delete and field reset below finishes,
    // so no step after the block runs while old session rows still exist.
    runBlocking {

        // Cleared before the table deletes, so these two fields stay empty even if a delete below
        // throws and ends the block early.
        usuarioID = ""
        usuarioToken = ""

        // Xtudr.database is the same companion property imported as database and used on the
        // following lines.
        Xtudr.database.userDao().deleteAll()

        // Each DAO call empties one table; an exception from any of them leaves runBlocking and
        // skips every reset and step after it.
        database.favoritosDao().deleteAllFavoritos()
        database.mePonesDao().deleteAllMePones()
        database.visitasDao().deleteAllVisitas()
        database.accionesDao().deleteAllAcciones()
        database.gridUserDao().deleteAll()
        database.conversationDao().deleteAllConversations()

        // From here on the companion fields go back to fixed defaults: most flags to false,
        // counters to 0 and text fields to empty strings, with the exceptions noted below.
        usuarioPro = false
        usuariopantallaon = true
        usuarioSonido = true
        usuariovibra = true
        usuarioSafe = false
        usuarioNumensajes = 0
        usarioNumepones = 0
        usuariolocated = false
        usuarioopentimes = 0
        // Every text filter gets the same "Cualquiera" value and every boolean filter becomes
        // false, so the next account starts with the same filter values whatever the previous one
        // chose.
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
        // Location values are strings, so zero coordinates are stored as the text "0.0" and the
        // travel zone as the literal text "nil", not as null.
        usuarioviaje_zona = "nil"
        usuarioviaje_longitud = "0.0"
        usuarioviaje_latitud = "0.0"
        usuariolongitude = "0.0"
        usuariolatitude = "0.0"
        usuariouser_description = ""
        usuariouser_nickname = ""
        // These limits are also kept as text: "1" connected day and "99" profiles.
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
        // Body metrics get non-empty numbers in text form instead of blanks, for example weight
        // "40" with imperial "88" and height "140".
        usuariouser_weight = "40"
        usuariouser_weight_imperial = "88"
        usuariouser_height = "140"
        usuariouser_height_imperial = "0"
        usuariouser_height_feet = "4"
        usuariouser_height_inches = "120"
        // The birthdate is reset to a fixed year-month-day string rather than emptied.
        usuariouser_birthdate = "1980-08-08"
        usuariouser_image = ""
        usuariouser_pending = ""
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
        // Stored as the string "false", not a Boolean, unlike usuariosehamostradoverificacion on
        // the next line.
        usuariosubverified = "false"
        usuariosehamostradoverificacion = false
        usuariopuedehacerswipedown = true

    }


    // These calls run only after the blocking section returns, so a failure in the database wipe
    // also skips them. RevenueCat's logOut ends the current purchase identity, and WonderPush gets
    // a null user id and stops its push subscription.
    Purchases.sharedInstance.logOut()
    WonderPush.setUserId(null)
    WonderPush.unsubscribeFromNotifications()

    SocketIOClient.desconecta()

    val intent = Intent(this, LoginActivity::class.java)
    // finishAffinity below closes this activity and the ones under it in the same task, so back
    // from the login screen cannot return here.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(intent)
    finishAffinity()

    // startActivity only queues the launch, so this clear still runs on the main thread before
    // LoginActivity's onCreate; apply writes the emptied file in the background.
    val sharedPreferences = getSharedPreferences("XtudrPref", Context.MODE_PRIVATE)
    sharedPreferences.edit().clear().apply()

    NotificationCenter.defaultCenter().removeAll()

    // deleteRecursively removes the directories' contents and the directories themselves, and
    // returns false instead of throwing when something cannot be deleted; both results are
    // ignored.
    applicationContext.cacheDir.deleteRecursively()
    applicationContext.filesDir.deleteRecursively()

    // Uses logoutToken from the start of the method, because usuarioToken is already empty by this
    // point.
    lifecycleScope.launch(Dispatchers.IO) {
        val client = OkHttpClient()
        val urlString = "https://www.datingapp.example/usuarios/app_logout_new?user_token=${logoutToken}"
        val request = Request.Builder()
            .url(urlString)
            .build()

        try {
            // FirebasePerfOkHttpClient.execute runs the call synchronously on this IO thread and
            // records it for Firebase Performance Monitoring.
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            // Nothing happens whether the body is empty or not, and any network or read exception
            // is caught, so the logout on this device does not depend on the server's answer.
            if (response.body?.string()?.isNotEmpty() == true) {

            } else {

            }
        } catch (e: Exception) {

        }
    }

}
}
