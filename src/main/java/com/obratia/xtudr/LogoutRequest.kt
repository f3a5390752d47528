/*
 * Asks the server to end the session for a token with one blocking HTTPS GET, printing and
 * swallowing any exception so send() never throws.
 */
package com.obratia.xtudr

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.HttpUrl
import okhttp3.Request

internal class LogoutRequest(private val token: String, private val activity: OptionsActivity) {
    fun send() {
        try {
            val url = HttpUrl.Builder()
                .scheme("https")
                .host("www.app.example")
                .addPathSegments("usuarios/app_logout_new")
                .addQueryParameter("user_token", token)
                .build()
            val request = Request.Builder().url(url).get().build()
            // execute runs the call synchronously on the calling thread, so send() belongs off the
            // main thread.
            val response = FirebasePerfOkHttpClient.execute(activity.client.newCall(request))
            response.use {
                if (response.isSuccessful) {
                    if (response.body.string().isNotEmpty()) return
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }
}
