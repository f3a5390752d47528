/*
 * Stores a position in the Xtudr latitude and longitude fields. It then sends that position, with
 * the place name, as query parameters of one HTTP request that carries the session token.
 */
package com.obratia.xtudr.classes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obratia.xtudr.Xtudr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Sends the device's position and place name to the server, which measures the grid's distances
 * from it. The position is also kept in the Xtudr fields.
 */
class SaveLocation : ViewModel() {

    private val client = OkHttpClient()
    private var job: Job? = null

    fun saveLocation(latitude: Double, longitude: Double, locality: String) {
        // The fields are set before send(), so they change even when the empty-token check then
        // skips the request. For example, 40.5 is stored as "40.5".
        Xtudr.usuariolatitude = latitude.toString()
        Xtudr.usuariolongitude = longitude.toString()
        send("latitude" to latitude.toString(), "longitude" to longitude.toString(), "city" to locality)
    }

    fun cancelJob() {
        job?.cancel()
    }

    private fun send(vararg params: Pair<String, String>) {
        if (Xtudr.usuarioToken.isEmpty()) return
        // Each call replaces job without cancelling the earlier one, so cancelJob reaches only the
        // latest request.
        job = viewModelScope.launch(Dispatchers.IO) {
            try {
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.service.example")
                    .addPathSegments("usuarios/app_save_location_new")
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                // Parameters are added in vararg order. HttpUrl percent-encodes the values, so a
                // locality with spaces or accents is sent intact.
                params.forEach { url.addQueryParameter(it.first, it.second) }
                client.newCall(Request.Builder().url(url.build()).build()).execute().close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
