package com.obratia.xtudr

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.GPHSettings
import com.giphy.sdk.ui.drawables.ImageFormat
import com.giphy.sdk.ui.themes.GPHTheme
import com.giphy.sdk.ui.utils.imageWithRenditionType
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.obratia.xtudr.classes.ChatViewModel
import com.obratia.xtudr.classes.LangObj
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.VoiceSenderDialogKotlin
import com.obratia.xtudr.databinding.ActivityChatroomBinding
import com.obratia.xtudr.interfaces.AudioRecordListener
import com.obratia.xtudr.uigestures.UIGestureRecognizerDelegate
import com.obratia.xtudr.uigestures.UIRectEdge
import com.obratia.xtudr.uigestures.UIScreenEdgePanGestureRecognizer
import com.obratia.xtudr.uigestures.setGestureDelegate
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Members used here but declared in the rest of the class:
//   val gson: Gson
//   private val socketViewModel: SocketViewModel
//   private suspend fun sendGifMessage(content: String)
//   private fun leaveChat()
class ChatRoomActivity : AppCompatActivity(), View.OnClickListener, AudioRecordListener,
    GiphyDialogFragment.GifSelectionListener {

    internal lateinit var binding: ActivityChatroomBinding                          // Enlace con la vista UI

    /**
     * These jobs are cancelled together in noecosistema.
     */
    private var jobMensAudio: Job? = null
    private var jobMensFavorite: Job? = null
    private var jobMensImage: Job? = null
    private var jobMensLocation: Job? = null
    private var jobSendMessage: Job? = null

    private lateinit var langObj: LangObj                                                  // Objeto de idioma

    private var message_nickname: String = ""                                           // Nombre del destinatario
    internal var conv_id: String = ""                                                   // ID de la conversación (Room ID)
    internal var message_dest: String = ""                                              // TOKEN del destinatario
    internal val chatList = ArrayList<Message>()
    private var lastAudio: String = ""                                                  // Cadena que contiene el path del último audio grabado
    private lateinit var delegate: UIGestureRecognizerDelegate
    private lateinit var defaultDispatcher: CoroutineDispatcher
    internal lateinit var mainDispatcher: CoroutineDispatcher
    internal lateinit var ioDispatcher: CoroutineDispatcher
    private lateinit var requestMultiplePermissionsLauncher: ActivityResultLauncher<Array<String>>
    lateinit var viewModel: ChatViewModel
    fun noecosistema(){
        val mSocket = socketViewModel.socket
        // Runs only while ecosistema is true and clears it first, so the teardown happens once for
        // each time vamosAperfil sets it.
        if (ecosistema) {
            ecosistema = false

            val json = JSONObject()
            json.put("room",conv_id)
            json.put("user", Xtudr.usuarioID)
            // "stoptyping" goes out while still subscribed, before the handlers are removed and
            // the room is left.
            mSocket?.emit("stoptyping",json)

            val json2 = JSONObject()
            // Removes every room listener so events that arrive after leaving no longer reach this
            // screen.
            mSocket?.off("message")
            mSocket?.off("img-message")
            mSocket?.off("loc-message")
            mSocket?.off("audio-message")
            mSocket?.off("conectado")
            mSocket?.off("estoyaqui")
            mSocket?.off("desconectado")

            mSocket?.off("read_all")
            mSocket?.off("read")

            mSocket?.off("stoptyping")
            mSocket?.off("typing")



            // json2 is filled only here, so "unsubscribe" carries just the room id, unlike
            // "stoptyping".
            json2.put("room", this.conv_id)
            mSocket?.emit("unsubscribe", json2)



            Xtudr.conversando = ""

            binding.recyclerView.clearOnScrollListeners()

            // Saves the list to filesDir as "chat-<message_dest>.json", one file per recipient
            // token, off the main thread because gson and file I/O can take a while.
            lifecycleScope.launch(ioDispatcher) {
                val json: String = gson.toJson(chatList)
                val file = File(this@ChatRoomActivity.filesDir, "chat-$message_dest.json")
                file.writeText(json)
            }

            lifecycleScope.launch(defaultDispatcher) {
                jobMensAudio?.cancel()
                jobMensFavorite?.cancel()
                jobMensImage?.cancel()
                jobMensLocation?.cancel()
                jobSendMessage?.cancel()
            }

            binding.partnerName.text = message_nickname

        }
    }

    fun setupChatEdgeSwipeGestures() {
        val chatSwipeBack = UIScreenEdgePanGestureRecognizer(this)
        chatSwipeBack.edge = UIRectEdge.LEFT
        chatSwipeBack.maximumNumberOfTouches = 1
        chatSwipeBack.tag = "swipeleftchat"
        chatSwipeBack.actionListener = { gesture ->
            if (gesture.tag == "swipeleftchat" && !isSwipeProcessing) {
                isSwipeProcessing = true
                leaveChat()
            }
        }
        delegate.addGestureRecognizer(chatSwipeBack)
        binding.viewChatEdgeLeft.setGestureDelegate(delegate)
    }
    fun vamosAperfil(){
        // Set before loading the profile so that a later noecosistema call performs the room
        // teardown.
        ecosistema = true
        // Loads the partner's data and shows the profile when any comes back
        lifecycleScope.launch(ioDispatcher) {
            val message_src = Xtudr.usuarioToken
            viewModel.userData(message_src, message_dest).also { userData ->
                if (userData.isNotEmpty()) {
                    // showProfile touches views, so it is switched back to the main dispatcher; an
                    // empty result shows nothing.
                    withContext(mainDispatcher) {
                        showProfile(this@ChatRoomActivity, userData)
                    }
                }
            }
        }
    }
    @Override
    override fun onGifSelected(
        media: Media,
        searchTerm: String?,
        selectedContentType: GPHContentType
    ) {

        lifecycleScope.launch() {
            // The fixedWidth rendition's gif URL is the content that gets sent.
            val temporal = media.imageWithRenditionType(RenditionType.fixedWidth)
            sendGifMessage(temporal?.gifUrl!!)
        }
    }
    @Override
    override fun didSearchTerm(term: String) {
        TODO("Not yet implemented")
    }

    @Override
    override fun onDismissed(selectedContentType: GPHContentType) {
        // Posts "textfocusable" when the GIF picker closes so the text field can take focus again.
        NotificationCenter.defaultCenter().postNotification("textfocusable")
    }
    fun openGiphy() {
        val settings = GPHSettings(
            theme = GPHTheme.Dark,
            mediaTypeConfig = arrayOf(GPHContentType.gif, GPHContentType.recents),
            selectedContentType = GPHContentType.gif,
            imageFormat = ImageFormat.GIF,
        )

        val dialog = GiphyDialogFragment.newInstance(settings, "GIPHY_API_KEY_PLACEHOLDER")
        dialog.show(supportFragmentManager, "gifs_dialog")

    }

    private fun checkPermissionsAndOpenDialog(v: View) {
        // From API 33, READ_MEDIA_IMAGES replaces the storage permissions; both branches also need
        // RECORD_AUDIO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                openDialog(v)
            } else {
                requestPermissions()
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                openDialog(v)
            } else {
                requestPermissions()
            }
        }
    }

    private fun requestPermissions() {
        // Must request the same set that checkPermissionsAndOpenDialog tests, or the check fails
        // again after the user grants everything.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.RECORD_AUDIO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        }
        requestMultiplePermissionsLauncher.launch(permissions)
    }

    //DIALOG (multimedia)
    private fun openDialog(v : View){
        //never reach if no permissions
        //no se pide permiso de CAMERA aqui
        val dialog = VoiceSenderDialogKotlin(this, langObj)
        dialog.show(supportFragmentManager, "VOICE")
    }

    override fun onDestroy() {
        super.onDestroy()

        // The list is emptied once the activity is destroyed.
        chatList.clear()

    }

    fun enableSubmitIfReady() {
        // Enabled only with at least two characters, for example "a" keeps it disabled and "ok"
        // enables it.
        binding.send.isEnabled = binding.editText.text.toString().length > 1
        if (binding.send.isEnabled) {
            binding.send.setColorFilter(ContextCompat.getColor(this, R.color.colorTextThird), PorterDuff.Mode.MULTIPLY)
        } else {
            binding.send.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusDisabled), PorterDuff.Mode.MULTIPLY)
        }
    }
    private var ecosistema = false
    internal var isSwipeProcessing: Boolean = false // [Swipe Safety Flag]

    private fun receiveLastAudio(){
        // lastAudio must hold the new path before the notification goes out, so whoever handles
        // "sendMessageAudio" reads the current recording.
        lastAudio = Xtudr.getUsuariolastAudio()
        NotificationCenter.defaultCenter().postNotification("sendMessageAudio")
    }
    fun textfocusable(){
        // Waits 200 ms after the call before taking focus and showing the keyboard.
        binding.editText.postDelayed({
            binding.editText.requestFocus()
            val imgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imgr.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
    }
}
