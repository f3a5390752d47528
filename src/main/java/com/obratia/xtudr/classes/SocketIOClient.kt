/*
 * Keeps one shared Socket.IO connection to the chat server and turns its events into sounds,
 * vibration and NotificationCenter broadcasts. getInstance builds the socket on first use. Every
 * connect event removes the old listeners, logs in with the current user ID and registers the
 * handlers again. A "pushmsg" event also starts a background HTTP lookup whose first result is
 * copied into Xtudr fields before "toastSocket" is posted on the main thread. desconecta removes
 * some listeners and closes the socket.
 */
package com.obratia.xtudr.classes

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.obratia.xtudr.R
import com.obratia.xtudr.Xtudr
import com.obratia.xtudr.model.ConversationUser
import io.socket.client.IO
import io.socket.client.Socket
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object SocketIOClient {
    /**
     * Null until the first getInstance call, and only initSocket assigns it.
     */
    private var mSocket: Socket? = null
    /**
     * Shared by every playSound call, and each new sound releases the previous player before
     * replacing it.
     */
    internal var mediaPlayer: MediaPlayer? = null
    val gson: Gson = Gson()
    /**
     * Used only by the app_push lookup in handlePushMsg, and the connect, read and write phases
     * each allow 10 seconds.
     */
    internal val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    private fun initSocket(context: Context) {
        val options = IO.Options()
        // Up to 10 reconnection attempts, 5000 ms apart, and each successful one fires
        // EVENT_CONNECT again.
        options.reconnection = true
        options.secure = true
        options.reconnectionAttempts = 10
        options.reconnectionDelay = 5000
        // Websocket only, with no polling transport to fall back on.
        options.transports = arrayOf("websocket")
        mSocket = IO.socket("https://www.chat.example:2053", options)
        mSocket?.apply {
            // Runs on every connect, reconnections included. Without the off() calls, listeners
            // would pile up: after two reconnects each pushmsg would be handled three times.
            on(Socket.EVENT_CONNECT) {
                mSocket?.off("pushmsg")
                mSocket?.off("lepongo")
                mSocket?.off("bloq_user")
                // Xtudr.usuarioID is read at connect time, so a reconnection sends whatever it
                // holds then.
                val login = JSONObject().apply {
                    put("userID", Xtudr.usuarioID)
                }
                mSocket?.emit("login", login)
                mSocket?.on("pushmsg") { args ->
                    handlePushMsg(context, args)
                }
                mSocket?.on("bloq_user") { args ->
                    handleBloqUser(args)
                }
                mSocket?.on("lepongo") {
                    handleLepongo(context)
                }
            }
            // Connecting is asynchronous, so getInstance can return the socket before it is
            // connected.
            connect()
        }
    }

    private fun handlePushMsg(context: Context, args: Array<Any>) {
        // Expects a JSONObject first argument with a "from" key. Any other type or a missing key
        // throws here, on the socket's event thread.
        val jsonObject = args[0] as JSONObject
        val emisorPush = jsonObject.getString("from")

        // Sound, vibration and the lookup happen only when the sender is not the conversation
        // currently open.
        if (Xtudr.conversando != emisorPush) {
            NotificationCenter.defaultCenter().postNotification("scrollConv")
            if (Xtudr.usuarioSonido) {
                playSound(context, R.raw.message)
            }
            if (Xtudr.usuariovibra) {
                vibrate(context)
            }

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // The sender becomes the last path segment and the user ID the "int_1" query
                    // parameter. For example, sender 42 and user 7 give .../app_push/42?int_1=7.
                    val urlAuthApi = "https://www.chat.example/conversaciones/app_push/${emisorPush}"
                    val httpUrlAuthApi = urlAuthApi.toHttpUrlOrNull()
                    val urlBuilder = httpUrlAuthApi?.newBuilder()?.apply {
                        addQueryParameter("int_1", Xtudr.usuarioID)
                    }
                    val url = urlBuilder?.build()

                    // If the URL string fails to parse, url is null and nothing is requested.
                    if (url != null) {
                        val request = Request.Builder()
                            .url(url)
                            .build()
                        val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                        val responseBody = response.body?.string()

                        // An empty JSON array passes this check. conversationUsers[0] then throws,
                        // and the catch below prints it.
                        if (responseBody != null && responseBody.isNotEmpty()) {
                            val conversationUsers =
                                gson.fromJson(responseBody, Array<ConversationUser>::class.java)
                                    .toList()
                            // Only the first element is used, and the other fields come from that
                            // same element.
                            Xtudr.usuariotitusocket = conversationUsers[0].message_nickname
                            Xtudr.usuariomensasocket = conversationUsers[0].ultimo_texto
                            Xtudr.usuarioimagesocket = conversationUsers[0].message_image_thumb
                            Xtudr.usuarioconvsocket = conversationUsers[0].conv_id
                            Xtudr.usuariostatussocket = conversationUsers[0].message_status
                            Xtudr.usuarioprofilesocket = conversationUsers[0].message_dest

                            // Posted on the main thread, so observers of "toastSocket" run on the
                            // UI thread.
                            withContext(Dispatchers.Main) {
                                NotificationCenter.defaultCenter()
                                    .postNotification("toastSocket")
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Runs for every pushmsg, including ones from the open conversation, so the lists refresh
        // either way.
        postNotifications()
    }


    private fun handleBloqUser(args: Array<Any>) {
        val jsonObject = args[0] as JSONObject
        val emisor = jsonObject.getString("emisor")
        // If the blocker is not the open conversation, both lists reload. Otherwise only
        // "bloqueado" is posted to the open conversation.
        if (Xtudr.conversando != emisor) {
            val notificationCenter = NotificationCenter.defaultCenter()
            notificationCenter.postNotification("loadConversaciones")
            notificationCenter.postNotification("loadGrid")
        } else {
            NotificationCenter.defaultCenter().postNotification("bloqueado")
        }
    }

    /**
     * The event's arguments are ignored, and the sound and vibration follow the same user settings
     * as pushmsg.
     */
    private fun handleLepongo(context: Context) {
        if (Xtudr.usuarioSonido) {
            playSound(context, R.raw.message)
        }
        if (Xtudr.usuariovibra) {
            vibrate(context)
        }
        postNotificationsPon()
        NotificationCenter.defaultCenter().postNotification("toastMePones")
    }

    private fun playSound(context: Context, soundResId: Int) {
        // The release and reassignment of mediaPlayer happen on an IO thread, not on the caller's
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                // The URI is built from the package name and the raw resource ID.
                setDataSource(context, Uri.parse("android.resource://com.obratia.xtudr/$soundResId"))
                prepareAsync()
                setOnPreparedListener {
                    start()
                }
                setOnCompletionListener {
                    release()
                }
            }
        }
    }

    private fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // One 200 ms pulse at default amplitude, and older releases use the duration
                // overload with the same length.
                it.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                it.vibrate(200)
            }
        }
    }

    /**
     * Broadcasts the same refresh signal under five names, one per listening screen.
     */
    private fun postNotifications() {
        val notificationCenter = NotificationCenter.defaultCenter()
        notificationCenter.postNotification("actmessage")
        notificationCenter.postNotification("matchmessage")
        notificationCenter.postNotification("favmessage")
        notificationCenter.postNotification("gridmessage")
        notificationCenter.postNotification("accmessage")
    }

    private fun postNotificationsPon() {
        val notificationCenter = NotificationCenter.defaultCenter()
        notificationCenter.postNotification("favNewMePones")
        notificationCenter.postNotification("acctap")
        notificationCenter.postNotification("gridNewMePones")
        notificationCenter.postNotification("convNewMePones")
        notificationCenter.postNotification("matchNewMePones")
    }

    /**
     * Only the pushmsg and lepongo listeners are removed, and mSocket stays assigned after
     * close().
     */
    fun desconecta() {
        mSocket?.apply {
            off("pushmsg")
            off("lepongo")
            disconnect()
            close()
        }
    }

    /**
     * The socket is built only while mSocket is null, so a call after desconecta returns the
     * closed socket, not a new one.
     */
    fun getInstance(context: Context): Socket? {
        if (mSocket == null) {
            initSocket(context)
        }
        return mSocket
    }
}
