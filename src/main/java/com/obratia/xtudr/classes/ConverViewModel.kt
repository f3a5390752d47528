/*
 * Serves conversation data from a remote chat service and from a local cache, with every call
 * running on the IO dispatcher. The remote list path downloads and parses the list, replaces the
 * whole cached table, and stores the unread total in the shared Xtudr state. The local path only
 * reads that cache back. The network calls swallow failures and answer with an empty list or false
 * instead of throwing.
 */
package com.obratia.xtudr.classes

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.obratia.xtudr.Xtudr
import com.obratia.xtudr.dao.ConversationDao
import com.obratia.xtudr.model.ConversationUser
import com.obratia.xtudr.model.GridUser
import com.obratia.xtudr.toArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The token is placed unencoded into every request path.
 */
class ConverViewModel(
    private val client: OkHttpClient,
    private val conversationDao: ConversationDao,
    private val gson: Gson,
    private val xtudrToken: String
) : ViewModel() {

    suspend fun getConversationsData(): List<ConversationUser> =
        withContext(Dispatchers.IO) {
            try {
                // If the caller was cancelled, this throws before any request is sent, and the
                // catch below turns that into an empty list.
                ensureActive()
                // The shared flag chooses between the endpoint for all conversations and the
                // default list endpoint.
                val url = if (Xtudr.usuariotodas_conv)
                    "https://www.chatservice.example/conversaciones/app_lista_android_todas/$xtudrToken"
                else
                    "https://www.chatservice.example/conversaciones/app_lista_android/$xtudrToken"
                val request = Request.Builder().url(url).build()
                val jsonData = client.newCall(request).execute().body?.string()
                if (jsonData.isNullOrEmpty()) return@withContext mutableListOf<ConversationUser>()
                processJson(jsonData).toArrayList().also {
                    // Parsing runs before the delete, so malformed JSON or an empty body leaves
                    // the old cache untouched.
                    conversationDao.deleteAllConversations()
                    conversationDao.insertAll(it.map { u -> u.toEntity() })
                    // For example, conversations with 2 and 3 unread messages set the count to 5.
                    Xtudr.usuarioNumensajes = it.sumOf { u -> u.message_unread }
                }
            } catch (e: Exception) { mutableListOf() }
        }

    suspend fun getLocalConversationsData(): List<ConversationUser> =
        withContext(Dispatchers.IO) {
            conversationDao.getAllConversations().map { it.toModel() }.toArrayList()
        }

    /**
     * Returns an empty list for a missing or empty body, malformed JSON or any thrown error.
     */
    suspend fun userData(message_dest: String): List<GridUser> = withContext(Dispatchers.IO) {
        runCatching {
            val url = "https://www.chatservice.example/usuarios/app_user_data_android/$xtudrToken/$message_dest"
            val request = Request.Builder().url(url).build()
            client.newCall(request).execute().body?.string()
                ?.takeIf { it.isNotEmpty() }
                ?.let { gson.fromJson(it, Array<GridUser>::class.java).toList() }
                ?: emptyList()
        }.getOrDefault(emptyList())
    }

    suspend fun ocultaConver(conv_id: String, user_id: String): Boolean =
        withContext(Dispatchers.IO) {
            try {
                val url = "https://www.chatservice.example/conversaciones/app_oculta_conv_new/$conv_id"
                // Building through HttpUrl encodes user_id as the fromId query value; a null
                // result means the URL could not be parsed.
                val httpUrl = url.toHttpUrlOrNull()?.newBuilder()
                    ?.addQueryParameter("fromId", user_id)?.build()
                if (httpUrl != null) {
                    val request = Request.Builder().url(httpUrl).build()
                    // Success means a successful HTTP status and a non-empty response body.
                    client.newCall(request).execute().use { response ->
                        response.isSuccessful && !response.body?.string().isNullOrEmpty()
                    }
                } else {
                    false
                }
            } catch (e: Exception) { false }
        }

    private suspend fun processJson(json: String): List<ConversationUser> =
        withContext(Dispatchers.IO) {
            // Gson leaves niceTime, which the answer doesn't carry, null; copy gives it its default.
            gson.fromJson(json, Array<ConversationUser>::class.java).map { it.copy(niceTime = "") }
        }
}
