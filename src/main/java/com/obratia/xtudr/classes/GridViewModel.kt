/*
 * Wraps the server calls behind the grid and profile screens as suspend functions that run
 * blocking OkHttp requests on the IO dispatcher, and turns nearly every failure into a fallback
 * value: 0, an empty string, an empty list, false or a fixed image value. The three grid loaders
 * send their filter strings through fetchData, parse the JSON array into GridUser objects in
 * handleGridData, and rewrite the DAO cache at most once every five minutes. loadLocalGrid reads
 * that cache back when the device is offline or a request fails. The state shared between calls is
 * lastExecutionTime, plus the global fields on Xtudr that loadGrid reads and actualizaDescrip
 * writes.
 */
package com.obratia.xtudr.classes

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.obratia.xtudr.Xtudr
import com.obratia.xtudr.dao.GridUserDao
import com.obratia.xtudr.entities.GridUserEntity
import com.obratia.xtudr.model.ConversationUser
import com.obratia.xtudr.model.GridUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * user_token is placed in the URL path of most endpoints, while user_id is used by the image,
 * profile and measurement-system calls; both are fixed for the life of the instance.
 */
class GridViewModel(
    private val client: OkHttpClient,
    private val gridsdao: GridUserDao,
    private val gson: Gson,
    private val user_token: String,
    private val user_id: String
) : ViewModel() {

    /**
     * Epoch milliseconds of the last cache rewrite, kept only in this instance. Starting at 0
     * means the first non-empty grid result always rewrites the cache, because the current time
     * minus 0 is far above the 300000 ms window.
     */
    private var lastExecutionTime: Long = 0L

    /**
     * Returns the total of message_unread over all conversations. For example, three conversations
     * with 2, 0 and 5 unread give 7. An empty body gives 0, and so does any exception, including a
     * parse error thrown by processJsonConv, which does not catch errors itself.
     */
    suspend fun getNewConversationsNumber(): Int = withContext(Dispatchers.IO) {
        try {
            val url = "https://www.xtudr.com/conversaciones/app_lista_v3/$user_token"
            val request = Request.Builder().url(url).build()

            val response = client.newCall(request).execute()
            val responseBody = response.body.string()
            var nNconversations = 0

            if (responseBody.isNotEmpty()) {
                val usersData = processJsonConv(responseBody)
                // Loop and sum the message_unread counts
                nNconversations = usersData.sumOf { it.message_unread }
            }
            nNconversations
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Fetches the "me pones" counter.
     */
    suspend fun getNewMePonesNumber(): Int = withContext(Dispatchers.IO) {
        try {
            val url = "https://www.xtudr.com/usuarios/app_me_pones_number/$user_token"
            val request = Request.Builder().url(url).build()

            // The body is closed by use once it has been read.
            client.newCall(request).execute().body.use { body ->
                val responseBody = body.string()

                if (responseBody.isNotEmpty()) {
                    val jsonObject = JSONObject(responseBody)
                    // The counter is read as a string and converted with toInt. A missing key
                    // throws JSONException and a non-numeric value throws NumberFormatException;
                    // the outer catch turns either one into 0.
                    val cont = jsonObject.getString("cont_mepones")
                    cont.toInt()
                } else {
                    0
                }
            }
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Throws instead of returning a fallback, so the grid loaders that call it drop into their
     * catch blocks and read the cache. The status code is not inspected, so any non-empty body is
     * returned whatever the status.
     */
    private suspend fun fetchData(endpoint: String, params: List<Pair<String, String>>): String = withContext(Dispatchers.IO) {
        ensureActive() // Stop if the coroutine was cancelled
        val httpUrl = "https://www.xtudr.com/$endpoint".toHttpUrlOrNull()?.newBuilder()
        // Each pair is appended in list order and percent-encoded by OkHttp. A filter with an
        // empty value is still sent as a name with an empty value.
        params.forEach { httpUrl?.addQueryParameter(it.first, it.second) }
        val finalUrl = httpUrl?.build() ?: throw Exception("Invalid URL")

        val request = Request.Builder().url(finalUrl).build()

        client.newCall(request).execute().body.use { body ->
            val responseBody = body.string()
            if (responseBody.isEmpty()) throw Exception("Empty response")
            responseBody
        }
        }

    /**
     * processJson returns an empty list for malformed JSON, so bad data produces an empty result
     * and leaves the cache untouched.
     */
    private suspend fun handleGridData(data: String): List<GridUser> = withContext(Dispatchers.IO) {
        try {
            ensureActive() // Ensure job isn't cancelled before processing
            val usersData = processJson(data)

            val usersEntity = usersData.map { grid ->
                GridUserEntity(
                    profile_id = grid.profile_id,
                    user_nickname = grid.user_nickname,
                    user_image_thumb = grid.user_image_thumb,
                    user_image_large = grid.user_image_large,
                    user_status = grid.user_status,
                    user_distance = grid.user_distance,
                    user_last_seen = grid.user_last_seen,
                    user_condition = grid.user_condition,
                    user_body = grid.user_body,
                    user_age = grid.user_age,
                    user_weight = grid.user_weight,
                    user_height = grid.user_height,
                    user_ethnicy = grid.user_ethnicy,
                    user_role = grid.user_role,
                    user_safe = grid.user_safe,
                    oculta_distancia = grid.oculta_distancia,
                    validado = grid.validado,
                    profilepro = grid.profilepro,
                    incidental = grid.incidental
                )
            }

            val currentTime = System.currentTimeMillis()

            // COMPARE: Skip the update if nothing was parsed or less than five minutes have passed
            if (usersData.isEmpty() || currentTime - lastExecutionTime < 300000L) {
                return@withContext usersData
            }

            // 2. Five minutes have passed: Update local database
            // Update the timestamp immediately
            lastExecutionTime = currentTime

            // deleteAll runs before insertAll, so the cache only ever holds the latest list. The
            // timestamp is set before both writes, so a write that throws still holds off the next
            // attempt for five minutes, and the catch returns an empty list.
            gridsdao.deleteAll()
            gridsdao.insertAll(usersEntity)

            usersData
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * String fields that are nullable on the entity become "" for GridUser. The other fields are
     * copied as they are. If the cache is empty, the result is an empty list.
     */
    suspend fun loadLocalGrid(): List<GridUser> = withContext(Dispatchers.IO) {
        try {
            // 1. Get entities from DAO
            val entities = gridsdao.getAllUsers()

            // 2. Map Entity back to the UI Object (GridUser)
            entities.map { entity ->
                GridUser(
                    profile_id = entity.profile_id,
                    user_nickname = entity.user_nickname,
                    user_image_thumb = entity.user_image_thumb,
                    user_image_large = entity.user_image_large,
                    user_status = entity.user_status,
                    user_distance = entity.user_distance ?: "",
                    user_last_seen = entity.user_last_seen,
                    user_condition = entity.user_condition ?: "",
                    user_body = entity.user_body ?: "",
                    user_age = entity.user_age,
                    user_weight = entity.user_weight ?: "",
                    user_height = entity.user_height ?: "",
                    user_ethnicy = entity.user_ethnicy ?: "",
                    user_role = entity.user_role ?: "",
                    user_safe = entity.user_safe ?: "",
                    oculta_distancia = entity.oculta_distancia,
                    validado = entity.validado,
                    profilepro = entity.profilepro,
                    incidental = entity.incidental
                )
            }
        } catch (e: Exception) {
            // Return empty list if reading the local DB fails
            emptyList()
        }
    }

    /**
     * Reads the global Xtudr.tenemosconexion flag first, so when it reports no connection the
     * network is never tried. Every failure path also returns the cache, so the caller cannot tell
     * live data from cached data.
     */
    suspend fun loadGrid(
        filter_conectados: String, filter_picture: String, filter_recientes: String, filter_condition: String,
        filter_edad_min: String, filter_edad_max: String, filter_altura_min: String, filter_altura_max: String,
        filter_peso_min: String, filter_peso_max: String, filter_body: String, filter_ethnicy: String,
        filter_role: String, filter_safe: String, filter_verificados: String, filter_name: String,
        filter_description: String, tienepro: String
    ): List<GridUser> = withContext(Dispatchers.IO) {
        if (!Xtudr.tenemosconexion) {
            // Fallback to local database if no internet
            return@withContext loadLocalGrid()
        }
        try {
            ensureActive()
            // The token is part of the path, and the filters travel as query parameters.
            val endpoint = "usuarios/app_perfiles_cerca_android_6/$user_token"
            val params = listOf(
                "filter_conectados" to filter_conectados, "filter_picture" to filter_picture,
                "filter_recientes" to filter_recientes, "filter_condition" to filter_condition,
                "filter_edad_min" to filter_edad_min, "filter_edad_max" to filter_edad_max,
                "filter_altura_min" to filter_altura_min, "filter_altura_max" to filter_altura_max,
                "filter_peso_min" to filter_peso_min, "filter_peso_max" to filter_peso_max,
                "filter_body" to filter_body, "filter_ethnicy" to filter_ethnicy,
                "filter_role" to filter_role, "filter_safe" to filter_safe,
                "filter_verificados" to filter_verificados, "filter_name" to filter_name,
                "filter_description" to filter_description, "tienepro" to tienepro
            )

            // The result of loadGrid goes into the same cache table and shares the same
            // five-minute timestamp as loadNuevos and loadExplora, so whichever loader runs first
            // after the window opens decides what is cached.
            val result = fetchData(endpoint, params)
            handleGridData(result) // Handles empty string inside
        } catch (e: Exception) {
            loadLocalGrid()
        }
    }

    /**
     * Takes the same filters as loadGrid but calls a different endpoint and skips the connectivity
     * flag. When offline, the request itself fails and the catch returns the cache.
     */
    suspend fun loadNuevos(
        filter_conectados: String, filter_picture: String, filter_recientes: String, filter_condition: String,
        filter_edad_min: String, filter_edad_max: String, filter_altura_min: String, filter_altura_max: String,
        filter_peso_min: String, filter_peso_max: String, filter_body: String, filter_ethnicy: String,
        filter_role: String, filter_safe: String, filter_verificados: String, filter_name: String,
        filter_description: String, tienepro: String
    ): List<GridUser> = withContext(Dispatchers.IO) {
        try {
            ensureActive()
            val endpoint = "usuarios/app_nuevos_android_6/$user_token"
            val params = listOf(
                "filter_conectados" to filter_conectados, "filter_picture" to filter_picture,
                "filter_recientes" to filter_recientes, "filter_condition" to filter_condition,
                "filter_edad_min" to filter_edad_min, "filter_edad_max" to filter_edad_max,
                "filter_altura_min" to filter_altura_min, "filter_altura_max" to filter_altura_max,
                "filter_peso_min" to filter_peso_min, "filter_peso_max" to filter_peso_max,
                "filter_body" to filter_body, "filter_ethnicy" to filter_ethnicy,
                "filter_role" to filter_role, "filter_safe" to filter_safe,
                "filter_verificados" to filter_verificados, "filter_name" to filter_name,
                "filter_description" to filter_description, "tienepro" to tienepro
            )

            val result = fetchData(endpoint, params)
            handleGridData(result) // Handles empty string inside
        } catch (e: Exception) {
            loadLocalGrid()
        }
    }

    /**
     * Replaces tienepro with the viaje_latitud and viaje_longitud pair, which is sent as query
     * parameters along with the usual filters.
     */
    suspend fun loadExplora(
        filter_conectados: String, filter_picture: String, filter_recientes: String, filter_condition: String,
        filter_edad_min: String, filter_edad_max: String, filter_altura_min: String, filter_altura_max: String,
        filter_peso_min: String, filter_peso_max: String, filter_body: String, filter_ethnicy: String,
        filter_role: String, filter_safe: String, viaje_latitud: String, viaje_longitud: String,
        filter_verificados: String, filter_name: String, filter_description: String
    ): List<GridUser> = withContext(Dispatchers.IO) {
        try {
            ensureActive()
            val endpoint = "usuarios/app_viaje_cerca_android_6/$user_token"
            val params = listOf(
                "filter_conectados" to filter_conectados, "filter_picture" to filter_picture,
                "filter_recientes" to filter_recientes, "filter_condition" to filter_condition,
                "filter_edad_min" to filter_edad_min, "filter_edad_max" to filter_edad_max,
                "filter_altura_min" to filter_altura_min, "filter_altura_max" to filter_altura_max,
                "filter_peso_min" to filter_peso_min, "filter_peso_max" to filter_peso_max,
                "filter_body" to filter_body, "filter_ethnicy" to filter_ethnicy,
                "filter_role" to filter_role, "filter_safe" to filter_safe,
                "viaje_latitud" to viaje_latitud, "viaje_longitud" to viaje_longitud,
                "filter_verificados" to filter_verificados, "filter_name" to filter_name,
                "filter_description" to filter_description
            )

            val result = fetchData(endpoint, params)
            handleGridData(result) // Handles empty string inside
        } catch (e: Exception) {
            loadLocalGrid()
        }
    }

    /**
     * Sends the new description as the encoded "desc" query parameter. Any non-empty body counts
     * as success, since its content is never read. The global Xtudr fields are updated only after
     * that succeeds.
     */
    suspend fun actualizaDescrip(
        descripcion: String
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // 1. Build URL with safety checks using toHttpUrlOrNull()
            val httpUrl = "https://www.xtudr.com/usuarios/app_description_profile_new/$user_token"
                .toHttpUrlOrNull()
                ?.newBuilder()
                ?.addQueryParameter("desc", descripcion)
                ?.build() ?: return@withContext false

            // If the URL cannot be parsed, the function returns false before any request is made.
            val request = Request.Builder().url(httpUrl).build()

            // 2. Use .use to close the response body once read
            client.newCall(request).execute().body.use { body ->
                val responseBody = body.string()

                if (responseBody.isNotEmpty()) {
                    // 3. Update global state
                    Xtudr.usuariouser_description = descripcion
                    Xtudr.usuarioselectedObject = 1
                    // The globals are assigned before reloadOptions is posted, so listeners that
                    // react to the notification read the new description.
                    Xtudr.usuarioselectedValue = descripcion

                    // 4. Notify listeners
                    NotificationCenter.defaultCenter().postNotification("reloadOptions")

                    true
                } else {
                    false
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns "" on an empty body or any error, which keeps failure separate from the "basico"
     * tier. Each of the three boolean keys must be present, or JSONException sends the call to the
     * catch.
     */
    suspend fun esPro(): String = withContext(Dispatchers.IO) {
        try {
            ensureActive() // Cancelation safety check
            val url = "https://www.xtudr.com/usuarios/app_es_pro/$user_token"
            val request = Request.Builder().url(url).build()

            // Using .use() to ensure the response body is closed and resources released
            client.newCall(request).execute().body.use { body ->
                val responseBody = body.string()
                if (responseBody.isNotEmpty()) {
                    val jsonObject = JSONObject(responseBody)
                    val isPro = jsonObject.getBoolean("es_pro")
                    val isUnlimited = jsonObject.getBoolean("es_unlimited")
                    val isVita = jsonObject.getBoolean("es_vitalicio")

                    // Worked example: es_pro true with the other two false posts
                    // deactivateUnlimited and returns "pro". If es_vitalicio is also true, nothing
                    // is posted.
                    if (isPro && !isUnlimited && !isVita) {
                        // Status Update via NotificationCenter
                        NotificationCenter.defaultCenter().postNotification("deactivateUnlimited")
                    }

                    // 3. Logic to determine final status
                    when {
                        // The branch order sets the priority: unlimited wins over vitalicio, which
                        // wins over pro. So pro plus vitalicio resolves to "vitalicio".
                        isUnlimited -> "unlimited"
                        isVita -> "vitalicio"
                        isPro -> "pro"
                        else -> "basico"
                    }
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The lookup is keyed by user_id, not the token. An empty body, a missing user_image key or
     * any network error all return defaultImage, so callers always receive a non-empty value.
     */
    suspend fun imagenPrincipal(): String = withContext(Dispatchers.IO) {
        val defaultImage = "0ce8c6806ec351e5355bc3759540abc6"
        try {
            val url = "https://www.xtudr.com/usuarios/app_image_principal_user_android_v2/$user_id"
            val request = Request.Builder().url(url).build()

            val response = client.newCall(request).execute()
            val responseBody = response.body.string()

            if (responseBody.isNotEmpty()) {
                val jsonObject = JSONObject(responseBody)
                jsonObject.getString("user_image")
            } else {
                defaultImage
            }
        } catch (e: Exception) {
            defaultImage
        }
    }

    /**
     * Both the token and user_id appear in the path. The body must be a JSON array; a JSON object
     * makes Gson throw, which yields an empty list.
     */
    suspend fun entramosaPerfil(): List<GridUser> = withContext(Dispatchers.IO) {
        try {
            val url = "https://www.xtudr.com/usuarios/app_user_data_android/$user_token/$user_id"
            val request = Request.Builder().url(url).build()

            val response = client.newCall(request).execute()
            val responseBody = response.body.string()

            if (responseBody.isNotEmpty()) {
                // Using Gson to parse the JSON array into a List
                gson.fromJson(responseBody, Array<GridUser>::class.java).toList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            // Network or parsing errors yield an empty list
            emptyList()
        }
    }

    /**
     * Triggers the metric server update.
     */
    suspend fun actualizaSistemaMetrico() {
        // The call blocks on the IO dispatcher until the server replies, and returns nothing, so
        // callers get no signal of success. An unparsable URL simply returns early. The response
        // is closed right away to release the connection.
        withContext(Dispatchers.IO) {
            try {
                val url = "https://www.xtudr.com/usuarios/app_metrico_new"
                val httpUrl = url.toHttpUrlOrNull()
                    ?.newBuilder()
                    ?.addQueryParameter("user_id", user_id)
                    ?.build()
                    ?: return@withContext

                val request = Request.Builder()
                    .url(httpUrl)
                    .build()

                // The response is not processed
                client.newCall(request).execute().close()
            } catch (e: Exception) {
                // Failures are ignored
            }
        }
    }

    /**
     * Triggers the imperial system update on the server.
     */
    suspend fun actualizaSistemaImperial() {
        // Mirrors actualizaSistemaMetrico, differing only in the endpoint, and likewise returns
        // nothing to the caller.
        withContext(Dispatchers.IO) {
            try {
                val url = "https://www.xtudr.com/usuarios/app_imperial_new"
                val httpUrl = url.toHttpUrlOrNull()
                    ?.newBuilder()
                    ?.addQueryParameter("user_id", user_id)
                    ?.build()
                    ?: return@withContext

                val request = Request.Builder()
                    .url(httpUrl)
                    .build()

                // The request is fire-and-forget (no response body processed)
                client.newCall(request).execute().close()
            } catch (e: Exception) {
                // Failures are ignored
            }
        }
    }

    // Corutina para procesar el JSON sin bloquear el hilo principal
    suspend fun processJson(json: String): List<GridUser> {
        return withContext(Dispatchers.IO) {
            try {
                // An empty string or the JSON literal null makes Gson return null. The following
                // toList call then throws, and the catch turns that into an empty list, as it does
                // for any syntax error.
                gson.fromJson(json, Array<GridUser>::class.java).toList()
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    /**
     * Unlike processJson, this does not catch errors, so malformed JSON propagates to the caller.
     * getNewConversationsNumber relies on its own catch to map that to 0.
     */
    suspend fun processJsonConv(json: String): List<ConversationUser> = withContext(Dispatchers.IO) {
        gson.fromJson(json, Array<ConversationUser>::class.java).toList()
    }
}
