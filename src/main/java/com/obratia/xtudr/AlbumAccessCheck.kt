/*
 * Asks the server whether the current user may see the album of the profile shown in a
 * UserProfileFragment, then hands the parsed JSON reply to that fragment on the main thread.
 */
package com.obratia.xtudr

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.Request
import org.json.JSONObject

class AlbumAccessCheck(private val fragment: UserProfileFragment) {

    suspend fun run() {
        try {
            val url = HttpUrl.Builder()
                .scheme("https")
                .host("www.service.example")
                .addPathSegments("usuarios/app_tengo_acceso_album/" + fragment.profile_id + "/" + Xtudr.usuarioID)
                .build()
            val request = Request.Builder().url(url).build()
            val response = FirebasePerfOkHttpClient.execute(fragment.client.newCall(request))
            val responseData = response.body!!.string()
            // An empty body skips parsing; any network, null-body or JSON error is caught and
            // dropped, so the fragment gets no callback.
            if (responseData.isNotEmpty()) {
                val jsonObject = JSONObject(responseData)
                withContext(Dispatchers.Main) { fragment.showAccessResult(jsonObject) }
            }
        } catch (e: Exception) {
        }
    }
}
