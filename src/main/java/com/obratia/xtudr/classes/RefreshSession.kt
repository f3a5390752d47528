/*
 * Loads the user's own profile and the gift flag over HTTP and copies the answers into the shared
 * Xtudr fields. refreshSession and tieneregalo each keep one Job, cancel the previous one before
 * launching, and share one OkHttpClient. cancelJob stops both, and viewModelScope ends them when
 * the ViewModel is cleared.
 */
package com.obratia.xtudr.classes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obratia.xtudr.Xtudr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Keeps the session's own profile (the Xtudr fields) in step with the server after login and on
 * every return to a main screen.
 */
class RefreshSession : ViewModel() {

    private val client = OkHttpClient()
    private var job: Job? = null
    private var jobRegalo: Job? = null

    fun refreshSession() {
        // cargaPerfilPropio switches to the IO dispatcher itself, so launching on viewModelScope's
        // main dispatcher is enough.
        job?.cancel()
        job = viewModelScope.launch {
            try {
                cargaPerfilPropio(client)
            } catch (e: Exception) {
                // Failures are only printed. A body that is not a JSON object throws before any
                // field is written, so the old profile stays intact.
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets usuarioRegalo when a gift is waiting for the user; the screens show it as a badge.
     */
    fun tieneregalo() {
        jobRegalo?.cancel()
        // Runs on the IO dispatcher because execute() blocks until the answer arrives.
        jobRegalo = viewModelScope.launch(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://www.backend.example/suscripciones/app_comprueba_regalo/${Xtudr.usuarioID}")
                    .build()
                val json = client.newCall(request).execute().use { it.body?.string() ?: "" }
                // An empty body leaves usuarioRegalo unchanged. A missing or non-boolean respuesta
                // throws, is caught below and also leaves it unchanged.
                if (json.isNotEmpty()) Xtudr.usuarioRegalo = JSONObject(json).getBoolean("respuesta")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun cancelJob() {
        job?.cancel()
        jobRegalo?.cancel()
    }
}

/**
 * Loads the own profile into the Xtudr fields. Without a session, or with an empty answer, nothing
 * changes; a field the answer lacks keeps its value, and empty numbers and dates too.
 */
internal suspend fun cargaPerfilPropio(client: OkHttpClient) = withContext(Dispatchers.IO) {
    if (Xtudr.usuarioToken.isEmpty()) return@withContext
    val request = Request.Builder()
        .url("https://www.service.example/usuarios/app_my_profile_new/${Xtudr.usuarioToken}")
        .build()
    val json = client.newCall(request).execute().use { it.body?.string() ?: "" }
    if (json.isEmpty()) return@withContext
    val perfil = JSONObject(json)
    with(Xtudr) {
        usuariouser_nickname = perfil.optString("user_nickname", usuariouser_nickname)
        usuariouser_email = perfil.optString("user_email", usuariouser_email)
        // optString without a fallback gives an empty string for a missing key, so ifEmpty keeps
        // the old value when the key is absent or empty. Fields read with a fallback instead
        // accept an empty answer, so user_email "" clears the email.
        usuariouser_birthdate = perfil.optString("user_birthdate").ifEmpty { usuariouser_birthdate }
        usuariouser_description = perfil.optString("user_description", usuariouser_description)
        usuariouser_condition = perfil.optString("user_condition", usuariouser_condition)
        usuariouser_body = perfil.optString("user_body", usuariouser_body)
        usuariouser_ethnicy = perfil.optString("user_ethnicy", usuariouser_ethnicy)
        usuariouser_role = perfil.optString("user_role", usuariouser_role)
        usuariouser_safe = perfil.optString("user_safe", usuariouser_safe)
        usuariouser_weight = perfil.optString("user_weight").ifEmpty { usuariouser_weight }
        usuariouser_height = perfil.optString("user_height").ifEmpty { usuariouser_height }
        usuariouser_system = perfil.optString("user_system").ifEmpty { usuariouser_system }
        // Copied from the value just set, so both system fields match after each load.
        usuariouser_system_internal = usuariouser_system
        usuariouser_privacy = perfil.optString("user_privacy", usuariouser_privacy)
        // The current flag, as "1" or "0", is the fallback, so a missing key keeps it. Only
        // exactly "1" sets it, so "true" clears it.
        usuarioaparece_explorar = perfil.optString("explorar", if (usuarioaparece_explorar) "1" else "0") == "1"
        // This one is tested against "0" instead: any other value, empty included, sets it.
        usuariooculta_distancia = perfil.optString("oculta_distancia", if (usuariooculta_distancia) "1" else "0") != "0"
        usuariouser_image = perfil.optString("user_image", usuariouser_image)
        usuariouser_pending = perfil.optString("user_pending", usuariouser_pending)
        usuariosubverified = perfil.optString("subvalidado", usuariosubverified)
        usuarioSafe = perfil.optBoolean("safecontent", usuarioSafe)
        usuarioPro = perfil.optBoolean("es_pro", usuarioPro)
        usuarioes_unlimited = perfil.optBoolean("es_unlimited", usuarioes_unlimited)
        usuarioes_vitalicio = perfil.optBoolean("es_vitalicio", usuarioes_vitalicio)
    }
}
