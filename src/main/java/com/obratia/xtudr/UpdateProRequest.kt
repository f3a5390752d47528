/*
 * Builds an HTTPS GET to the PRO update endpoint with the user token and expiry date as query
 * parameters. It runs the request synchronously on the activity's OkHttp client, timed by Firebase
 * Performance, and reads the whole body.
 */
package com.obratia.xtudr

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import okhttp3.HttpUrl
import okhttp3.Request

class UpdateProRequest(
    private val expiryDate: String,
    private val activity: CentroProActivity
) {
    // Sends the new PRO expiry date to the server; the response is ignored.
    fun run() {
        try {
            // addQueryParameter percent-encodes its values, so the token and date are passed in
            // raw.
            val jsonUrl: HttpUrl = HttpUrl.Builder()
                .scheme("https")
                .host("www.appservice.example")
                .addPathSegment("usuarios")
                .addPathSegment("app_update_pro_android_new")
                .addQueryParameter("user_token", Xtudr.usuarioToken)
                .addQueryParameter("expires", expiryDate)
                .build()

            val request = Request.Builder().url(jsonUrl).build()
            // execute blocks until the response arrives, so run must be called off Android's main
            // thread.
            val respuestaInicial = FirebasePerfOkHttpClient.execute(activity.client.newCall(request))
            val respuestaMundial = respuestaInicial.body!!.string()

            if (respuestaMundial.length > 0) {
                return
            }
        } catch (ex: Exception) {
            return
        }
    }
}
