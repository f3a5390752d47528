package com.obratia.xtudr.classes

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.obratia.xtudr.Message
import com.obratia.xtudr.model.ImageUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Server side of one chat: history, read marks, entering the conversation, its shared images and
 * the partner's data. Every call runs on IO; a network or parse failure gives the empty answer.
 */
class ChatViewModel(
    private val client: OkHttpClient,
    private val gson: Gson
) : ViewModel() {

    /**
     * History of the conversation between user_id and message_dest, oldest first.
     */
    suspend fun cargamosChats(user_id: String, message_dest: String): List<Message> =
        withContext(Dispatchers.IO) {
            runCatching {
                val json = get("conversaciones/app_chats_new/$user_id/$message_dest")
                if (json.isEmpty()) emptyList()
                else gson.fromJson(json, Array<Message>::class.java).toList()
            }.getOrDefault(emptyList())
        }

    /**
     * "true" when message_dest has read the user's last message, "false" when not, "" on failure.
     */
    suspend fun check_leido(user_id: String, message_dest: String): String =
        withContext(Dispatchers.IO) {
            get("conversaciones/app_check_leido_new/$user_id/$message_dest").trim()
        }

    /**
     * Entering the chat marks the partner's messages as read and shows the conversation again if
     * the user had hidden it.
     */
    suspend fun entradaConv(user_id: String, message_dest: String) {
        withContext(Dispatchers.IO) {
            get("conversaciones/app_entrada_conv_new/$user_id/$message_dest")
        }
    }

    /**
     * The images sent in this chat, in the form the picture viewer takes.
     */
    suspend fun getPicis(user_id: String, message_dest: String): List<ImageUser> =
        withContext(Dispatchers.IO) {
            runCatching {
                val json = get("conversaciones/app_media_chat_new/$user_id/$message_dest")
                if (json.isEmpty()) emptyList()
                else gson.fromJson(json, Array<ImageUser>::class.java).toList()
            }.getOrDefault(emptyList())
        }

    /**
     * Marks message_dest's messages as read and tells whether message_dest has read the user's
     * last message.
     */
    suspend fun onRead(message_dest: String, user_id: String): Boolean =
        withContext(Dispatchers.IO) {
            runCatching {
                JSONObject(get("conversaciones/app_on_read_new/$message_dest/$user_id")).getBoolean("leido")
            }.getOrDefault(false)
        }

    suspend fun readAll(message_dest: String, user_id: String) {
        withContext(Dispatchers.IO) {
            get("conversaciones/app_read_all_new/$message_dest/$user_id")
        }
    }

    /**
     * The partner's profile data shown in the chat: a JSONObject, or false when it can't be had.
     */
    suspend fun saveMessageUserData(message_dest: String, user_token: String): Any =
        withContext(Dispatchers.IO) {
            runCatching {
                JSONObject(get("usuarios/app_user_chat_data_new/$message_dest/$user_token"))
            }.getOrDefault(false)
        }

    /**
     * The partner's profile as the server gives it for the profile pager (a JSON array with one
     * GridUser), or "" when there is none (also for an empty array, e.g. a blocked profile).
     */
    suspend fun userData(user_token: String, message_dest: String): String =
        withContext(Dispatchers.IO) {
            get("usuarios/app_user_data_android/$user_token/$message_dest").takeIf { it.trim() != "[]" } ?: ""
        }

    private fun get(path: String): String = try {
        val request = Request.Builder().url("https://www.chatservice.example/$path").build()
        client.newCall(request).execute().use { it.body?.string() ?: "" }
    } catch (e: Exception) {
        ""
    }
}
