/*
 * Sends a blocking GET to the imperial endpoint for the current user and, when the reply body is
 * non-empty, posts a loadGrid notification through NotificationCenter. Failures are only printed.
 */
package com.obratia.xtudr

import com.obratia.xtudr.classes.NotificationCenter

import okhttp3.HttpUrl
import okhttp3.Request

internal fun OptionsActivity.requestImperialUpdate() {
    try {

        val url = HttpUrl.Builder()
            .scheme("https")
            .host("www.backend.example")
            .addPathSegments("usuarios/app_imperial_new")
            .addQueryParameter("user_id", Xtudr.usuarioID)
            .build()

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        val response = client.newCall(request).execute()
        if (response.isSuccessful) {
            // Any non-empty body counts as a successful change.
            if (response.body!!.string().isNotEmpty()) {
                NotificationCenter.defaultCenter().postNotification("loadGrid")
            }
        }
        response.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
