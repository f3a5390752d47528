package com.obratia.xtudr

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.obratia.xtudr.databinding.ActivityChatroomBinding
import com.obratia.xtudr.interfaces.AudioRecordListener
import java.io.IOException
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class ChatRoomActivity : AppCompatActivity(), View.OnClickListener, AudioRecordListener, GiphyDialogFragment.GifSelectionListener {

    // Dispatchers for Coroutines
    // Default dispatcher for work out of the main thread:
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    // Main dispatcher for main thread (eg. UI updates)
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

    // Dispatcher for IO thread (eg. DB operations)
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    private lateinit var binding: ActivityChatroomBinding
    private var textoMens: String = ""
    var conectados: Boolean = false
    private var message_dest: String = ""
    var user_nickname: String = ""
    private var conv_id: String = ""
    private val dateMessage = C.getDateTime()
    private val offlineMessages: ArrayList<Message> = arrayListOf()

    // Notifications
    private var noleidos: Int = 0

    private fun sendnotification(mensajito: String) {
        val mediaType = "application/json".toMediaTypeOrNull()
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .callTimeout(10, TimeUnit.MINUTES)
            .build()
        val body = "{\"targetSegmentIds\":[\"+01g7pdsoaob80ogh\"],\"segmentParams\":{\"topic\":${JSONObject.quote(message_dest)}},\"notification\":{\"alert\":{\"text\":${JSONObject.quote("$user_nickname: $mensajito")},\"targetUrl\":\"chatapp://mensajes\",\"ios\":{\"badge\":\"${noleidos}\",\"sound\":\"message.wav\",\"foreground\":{\"autoDrop\":true}},\"android\":{\"title\":\"Chatapp\",\"foreground\":{\"autoDrop\":true}}}}}".toRequestBody(mediaType)
        val request: Request = Request.Builder()
            .url("https://management-api.wonderpush.com/v1/deliveries?accessToken=YOUR_WONDERPUSH_ACCESS_TOKEN")
            .post(body)
            .addHeader("Accept", "text/plain")
            .addHeader("Content-Type", "application/json")
            .build()
        client.newCall(request).enqueue(SendnotificationCallback())
        noleidos += 1
    }
    private class SendnotificationCallback : Callback{
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace();
        }
        override fun onResponse(call: Call, response: Response) {
        }
    }

    private fun sendnotificationImg() {
        val mediaType = "application/json".toMediaTypeOrNull()
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .callTimeout(10, TimeUnit.MINUTES)
            .build()
        val body = "{\"targetSegmentIds\":[\"+01g7pdsoaob80ogh\"],\"segmentParams\":{\"topic\":${JSONObject.quote(message_dest)}},\"notification\":{\"alert\":{\"text\":${JSONObject.quote("$user_nickname ${getString(R.string.nottxt1)}")},\"targetUrl\":\"chatapp://mensajes\",\"ios\":{\"badge\":\"${noleidos}\",\"sound\":\"message.wav\",\"foreground\":{\"autoDrop\":true}},\"android\":{\"title\":\"Chatapp\",\"foreground\":{\"autoDrop\":true}}}}}".toRequestBody(mediaType)
        val request: Request = Request.Builder()
            .url("https://management-api.wonderpush.com/v1/deliveries?accessToken=YOUR_WONDERPUSH_ACCESS_TOKEN")
            .post(body)
            .addHeader("Accept", "text/plain")
            .addHeader("Content-Type", "application/json")
            .build()
        client.newCall(request).enqueue(SendnotificationImgCallback())
        noleidos += 1
    }
    private class SendnotificationImgCallback : Callback{
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace();
        }
        override fun onResponse(call: Call, response: Response) {
        }
    }

    private fun sendnotificationLoc() {
        val mediaType = "application/json".toMediaTypeOrNull()
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .callTimeout(10, TimeUnit.MINUTES)
            .build()
        val body = "{\"targetSegmentIds\":[\"+01g7pdsoaob80ogh\"],\"segmentParams\":{\"topic\":${JSONObject.quote(message_dest)}},\"notification\":{\"alert\":{\"text\":${JSONObject.quote("$user_nickname ${getString(R.string.nottxt2)}")},\"targetUrl\":\"chatapp://mensajes\",\"ios\":{\"badge\":\"${noleidos}\",\"sound\":\"message.wav\",\"foreground\":{\"autoDrop\":true}},\"android\":{\"title\":\"Chatapp\",\"foreground\":{\"autoDrop\":true}}}}}".toRequestBody(mediaType)
        val request: Request = Request.Builder()
            .url("https://management-api.wonderpush.com/v1/deliveries?accessToken=YOUR_WONDERPUSH_ACCESS_TOKEN")
            .post(body)
            .addHeader("Accept", "text/plain")
            .addHeader("Content-Type", "application/json")
            .build()
        client.newCall(request).enqueue(SendnotificationLocCallback())
        noleidos += 1
    }
    private class SendnotificationLocCallback : Callback{
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
        }
        override fun onResponse(call: Call, response: Response) {
        }
    }

    private fun sendnotificationAudio() {
        val mediaType = "application/json".toMediaTypeOrNull()
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .callTimeout(10, TimeUnit.MINUTES)
            .build()
        val body = "{\"targetSegmentIds\":[\"+01g7pdsoaob80ogh\"],\"segmentParams\":{\"topic\":${JSONObject.quote(message_dest)}},\"notification\":{\"alert\":{\"text\":${JSONObject.quote("$user_nickname ${getString(R.string.nottxt3)}")},\"targetUrl\":\"chatapp://mensajes\",\"ios\":{\"badge\":\"${noleidos}\",\"sound\":\"message.wav\",\"foreground\":{\"autoDrop\":true}},\"android\":{\"title\":\"Chatapp\",\"foreground\":{\"autoDrop\":true}}}}}".toRequestBody(mediaType)
        val request: Request = Request.Builder()
            .url("https://management-api.wonderpush.com/v1/deliveries?accessToken=YOUR_WONDERPUSH_ACCESS_TOKEN")
            .post(body)
            .addHeader("Accept", "text/plain")
            .addHeader("Content-Type", "application/json")
            .build()
        client.newCall(request).enqueue(SendnotificationAudioCallback())
        noleidos += 1
    }
    private class SendnotificationAudioCallback : Callback{
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
        }
        override fun onResponse(call: Call, response: Response) {
        }
    }

    // Send Message
    private suspend fun sendMessage() {

        withContext(defaultDispatcher) {

            // Get socket
            val socket = socketViewModel.socket
            // Get text
            val message = binding.editText.text.toString()

            if (message.isEmpty()) {
                return@withContext
            }

            val reply: String = if (esReply) { getString(R.string.textrsp) + Xtudr.usuariotexto_reply } else { "" }

            // Create message
            val msg = Message(
                UUID.randomUUID().toString(),
                Xtudr.usuarioID,
                message_dest,
                user_nickname,
                message,
                dateMessage,
                conectados,
                "",
                "0",
                "0",
                "",
                0,
                0,
                reply
            )

            // Insert message
            withContext(mainDispatcher) {sendMessageMain(this@ChatRoomActivity, msg)}
            lifecycleScope.launch(ioDispatcher) {sendMessageIo(this@ChatRoomActivity)}

            // Check connection
            if (isConnected(this@ChatRoomActivity)) {

                // Prepare message to send via socket
                val sendMessage = JSONObject().apply {
                    put("room", conv_id)
                    put("message", message)
                    put("name", getUser_nickname())
                    put("toId", message_dest)
                    put("fromId", Xtudr.usuarioID)
                    put("realPush", true)
                    put("reply", Xtudr.usuariotexto_reply)
                }

                // Emit message via socket
                socket?.emit("send", sendMessage)

                // Is connected?
                if (conectados) {

                   // Send push
                    try {
                        val requestBody: RequestBody = FormBody.Builder()
                        .add("fromId", Xtudr.usuarioID)
                        .add("toId", message_dest)
                        .add("message", message)
                        .add("reply", Xtudr.usuariotexto_reply)
                        .build()
                        val request: Request = Request.Builder()
                        .url("https://www.chatapp.example/conversaciones/app_message_hook")
                        .post(requestBody)
                        .build()
                        client.newCall(request).execute().body.use { responseBody -> val valor = responseBody.string()
                        if (valor.isNotEmpty()) {
                            // Prepare message to send via socket
                            val makePush = JSONObject().apply {
                                put("room", conv_id)
                                put("toId", message_dest)
                                put("fromId", Xtudr.usuarioID)
                            }
                            // Emit message via socket
                            socket?.emit("mkPush", makePush)
                        }}
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {

                    // Send WonderPush
                    try {
                        val requestBody: RequestBody = FormBody.Builder()
                        .add("fromId", Xtudr.usuarioID)
                        .add("toId", message_dest)
                        .add("message", message)
                        .add("username", getUser_nickname())
                        .add("content", textoMens)
                        .add("reply", Xtudr.usuariotexto_reply)
                        .build()
                        val request: Request = Request.Builder()
                        .url("https://www.chatapp.example/conversaciones/app_message_hook_unread_v2")
                        .post(requestBody)
                        .build()
                        client.newCall(request).execute().body.use { responseBody -> val valor = responseBody.string()
                        if (valor.isNotEmpty()) {
                            // Prepare message to send via socket
                            val makePush = JSONObject().apply {
                                put("room", conv_id)
                                put("toId", message_dest)
                                put("fromId", Xtudr.usuarioID)
                            }
                            // Emit message via socket
                            socket?.emit("mkPush", makePush)
                            // Send WonderPush
                            sendnotification(message)
                        }}
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // Reset isReply flag
                if (esReply) { withContext(mainDispatcher) {sendMessageReply(this@ChatRoomActivity)} }

            } else {

                // Save offline messages (pregunta)
                offlineMessages.add(msg)

                // Save offline messages (respuesta)
                lifecycleScope.launch(ioDispatcher) {sendMessageOffline(this@ChatRoomActivity)}

                // Finaliza Fragment
                withContext(mainDispatcher) {sendMessageOfflineMain(this@ChatRoomActivity)}

            }

        }

    }

}
