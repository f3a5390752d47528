/*
 * Sends one profile field change to the server as a GET request with the user token, the field
 * type and the new value as query parameters. It runs the call synchronously on the calling
 * coroutine's thread. The response body is read but ignored, and any failure is only logged.
 */
package com.obratia.xtudr

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Sends a profile field update (type/value) to the server.
 */
suspend fun OptionsActivity.sendProfileUpdate(type: String, value: String) {
    try {
        // addQueryParameter encodes each value, so spaces or symbols in value are sent safely in
        // the URL.
        val httpUrl = HttpUrl.Builder()
            .scheme("https")
            .host("www.service.example")
            .addPathSegments("usuarios/app_update_profile_new")
            .addQueryParameter("user_token", Xtudr.usuarioToken)
            .addQueryParameter("type", type)
            .addQueryParameter("value", value)
            .build()

        val request = Request.Builder()
            .url(httpUrl)
            .get()
            .build()

        // use closes the response whether or not the body is read.
        FirebasePerfOkHttpClient.execute(client.newCall(request)).use { salida ->
            if (salida.isSuccessful && salida.body.string().isNotEmpty()) {
                // The response content is not used
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
