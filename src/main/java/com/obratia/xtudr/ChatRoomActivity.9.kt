package com.obratia.xtudr

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.obratia.xtudr.Xtudr.Companion.usuarioID
import com.obratia.xtudr.adapters.ChatRoomAdapter
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityChatroomBinding
import com.obratia.xtudr.frogobox.animation.FrogoAnimation
import com.obratia.xtudr.frogobox.animation.core.Attention
import com.obratia.xtudr.interfaces.AudioRecordListener
import com.obratia.xtudr.model.ImageUser
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

class ChatRoomActivity : AppCompatActivity(), View.OnClickListener, AudioRecordListener,
    GiphyDialogFragment.GifSelectionListener {
    /**
     * Computed once when the activity is created, so every message built by this instance carries
     * that same time, not the moment it was sent.
     */
    private val dateMessage: String = (LocalDate.now(ZoneId.systemDefault()).toString() + "T" +
            LocalTime.now(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm:ss")) +
            "Z")
    private val gson = Gson()

    // Inicializa los trabajos en las coroutines con valor nulo
    private var jobSendMessage: Job? = null
    private var jobMensAudio: Job? = null
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    lateinit var binding: ActivityChatroomBinding

    val chatList: ArrayList<Message> = ArrayList()
    var message_dest: String = ""
    var conv_id: String = ""
    private var chatRoomAdapter: ChatRoomAdapter? = null
    private var user_nickname: String = ""
    private var conectados: Boolean = false

    private var textoMens: String = ""

    internal suspend fun sendMessageAudio() {
        withContext(defaultDispatcher) {
            var audioMess = getLastAudio()
            val mess = resources.getString(R.string.mess_audio)

            // Socket operations
            val socket = socketViewModel.getSocket()
            val roomJson = JSONObject().apply {
                put("room", conv_id)
                put("message", mess)
                put("name", getUser_nickname())
                put("toId", message_dest)
                put("fromId", usuarioID)
                put("audio", audioMess)
                put("realPush", true)
            }
            // With no socket the emit is skipped silently. The message is still shown and still
            // posted over HTTP.
            socket?.emit("send-audio", roomJson)

            // Create message object
            val messageSend = Message(
                UUID.randomUUID().toString(),
                usuarioID,
                message_dest,
                getUser_nickname(),
                mess,
                dateMessage,
                getConectados(),
                "",
                "",
                "",
                audioMess,
                0,
                3,
                ""
            )

            // Adapter and RecyclerView changes have to happen on the main thread.
            withContext(mainDispatcher) {
                addItemToRecyclerView(messageSend) // Agrega el mensaje a la lista en el hilo principal
            }
            // A connected peer gets the plain hook. Otherwise the unread hook also receives
            // username and content, and a local audio notification follows a non-empty reply.
            if (getConectados()) {
                try {
                    val body: RequestBody = FormBody.Builder()
                        .add("fromId", usuarioID)
                        .add("toId", this@ChatRoomActivity.message_dest)
                        .add("message", mess)
                        .add("audio", audioMess)
                        .build()

                    // Build the request
                    val request = Request.Builder()
                        .url("https://www.chatapp.example/conversaciones/app_message_hook")
                        .post(body)
                        .build()
                    // execute() blocks, which is why this whole function runs on the Default
                    // dispatcher. use closes the response even when reading the body fails.
                    client.newCall(request).execute().use { response ->
                        val responData = response.body?.string()
                        // mkPush is emitted only when the server answered with a non-empty body.
                        if (!responData.isNullOrEmpty() && responData.isNotEmpty()) {
                            // Registra el mensaje de al servidor a punto de generar push
                            val jsontokink = JSONObject()
                            jsontokink.put("room", conv_id)
                            jsontokink.put("toId", this@ChatRoomActivity.message_dest)
                            jsontokink.put("fromId", usuarioID)
                            socket?.emit("mkPush", jsontokink)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Leaving here skips the cancel at the end. The message is already in the
                    // local list and was already emitted on the socket, so a failed HTTP call does
                    // not remove it.
                    return@withContext
                }
            } else {
                try {
                    // Build the form body
                    val body = FormBody.Builder()
                        .add("fromId", usuarioID)
                        .add("toId", message_dest)
                        .add("message", mess)
                        .add("username", getUser_nickname())
                        .add("content", textoMens)
                        .add("audio", audioMess)
                        .build()

                    // Build the request
                    val request = Request.Builder()
                        .url("https://www.chatapp.example/conversaciones/app_message_hook_unread_v2")
                        .post(body)
                        .build()

                    // Execute the request
                    client.newCall(request).execute().use { response ->
                        val responData = response.body?.string()
                        if (!responData.isNullOrEmpty() && responData.isNotEmpty()) {
                            val jsontokink = JSONObject()
                            jsontokink.put("room", conv_id)
                            jsontokink.put("toId", message_dest)
                            jsontokink.put("fromId", usuarioID)
                            socket?.emit("mkPush", jsontokink)

                            sendnotificationAudio()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext
                }
            }
            // Reached only when the HTTP call did not throw, whether or not the body was empty.
            jobMensAudio?.cancel()
        }
    }

    internal fun addItemToRecyclerView(message: Message) {
        chatList.add(message)
        // Called after the add, so it runs with the new size rather than the new item's index.
        chatRoomAdapter?.notifyItemInserted(chatList.size)
        // Refreshes the row just before the new message, e.g. with 5 items it is index 3. With one
        // item this is -1.
        chatRoomAdapter?.notifyItemChanged(chatList.size - 2)
        binding.recyclerView.scrollToPosition(chatList.size - 1)
    }

    private fun addExistingItemToRecyclerView(message: Message) {
        chatList.add(message)
        chatRoomAdapter?.notifyItemInserted(chatList.size)
    }

    override fun onClick(p0: View?) {
        // Throws if the callback is given a null view.
        when (p0!!.id) {
            R.id.send -> {
                // Each tap replaces the previous send, so at most one sendMessage from this button
                // runs at a time.
                jobSendMessage?.cancel() // Cancela el trabajo anterior si está en curso
                jobSendMessage = lifecycleScope.launch {
                    sendMessage()
                }
            }

            // When offline, this tap does nothing. The offline sheet in attach() shows only if the
            // connection drops between the two checks.
            R.id.btnPrivates -> if (this.isConnected(this)) {
                this.attach()
            }

            R.id.profileMoreOptions -> {
                if (this.isConnected(this)) {
                    val frogoAnim = FrogoAnimation()
                    val repeatAnim = Attention.Ruberband(binding.profileMoreOptions)
                    frogoAnim.setAnimation(repeatAnim)
                    frogoAnim.setDuration(600)
                    frogoAnim.start()

                    profileMoreOptions()
                } else {
                    val bottomSheetFragment = NoConBottomSheetFragment()
                    bottomSheetFragment.show(
                        supportFragmentManager,
                        "NoConBottomSheetFragment"
                    )
                }
            }
        }
    }

    private fun attach() {
        if (isConnected(this)) {
            // Crear y mostrar la ventana de diálogo para seleccionar una imagen privada y compartir
            val bottomSheetFragment = SendPrivateImageBottomSheetFragment()
            bottomSheetFragment.show(
                supportFragmentManager,
                "SendPrivateImageBottomSheetFragment"
            )
        } else {
            val bottomSheetFragment = NoConBottomSheetFragment()
            bottomSheetFragment.show(
                supportFragmentManager,
                "NoConBottomSheetFragment"
            )
        }
    }


    fun getPicsAlbumData() {
        val activity = this
        // Network runs on the IO dispatcher, and startActivity is also called from that thread.
        lifecycleScope.launch(ioDispatcher) {
            ecosistema = true
            val url =
                "https://www.chatapp.example/usuarios/app_images_album_access/" + message_dest + "/" + usuarioID

            try {
                val request = Request.Builder()
                    .url(url)
                    .build()

                client.newCall(request).execute().use { response ->
                    val responData = response.body?.string()
                    if (!responData.isNullOrEmpty() && responData.isNotEmpty()) {
                        // The server can answer with the literal text "null" to mean there are no
                        // images.
                        if (responData != "null") {
                            // Malformed JSON yields an empty list, so the pics screen still opens,
                            // with no images.
                            val listaTemporal = processJsonImg(responData).toArrayList()
                            val intent = Intent(activity, UserPicsActivity::class.java)
                            intent.putExtra("userImages", ArrayList(listaTemporal))
                            intent.putExtra("imagePosition", 0)
                            activity.startActivity(intent)
                        }
                    }
                }
            } catch (e: Exception) {
                // Los errores se ignoran
            }
        }
    }


    /**
     * Returns an empty list on any parse error. Gson returns null for an empty string or "null",
     * and the resulting exception is caught here too.
     */
    fun processJsonImg(json: String): List<ImageUser> {
        return try {
            // Use Gson to deserialize the JSON into a list of ImageUser objects
            val usersArray = gson.fromJson(json, Array<ImageUser>::class.java)
            usersArray.toList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun profileMoreOptions() {
        val dialog = BottomSheetDialog(this)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // No parent is given because setContentView attaches the view to the dialog.
        val view = layoutInflater.inflate(R.layout.fragment_dialog_chat, null, false)
        val imagenes = view.findViewById<Button>(R.id.imageneschatButton)
        imagenes.setOnClickListener {
            // Posts the "documentos" notification to NotificationCenter and closes the sheet.
            NotificationCenter.defaultCenter().postNotification("documentos")
            dialog.dismiss()
        }
        val reportar = view.findViewById<Button>(R.id.chatreportButton)
        reportar.setOnClickListener {
            val intent = Intent(this, ReportActivity::class.java)
            intent.putExtra("report_user", message_dest)
            startActivity(intent)
            dialog.dismiss()
        }
        val bloquear = view.findViewById<Button>(R.id.chatblockButton)
        bloquear.setOnClickListener {
            // The block screen reads the same "report_user" extra as the report screen.
            val intent = Intent(this, BloqueadoActivity::class.java)
            intent.putExtra("report_user", message_dest)
            startActivity(intent)
            dialog.dismiss()
        }
        // The sheet can be dismissed by back or by tapping outside, as well as by each button.
        dialog.setCancelable(true)
        dialog.setContentView(view)
        dialog.show()
    }
}
