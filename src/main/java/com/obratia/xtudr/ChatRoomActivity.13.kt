package com.obratia.xtudr

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.obratia.xtudr.classes.CheckConnectivity
import com.obratia.xtudr.classes.CpmToast
import com.obratia.xtudr.databinding.ActivityChatroomBinding
import com.obratia.xtudr.interfaces.AudioRecordListener
import java.util.UUID
import org.json.JSONObject

class ChatRoomActivity : AppCompatActivity(), View.OnClickListener, AudioRecordListener,
    GiphyDialogFragment.GifSelectionListener {

    lateinit var binding: ActivityChatroomBinding

    private var conectados = false
    var conv_id = String()
    private val dateMessage = String()
    private var ecosistema = false
    val offlineMessages = ArrayList<Message>()
    private var message_nickname = String()
    var message_dest = String()
    private var precargaronsockets = false
    private var sefuelaconexion = false
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Each value from CheckConnectivity is checked again against the system, and the emitted
     * isConnected flag is ignored. A lost connection only raises sefuelaconexion. Socket handlers
     * are rebuilt later, on the first connected update after the drop, or when precargaronsockets
     * is set.
     */
    private fun checkConnection() {
        val connectivity = CheckConnectivity(this.application)
        connectivity.observe(this, Observer { isConnected ->
            if (!this.isConnected(this)) {
                CpmToast.toastWarning(
                    this,
                    this.resources.getString(R.string.notconected),
                    5000.toLong()
                )
                sefuelaconexion = true
            } else {
                val socket = this.getSocketViewModel().getSocket()
                // A first connection with neither flag set skips the re-registration and only
                // flushes offline messages.
                if (sefuelaconexion || precargaronsockets) {
                    if (!ecosistema) {
                        // Every handler is removed before it is added again, because socket.on
                        // adds a listener instead of replacing one. Without this, each reconnect
                        // would stack another copy and every incoming message would be added and
                        // played once per reconnect.
                        socket?.off("message")
                        socket?.off("img-message")
                        socket?.off("loc-message")
                        socket?.off("audio-message")
                        socket?.off("conectado")
                        socket?.off("estoyaqui")
                        socket?.off("desconectado")
                        socket?.off("read_all")
                        socket?.off("read")
                        socket?.off("stoptyping")
                        socket?.off("typing")

                        val data1 = JSONObject()
                        data1.put("fromId", Xtudr.usuarioID)
                        data1.put("toId", message_dest)
                        data1.put("room", conv_id)
                        // This joins the private conversation conv_id between the current user and
                        // message_dest, then subscribes to the same room. The handlers below are
                        // registered only after these emits.
                        socket?.emit("startPrivate", data1)

                        val dataJSONAdmin = JSONObject()
                        dataJSONAdmin.put("room", conv_id)
                        socket?.emit("subscribe", dataJSONAdmin)

                        //  Is the user logged on?
                        socket?.on("conectado") {
                            conectados = true
                            val dataJSON = JSONObject()
                            dataJSON.put("room", conv_id)
                            // Answers the peer's conectado with yotambien for the same room. The
                            // estoyaqui handler below only sets the flag and does not answer, so
                            // the exchange ends here.
                            socket.emit("yotambien", dataJSON)
                        }

                        //  Is the user logged on?
                        socket?.on("estoyaqui") {
                            conectados = true
                        }
                        
                        //  Is the user logged on?
                        socket?.on("desconectado") {
                            conectados = false
                        }

                        //  Have all messages been read by the recipient?
                        socket?.on("read_all") {
                            // Only pro users get their "Leido" labels swapped for the localized
                            // text. The chat status view is shown for everyone.
                            if (Xtudr.usuarioPro) {
                                val rootView: View = findViewById(android.R.id.content)
                                val linearlayout = (rootView as ViewGroup).getChildAt(0) as ViewGroup
                                runOnUiThread {
                                    val txtleido = resources.getString(R.string.txt_leido)
                                    fix(linearlayout, "Leido", txtleido)
                                }
                            }

                            runOnUiThread {
                                binding.chatStatus.visibility = View.VISIBLE
                            }
                        }

                        //  Has the message been received by the recipient?
                        socket?.on("read") {
                            //  Confirmation
                            val dataJSON = JSONObject()
                            dataJSON.put("room", conv_id)
                            // Each read is acknowledged with confirmread for the room before
                            // onRead() runs.
                            socket.emit("confirmread", dataJSON)

                            onRead()
                        }

                        //  Text messages.
                        socket?.off("message")
                        socket?.on("message") { args ->
                            val data = args[0] as JSONObject
                            val sende = data.getString("sender").toString()
                            // Events from this user, or with sender "false", are skipped.
                            // getString throws JSONException when a key is missing, and that
                            // aborts this callback.
                            if (Xtudr.usuarioID != sende && sende != "false") {
                                val message = data.getString("message").toString()
                                var reply = ""
                                val s = data.getString("reply").toString()
                                // The literal "false" means the message is not a reply. Example:
                                // reply "hi" becomes the textrsp string followed by "hi".
                                if (s != "false") {
                                    reply = s
                                }
                                var replymessage = ""
                                if (reply.isNotEmpty()) {
                                    replymessage = getString(R.string.textrsp) + reply
                                }
                                // conectados is copied at the moment of receipt, and dateMessage
                                // is always empty here. In these handlers the thirteenth argument
                                // selects the kind: 0 text, 1 image, 2 location, 3 audio.
                                val chatRoomMessage = Message(
                                    UUID.randomUUID().toString(),
                                    message_dest,
                                    Xtudr.usuarioID,
                                    message_nickname,
                                    message,
                                    dateMessage,
                                    conectados,
                                    "",
                                    "",
                                    "",
                                    "",
                                    1,
                                    0,
                                    replymessage
                                )
                                // Socket callbacks do not run on the main thread, so list changes
                                // are posted to it.
                                runOnUiThread {
                                    addItemToRecyclerView(chatRoomMessage)
                                }
                            }

                            if (Xtudr.usuarioSonido) {
                                this.playSound(this, R.raw.inmessage)
                            }
                        }

                        socket?.off("img-message")
                        socket?.on("img-message") { args ->
                            val data = args[0] as JSONObject
                            val sende = data.getString("sender").toString()
                            val imagehash = data.getString("imagehash").toString()
                            if (Xtudr.usuarioID != sende && sende != "false") {
                                val chatRoomMessage = Message(
                                    UUID.randomUUID().toString(),
                                    message_dest,
                                    Xtudr.usuarioID,
                                    message_nickname,
                                    "",
                                    dateMessage,
                                    conectados,
                                    imagehash,
                                    "",
                                    "",
                                    "",
                                    1,
                                    1,
                                    ""
                                )
                                runOnUiThread {
                                    addItemToRecyclerView(chatRoomMessage)
                                }
                            }

                            if (Xtudr.usuarioSonido) {
                                this.playSound(this, R.raw.inmessage)
                            }
                        }

                        socket?.off("loc-message")
                        socket?.on("loc-message") { args ->
                            val data = args[0] as JSONObject
                            val sende = data.getString("sender").toString()
                            val lat = data.getString("latitude").toString()
                            val lon = data.getString("longitude").toString()
                            if (Xtudr.usuarioID != sende && sende != "false") {
                                val chatRoomMessage = Message(
                                    UUID.randomUUID().toString(),
                                    message_dest,
                                    Xtudr.usuarioID,
                                    message_nickname,
                                    "",
                                    dateMessage,
                                    conectados,
                                    "",
                                    lat,
                                    lon,
                                    "",
                                    1,
                                    2,
                                    ""
                                )
                                runOnUiThread {
                                    addItemToRecyclerView(chatRoomMessage)
                                }
                            }

                            if (Xtudr.usuarioSonido) {
                                this.playSound(this, R.raw.inmessage)
                            }
                        }

                        socket?.off("audio-message")
                        socket?.on("audio-message") { args ->
                            val data = args[0] as JSONObject
                            val sende = data.getString("sender").toString()
                            // The base64 audio text is stored in the message as received, without
                            // decoding.
                            val b64String = data.getString("audio").toString()
                            if (Xtudr.usuarioID != sende && sende != "false") {
                                val chatRoomMessage = Message(
                                    UUID.randomUUID().toString(),
                                    message_dest,
                                    Xtudr.usuarioID,
                                    message_nickname,
                                    "",
                                    dateMessage,
                                    conectados,
                                    "",
                                    "",
                                    "",
                                    b64String,
                                    1,
                                    3,
                                    ""
                                )
                                runOnUiThread {
                                    addItemToRecyclerView(chatRoomMessage)
                                }
                            }

                            if (Xtudr.usuarioSonido) {
                                this.playSound(this, R.raw.inmessage)
                            }
                        }

                        //  Is the user typing?
                        socket?.on("typing") { args ->
                            val data = args[0] as JSONObject
                            val user = data.getString("user").toString()
                            // The partner name is replaced only while someone other than this user
                            // is typing. stoptyping restores the nickname without checking who
                            // sent it.
                            if (Xtudr.usuarioID != user) {
                                runOnUiThread {
                                    binding.partnerName.setText(getString(R.string.txt_escrib))
                                }
                            }
                        }

                        //  Has the user stopped typing?
                        socket?.on("stoptyping") { _ ->
                            runOnUiThread {
                                binding.partnerName.setText(message_nickname)
                            }
                        }

                        // History is reloaded after the handlers are in place. The reply bar is
                        // hidden and recycled row views are discarded, so rows are rebuilt fresh.
                        this.loadChat()

                        binding.respuestaView.visibility = View.GONE
                        binding.imageViewCierraResp.visibility = View.GONE

                        binding.recyclerView.recycledViewPool.clear()
                    }

                    // This is reset even when ecosistema skips the rebuild.
                    sefuelaconexion = false
                }

                // Queued offline messages are sent on every connected update while any remain.
                if (offlineMessages.size != 0) {
                    this.enviaofflines()
                }
            }
        })
    }

    /**
     * Only one player exists at a time. A new sound releases the previous player first, and a
     * finished player releases itself and clears the field.
     */
    private fun playSound(context: Context, soundResource: Int) {
        // Release the previous MediaPlayer instance if it exists
        mediaPlayer?.release()
        // Create new MediaPlayer instance
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            // android.resource URIs resolve by package name, so this must match the installed
            // package or the data source fails. prepare() is synchronous, which is acceptable for
            // a short bundled clip.
            setDataSource(context, Uri.parse("android.resource://com.obratia.xtudr/$soundResource"))
            prepare()
            // Half volume on both channels.
            setVolume(0.5f, 0.5f)
            start()
            setOnCompletionListener { mp ->
                mp.release()
                mediaPlayer = null
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports INTERNET capability. That
     * capability does not mean the connection has been validated, and a missing network or missing
     * capabilities gives false.
     */
    fun isConnectedNewApi(context: Context): Boolean {
        var result = false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        activeNetwork?.let { network ->
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            networkCapabilities?.let {
                result = it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }
        return result
    }

    fun isConnected(context: Context): Boolean {
        return isConnectedNewApi(context)
    }
}
