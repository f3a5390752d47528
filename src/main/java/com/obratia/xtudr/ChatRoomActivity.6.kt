package com.obratia.xtudr

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.interfaces.AudioRecordListener
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

class ChatRoomActivity : AppCompatActivity(), View.OnClickListener,
    AudioRecordListener, GiphyDialogFragment.GifSelectionListener
{
    
    var message_dest = ""
    private var user_nickname = ""
    var conv_id = ""
    private var conectados: Boolean = false
    val offlineMessages = ArrayList<Message>()
    private lateinit var textoMens: String
    private lateinit var dateMessage: String
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    
    // @Synchronized covers only the launching call. The coroutine body runs after the lock is
    // released, so two calls can still replay the same file at once.
    @Synchronized fun enviaofflines() {
        if(isConnected(this)) {
            val socket = socketViewModel.socket
            lifecycleScope.launch(defaultDispatcher) {
                val file = File(
                    filesDir,
                    "offline-" + message_dest + ".json"
                )
                // With no stored file for this recipient, there is nothing to replay.
                if (file.exists()) {
                    val ofssagearray = gson.fromJson(file.readText(),Array<Message>::class.java)
                    // Messages are replayed in stored order. Any early return leaves the file in
                    // place, so messages already emitted in this pass are emitted again on the
                    // next call.
                    for (message in ofssagearray.toList()) {
                        val obj = JSONObject()
                        obj.put("room", conv_id)
                        obj.put("message", message.message)
                        obj.put("name", user_nickname)
                        obj.put("toId", message_dest)
                        obj.put("fromId", Xtudr.usuarioID)
                        obj.put("realPush", true)
                        socket?.emit("send", obj)
                        // An empty hook reply ends the delivery and keeps the offline file
                        try {
                            // When conectados is true, only the plain hook is called. Otherwise
                            // the unread hook also receives username and content and triggers a
                            // local notification.
                            if (conectados) {
                                val body: RequestBody =
                                    FormBody.Builder()
                                        .add("fromId", Xtudr.usuarioID)
                                        .add("toId", message_dest)
                                        .add("message", message.message).build()
                                val request: Request =
                                    Request.Builder()
                                        .url("https://www.chat-service.example/conversaciones/app_message_hook")
                                        .post(body).build()
                                val response =
                                    FirebasePerfOkHttpClient.execute(client.newCall(request))
                                response.body.use {
                                    if (it.string()
                                            .isNotEmpty()
                                    ) {
                                        val obj = JSONObject()
                                        obj.put("room", conv_id)
                                        obj.put("toId", message_dest)
                                        obj.put("fromId", Xtudr.usuarioID)
                                        socket?.emit("mkPush", obj)
                                    } else {
                                        return@launch
                                    }
                                }
                            } else {
                                val body =
                                    FormBody.Builder()
                                        .add("fromId", Xtudr.usuarioID)
                                        .add("toId", message_dest)
                                        .add(
                                            "message",
                                            message.message
                                        )
                                        .add("username", user_nickname)
                                        .add("content", textoMens).build()
                                val request =
                                    Request.Builder()
                                        .url("https://www.chat-service.example/conversaciones/app_message_hook_unread_v2")
                                        .post(body).build()
                                val response =
                                    FirebasePerfOkHttpClient.execute(client.newCall(request))
                                response.body.use {
                                    if (it.string()
                                            .isNotEmpty()
                                    ) {
                                        val obj = JSONObject()
                                        obj.put("room", conv_id)
                                        obj.put("toId", message_dest)
                                        obj.put("fromId", Xtudr.usuarioID)
                                        socket?.emit("mkPush", obj)
                                        sendnotification(message.message)
                                    } else {
                                        return@launch
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@launch
                        }
                        // One short toast is shown on the main thread for each message delivered.
                        withContext(mainDispatcher) {
                            Toast.makeText(
                                this@ChatRoomActivity,
                                "...", Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // The file is deleted only after every stored message passed its hook call
                    // with a non-empty reply.
                    withContext(mainDispatcher) {
                        file.delete()
                    }
                }
            }.start()
        }
    }

    private suspend fun sendGifMessage(content: String) {
        withContext(defaultDispatcher) {
            val socket = socketViewModel.socket
            // Empty content sends nothing and leaves the chat box untouched.
            if (content.isNotEmpty()) {
                // dateMessage is lateinit and is read outside any try block, so it must be set
                // before a GIF is sent.
                val message = Message(
                    UUID.randomUUID().toString(), Xtudr.usuarioID, message_dest, user_nickname, content,
                    dateMessage, conectados, "", "0", "0", "", 0,0,""
                )
                // The chat box and adapter are touched only on the main thread. The message is
                // shown before any network work, whatever the outcome.
                withContext(mainDispatcher){
                    binding.edittextChatbox.setText("")
                    adapter.addMessage(message)

                    // Scroll to bottom on new messages
                    binding.recyclerGchat.layoutManager?.smoothScrollToPosition(
                        binding.recyclerGchat,
                        null,
                        adapter.itemCount
                    )
                }
                // When online, hook failures are only printed. The message stays in the adapter
                // and is never added to the offline queue.
                if (isConnected(this@ChatRoomActivity)) {
                    val obj = JSONObject()
                    obj.put("room", conv_id)
                    obj.put("message", content)
                    obj.put("name", user_nickname)
                    obj.put("toId", message_dest)
                    obj.put("fromId", Xtudr.usuarioID)
                    obj.put("realPush", true)
                    socket?.emit("send", obj)
                    if (conectados) {
                        try {
                            val body: RequestBody =
                                FormBody.Builder()
                                    .add("fromId", Xtudr.usuarioID)
                                    .add("toId", message_dest)
                                    .add("message", content).build()
                            val request: Request = Request.Builder()
                                .url("https://www.chat-service.example/conversaciones/app_message_hook")
                                .post(body).build()
                            val response =
                                FirebasePerfOkHttpClient.execute(client.newCall(request))
                            response.body.use {
                                // An empty reply skips the push and sends nothing else.
                                if (it.string() .isNotEmpty()) {
                                    val json = JSONObject()
                                    json.put("room", conv_id)
                                    json.put("toId", message_dest)
                                    json.put("fromId", Xtudr.usuarioID)
                                    socket?.emit("mkPush", json)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            val body: RequestBody =
                                FormBody.Builder()
                                    .add("fromId", Xtudr.usuarioID)
                                    .add("toId", message_dest)
                                    .add("message", content)
                                    .add("username", user_nickname)
                                    .add("content", textoMens).build()
                            val request: Request =
                                Request.Builder()
                                    .url("https://www.chat-service.example/conversaciones/app_message_hook_unread_v2")
                                    .post(body).build()
                            val response =
                                FirebasePerfOkHttpClient.execute(client.newCall(request))
                            response.body.use {
                                if (it.string()
                                    .isNotEmpty()
                                ) {
                                    val json = JSONObject()
                                    json.put("room", conv_id)
                                    json.put("toId", message_dest)
                                    json.put("fromId", Xtudr.usuarioID)
                                    socket?.emit("mkPush", json)
                                    sendnotification(content)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // The message is kept in memory first. storeOfflineMessage then runs in its
                    // own IO coroutine and is not awaited, so the notice below can appear before
                    // the write finishes.
                    offlineMessages.add(message)
                    lifecycleScope.launch(ioDispatcher){
                        storeOfflineMessage(this@ChatRoomActivity)
                    }
                    withContext(mainDispatcher){
                        showOfflineSent(this@ChatRoomActivity)
                    }
                }
            }
        }
    }

}
