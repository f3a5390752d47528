package com.obratia.xtudr

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityChatroomBinding
import com.obratia.xtudr.interfaces.AudioRecordListener
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import java.util.Timer
import java.util.UUID
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Chat screen for one conversation. It joins the conversation's socket room in onStart, shows
 * incoming text, image, location and audio messages, and in normal mode tears itself down in
 * onStop.
 */
class ChatRoomActivity : AppCompatActivity(), View.OnClickListener, AudioRecordListener, GiphyDialogFragment.GifSelectionListener {
    internal lateinit var binding : ActivityChatroomBinding
    internal var conv_id: String = "" // id de la conversacion
    private var message_nickname: String = "" // nickname del receptor
    private var esPrivada = false
    private var esReply = false
    private var ecosistema = false
    internal var message_dest: String = "" // id receptor (persona con la qu te comunicas)
    private var precargaronsockets = false
    private var conectados = false
    /**
     * Must be assigned before any incoming message arrives, because every message handler reads it
     * and a lateinit read before assignment throws.
     */
    private lateinit var dateMessage: String
    private var stopTypingTimer: Timer? = null
    /**
     * Both watchers must be initialised before onStop runs in normal mode, since it removes them
     * unconditionally.
     */
    private lateinit var textWatcher: TextWatcher
    private lateinit var textWatcherTim : TextWatcher

    override fun onStop() {
        super.onStop()
        // In the ecosistema or private modes the screen is kept alive across onStop. Otherwise
        // leaving the foreground ends the chat completely.
        if (!ecosistema && !esPrivada) {
            // 1. Remove notifications
            NotificationCenter.defaultCenter().apply {
                // These names must match the observers the screen registers, or those observers
                // outlive the finished activity.
                removeFunctionForNotification("salimos")
                removeFunctionForNotification("getPicsAlbumData")
                removeFunctionForNotification("documentos")
                removeFunctionForNotification("sendMessageAlbum")
                removeFunctionForNotification("sendMessageAudio")
                removeFunctionForNotification("sendMessageLoc")
                removeFunctionForNotification("sendMessageFavorite")
                removeFunctionForNotification("sendMessageImg")
                removeFunctionForNotification("resetChat")
                removeFunctionForNotification("noesprivada")
                removeFunctionForNotification("noecosistema")
                removeFunctionForNotification("ecosistema")
                removeFunctionForNotification("receiveLastAudio")
                removeFunctionForNotification("activaRespuesta")
                removeFunctionForNotification("openGiphy")
                removeFunctionForNotification("textfocusable")
                removeFunctionForNotification("leaveChat")
                removeFunctionForNotification("bloqueado")
                removeFunctionForNotification("loadChat")
            }
            // 2. Remove Listeners
            binding.editText.removeTextChangedListener(textWatcher)
            binding.editText.removeTextChangedListener(textWatcherTim)
            // 3. Cancel Timers
            stopTypingTimer?.cancel()
            // 4. Clear Memory
            binding.editText.setOnKeyListener(null)
            // Force remove all fragments
            supportFragmentManager.fragments.forEach { fragment ->
                supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss()
            }
            // Finishing means the next visit opens a fresh instance and runs onStart again.
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        if (!ecosistema) {
            // Conecto con la conversacion en el socket
            val socket = getSocketViewModel().socket
            var message = JSONObject()
            message.put("fromId", Xtudr.usuarioID)
            message.put("toId", message_dest)
            message.put("room", conv_id)
            // Lanzo un remote startPrivate para que el otro lado entre
            socket?.emit("startPrivate", message)
            val roster = JSONObject()
            roster.put("room", conv_id)
            socket?.emit("subscribe", roster)
            // Answering "conectado" with "yotambien" lets both sides mark each other as present.
            // That presence flag becomes the received value of new incoming messages.
            socket?.on("conectado") { args ->
                conectados = true
                val who = JSONObject()
                who.put("room", conv_id)
                socket.emit("yotambien", who)
            }
            socket?.on("estoyaqui"){ args ->
                conectados = true
            }
            socket?.on("desconectado"){ args ->
                conectados = false
            }
            socket?.on("read_all") { args ->
                if (Xtudr.usuarioPro){
                    // The first child of the content view is the root layout that fix searches.
                    val mainView = findViewById<View>(android.R.id.content) as ViewGroup
                    val group = mainView.getChildAt(0) as ViewGroup
                    runOnUiThread {
                        val textopalabreado = resources.getString(R.string.txt_leido)
                        fix(group, "Leido", textopalabreado)
                    }
                }
                // Socket callbacks do not arrive on the UI thread, which is why the other handlers
                // wrap view updates in runOnUiThread.
                binding.chatStatus.visibility = View.VISIBLE
            }
            socket?.on("read") { args ->
                val who = JSONObject()
                who.put("room", conv_id)
                // Every "read" is acknowledged to the room before the local read state is updated.
                socket.emit("confirmread", who)
                onRead()
            }
            // onStart runs on every return to the foreground. Removing the previous listener first
            // keeps each incoming message from being added more than once.
            socket?.off("message")
            socket?.on("message") { args ->
                val data = args[0] as JSONObject
                val msg_sender = data.getString("sender").toString()
                // Messages echoed back from this user, or carrying the sender value "false", are
                // not shown.
                if (Xtudr.usuarioID != msg_sender && msg_sender != "false") {
                    val message_payload = data.getString("message").toString()
                    // A reply value of "false" means the message is not a reply. It becomes an
                    // empty string so no reply prefix is shown.
                    val reply = if (data.getString("reply").toString() != "false") {
                        data.getString("reply").toString()
                    } else {
                        ""
                    }
                    val truncateRp = if (reply.isNotEmpty()) {
                        getString(R.string.textrsp) + reply
                    } else {
                        ""
                    }
                    // Incoming messages get a fresh random id and take their timestamp from
                    // dateMessage, not from the payload.
                    val m = Message(
                        UUID.randomUUID().toString(),
                        message_dest,
                        Xtudr.usuarioID,
                        message_nickname,
                        message_payload,
                        dateMessage,  //current date as string
                        conectados, // recibido
                        "",
                        "",
                        "",
                        "",
                        1,
                        0, //txt
                        truncateRp
                    )
                    runOnUiThread {
                        addItemToRecyclerView(m)
                    }
                }
                if (Xtudr.usuarioSonido) {
                    playSound(this@ChatRoomActivity, R.raw.inmessage)
                }
            }
            socket?.off("img-message")
            socket?.on("img-message") { args ->
                val data = args[0] as JSONObject
                val msg_sender = data.getString("sender").toString()
                val message_payload = data.getString("imagehash").toString()
                if (Xtudr.usuarioID != msg_sender && msg_sender != "false") {
                    val m = Message(
                        UUID.randomUUID().toString(),
                        message_dest,
                        Xtudr.usuarioID,
                        message_nickname,
                        "",
                        dateMessage,  //current date as string
                        conectados, // recibido
                        message_payload,
                        "",
                        "",
                        "",
                        1,
                        1, //imagen
                        ""
                    )
                    runOnUiThread {
                        addItemToRecyclerView(m)
                    }
                }
                if (Xtudr.usuarioSonido) {
                    playSound(this@ChatRoomActivity, R.raw.inmessage)
                }
            }
            socket?.off("loc-message")
            socket?.on("loc-message") { args ->
                val data = args[0] as JSONObject
                val msg_sender = data.getString("sender").toString()
                val latitud = data.getString("latitude").toString()
                val longitud = data.getString("longitude").toString()
                if (Xtudr.usuarioID != msg_sender && msg_sender != "false") {
                    val m = Message(
                        UUID.randomUUID().toString(),
                        message_dest,
                        Xtudr.usuarioID,
                        message_nickname,
                        "",
                        dateMessage,  //current date as string
                        conectados, // recibido
                        "",
                        latitud,
                        longitud,
                        "",
                        1,
                        2, //loc
                        ""
                    )
                    runOnUiThread {
                        addItemToRecyclerView(m)
                    }
                }
                if (Xtudr.usuarioSonido) {
                    playSound(this@ChatRoomActivity, R.raw.inmessage)
                }
            }
            socket?.off("audio-message")
            socket?.on("audio-message") { args ->
                val data = args[0] as JSONObject
                val msg_sender = data.getString("sender").toString()
                val audio = data.getString("audio").toString()
                if (Xtudr.usuarioID != msg_sender && msg_sender != "false") {
                    val m = Message(
                        UUID.randomUUID().toString(),
                        message_dest,
                        Xtudr.usuarioID,
                        message_nickname,
                        "",
                        dateMessage,  //current date as string
                        conectados, // recibido
                        "",
                        "",
                        "",
                        audio,
                        1,
                        3, //audio
                        ""
                    )
                    runOnUiThread {
                        addItemToRecyclerView(m)
                    }
                }
                if (Xtudr.usuarioSonido) {
                    playSound(this@ChatRoomActivity, R.raw.inmessage)
                }
            }
            socket?.on("typing") { args ->
                val data = args[0] as JSONObject
                val msg_sender = data.getString("user").toString()
                // Only the partner's typing swaps the title for the typing text. "stoptyping"
                // restores the nickname whoever sent it.
                if (Xtudr.usuarioID != msg_sender) {
                    runOnUiThread {
                        binding.partnerName.text = getString(R.string.txt_escrib)
                    }
                }
            }
            socket?.on("stoptyping") { args ->
                runOnUiThread {
                    binding.partnerName.text = message_nickname
                }
            }
            // The chat is loaded after the handlers are registered, so messages arriving during
            // the load are still handled.
            loadChat()
            binding.respuestaView.visibility = View.GONE
            binding.imageViewCierraResp.visibility = View.GONE
            // Clearing the pool keeps view holders from the previous visit from being reused for
            // the reloaded list.
            binding.recyclerView.recycledViewPool.clear()
            precargaronsockets = true
        }
    }

    /**
     * Puts the screen into reply mode, showing the stored reply text above the input and focusing
     * the input.
     */
    fun activaRespuesta() {
        esReply = true
        binding.respuestaView.visibility = View.VISIBLE
        binding.imageViewCierraResp.visibility = View.VISIBLE
        binding.textViewResponder.text = Xtudr.usuariotexto_reply
        textfocusable()
    }

    @SuppressLint("ObsoleteSdkInt")
    fun toastSocket(){
        // resources.getFont needs API 26, so no banner is shown on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white)
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setTypeface(resources.getFont(R.font.roboto_regular))
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        // "salimos" is posted before the new chat opens so the current chat's
                        // observers can react first.
                        NotificationCenter.defaultCenter().postNotification("salimos")
                        val datos = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        datos.putExtra("message_nickname", Xtudr.usuariotitusocket)
                        datos.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                        datos.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                        datos.putExtra("message_status", Xtudr.usuariostatussocket)
                        datos.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        datos.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        this@ChatRoomActivity.startActivity(datos)
                        // The finish is launched through lifecycleScope, tying it to this
                        // activity's lifecycle, after the new chat has been started.
                        lifecycleScope.launch { this@ChatRoomActivity.finish() }
                    }
                })
                .setCornerRadius(20, 20)
                .sneak(R.color.colorSnik)
        }
    }
}
