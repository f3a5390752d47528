package com.obratia.xtudr

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.obratia.xtudr.interfaces.AudioRecordListener
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

/**
 * Screen for one conversation. conv_id, message_dest and user_nickname must be set before anything
 * is sent, because they go into every socket payload and form post.
 */
class ChatRoomActivity : AppCompatActivity(), View.OnClickListener, AudioRecordListener,
    GiphyDialogFragment.GifSelectionListener {

    /**
     * Both dispatchers must be assigned before either send method runs, or the first withContext
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultDispatcher: CoroutineDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Must be set before sending. Each local Message copies this value rather than reading the
     * clock.
     */
    private lateinit var dateMessage: String

    /**
     * Sent as "content" only to the unread hook, but it must be initialised before that branch
     * runs.
     */
    private lateinit var textoMens: String

    private var jobMensImage: Job? = null

    private var jobMensLocation: Job? = null

    /**
     * Picks which hook is called: app_message_hook when true, app_message_hook_unread_v2 when
     * false.
     */
    var conectados: Boolean = false

    var conv_id = ""
    var message_dest = ""
    var user_nickname = ""


    /**
     * Sends an image to the conversation: socket emit, local echo, then the hook request. It runs
     * on defaultDispatcher because the HTTP call below blocks the thread.
     */
    suspend fun sendMessageImg(seleccionadahash: String) {
        withContext(defaultDispatcher) {
            val socket = socketViewModel.socket

            // For hash "abc" this gives <img src="/images/getToken/abc/mini/C/usuario.jpg"
            // alt="Image"/>. The hash is inserted exactly as given.
            val mMessage =
                "<img src=\"/images/getToken/" + seleccionadahash + "/mini/C/usuario" + ".jpg\" alt=\"Image\"/>"
            val jsonObject = JSONObject()
            jsonObject.put("room", conv_id)
            jsonObject.put("message", mMessage)
            jsonObject.put("name", user_nickname)
            jsonObject.put("toId", message_dest)
            jsonObject.put("fromId", Xtudr.usuarioID)
            jsonObject.put("imagehash", seleccionadahash)
            jsonObject.put("realPush", true)
            // With a null socket this emit is skipped, but the local echo and the hook request
            // still happen.
            socket?.emit("send-img", jsonObject)
            val uuid = UUID.randomUUID().toString()
            val usuarioID = Xtudr.usuarioID
            val message = Message(
                uuid,
                usuarioID,
                message_dest,
                user_nickname, mMessage,
                dateMessage, conectados, seleccionadahash, "", "", "", 0, 1, ""
            )
            // The UI list may only be changed on the main thread. The outer block then continues
            // on defaultDispatcher.
            withContext(mainDispatcher) {
                addMessageImg(this@ChatRoomActivity, message)
            }
            // Report the message to the server; a non-empty reply triggers a push over the socket
            if (conectados) {
                try {
                    val formBody =
                        FormBody.Builder().add("fromId", Xtudr.usuarioID)
                            .add(
                                "toId",
                                message_dest
                            )
                            .add("message", mMessage).add("imagehash", seleccionadahash).build()
                    val request =
                        Request.Builder().url("https://www.chatservice.example/conversaciones/app_message_hook")
                            .post(formBody).build()
                    // execute() is synchronous. use{} closes the response even if reading the body
                    // throws.
                    client.newCall(request).execute()
                        .use { response ->

                            if (response.body!!.string().length > 0) {
                                val jsonObject2 = JSONObject()
                                jsonObject2.put("room", conv_id)
                                jsonObject2.put("toId", message_dest)
                                jsonObject2.put("fromId", Xtudr.usuarioID)
                                socket?.emit("mkPush", jsonObject2)
                            }
                        }
                } catch (e: java.lang.Exception){
                e.printStackTrace()
                // Any failure here returns before jobMensImage is cancelled, so the cancel only
                // runs after the hook call completes.
                return@withContext
                }
            } else {
                try {


                    val formBody =
                        FormBody.Builder().add("fromId", Xtudr.usuarioID)
                            .add(
                                "toId",
                                message_dest
                            )
                            .add("message", mMessage).add("username", user_nickname).add(
                                "content",
                                textoMens
                            ).add("imagehash", seleccionadahash).build()
                    val request =
                        Request.Builder()
                            .url("https://www.chatservice.example/conversaciones/app_message_hook_unread_v2")
                            .post(formBody).build()
                    client.newCall(request).execute()
                        .use { response ->
                            if (response.body!!.string().length > 0) {
                                val jsonObject2 = JSONObject()
                                jsonObject2.put("room", conv_id)
                                jsonObject2.put("toId", message_dest)
                                jsonObject2.put("fromId", Xtudr.usuarioID)
                                socket?.emit("mkPush", jsonObject2)
                                // Only the unread path also raises a local notification alongside
                                // the push.
                                sendnotificationImg()
                            }
                        }
                } catch (e: java.lang.Exception){
                    e.printStackTrace()
                    return@withContext
                }

            }
            // Reached only after the local echo and a hook call that did not throw.
            jobMensImage?.cancel()
        }
    }

    /**
     * Stays 0.0 until a fix is stored, and is then sent as "0.0".
     */
    private var lastLatitude: Double = 0.0
    private var lastLongitude: Double = 0.0

    /**
     * Sends lastLatitude and lastLongitude using the same emit, echo and hook sequence as
     * sendMessageImg. Coordinates go out as Double.toString text, for example 40.4168 becomes
     * "40.4168".
     */
    suspend fun sendMessageLoc() {
        withContext(defaultDispatcher) {
            val socket = socketViewModel.socket
            val mLatitude = lastLatitude.toString()
            val mLongitude = lastLongitude.toString()
            // Comes from a string resource, so the text sent depends on the device locale.
            val mMessage = getString(R.string.text_loc_not)
            val jsonObject = JSONObject()
            jsonObject.put("room", conv_id)
            jsonObject.put("message", mMessage)
            jsonObject.put("name", user_nickname)
            jsonObject.put("toId", message_dest)
            jsonObject.put("fromId", Xtudr.usuarioID)
            jsonObject.put("latitude", mLatitude)
            jsonObject.put("longitude", mLongitude)
            jsonObject.put("realPush", true)
            socket?.emit("send-loc", jsonObject)
            val uuid = UUID.randomUUID().toString()
            val usuarioID = Xtudr.usuarioID
            val message = Message(
                uuid,
                usuarioID,
                message_dest,
                user_nickname, mMessage,
                dateMessage, conectados, "", mLatitude, mLongitude, "", 0, 2, ""
            )
            withContext(mainDispatcher) {
                addMessageLoc(this@ChatRoomActivity, message)
            }
            // Report the message to the server; a non-empty reply triggers a push over the socket
            if (conectados) {
                try {
                    val formBody = FormBody.Builder().add("fromId", Xtudr.usuarioID).add("toId", message_dest)
                        .add("message", mMessage).add("latitude", mLatitude).add(
                            "longitude",
                            mLongitude
                        ).build()
                    val request =
                        Request.Builder()
                            .url("https://www.chatservice.example/conversaciones/app_message_hook")
                            .post(formBody).build()
                    client.newCall(request).execute()
                        .use { response ->
                            if (response.body!!.string().length > 0) {
                                val jsonObject2 = JSONObject()
                                jsonObject2.put("room", conv_id)
                                jsonObject2.put("toId", message_dest)
                                jsonObject2.put("fromId", Xtudr.usuarioID)
                                socket?.emit("mkPush", jsonObject2)
                            }
                        }
                } catch (e: java.lang.Exception){
                    e.printStackTrace()
                    // As in the image path, an exception skips the jobMensLocation cancel below.
                    return@withContext
                }
            } else {
                try {

                    val formBody = FormBody.Builder().add("fromId", Xtudr.usuarioID).add("toId", message_dest)
                        .add("message", mMessage).add("username", user_nickname).add(
                            "content",
                            textoMens
                        ).add("latitude", mLatitude).add("longitude", mLongitude).build()
                    val request =
                        Request.Builder()
                            .url("https://www.chatservice.example/conversaciones/app_message_hook_unread_v2")
                            .post(formBody).build()
                    client.newCall(request).execute()
                        .use { response ->
                            if (response.body!!.string().length > 0) {
                                val jsonObject2 = JSONObject()
                                jsonObject2.put("room", conv_id)
                                jsonObject2.put("toId", message_dest)
                                jsonObject2.put("fromId", Xtudr.usuarioID)
                                socket?.emit("mkPush", jsonObject2)
                                sendnotificationLoc()
                            }
                        }
                } catch (e: java.lang.Exception){
                    e.printStackTrace()
                    return@withContext
                }

            }
            jobMensLocation?.cancel()
        }
    }
}
