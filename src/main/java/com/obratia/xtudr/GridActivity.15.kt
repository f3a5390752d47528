package com.obratia.xtudr

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.Xtudr.Companion.database
import com.obratia.xtudr.Xtudr.Companion.tenemosconexion
import com.obratia.xtudr.Xtudr.Companion.usarioNumepones
import com.obratia.xtudr.Xtudr.Companion.usuarioID
import com.obratia.xtudr.Xtudr.Companion.usuarioNumensajes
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
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_condition
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_conectados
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
import com.obratia.xtudr.classes.GridViewModel
import com.obratia.xtudr.databinding.ActivityGridBinding
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GridActivity : AppCompatActivity() {
    lateinit var binding: ActivityGridBinding
    lateinit var viewModel: GridViewModel
    /**
     * Tab index starts at 1. cargaExplora changes it to 3.
     */
    private var tabSelected = 1
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Marks tab 3 as selected, both here and in Xtudr.tabSelected, before any loading. The two
     * values stay in step even when the device is offline.
     */
    suspend fun cargaExplora() {
        tabSelected = 3
        Xtudr.tabSelected = 3
        if (tenemosconexion) {
            // The explore request runs on the IO dispatcher. Only the result is handed back to the
            // main thread for display.
            withContext(ioDispatcher) {
                // Boolean filters are sent as their toString form ("true"/"false"). The rest go as
                // stored strings. The travel coordinates are sent as "0.0" after a reset.
                val exploralist = viewModel.loadExplora(
                    usuariofilter_conectados.toString(),
                    usuariofilter_picture.toString(),
                    usuariofilter_recientes.toString(),
                    usuariofilter_condition,
                    usuariofilter_edad_min,
                    usuariofilter_edad_max,
                    usuariofilter_altura_min,
                    usuariofilter_altura_max,
                    usuariofilter_peso_min,
                    usuariofilter_peso_max,
                    usuariofilter_body,
                    usuariofilter_ethnicy,
                    usuariofilter_role,
                    usuariofilter_safe,
                    usuarioviaje_latitud,
                    usuarioviaje_longitud,
                    usuariofilter_verificados.toString(),
                    usuariofilter_name,
                    usuariofilter_descripcion
                )
                // muestraExplora updates views, so it must run on the main dispatcher, nested
                // inside the IO block.
                withContext(mainDispatcher) {
                    muestraExplora(exploralist)
                }
            }

        } else {
            // With no connection, the grid is filled from local data instead of a request. The tab
            // is still switched to 3.
            cargaLocalGrid()
        }
    }

    // Resets the stored session and filter values and clears the local database tables.
    private fun desconectaPreferences() {
        // Runs on Dispatchers.Default, so the preference writes and DAO deletes stay off the main
        // thread.
        lifecycleScope.launch(defaultDispatcher) {
            usuarioID = ""
            usuarioToken = ""
            usuarioNumensajes = 0
            usarioNumepones = 0
            usuariolocated = false
            usuarioopentimes = 0
            // Every string filter, including name and description, is reset to the same
            // "Cualquiera" placeholder. Boolean filters are reset to false.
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
            // "nil" is the text sentinel that setZonaText checks for, so this reset makes the zone
            // label fall back to the "choose a zone" string. It is a string, not a Kotlin null.
            usuarioviaje_zona = "nil"
            usuarioviaje_longitud = "0.0"
            usuarioviaje_latitud = "0.0"
            usuariolongitude = "0.0"
            usuariolatitude = "0.0"
            usuariouser_description = ""
            usuariouser_nickname = ""
            // Limits restored after sign-out: 1 day connected and 99 profiles, both as strings.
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
            // Metric and imperial defaults are kept as separate strings and are set together. For
            // example, 40 kg × 2.2046 ≈ 88 lb.
            usuariouser_weight = "40"
            usuariouser_weight_imperial = "88"
            usuariouser_height = "140"
            usuariouser_height_imperial = "0"
            usuariouser_height_feet = "4"
            usuariouser_height_inches = "120"
            usuariouser_birthdate = "1980-08-08"
            usuariouser_image = ""
            usuariouser_pending= ""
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
            // Unlike the other flags, this one is stored as the string "false" rather than a
            // Boolean.
            usuariosubverified = "false"
            usuariosehamostradoverificacion = false
            usuariopuedehacerswipedown = true
            // Local tables are cleared only after the session and filter values are reset. Any
            // grid reload triggered afterwards therefore sees an empty user and default filters.
            database.userDao().deleteAll()
            database.favoritosDao().deleteAllFavoritos()
            database.mePonesDao().deleteAllMePones()
            database.visitasDao().deleteAllVisitas()
            database.accionesDao().deleteAllAcciones()
            database.gridUserDao().deleteAll()
            database.conversationDao().deleteAllConversations()
            // Runs only after every table delete above has returned, because it is the last step
            // of the same coroutine. limpiaVistasGrid is moved to the main thread because it works
            // on views.
            withContext(mainDispatcher) {
                limpiaVistasGrid()
            }

        }.start()
    }

    /**
     * The label shows R.string.zona, a space, then the zone name. For example, zone "Norte" gives
     * "<zona> Norte". It sets view text, so it must be called on the main thread.
     */
    internal fun setZonaText() {
        // Compares against the literal string "nil", not null. An unset zone must be stored as
        // "nil" (as desconectaPreferences does). Otherwise a label like "<zona> " followed by an
        // empty or stale name is shown.
        if (!(usuarioviaje_zona == "nil")) {
            binding.eligeunazona.text =
                resources.getString(R.string.zona) + " " + usuarioviaje_zona
        } else {
            binding.eligeunazona.text = resources.getString(R.string.eligezona)
        }
    }
}
