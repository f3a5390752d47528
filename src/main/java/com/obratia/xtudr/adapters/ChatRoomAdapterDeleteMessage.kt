/*
 * Asks the backend, with a GET request, to delete one message between userId and remiteId. When
 * the reply has any content, it posts resetChat on the main thread. The reply is not parsed, so
 * any non-empty body counts as done.
 */
package com.obratia.xtudr.adapters

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.classes.NotificationCenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Deletes one message of the chat, named by campo: "texto" (text), "imagehash" (image) or, by
 * default, "localizacionzita" (location, by its longitude).
 */
class ChatRoomAdapterDeleteMessage(
    private val userId: String,
    private val remiteId: String,
    private val valor: String,
    private val campo: String = "localizacionzita",
) {
    suspend fun deleteMessage() {
        // Any exception, including a failed request, ends the call silently with no notification.
        try {
            val url = HttpUrl.Builder()
                .scheme("https")
                .host("www.app-backend.example")
                .addPathSegments("conversaciones/app_borrar_mensaje_new/$userId/$remiteId")
                .addQueryParameter(campo, valor)
                .build()

            val request = Request.Builder()
                .url(url)
                .build()
            val client = OkHttpClient()
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            val srespuesta = response.body.string()

            if (srespuesta.length > 0) {
                // Ejecutar en el hilo principal
                withContext(Dispatchers.Main) {
                    NotificationCenter.defaultCenter().postNotification("resetChat")
                }
            }
        } catch (e: Exception) {
        }
    }
}
