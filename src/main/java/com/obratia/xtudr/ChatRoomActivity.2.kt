package com.obratia.xtudr

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.obratia.xtudr.classes.ChatViewModel
import com.obratia.xtudr.classes.ChatViewModelFactory
import com.obratia.xtudr.classes.LangObj
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.setOnSingleClickListener
import com.obratia.xtudr.databinding.ActivityChatroomBinding
import com.obratia.xtudr.interfaces.AudioRecordListener
import io.socket.client.Socket
import java.util.Timer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONObject

class ChatRoomActivity : AppCompatActivity(), View.OnClickListener, AudioRecordListener, GiphyDialogFragment.GifSelectionListener {

    lateinit var binding: ActivityChatroomBinding
    var conv_id = ""
    private var message_nickname = ""
    var message_dest = ""
    private var message_image_thumb = ""
    private var message_large_thumb = ""
    private var message_status = ""
    private lateinit var client: OkHttpClient
    private lateinit var gson: Gson
    private  var textoMens: String? = null
    private var desdeconv = false
    var estoyescribiendo = false
    private lateinit var textWatcherTim: TextWatcher
    private var stopTypingTimer: Timer? = null
    private var langObj: LangObj? = null
    private var ecosistema = false
    private var esPrivada = false
    var isSwipeProcessing = false
    private var jobMensAlbum: Job? = null
    private var jobMensAudio: Job? = null
    private var jobMensFavorite: Job? = null
    private var jobMensImage: Job? = null
    private var jobMensLocation: Job? = null
    private lateinit var onKeyListener: View.OnKeyListener
    private lateinit var textWatcher: TextWatcher
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding =  ActivityChatroomBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory = ChatViewModelFactory(client, gson)
        viewModel = ViewModelProvider(this, factory)[ChatViewModel::class.java]

        checkConnection()

        textoMens = resources.getString(R.string.numede)

        binding.leave.setOnSingleClickListener {
            leaveChat()
        }

        setupChatEdgeSwipeGestures()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back presses are ignored while an edge swipe is being handled, so leaveChat does
                // not run twice.
                if (!isSwipeProcessing) {
                    leaveChat()
                }
            }
        })


        val intent = intent
        // getStringExtra returns null for a missing extra, and toString() on that null gives the
        // text "null", not an empty string. Checks below therefore see "null" for a missing value.
        message_nickname = intent.getStringExtra("message_nickname").toString()
        message_image_thumb = intent.getStringExtra("message_image_thumb").toString()
        message_large_thumb = intent.getStringExtra("message_large_thumb").toString()
        message_status = intent.getStringExtra("message_status").toString()
        conv_id = intent.getStringExtra("conv_id").toString() //ID Conversacion
        message_dest = intent.getStringExtra("message_dest").toString() // Tipo de chat
        desdeconv = intent.getBooleanExtra("desdeconv",false)

        userDefaults()

        // The read check runs only for pro users.
        if (Xtudr.usuarioPro) {
            check_leido()
        }

        langObj = LangObj(
            getString(R.string.record_audio_string),
            getString(R.string.hold_for_record_string),
            getString(R.string.release_for_end_string),
            getString(R.string.listen_record_string),
            getString(R.string.stop_listen_record_string),
            getString(R.string.stop_record_string),
            getString(R.string.send_record_string)
        )

        binding.editText.addTextChangedListener(textWatcher)
        binding.editText.setOnKeyListener(onKeyListener)

        // This is an exact, case-sensitive match. Any other status, including "null", keeps the
        // view's space but hides it.
        if (message_status.equals("Online")){
            binding.chatStatus.visibility = View.VISIBLE
        }else{
            binding.chatStatus.visibility = View.INVISIBLE
        }

        // For chat type "2" the options button is hidden, and below, the avatar and name get no
        // profile click handler.
        if (message_dest == "2"){
            binding.profileMoreOptions.visibility = View.INVISIBLE
        }

        binding.partnerName.text = message_nickname

        val notificationCenter = NotificationCenter.defaultCenter()

        // Each handler is registered under a string key, and it runs only when a notification is
        // posted with exactly that key.
        notificationCenter.addFunctionForNotification("loadChat") {
            loadChat()
        }
        notificationCenter.addFunctionForNotification("bloqueado") {
            bloqueado()
        }
        notificationCenter.addFunctionForNotification("leaveChat") {
            leaveChat()
        }
        notificationCenter.addFunctionForNotification("textfocusable") {
            textfocusable()
        }
        notificationCenter.addFunctionForNotification("openGiphy") {
            openGiphy()
        }
        notificationCenter.addFunctionForNotification("activaRespuesta") {
            activaRespuesta()
        }
        notificationCenter.addFunctionForNotification("receiveLastAudio") {
            receiveLastAudio()
        }
        notificationCenter.addFunctionForNotification("ecosistema") {
            ecosistema()
        }
        notificationCenter.addFunctionForNotification("esprivada") {
             esprivada()
        }

        notificationCenter.addFunctionForNotification("noecosistema") {
            noecosistema()
        }
        notificationCenter.addFunctionForNotification("noesprivada") {
            noesprivada()
        }
        notificationCenter.addFunctionForNotification("resetChat") {
            resetChat()
        }
        // Each send type cancels its previous job before launching, so one notification replaces a
        // send of the same kind that is still pending. Image sends run in the view model's scope,
        // so they outlive activity recreation. The other send types run in lifecycleScope and are
        // cancelled when the activity is destroyed.
        notificationCenter.addFunctionForNotification("sendMessageImg") {
            jobMensImage?.cancel()
            jobMensImage = viewModel.viewModelScope.launch {
                sendMessageImg()
            }
        }
        notificationCenter.addFunctionForNotification("sendMessageFavorite") {
            jobMensFavorite?.cancel()
            jobMensFavorite = lifecycleScope.launch {
                sendMessageFavorite()
            }
        }
        notificationCenter.addFunctionForNotification("sendMessageLoc") {
            jobMensLocation?.cancel()
            jobMensLocation = lifecycleScope.launch {
                sendMessageLoc()
            }
        }
        notificationCenter.addFunctionForNotification("sendMessageAudio") {
            jobMensAudio?.cancel()
            jobMensAudio = lifecycleScope.launch {
                sendMessageAudio()
            }
        }
        notificationCenter.addFunctionForNotification("sendMessageAlbum") {
            jobMensAlbum?.cancel()
            jobMensAlbum = lifecycleScope.launch {
                sendMessageAlbum()
            }
        }
        notificationCenter.addFunctionForNotification("documentos") {
            documentos()
        }

        notificationCenter.addFunctionForNotification("getPicsAlbumData") {
            getPicsAlbumData()
        }
        notificationCenter.addFunctionForNotification("salimos") {
            salimos()
        }

        binding.send.setOnClickListener(this)
        binding.btnPrivates.setOnClickListener(this)
        binding.profileMoreOptions.setOnClickListener(this)

        binding.btnVoice.setOnClickListener {
            if (isConnected(this)){
                checkPermissionsAndOpenDialog(it)
            }else{
                NoConBottomSheetFragment().show(supportFragmentManager, "NoConBottomSheetFragment")
            }
        }

        binding.btnLocation.setOnClickListener {
            if (isConnected(this)){
                SendLocationBottomSheetFragment().show(supportFragmentManager,"SendLocationBottomSheetFragment")
            }else{
                NoConBottomSheetFragment().show(supportFragmentManager, "NoConBottomSheetFragment")
            }
        }

        binding.btnFavori.setOnClickListener {
            if (isConnected(this)){
                SendTextBottomSheetFragment().show(supportFragmentManager,"SendTextBottomSheetFragment")
            }else{
                NoConBottomSheetFragment().show(supportFragmentManager, "NoConBottomSheetFragment")
            }
        }


        if (message_dest != "2"){
            binding.chatImg.setOnClickListener {
                vamosAperfil()
            }

            binding.partnerName.setOnClickListener {
                vamosAperfil()
            }
        }

        binding.imageViewCierraResp.setOnClickListener {
            desactivaRespuesta()
        }

        // Without a connection, chats are loaded by the offline path instead of the network one.
        if (isConnected(this)) {
            cargamosChats()
        } else {
            cargamosChatsOffline()
        }

        // Zero means half the screen height has not been measured yet. It is computed once per
        // process and cached in Xtudr; for example, a 2400 px tall display gives 1200.
        if (Xtudr.usuarioscreenhalf == 0) {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            Xtudr.usuarioscreenhalf = displayMetrics.heightPixels / 2
        }

        loadInterstitial()
        val chatSocket = socketViewModel.socket
       textWatcherTim = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

            // Typing indicator. The first change after idle emits "typing" once and sets
            // estoyescribiendo. Later changes only restart the 3000 ms timer, so the scheduled
            // task runs 3 s after the last keystroke. The old Timer is cancelled before it is
            // replaced, so only one scheduled task is pending at a time.
            override fun afterTextChanged(s: Editable?) {
                if (!estoyescribiendo) {
                    // Si aún no estás escribiendo, emite el evento "typing" al servidor
                    val data = JSONObject().apply {
                        put("room", conv_id)
                        put("user",  Xtudr.usuarioID)
                    }
                    chatSocket?.emit("typing", data)
                    estoyescribiendo = true
                    // Cancelar el timer anterior y crear uno nuevo
                    stopTypingTimer?.cancel()
                    // The false argument makes the timer thread non-daemon.
                    stopTypingTimer = Timer("StopTyping", false).apply {
                        schedule(StopTypingTask(chatSocket, this@ChatRoomActivity), 3000)
                    }
                } else {
                    // Si ya estás escribiendo, reinicia el timer con un nuevo contador
                    stopTypingTimer?.cancel()
                    stopTypingTimer = Timer("StopTyping", false).apply {
                        schedule(ResetTypingTask(chatSocket, this@ChatRoomActivity), 3000)
                    }
                }

            }
        }
        binding.editText.addTextChangedListener(textWatcherTim)
        binding.btnPrivateFolder.setOnClickListener { view ->
            var verAyudaPrivadas = false
            var cuantosAudios2 = false
            val bottomSheetDialog = BottomSheetDialog(this@ChatRoomActivity)
            bottomSheetDialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // The same view instance is filled by showAlbumChat and set as the dialog content.
            val view2 = layoutInflater.inflate(R.layout.fragment_dialog_albumchat, null)

            // lifecycleScope starts on the main thread, so showAlbumChat may already be running
            // when the dialog is shown.
            lifecycleScope.launch {
                showAlbumChat(
                    view = view2,
                    context = this@ChatRoomActivity,
                    verAyudaPrivadas = verAyudaPrivadas,
                    cuantosAudios2 = cuantosAudios2,
                    bottomSheetDialog = bottomSheetDialog
                )
            }

            bottomSheetDialog.setCancelable(true)
            bottomSheetDialog.setContentView(view2)
            bottomSheetDialog.show()
        }
        
    }

    /**
     * Flag setters called through the "ecosistema", "esprivada" and "noesprivada" notifications
     * registered in onCreate.
     */
    fun ecosistema() {
        ecosistema = true
    }
    fun esprivada() {
        esPrivada = true
    }

    fun noesprivada() {
        esPrivada = false
    }
}
