/*
 * Wipes the signed-in user's stored data and session state kept on the shared Xtudr object. The
 * single method clear() deletes rows through each data-access object on Xtudr.database, with the
 * user id and token cleared partway through, then overwrites the remaining global fields with
 * fixed defaults. It only writes shared state, so anything that reads those fields afterwards sees
 * the reset values.
 */
package com.obratia.xtudr

// Empties the local tables and puts every session setting back to its default value.
internal class ClearSessionData {
    /**
     * Declared suspend, so it must be called from a coroutine or another suspend function. If any
     * delete throws, the exception leaves clear() at once and none of the later steps run, so
     * tables and fields can end up only partly reset.
     */
    suspend fun clear() {
        Xtudr.database.userDao().deleteAll()
        Xtudr.database.favoritosDao().deleteAllFavoritos()
        // The id and token are emptied after the user and favourites tables are deleted but before
        // the other tables, so a failure in either of the first two deletes leaves them still set.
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
        Xtudr.usuarioNumensajes = 0
        Xtudr.usarioNumepones = 0
        Xtudr.usuariolocated = false
        Xtudr.usuarioopentimes = 0
        // Every string filter below gets the same literal "Cualquiera" while the boolean filters
        // go to false, so an unset string filter holds that literal rather than an empty string.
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
        Xtudr.usuariofilter_conectados =  false
        Xtudr.usuariofilter_name = "Cualquiera"
        Xtudr.usuariofilter_descripcion = "Cualquiera"
        Xtudr.usuariofilter_verificados = false
        Xtudr.usuariouser_system = ""
        Xtudr.usuariouser_system_internal = ""
        Xtudr.usuarioes_vitalicio = false
        Xtudr.usuarioes_unlimited = false
        Xtudr.usuarioes_invisible = false
        // The travel zone becomes the string "nil", not a Kotlin null, and every coordinate
        // becomes the string "0.0" rather than a number.
        Xtudr.usuarioviaje_zona = "nil"
        Xtudr.usuarioviaje_longitud = "0.0"
        Xtudr.usuarioviaje_latitud = "0.0"
        Xtudr.usuariolongitude = "0.0"
        Xtudr.usuariolatitude = "0.0"
        Xtudr.usuariouser_description = ""
        Xtudr.usuariouser_nickname = ""
        // These limits are kept as strings, so the defaults are "1" and "99", not integers.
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
        // Body measurements and the birthdate return to fixed non-empty strings rather than
        // blanks, so after a reset weight reads "40" and height "140", never empty.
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
        // Unlike the boolean flags around it, this one is a string and is set to the text "false".
        Xtudr.usuariosubverified = "false"
        Xtudr.usuariosehamostradoverificacion = false
        Xtudr.usuariopuedehacerswipedown = true
    }
}
