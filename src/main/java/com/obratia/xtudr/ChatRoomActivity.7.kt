package com.obratia.xtudr

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.interfaces.AudioRecordListener
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request
import org.json.JSONObject

class ChatRoomActivity : AppCompatActivity(), View.OnClickListener, AudioRecordListener,
    GiphyDialogFragment.GifSelectionListener {
    var conv_id: String = ""
    var message_dest: String = ""
    var conectados = false
    private var textoMens = ""
    var user_nickname = ""
    private var jobMensFavorite: Job? = null
    private var jobMensAlbum: Job? = null
    private val dateMessage = ""
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

    // Sends the selected favorite text through the socket, shows it locally and notifies the
    // server; jobMensFavorite is cancelled only when the server answered with content.
    private suspend fun sendMessageFavorite() {
        withContext(defaultDispatcher) {
            val socket = socketViewModel.socket
            val textoMensNow = Xtudr.usuariotextoseleccionado
            // An empty favorite text sends nothing and also skips the cancel.
            if (textoMensNow.isNotEmpty()) {
                val jsonObject = JSONObject()
                jsonObject.put("room", conv_id)
                jsonObject.put("message", textoMensNow)
                jsonObject.put("name", user_nickname)
                jsonObject.put("toId", message_dest)
                jsonObject.put("fromId", Xtudr.usuarioID)
                jsonObject.put("realPush", true)

                // With no socket the emit is skipped silently, yet the message is still inserted
                // locally and posted to the hook.
                socket?.emit("send", jsonObject)
                // Each local copy gets a fresh random id. dateMessage is a val that is always
                // empty, and the remaining trailing fields are empty or zero.
                val newMessage = Message(
                    UUID.randomUUID().toString(),
                    Xtudr.usuarioID,
                    message_dest,
                    user_nickname,
                    textoMensNow,
                    dateMessage,
                    conectados,
                    "",
                    "",
                    "",
                    "",
                    0,
                    0,
                    ""
                )
                // The insert is switched to the main dispatcher because the surrounding block runs
                // on Dispatchers.Default.
                withContext(mainDispatcher) {
                    insertFavoriteMessage(this@ChatRoomActivity, newMessage)
                }

                try {
                    // The connected flag picks the hook. When connected, only the ids and text are
                    // posted. Otherwise the unread hook also receives the username and content,
                    // and a non-empty reply is followed by a local notification.
                    if (conectados) {
                        val formBody = FormBody.Builder()
                            .add("fromId", Xtudr.usuarioID)
                            .add("toId", message_dest)
                            .add("message", textoMensNow)
                            .build()
                        val request = Request.Builder()
                            .url("https://www.messaging.example/conversaciones/app_message_hook")
                            .post(formBody)
                            .build()

                        // execute blocks the calling thread, which is why the whole method runs on
                        // the default dispatcher. A null body makes !! throw, and the catch below
                        // turns that into an early return without the cancel.
                        FirebasePerfOkHttpClient.execute(client.newCall(request)).body!!.use {
                            val datos = it.string()
                            if (datos.isNotEmpty()) {
                                val jsonObjectPush = JSONObject()
                                jsonObjectPush.put("room", conv_id)
                                jsonObjectPush.put("toId", message_dest)
                                jsonObjectPush.put("fromId", Xtudr.usuarioID)
                                socket?.emit("mkPush", jsonObjectPush)
                            } else {
                                // Returns before the cancel below, while the message has already
                                // been emitted and shown locally.
                                return@withContext
                            }
                        }
                    } else {
                        val formBody2 = FormBody.Builder()
                            .add("fromId", Xtudr.usuarioID)
                            .add("toId", message_dest)
                            .add("message", textoMensNow)
                            .add("username", user_nickname)
                            .add("content", textoMens)
                            .build()
                        val request2 = Request.Builder()
                            .url("https://www.messaging.example/conversaciones/app_message_hook_unread_v2")
                            .post(formBody2)
                            .build()
                        FirebasePerfOkHttpClient.execute(client.newCall(request2)).body!!.use {
                            val datos = it.string()
                            if (datos.isNotEmpty()) {
                                val jsonObjectPush = JSONObject()
                                jsonObjectPush.put("room", conv_id)
                                jsonObjectPush.put("toId", message_dest)
                                jsonObjectPush.put("fromId", Xtudr.usuarioID)
                                socket?.emit("mkPush", jsonObjectPush)
                                sendnotification(textoMensNow)
                            } else {
                                return@withContext
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return@withContext
                }
                // Reached only after the hook answered with a non-empty body. An empty favorite
                // text, an empty reply or any exception leaves jobMensFavorite running.
                jobMensFavorite?.cancel()
            }
        }
    }

    // Grants album access on the server; only when that succeeds is the album message sent
    // and the server notified. jobMensAlbum is cancelled unless an error occurred.
    private suspend fun sendMessageAlbum() {
        withContext(defaultDispatcher) {
            val socket = socketViewModel.socket
            val textoUser = getString(R.string.txtmsgalb)
            if (textoUser.isNotEmpty()) {
                try {
                    val url = HttpUrl.Builder()
                        .scheme("https")
                        .host("www.messaging.example")
                        .addPathSegments("usuarios/app_acceso_album/${Xtudr.usuarioToken}/${message_dest}")
                        .build()
                    // No method is set, so this is a GET request.
                    val request = Request.Builder()
                        .url(url)
                        .build()

                    FirebasePerfOkHttpClient.execute(client.newCall(request)).body!!.use {
                        val datos = it.string()
                        // An empty grant reply skips the emit, the local insert and both hooks.
                        if (datos.isNotEmpty()) {
                            val jsonObject = JSONObject()
                            jsonObject.put("room", conv_id)
                            jsonObject.put("message", textoUser)
                            jsonObject.put("name", user_nickname)
                            jsonObject.put("toId", message_dest)
                            jsonObject.put("fromId", Xtudr.usuarioID)
                            jsonObject.put("realPush", true)

                            socket?.emit("send", jsonObject)
                            val newMessage = Message(
                                UUID.randomUUID().toString(),
                                Xtudr.usuarioID,
                                message_dest,
                                user_nickname,
                                textoUser,
                                dateMessage,
                                conectados,
                                "",
                                "",
                                "",
                                "",
                                0,
                                0,
                                ""
                            )
                            withContext(mainDispatcher) {
                                insertAlbumMessage(this@ChatRoomActivity, newMessage)
                            }

                            if (conectados) {
                                val formBody = FormBody.Builder()
                                    .add("fromId", Xtudr.usuarioID)
                                    .add("toId", message_dest)
                                    .add("message", textoUser)
                                    .build()
                                val request2 = Request.Builder()
                                    .url("https://www.messaging.example/conversaciones/app_message_hook")
                                    .post(formBody)
                                    .build()

                                FirebasePerfOkHttpClient.execute(client.newCall(request2)).body!!.use {
                                    val datos = it.string()
                                    // Unlike in sendMessageFavorite, an empty reply here only
                                    // skips the mkPush emit; the job is still cancelled
                                    // afterwards.
                                    if (datos.isNotEmpty()) {
                                        val jsonObjectPush = JSONObject()
                                        jsonObjectPush.put("room", conv_id)
                                        jsonObjectPush.put("toId", message_dest)
                                        jsonObjectPush.put("fromId", Xtudr.usuarioID)
                                        socket?.emit("mkPush", jsonObjectPush)
                                    }
                                }
                            } else {
                                val formBody2 = FormBody.Builder()
                                    .add("fromId", Xtudr.usuarioID)
                                    .add("toId", message_dest)
                                    .add("message", textoUser)
                                    .add("username", user_nickname)
                                    .add("content", textoMens)
                                    .build()
                                val request3 = Request.Builder()
                                    .url("https://www.messaging.example/conversaciones/app_message_hook_unread_v2")
                                    .post(formBody2)
                                    .build()
                                FirebasePerfOkHttpClient.execute(client.newCall(request3)).body!!.use {
                                    val datos = it.string()
                                    if (datos.isNotEmpty()) {
                                        val jsonObjectPush = JSONObject()
                                        jsonObjectPush.put("room", conv_id)
                                        jsonObjectPush.put("toId", message_dest)
                                        jsonObjectPush.put("fromId", Xtudr.usuarioID)
                                        socket?.emit("mkPush", jsonObjectPush)
                                        sendnotification(textoUser)
                                    }
                                }
                            }
                        }
                    }
                    // Reached after an empty grant reply too, so jobMensAlbum is cancelled even
                    // when no album message went out; only an exception skips this cancel.
                    jobMensAlbum?.cancel()
                } catch (ex: Exception) {
                    // An exception here, including one from body!!, can arrive after the message
                    // was already emitted and inserted locally; the job is then left running.
                    ex.printStackTrace()
                }
            }
        }
    }

}
