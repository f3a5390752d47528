package com.obratia.xtudr

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.classes.NotificationCenter
import kotlinx.coroutines.withContext
import okhttp3.Request

internal suspend fun OptionsActivity.deactivateSubverified() {
    val request = Request.Builder()
        .url("https://www.app-service.example/usuarios/app_desactiva_subvalidado/${Xtudr.usuarioToken}")
        .build()

    try {
        val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
        // If the body is null, this throws and the catch below swallows it, so nothing changes.
        val jsonData = response.body!!.string()

        // An empty body or an error status leaves the flag unchanged and posts no reload.
        if (response.isSuccessful && jsonData.isNotEmpty()) {
            withContext(mainDispatcher) {
                // The flag holds the string "false", not a Boolean.
                Xtudr.usuariosubverified = "false"
                NotificationCenter.defaultCenter().postNotification("loadGrid")
            }
        }
    } catch (e: Exception) {
        // Request failures are ignored
    }
}
