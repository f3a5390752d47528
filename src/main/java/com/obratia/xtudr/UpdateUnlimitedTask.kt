package com.obratia.xtudr

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Envía al servidor la fecha de expiración del plan unlimited.
 *
 * Mantiene:
 *   - Query params "user_token" (usuarioToken) y "expires".
 *   - try/catch silencia errores.
 *   - Se consume el body de la respuesta sin usar el resultado.
 */
internal class UpdateUnlimitedTask(
    private val expiryDate: String,
    private val activity: GridActivity
) {

    suspend fun run() {
        try {
            val httpUrlPost = HttpUrl.Builder()
                .scheme("https").host("www.api-host.example")
                .addPathSegments("usuarios/app_update_unlimited_android_new")
                .addQueryParameter("user_token", Xtudr.usuarioToken)
                .addQueryParameter("expires", expiryDate)
                .build()
            val requestPost = Request.Builder().url(httpUrlPost).build()
            val result = FirebasePerfOkHttpClient.execute(activity.client.newCall(requestPost)).body.string().length
        } catch (e: Exception) {
        }
    }
}
