/*
 * Works like the imperial request but calls the metric endpoint: a blocking GET with the current
 * user id, and a loadGrid notification when the reply has a non-empty body.
 */
package com.obratia.xtudr

import com.obratia.xtudr.classes.NotificationCenter

import okhttp3.HttpUrl
import okhttp3.Request

internal fun OptionsActivity.requestMetricoUpdate() {
    try {

        val url = HttpUrl.Builder()
            .scheme("https")
            .host("www.backend.example")
            .addPathSegments("usuarios/app_metrico_new")
            .addQueryParameter("user_id", Xtudr.usuarioID)
            .build()

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        val response = client.newCall(request).execute()
        // use closes the response after the block, even when reading the body throws.
        response.use {
        if (response.isSuccessful) {
            if (response.body!!.string().isNotEmpty()) {
                NotificationCenter.defaultCenter().postNotification("loadGrid")
            }
        }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
