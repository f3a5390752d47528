/*
 * Fetches a user's profile data from the backend and sends profile actions such as visits,
 * favourites and taps. Each call runs a blocking OkHttp request inside
 * withContext(Dispatchers.IO), so callers can suspend without blocking the main thread. Every
 * method catches all exceptions and returns a neutral value instead: an empty string, an empty
 * list, false or 0. Callers therefore cannot tell a network error from a negative answer. One
 * shared client and one Gson instance serve every call, and list replies go through processJson or
 * processJsonImg.
 */
package com.obratia.xtudr.classes

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.obratia.xtudr.Xtudr
import com.obratia.xtudr.model.ImageUser
import com.obratia.xtudr.model.Practicas
import com.obratia.xtudr.toArrayList
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class ProfileViewModel : ViewModel() {

    /**
     * The single Gson instance used by processJson and processJsonImg to turn JSON arrays into
     * model objects.
     */
    val gson = Gson()

    /**
     * One client is reused by every request. Each phase (connect, read, write) gives up after 10
     * seconds, and the resulting exception is turned into the method's default value.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    //desc
    suspend fun descUsu(profile_id: String): String {
        // The description comes from the "userdesc" field. An empty body, a missing field
        // (getString throws) or a network error all give "". The HTTP status is not checked, so
        // any JSON body that has the field is accepted.
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://www.app-backend.example/usuarios/app_description/$profile_id")
                    .build()
                val response = client.newCall(request).execute()
                val respuesta: String = response.body.string()
                if (respuesta.isNotEmpty()) {
                    val userJson = JSONObject(respuesta)
                    val description: String = userJson.getString("userdesc")
                    description
                } else {
                    ""
                }
            } catch (e: Exception) {
                ""
            }

        }
    }


    //practicas
    suspend fun practicasUsuario(user_id: String) = withContext(Dispatchers.IO) {
        // The branches return MutableList<Practicas> or the result of toArrayList. An empty body,
        // the literal body "null", an invalid URL and any exception all give an empty list.
        try {

            // addQueryParameter percent-encodes user_id, so a value such as "a&b" is sent as one
            // parameter instead of splitting into two.
            val url = "https://www.app-backend.example/usuarios/app_practicas_user_new".toHttpUrlOrNull()
                ?.newBuilder()
                ?.addQueryParameter("user_id", user_id)
                ?.build()
            if (url != null) {
                val request = Request.Builder().url(url).build()
                val response = client.newCall(request).execute()
                val respuesta = response.body.string()
                if (respuesta.isNotEmpty()) {
                    // The server sends the exact text "null" when the user has no records. It is
                    // compared before parsing so that it maps straight to an empty list.
                    if (respuesta == "null") {
                        emptyList<Practicas>().toMutableList()
                    } else {
                        val deferredResult =
                            async {
                                // processJson catches its own parse errors, so malformed JSON
                                // yields an empty list here rather than reaching the outer catch.
                                processJson(respuesta).toArrayList()
                            }
                        deferredResult.await()
                    }
                } else {
                    emptyList<Practicas>().toMutableList()
                }
            } else {
                emptyList<Practicas>().toMutableList()
            }
        } catch (e: Exception) {
            emptyList<Practicas>().toMutableList()
        }

    }

    //imagenes; si falla la descarga se usa la copia guardada en disco
    suspend fun imagesUsuario(profile_id: String) = withContext(Dispatchers.IO) {
        // A successful non-empty download refreshes the on-disk copy. An empty or "null" reply
        // returns an empty list and leaves the cache untouched. The cache is read only when
        // something in this try block throws, for example a timeout, a connection failure or a
        // failed file write.
        try {
            val request = Request.Builder()
                .url("https://www.app-backend.example/usuarios/app_images_user_v2/$profile_id")
                .build()

            val response = client.newCall(request).execute()

            var respuesta = response.body.string()
            if (respuesta.isNotEmpty()) {
                if (respuesta == "null") {
                    emptyList<ImageUser>().toMutableList()
                } else {
                    // The cache file is unique per profile, so profile "42" is stored as
                    // images-42.json in the app's filesDir.
                    val file =
                        File(Xtudr.applicationContext().filesDir, "images-$profile_id.json")
                    // The body is written to the per-profile cache before parsing. writeText
                    // returns Unit, so run hands back respuesta unchanged and the same text is parsed.
                    respuesta = file.writeText(respuesta).run { respuesta }
                    val deferredResult =
                        async {
                            processJsonImg(respuesta).toArrayList()
                        }
                    deferredResult.await()
                }
            } else {
                emptyList<ImageUser>().toMutableList()
            }
        } catch (e: Exception) {
            // The file holds the last body that was neither empty nor "null". The offline result
            // is therefore the most recent list the server gave for this profile, parsed the same
            // way as a fresh reply.
            val file = File(Xtudr.applicationContext().filesDir, "images-$profile_id.json")
            if (file.exists()) {
                var respuesta = file.readText()
                val deferredResult =
                    async {
                        processJsonImg(respuesta).toArrayList()
                    }
                deferredResult.await()
            } else {
                emptyList<ImageUser>().toMutableList()
            }

        }


    }

    //visita
    suspend fun visita(user_id: String, profile_id: String): Boolean {
        // The visit is recorded through the URL path alone: user_id first, then profile_id.
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://www.app-backend.example/usuarios/app_visita/$user_id/$profile_id")
                    .build()

                val response = client.newCall(request).execute()

                // The body is not inspected. A 2xx status with a non-empty reply counts as success.
                val respuesta = response.body.string()
                (response.isSuccessful && respuesta.isNotEmpty())
            } catch (e: Exception) {
                false
            }
        }

    }

    //matching: devuelve true si el servidor responde algo
    suspend fun calcMatch(user_id: String, profile_id: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Here profile_id goes in the path and user_id is sent as an encoded query
                // parameter.
                val url = "https://www.app-backend.example/usuarios/app_match_calculator_new/$profile_id".toHttpUrlOrNull()
                    ?.newBuilder()
                    ?.addQueryParameter("user_id", user_id)
                    ?.build()
                if (url != null) {
                    val request = Request.Builder().url(url).build()

                    val response = client.newCall(request).execute()

                    // As in visita, true means a 2xx status with some non-empty body, whatever its
                    // content.
                    var respuesta = response.body.string()
                    (response.isSuccessful && respuesta.isNotEmpty())
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }
        }

    }

    //compruebaFav
    suspend fun compruebaFav(user_id: String, profile_id: String): Boolean {
        // The answer is read from the "favorito" field. If the field is missing or cannot be read
        // as a boolean, getBoolean throws and the result is false.
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://www.app-backend.example/listas/app_fav_exist/$user_id/$profile_id")
                    .build()

                val response = client.newCall(request).execute()

                var respuesta = response.body.string()
                if (respuesta.isNotEmpty()) {
                    val aux = JSONObject(respuesta)
                    (aux.getBoolean("favorito"))
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }
        }

    }

    //removeFav
    suspend fun deleteFav(user_token: String, profile_id: String): Boolean {
        // The HTTP status is ignored here. Any non-empty body counts as a successful removal.
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://www.app-backend.example/listas/app_delete_fav/$user_token/$profile_id")
                    .build()

                val response = client.newCall(request).execute()

                var respuesta = response.body.string()
                (respuesta.isNotEmpty())
            } catch (e: Exception) {
                false
            }
        }

    }

    //addFav: el servidor contesta 1 si lo ha añadido, 0 si no
    suspend fun addFav(user_token: String, profile_id: String): Int {
        // The body is trimmed before parsing, so " 1\n" gives 1. A non-numeric body such as "ok"
        // gives 0, the same as a failed call. Other numbers pass through unchanged, so "2" gives
        // 2.
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://www.app-backend.example/listas/app_add_fav/$user_token/$profile_id")
                    .build()

                val response = client.newCall(request).execute()

                var respuesta = response.body.string()
                (respuesta.trim().toIntOrNull() ?: 0)
            } catch (e: Exception) {
                0
            }
        }

    }

    //compruebaTap
    suspend fun compruebaTap(user_id: String, profile_id: String): Boolean {
        // The answer comes from the "mePones" field. An empty body, an unreadable field or an
        // error all give false.
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://www.app-backend.example/usuarios/app_me_pones_envi/$user_id/$profile_id")
                    .build()

                val response = client.newCall(request).execute()

                var respuesta = response.body.string()
                if (respuesta.isNotEmpty()) {
                    val aux = JSONObject(respuesta)
                    (aux.getBoolean("mePones"))
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }
        }

    }

    //delTapfromProfile: quita mi "me pones" si ya lo había enviado, si no lo envía. Contesta
    //"filasborradas2" (quitado), "tapenviado" (enviado) o "taprechazado" (rechazado)
    suspend fun delTapfromProfile(user_id: String, profile_id: String): String {
        // The reply is trimmed so that trailing whitespace or newlines do not stop callers
        // matching the three listed words exactly. Any exception returns "", which matches none of
        // them.
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://www.app-backend.example/notificaciones/app_tap_perfil_new/$user_id/$profile_id")
                    .build()

                val response = client.newCall(request).execute()
                response.body!!.string().trim()
            } catch (e: Exception) {
                ""
            }
        }

    }

    //compruebaGift
    suspend fun compruebaGift(profile_id: String): Boolean {
        // The answer is read from the "respuesta" field of the JSON reply. A missing field or any
        // failure gives false.
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://www.app-backend.example/suscripciones/app_comprueba_regalar/$profile_id")
                    .build()

                val response = client.newCall(request).execute()
                var respuesta = response.body.string()
                if (respuesta.isNotEmpty()) {
                    val aux = JSONObject(respuesta)
                    (aux.getBoolean("respuesta"))
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }
        }

    }

    //compruebaAlb
    suspend fun compruebaAlb(profile_id: String): Boolean {
        // The answer is read from the "hayfotos" field of the JSON reply. A missing field or any
        // failure gives false.
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://www.app-backend.example/usuarios/app_existe_album/$profile_id")
                    .build()

                val response = client.newCall(request).execute()
                val respuesta = response.body.string()
                if (respuesta.isNotEmpty()) {
                    val aux = JSONObject(respuesta)
                    (aux.getBoolean("hayfotos"))
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }
        }

    }

    //addTap
    suspend fun addTap(profile_id: String, user_id: String, textoTap: String): Boolean {
        // The parameter order here is profile_id then user_id, and the path keeps that order.
        // textoTap travels as the encoded "content" query parameter, so spaces or & in the text
        // stay inside that one value.
        return withContext(Dispatchers.IO) {
            try {
                val url =
                    "https://www.app-backend.example/notificaciones/enviar_v2_new/1/$profile_id/$user_id/ajaxapp".toHttpUrlOrNull()
                        ?.newBuilder()
                        ?.addQueryParameter("content", textoTap)
                        ?.build()
                if (url != null) {
                    val request = Request.Builder()
                        .url(url)
                        .build()

                    val response = client.newCall(request).execute()

                    val respuesta = response.body.string()
                    (response.isSuccessful && respuesta.isNotEmpty())
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }
        }

    }

    /**
     * Parses a top-level JSON array into Practicas objects. Any Gson failure, such as an object
     * instead of an array, returns an empty list instead of throwing.
     */
    suspend fun processJson(json: String) = withContext(Dispatchers.IO){
        try {
            gson.fromJson(json, Array<Practicas>::class.java).toList()
        } catch (e: Exception) {
            emptyList<Practicas>()
        }
    }

    /**
     * Does the same for ImageUser arrays. Both the fresh-download path and the cached-file path of
     * imagesUsuario rely on it, so a corrupt cache also yields an empty list.
     */
    suspend fun processJsonImg(json: String) = withContext(Dispatchers.IO){
        try {
            gson.fromJson(json, Array<ImageUser>::class.java).toList()
        } catch (e: Exception) {
            emptyList<ImageUser>()
        }
    }

}
