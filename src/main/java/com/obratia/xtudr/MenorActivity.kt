/*
 * Blocks the user from going anywhere except back to login: the continue button and the back key
 * both run desloguea. desloguea works in a fixed order. It empties the local database tables and
 * clears the session ID and token while blocking, then resets many fields on the shared Xtudr
 * object to defaults. Next it detaches the purchases, WonderPush and socket sessions and starts a
 * fresh LoginActivity. Last, it wipes preferences, notification observers and the app's cache and
 * files directories.
 */
package com.obratia.xtudr

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

import com.revenuecat.purchases.Purchases
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.SocketIOClient
import com.obratia.xtudr.databinding.ActivityMenorBinding
import com.wonderpush.sdk.WonderPush

import kotlinx.coroutines.runBlocking

/**
 * Holds no state beyond its view binding; every effect lands on shared globals, the database, SDKs
 * or storage.
 */
class MenorActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMenorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =  ActivityMenorBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.continuMenor.setOnClickListener() {
            desloguea()
        }

        // Enabled from the start (true), this callback replaces the default back behaviour. Back
        // therefore runs the same sign-out as the button instead of just popping this screen.
        this.onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                desloguea()
            }
        })
    }

    // Wipes local data and session state, then returns to the login screen
    fun desloguea() {
        // runBlocking holds the calling thread until every delete finishes, so the tables are
        // empty before LoginActivity is started. If any delete throws, runBlocking rethrows it,
        // and none of the later resets, sign-outs or navigation run.
        runBlocking {
            Xtudr.database.userDao().deleteAll()
            Xtudr.database.favoritosDao().deleteAllFavoritos()
            // The ID and token are cleared inside the block, between the deletes, so they are
            // already blank when it returns.
            Xtudr.usuarioID = ""
            Xtudr.usuarioToken = ""
            Xtudr.database.mePonesDao().deleteAllMePones()
            Xtudr.database.visitasDao().deleteAllVisitas()
            Xtudr.database.accionesDao().deleteAllAcciones()
            Xtudr.database.gridUserDao().deleteAll()
            Xtudr.database.conversationDao().deleteAllConversations()
        }

        // From here the globals go back to fixed defaults, for example sound and vibration on, pro
        // and safe off, and message counters at 0.
        Xtudr.usuarioPro = false
        Xtudr.usuariopantallaon = true
        Xtudr.usuarioSonido = true
        Xtudr.usuariovibra = true
        Xtudr.usuarioSafe = false
        Xtudr.usuarioNumensajes = 0
        Xtudr.usarioNumepones = 0
        Xtudr.usuariolocated = false
        Xtudr.usuarioopentimes = 0
        // String filters use "Cualquiera" as their unset value, while the yes/no filters fall back
        // to false.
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
        Xtudr.usuarioselectedValue  = ""
        Xtudr.usuarioselectedObject  = 0
        Xtudr.usuariois_from_remote = false
        Xtudr.usuariouser_condition = ""
        Xtudr.usuariouser_privacy = "1"
        Xtudr.usuariouser_email = ""
        Xtudr.usuariouser_safe = ""
        Xtudr.usuariouser_role = ""
        Xtudr.usuariouser_ethnicy = ""
        Xtudr.usuariouser_body = ""
        // Profile measurements reset to fixed starter values (weight 40, imperial 88, height 140)
        // rather than to blanks.
        Xtudr.usuariouser_weight = "40"
        Xtudr.usuariouser_weight_imperial = "88"
        Xtudr.usuariouser_height = "140"
        Xtudr.usuariouser_height_imperial = "0"
        Xtudr.usuariouser_height_feet = "4"
        Xtudr.usuariouser_height_inches = "120"
        Xtudr.usuariouser_birthdate = "1980-08-08"
        Xtudr.usuariouser_image = ""
        Xtudr.usuariouser_pending = ""
        Xtudr.usuariodestinatario_id  = ""
        Xtudr.usuarioseleccionadahash  = ""
        Xtudr.usuariolastAudio  = ""
        Xtudr.usuariotextoseleccionado  = ""
        Xtudr.usuariotextosideleccionado  = ""
        Xtudr.usuariooculto_distancia = false
        Xtudr.usuarioscreenhalf = 0
        Xtudr.usuariosignup_nickname  = ""
        Xtudr.usuariosignup_email  = ""
        Xtudr.usuariosignup_password  = ""
        Xtudr.usuariosignup_birthdate  = ""
        Xtudr.usuariooculta_distancia = false
        Xtudr.usuarioaparece_explorar = true
        Xtudr.usuariotodas_conv = false
        Xtudr.usuarionotificacionesnew2 = false
        Xtudr.usuariotexto_reply  = ""
        Xtudr.usuarionotifchat2 = true
        Xtudr.usuarionotifpromo2 = true
        Xtudr.usuarioversionactual  = ""
        Xtudr.usuariotitusocket  = ""
        Xtudr.usuariomensasocket  = ""
        Xtudr.usuarioimagesocket  = ""
        Xtudr.usuariostatussocket  = ""
        Xtudr.usuarioconvsocket  = ""
        Xtudr.usuarioprofilesocket  = ""
        Xtudr.usuariosubverified = "false"
        Xtudr.usuariosehamostradoverificacion = false
        Xtudr.usuariopuedehacerswipedown = true

        // External sessions are detached next. The purchases SDK logs out, WonderPush drops the
        // user ID and unsubscribes from notifications, and the socket connection is closed.
        Purchases.sharedInstance.logOut()
        WonderPush.setUserId(null)
        WonderPush.unsubscribeFromNotifications()
        SocketIOClient.desconecta()

        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent)
        // finishAffinity only asks the activities to close; execution continues, so the clean-up
        // below still runs after the login screen has been requested.
        finishAffinity()

        // clear plus apply empties the XtudrPref file, and apply writes it in the background
        // without waiting for disk.
        val sharedPref = getSharedPreferences("XtudrPref", Context.MODE_PRIVATE)
        with(sharedPref.edit()) {
            clear()
            apply()
        }

        NotificationCenter.defaultCenter().removeAll()
        // Each call removes the directory itself along with its contents. deleteRecursively keeps
        // going past files it cannot delete and returns false if any remain.
        applicationContext.cacheDir.deleteRecursively()
        applicationContext.filesDir.deleteRecursively()

    }
}
