package com.obratia.xtudr

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import coil.transform.CircleCropTransformation
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.GPHSettings
import com.giphy.sdk.ui.drawables.ImageFormat
import com.giphy.sdk.ui.themes.GPHTheme
import com.giphy.sdk.ui.utils.imageWithRenditionType
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.obratia.xtudr.Xtudr.Companion.conversando
import com.obratia.xtudr.Xtudr.Companion.tabSelected
import com.obratia.xtudr.Xtudr.Companion.usuarioID
import com.obratia.xtudr.Xtudr.Companion.usuarioPro
import com.obratia.xtudr.Xtudr.Companion.usuarioSafe
import com.obratia.xtudr.Xtudr.Companion.usuarioToken
import com.obratia.xtudr.Xtudr.Companion.usuariopantallaon
import com.obratia.xtudr.Xtudr.Companion.usuariotexto_reply
import com.obratia.xtudr.adapters.ChatRoomAdapter
import com.obratia.xtudr.classes.ChatViewModel
import com.obratia.xtudr.classes.ChatViewModelFactory
import com.obratia.xtudr.classes.CheckConnectivity
import com.obratia.xtudr.classes.CpmToast
import com.obratia.xtudr.classes.LangObj
import com.obratia.xtudr.classes.MessageSwipeController
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.SocketViewModel
import com.obratia.xtudr.classes.UploadUtility
import com.obratia.xtudr.classes.VoiceSenderDialogKotlin
import com.obratia.xtudr.classes.setOnSingleClickListener
import com.obratia.xtudr.databinding.ActivityChatroomBinding
import com.obratia.xtudr.frogobox.animation.FrogoAnimation
import com.obratia.xtudr.frogobox.animation.core.Attention
import com.obratia.xtudr.interfaces.AudioRecordListener
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.GridUser
import com.obratia.xtudr.model.ImageUser
import com.obratia.xtudr.uigestures.UIGestureRecognizerDelegate
import com.obratia.xtudr.uigestures.UIRectEdge
import com.obratia.xtudr.uigestures.UIScreenEdgePanGestureRecognizer
import com.obratia.xtudr.uigestures.setGestureDelegate
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Chat screen for one conversation. It joins the conversation's socket room in onStart, shows
 * incoming text, image, location and audio messages, and in normal mode tears itself down in
 * onStop. It also receives recorded audio and chosen GIFs through the listener interfaces it
 * implements.
 *
 * conv_id, message_dest and user_nickname must be set before anything is sent, because they go
 * into every socket payload and form post.
 */
class ChatRoomActivity:AppCompatActivity(),

        View.OnClickListener,
        AudioRecordListener,
        GiphyDialogFragment.GifSelectionListener {

    /**
     * Inflated at the top of onCreate and set as the content view there. Every view access in this
     * class goes through it, so nothing may touch binding before onCreate runs; a lateinit read
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit   var binding: ActivityChatroomBinding // Enlace con la vista UI
    /**
     * True while the partner is present in the socket room. The conectado and estoyaqui events set
     * it, and desconectado, nosvamos and salimos clear it. Each send reads it to choose between
     * app_message_hook (partner present) and app_message_hook_unread_v2 plus an external push
     * (partner absent). It is also stored as the received flag of every Message built here.
     */
    var conectados:Boolean = false
    /**
     * Set to true when textWatcherTim emits a typing event. While it stays true, further
     * keystrokes only restart the stop-typing timer instead of emitting typing again.
     */
    var estoyescribiendo=false
    /**
     * Set once onStart has registered the room listeners. Together with sefuelaconexion, it makes
     * the connectivity observer rebuild those listeners when a connected state is reported.
     */
    var precargaronsockets:Boolean = false
    /**
     * Set when the connectivity observer finds no network and cleared after the next connected
     * callback, so that callback knows a reconnect is needed and re-subscribes to the room.
     */
    var sefuelaconexion:Boolean = false
    var builder: AlertDialog? = null
        private set
    /**
     * Second watcher on editText, created in onCreate, that emits typing events and arms
     * StopTypingTask3. leaveChat and onStop remove it together with textWatcher.
     */
    private   var textWatcherTim: TextWatcher? = null
    /**
     * Holds the pending StopTypingTask3. Each keystroke cancels it and schedules a fresh one 3000
     * ms later, and leaveChat and onStop cancel it on exit.
     */
    private   var stopTypingTimer: Timer? = null
    /**
     * Own display name, copied from Xtudr.usuariouser_nickname in userDefaults. It goes into every
     * socket payload as name, into the unread hook as username, and into the external push texts.
     */
    var user_nickname = ""

    /**
     * Created only in loadChat, so it is null before that. Every notify call uses ?. and does
     * nothing while it is null; rows added meanwhile still land in chatList.
     */
    private var chatRoomAdapter: ChatRoomAdapter? = null

    /**
     * Built in onCreate through ChatViewModelFactory with this activity's client and gson. It
     * serves the history, read-state, entry and profile calls made below.
     */
    lateinit var viewModel: ChatViewModel

    private var message_nickname = "" // nickname del receptor
    /**
     * Partner thumbnail path, appended to the image server base in onResume when usuarioSafe is
     * on.
     */
    private var message_image_thumb  = ""
    private var message_large_thumb  = ""
    /**
     * Intent extra. Only the exact text "Online" makes onCreate show the status dot.
     */
    private var message_status       = ""
    /**
     * Also keys the cache files chat-<id>.json and offline-<id>.json, and is the push topic. When
     * it equals "2", the profile options button is hidden and the avatar and name taps are not
     * wired.
     */
    var message_dest         = "" // id receptor (persona con la qu te comunicas)
    /**
     * This field and the partner profile fields below it are filled from the JSON returned by
     * viewModel.saveMessageUserData, which loadChat triggers. Until then they are empty strings.
     */
    private var user_distance        = ""
    private var user_last_seen       = ""
    var user_condition       = ""
    var user_body            = ""
    var user_description     = ""
    private var user_age             = ""
    var user_weight          = ""
    var user_height          = ""
    var user_ethnicy         = ""
    var user_role            = ""
    var user_safe            = ""

    /**
     * Switched by the esprivada and noesprivada notifications. While true, onStop neither
     * unregisters anything nor finishes the activity.
     */
    var esPrivada  = false
    var esReply    = false      //Saber si estamos respondiendo a otro mensaje
    /**
     * Set by vamosAperfil, getPicsAlbumData and the ecosistema notification, and reset in
     * onResume. While it is true, onPause, onStop, onStart, onRestart and the reconnect path skip
     * their room and list work. Example: opening the profile sets it, so onPause keeps the
     * listeners, onStop does not finish, and on return onRestart and onStart do nothing before
     * onResume clears it.
     */
    var ecosistema   = false   //Saber si estamos en otro actividad para no hacer el OFF del socket ON2OFF
    /**
     * Intent extra, false when missing. When true, nosvamos plays the from_left_in /
     * from_right_out transition after finishing.
     */
    var desdeconv  = false

    /**
     * Carries the seven recorder labels handed to VoiceSenderDialogKotlin. It is built in
     * onCreate, so openDialog must not run before that.
     */
    private lateinit var langObj: LangObj // Objeto de idioma

    /**
     * At most one incoming-message sound player at a time: playSound releases the previous one
     * before creating the next, and the completion listener releases it and clears this field.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Filled from Xtudr.usuariolastAudio by receiveLastAudio just before it posts
     * sendMessageAudio, which reads this field.
     */
    var lastAudio:String="" // Cadena que contiene el path del último audio grabado
    /**
     * Set by the edge-swipe listener so that neither a second swipe nor a back press starts
     * another leave while one is running. leaveChat clears it on its last line.
     */
    var isSwipeProcessing = false // [Swipe Safety Flag]

    /**
     * Filled by loadInterstitial when an ad arrives. leaveChat shows it, and every full-screen
     * callback sets it back to null so the same ad is not shown twice.
     */
    var mInterstitialAd: InterstitialAd? = null
    /**
     * Room key in every socket emit, including subscribe, unsubscribe, typing and mkPush.
     */
    var conv_id = "" // id de la conversacion

    /**
     * Last index of the most recently processed history list. An empty list gives -1, for which
     * the downTo loops in getMessagesData and getMessagesDataOffline run zero times.
     */
    private var numeroAntiguas = 0

    /**
     * Pattern for dateMessage: day-month-year, a dash, then hours:minutes followed by a literal h.
     */
    private val pattern = "dd-MM-yyyy - HH:mm'h'"
    private val simpleDateFormat = SimpleDateFormat(pattern)
    /**
     * Formatted once, when the activity object is constructed, with the device's default locale
     * and time zone. Every Message created locally or from a socket event in this activity
     * therefore carries this same timestamp string, not the time of that message.
     */
    private val dateMessage = simpleDateFormat.format(Date())
    /**
     * One Gson instance for the disk caches, the profile array and the image list. It is also
     * handed to ChatViewModelFactory.
     */
    val gson = Gson()

    /**
     * Backing data for the adapter created in loadChat. Rows are added through
     * addItemToRecyclerView or addExistingItemToRecyclerView, which pair each add with a notify
     * call. The list is serialized to chat-<message_dest>.json on pause and in noecosistema, and
     * cleared in onDestroy, onRestart and resetChat.
     */
    val chatList = ArrayList<Message>()

    /**
     * Messages created while there was no network. After each add, OfflineSaveLambda is run on the
     * IO dispatcher. A non-empty list makes the connectivity observer call enviaofflines once a
     * connected state is reported.
     */
    val offlineMessages = ArrayList<Message>()

    /**
     * Badge value written into each external push body. It starts at 1 and goes up by one after
     * every push request is queued, so the first push carries badge 1, the second 2, and so on for
     * the life of this activity.
     */
    private var noleidos = 1
    /**
     * Loaded from R.string.numede in onCreate and posted as the content field to
     * app_message_hook_unread_v2.
     */
    private var textoMens = ""
    /**
     * Prefetching is enabled here; loadChat later turns on stackFromEnd and attaches this manager
     * to the RecyclerView.
     */
    val layoutManager = LinearLayoutManager(this).apply {
        isItemPrefetchEnabled = true
    }

    /**
     * True while no interstitial is ready, which is the default and the state after a load
     * failure. onAdLoaded sets it to false, and leaveChat shows the ad only when it is false.
     */
    var anuncioLoaded = true

    /**
     * Holds the left-edge swipe recognizer for viewChatEdgeLeft. leaveChat clears it so the swipe
     * cannot fire again while the screen is closing.
     */
    private val delegate = UIGestureRecognizerDelegate()
    /**
     * Dispatchers used throughout: Default for send work, Main for view updates, IO for file
     * writes and blocking HTTP calls.
     */
    private val defaultDispatcher = Dispatchers.Default
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    val ioDispatcher = Dispatchers.IO



    /**
     * Job of the album send started by the sendMessageAlbum handler, which cancels the previous
     * one before launching a new one.
     */
    private var jobMensAlbum: Job? = null
    private var jobMensImage: Job? = null        //CHECK Imágenes
    private var jobMensLocation: Job? = null     //CHECK Locations
    private var jobMensAudio: Job? = null        //CHECK Audios
    private var jobMensFavorite: Job? = null     //CHECK Mensaje estrella

    private var jobSendMessage: Job? = null      //Mandar mensajes

    /**
     * Shared client with 10-second connect, read and write timeouts. It is used for the blocking
     * hook calls and passed to ChatViewModelFactory. The four push helpers build their own client
     * with minute-scale timeouts instead.
     */
    val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()

    /**
     * Obtained through the AndroidViewModelFactory. Its socket may be null, so every emit, on and
     * off call below uses ?. and is skipped when there is no socket.
     */
    private val socketViewModel: SocketViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }

    /**
     * Own coordinates, copied from Xtudr in userDefaults. sendMessageLoc sends them as strings, so
     * a location sent before that coroutine has run carries 0.0.
     */
    private var lastLatitude = 0.0
    private var lastLongitude = 0.0

    /**
     * Only re-evaluates the send button after each edit. Typing events are handled by
     * textWatcherTim.
     */
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            enableSubmitIfReady()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    // Enter key released
    val onKeyListener = View.OnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            // Simulates a tap on buttonGchatSend, so Enter takes the same path as that button's
            // own click listener.
            lifecycleScope.launch {
                binding.buttonGchatSend.performClick()
            }
            // Consumes only the Enter key-up. Every other key, and the Enter key-down, returns
            // false and reaches the EditText as usual.
            true
        } else {
            false
        }
    }

    // Crear el launcher para pedir permisos
    private val requestMultiplePermissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if(result.isNotEmpty()){
            // A single denied permission returns without any further action, so the screen stays
            // as it is.
            for (entry in result.entries) {
                if(!entry.value){
                    return@registerForActivityResult
                }
            }
            // All permissions granted: permisosguardados is announced to other listeners, then the
            // chat is left through nosvamos.
            NotificationCenter.defaultCenter().postNotification("permisosguardados")
            nosvamos()
        } else {
            // An empty result map takes the same path as all permissions granted.
            NotificationCenter.defaultCenter().postNotification("permisosguardados")
            nosvamos()
        }
    }

    /**
     * The steps depend on each other: binding and the view model come first, the intent extras
     * must be read before userDefaults, the handlers and the click listeners use message_dest and
     * conv_id, and langObj must exist before the voice dialog can open.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding =  ActivityChatroomBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory = ChatViewModelFactory(client, gson)
        // ViewModelProvider returns the existing ChatViewModel if one was already created for this
        // activity; the factory only runs when none exists yet.
        viewModel = ViewModelProvider(this, factory)[ChatViewModel::class.java]

        // Starts observing connectivity. The observer can rebuild the socket room and flush
        // offline messages whenever a connected state is reported.
        checkConnection()

        textoMens = resources.getString(R.string.numede)

        // The leave button, the back callback and the left-edge swipe all end in leaveChat.
        binding.leave.setOnSingleClickListener {
            leaveChat()
        }

        setupChatEdgeSwipeGestures()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A back press that arrives while a swipe-triggered leave is running is ignored,
                // so leaveChat does not run twice.
                if (!isSwipeProcessing) {
                    leaveChat()
                }
            }
        })


        val intent = intent
        // getStringExtra returns null for a missing extra, and toString() turns that into the text
        // "null". These fields are therefore never null, but they can hold "null".
        message_nickname = intent.getStringExtra("message_nickname").toString()
        message_image_thumb = intent.getStringExtra("message_image_thumb").toString()
        message_large_thumb = intent.getStringExtra("message_large_thumb").toString()
        message_status = intent.getStringExtra("message_status").toString()
        conv_id = intent.getStringExtra("conv_id").toString() //ID Conversacion
        message_dest = intent.getStringExtra("message_dest").toString() // Tipo de chat
        desdeconv = intent.getBooleanExtra("desdeconv",false)

        // Copies the own nickname and coordinates from Xtudr and records message_dest as the
        // current destination.
        userDefaults()

        // Pro users ask once at start whether the partner has read the chat, and the Leido labels
        // are filled if so.
        if (Xtudr.usuarioPro) {
            check_leido()
        }

        // Order matters: the seven strings are passed positionally to LangObj's constructor.
        langObj = LangObj(
            getString(R.string.record_audio_string),
            getString(R.string.hold_for_record_string),
            getString(R.string.release_for_end_string),
            getString(R.string.listen_record_string),
            getString(R.string.stop_listen_record_string),
            getString(R.string.stop_record_string),
            getString(R.string.send_record_string)
        )

        // editText ends up with two watchers: this one updates the send button, and
        // textWatcherTim, added further down, emits typing events.
        binding.editText.addTextChangedListener(textWatcher)
        binding.editText.setOnKeyListener(onKeyListener)

        // The status dot is shown only when the passed status equals "Online" exactly; any other
        // value, including "null", hides it.
        if (message_status.equals("Online")){
            binding.chatStatus.visibility = View.VISIBLE
        }else{
            binding.chatStatus.visibility = View.INVISIBLE
        }

        // For message_dest "2" the options button is hidden; further down, the avatar and name
        // taps are also left unwired for this value.
        if (message_dest == "2"){
            binding.profileMoreOptions.visibility = View.INVISIBLE
        }

        binding.partnerName.text = message_nickname

        // NotificationCenter is a process-wide registry through which other screens and dialogs
        // drive this activity by posting these keys. Every key registered here is removed in
        // leaveChat and again in onStop, so a new key has to be added to both lists.
        val notificationCenter = NotificationCenter.defaultCenter()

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
        // Each send handler cancels the previous job of its kind before launching a new one, so
        // repeated posts do not leave several sends of the same kind running.
        notificationCenter.addFunctionForNotification("sendMessageImg") {
            jobMensImage?.cancel()
            // This job runs in the view model's scope rather than lifecycleScope, so the activity
            // lifecycle does not cancel it; a new post, onPause or noecosistema does.
            jobMensImage = viewModel.viewModelScope.launch {
                sendImageMessage()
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

        // These three views share onClick below, which switches on the view id.
        binding.send.setOnClickListener(this)
        binding.btnPrivates.setOnClickListener(this)
        binding.profileMoreOptions.setOnClickListener(this)

        // Voice recording requires a network first and then the media and audio permissions.
        // Without a network, the no-connection sheet is shown instead.
        binding.btnVoice.setOnClickListener {
            if (isConnected(this)){
                checkPermissionsAndOpenDialog(it)
            }else{
                NoConBottomSheetFragment().show(supportFragmentManager, "NoConBottomSheetFragment")
            }
        }

        // The same network check sits in front of the location sheet and the favorite-text sheet.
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


        // Taps on the avatar and the partner name open the profile, except when message_dest is
        // "2".
        if (message_dest != "2"){
            binding.chatImg.setOnClickListener {
                vamosAperfil()
            }

            binding.partnerName.setOnClickListener {
                vamosAperfil()
            }
        }

        // The close icon of the reply bar leaves reply mode.
        binding.imageViewCierraResp.setOnClickListener {
            desactivaRespuesta()
        }

        // Initial history comes from the server when the device has internet access. Otherwise it
        // comes from the chat-<message_dest>.json cache written on pause.
        if (isConnected(this)) {
            cargamosChats()
        } else {
            cargamosChatsOffline()
        }

        // Half the screen height is computed once per process and kept in Xtudr.usuarioscreenhalf,
        // where 0 means not yet computed. Example: a display 2400 pixels tall stores 1200.
        if (Xtudr.usuarioscreenhalf == 0) {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            Xtudr.usuarioscreenhalf = displayMetrics.heightPixels / 2
        }

        // Begins loading an interstitial for non-Pro users with a network, so one may be ready by
        // the time the user leaves.
        loadInterstitial()
        // The socket reference is read once here and captured by the typing watcher below.
        val chatSocket = socketViewModel.socket
       textWatcherTim = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(s: Editable?) {
                // First keystroke of a burst: emit typing with the room and own id, then arm
                // StopTypingTask3 for 3000 ms later. Example: keystrokes at 0 s, 1 s and 2.5 s
                // give a single typing event at 0 s and leave one task due at 5.5 s.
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
                    // The previous timer is cancelled first, so only one StopTyping timer thread
                    // (non-daemon) has a task pending.
                    stopTypingTimer = Timer("StopTyping", false).apply {
                        schedule(StopTypingTask3(chatSocket, this@ChatRoomActivity), 3000)
                    }
                } else {
                    // Si ya estás escribiendo, reinicia el timer con un nuevo contador
                    stopTypingTimer?.cancel()
                    // Already typing: only move the stop-typing deadline to 3000 ms after this
                    // keystroke.
                    stopTypingTimer = Timer("StopTyping", false).apply {
                        schedule(StopTypingTask3(chatSocket, this@ChatRoomActivity), 3000)
                    }
                }

            }
        }
        // Added after textWatcher, so both watchers receive each edit in that order.
        binding.editText.addTextChangedListener(textWatcherTim)
        // Opens the private-album sheet in a fresh full-screen BottomSheetDialog. The inflated
        // layout and the two BooleanRefs are handed to setupAlbumDialog as viewalbum, hayfotos and
        // hayacceso.
        binding.btnPrivateFolder.setOnClickListener { view ->
            val verAyudaPrivadas = Ref.BooleanRef()
            val cuantosAudios2 = Ref.BooleanRef()
            val bottomSheetDialog = BottomSheetDialog(this@ChatRoomActivity)
            bottomSheetDialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // The same view instance is filled by setupAlbumDialog and set as the dialog content.
            val view2 = layoutInflater.inflate(R.layout.fragment_dialog_albumchat, null)

            // lifecycleScope starts on the main thread, so setupAlbumDialog may already be running
            // when the dialog is shown.
            lifecycleScope.launch {
                setupAlbumDialog(
                    viewalbum = view2,
                    hayfotos = verAyudaPrivadas,
                    hayacceso = cuantosAudios2,
                    dialog = bottomSheetDialog
                )
            }

            bottomSheetDialog.setCancelable(true)
            bottomSheetDialog.setContentView(view2)
            bottomSheetDialog.show()
        }
        
    }

    /**
     * Flag setters reached through NotificationCenter posts. See the ecosistema and esPrivada
     * fields for what each flag changes.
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

    /**
     * Leaves the room the same way onPause does, but only when ecosistema was set. The flag is
     * cleared first, so a second call does nothing.
     */
    fun noecosistema(){
        val mSocket = socketViewModel.socket
        if (ecosistema) {
            ecosistema = false

            // Tells the room that this user stopped typing before leaving it.
            val json = JSONObject()
            json.put("room",conv_id)
            json.put("user", Xtudr.usuarioID)
            mSocket?.emit("stoptyping",json)

            val json2 = JSONObject()
            // All eleven listeners that onStart registers are removed here, before the unsubscribe
            // is emitted.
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



            json2.put("room", this.conv_id)
            mSocket?.emit("unsubscribe", json2)



            // An empty Xtudr.conversando marks that no conversation is on screen.
            Xtudr.conversando = ""

            binding.recyclerView.clearOnScrollListeners()

            // Writes chatList as JSON to chat-<message_dest>.json on the IO dispatcher;
            // cargamosChatsOffline reads this same file.
            lifecycleScope.launch(ioDispatcher) {
                val json: String = gson.toJson(chatList)
                val file = File(this@ChatRoomActivity.filesDir, "chat-$message_dest.json")
                file.writeText(json)
            }

            // Cancels every pending send except the album one.
            lifecycleScope.launch(defaultDispatcher) {
                jobMensAudio?.cancel()
                jobMensFavorite?.cancel()
                jobMensImage?.cancel()
                jobMensLocation?.cancel()
                jobSendMessage?.cancel()
            }

            // Restores the nickname in case the partner's typing label is still showing.
            binding.partnerName.text = message_nickname

        }
    }

    /**
     * A one-finger pan from the left edge of viewChatEdgeLeft leaves the chat. The tag check and
     * isSwipeProcessing make each swipe act at most once per leave.
     */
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

    /**
     * Sets ecosistema before anything else, so the lifecycle callbacks keep the socket room while
     * the profile is on top.
     */
    fun vamosAperfil(){
        ecosistema = true
        // Loads the partner's data and shows the profile when any comes back
        lifecycleScope.launch(ioDispatcher) {
            // The own token, not the own id, is passed as the source of the profile lookup.
            val message_src = Xtudr.usuarioToken
            viewModel.userData(message_src, message_dest).also { userData ->
                if (userData.isNotEmpty()) {
                    // The activity is started on the main thread; an empty reply opens nothing.
                    withContext(mainDispatcher) {
                        showProfile(userData)
                    }
                }
            }
        }
    }

    /**
     * userData is the partner's GridUser array; the profile pager opens on its first element.
     */
    private fun showProfile(userData: String) {
        // The whole JSON array is parsed, and Gson throws here on malformed input. The list is
        // passed as an ArrayList extra to ProfilePagerActivity.
        val usuarios = gson.fromJson(userData, Array<GridUser>::class.java).toList()
        val intent = Intent(this, ProfilePagerActivity::class.java)
        intent.putExtra("gridUsers", ArrayList(usuarios))
        intent.putExtra("gridPosition", 0)
        // The pager receives the user's safe-content setting under the key contenidoseguro.
        intent.putExtra("contenidoseguro", Xtudr.usuarioSafe)
        // REORDER_TO_FRONT brings an existing ProfilePagerActivity forward instead of stacking a
        // new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }

    @Override
    override fun onGifSelected(
        media: Media,
        searchTerm: String?,
        selectedContentType: GPHContentType
    ) {

        // The fixed-width rendition's GIF URL is sent as the text of an ordinary message through
        // sendGifMessage.
        lifecycleScope.launch() {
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
        // Closing the GIF picker focuses the text field again and raises the keyboard through the
        // textfocusable notification.
        NotificationCenter.defaultCenter().postNotification("textfocusable")
    }

    /**
     * Opens the picker in the dark theme with the GIF and recents tabs, GIF preselected and GIF
     * image format. Selections arrive in onGifSelected, which this activity implements.
     */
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
        // On API 33 and later, READ_MEDIA_IMAGES and RECORD_AUDIO must both be granted. On older
        // versions, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and RECORD_AUDIO are needed. Any
        // missing permission triggers a request for the whole set.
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

    /**
     * Asks for the same set that checkPermissionsAndOpenDialog checks, chosen by API level. The
     * result arrives in requestMultiplePermissionsLauncher.
     */
    private fun requestPermissions() {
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
        // The dialog receives langObj for its labels and is shown with the tag VOICE.
        dialog.show(supportFragmentManager, "VOICE")
    }

    /**
     * Empties chatList when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        chatList.clear()

    }

    /**
     * The send button is enabled only with at least two characters: "a" keeps it disabled, "ab"
     * enables it. The icon is tinted with colorTextThird when enabled and with colorStatusDisabled
     * otherwise.
     */
    fun enableSubmitIfReady() {
        binding.send.isEnabled = binding.editText.text.toString().length > 1
        if (binding.send.isEnabled) {
            binding.send.setColorFilter(ContextCompat.getColor(this, R.color.colorTextThird), PorterDuff.Mode.MULTIPLY)
        } else {
            binding.send.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusDisabled), PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * Copies the last recorded audio path from Xtudr into lastAudio before posting
     * sendMessageAudio, whose handler sends whatever lastAudio holds at that point.
     */
    private fun receiveLastAudio(){
        lastAudio = Xtudr.usuariolastAudio
        NotificationCenter.defaultCenter().postNotification("sendMessageAudio")
    }

    fun textfocusable(){
        // Focus and the soft keyboard are requested 200 ms after the call, through a post on
        // editText. SHOW_IMPLICIT lets the system decline to show the keyboard.
        binding.editText.postDelayed({
            binding.editText.requestFocus()
            val imgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imgr.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
    }

    /**
     * Uploads a finished recording with the user's token and id: the URI string is parsed and only
     * its path part is handed to UploadUtility.uploadAudio.
     */
    override fun onAudioReady(audioUri: String?) {

        var u: Uri? = null
        if (audioUri != null) {
            u = Uri.parse(audioUri)
        }
        val filePathUtils = UploadUtility(
            this,
            usuarioToken,
            usuarioID
        )

        val fileUri = u?.path
        filePathUtils.uploadAudio(fileUri!!)
    }

    /**
     * Turns a JSON array of Message objects, such as the disk cache, into a list. Gson throws on
     * malformed input.
     */
    fun processJson(json: String): List<Message> {

        val conversationsArray =
            gson.fromJson(json, Array<Message>::class.java)
        return conversationsArray.toList()
    }

    // Message(..., side, type, reply): side 0 = own, 1 = other; type 0 = text, 1 = image, 2 = location, 3 = audio
    @Synchronized
    fun getMessagesData(conversaciones: List<Message>) {

        // Walks the list from its last element down to its first, so the last element becomes the
        // first row added. For a list of 3, i takes 2, 1, 0; an empty list gives -1 and adds
        // nothing. @Synchronized serializes this with the other synchronized methods of the
        // activity.
        numeroAntiguas = conversaciones.size - 1

        for (i in numeroAntiguas downTo 0) {
            val message = conversaciones[i].message
            val user_nickname_dst = conversaciones[i].sender
            val user_unique_id = conversaciones[i].unique_id
            val user_read = conversaciones[i].user_read
            val imagehash = conversaciones[i].imagehash
            val latitud = conversaciones[i].latitude
            val longitud = conversaciones[i].longitude
            val audiohash = conversaciones[i].audiourl
            val send_at = conversaciones[i].send_at
            var dlatitud: Double
            // Latitude text that is empty or not a number becomes 0.0, which later means "not a
            // location". Example: "40.41" gives 40.41 and a location row, while "" or "abc" give
            // 0.0 and fall through to the other checks.
            dlatitud = try {
                if (latitud.isNotEmpty()) {
                    latitud.toDouble()
                } else {
                    "0.0000".toDouble()
                }
            } catch (e: Exception) {
                "0.0000".toDouble()
            }

            val enrespuesta = conversaciones[i].enrespuesta
            var sdf: DateFormat
            var netDate: Date?
            sdf = SimpleDateFormat.getDateTimeInstance()
            // Falls back to a fixed timestamp when send_at is missing or invalid
            var unixtime: Long
            // send_at is read as seconds since the epoch and multiplied by 1000 for Date. An empty
            // or non-numeric value uses a fixed fallback instead. Example: "1700000000" becomes
            // 1700000000000 ms.
            unixtime = try {
                if (send_at.isNotEmpty()) {
                    (send_at).toLong() * 1000L
                } else {
                    ("1665601285").toLong() * 1000L
                }
            } catch (e: Exception) {
                ("1665601285").toLong() * 1000L
            }
            // The row's time text comes from sdf, the device's default date-time style, not from
            // dateMessage's pattern.
            netDate = Date(unixtime)

            // Only text rows carry the reply line, prefixed with R.string.textrsp. Image, location
            // and audio rows get an empty reply.
            var enresponder = ""
            if (enrespuesta.isNotEmpty()) {
                enresponder = getString(R.string.textrsp) + enrespuesta
            } else {
                enresponder = enrespuesta
            }
            // A sender equal to the own id gives side 0 with user_nickname as the name; any other
            // sender gives side 1 with message_nickname.
            if (usuarioID == user_nickname_dst) {

                // The type is chosen in this order: latitude above 0 gives location (2), a
                // non-empty audiourl gives audio (3), an empty imagehash gives text (0), and
                // anything else gives image (1). A row with both an audio URL and an image hash is
                // therefore shown as audio.
                if (dlatitud > 0.0) {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            user_nickname,
                            message,
                            sdf.format(netDate).toString(),
                            user_read,
                            imagehash,
                            latitud,
                            longitud,
                            audiohash,
                            0,
                            2,
                            ""
                        )

                    )
                } else if (audiohash != "") {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            user_nickname,
                            message,
                            sdf.format(netDate).toString(),
                            user_read,
                            imagehash,
                            latitud,
                            longitud,
                            audiohash,
                            0,
                            3,
                            ""
                        )
                    )
                } else if (imagehash == "") {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            user_nickname,
                            message,
                            sdf.format(netDate).toString(),
                            user_read,
                            imagehash,
                            latitud,
                            longitud,
                            audiohash,
                            0,
                            0,
                            enresponder
                        )
                    )
                } else {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            user_nickname,
                            message,
                            sdf.format(netDate).toString(),
                            user_read,
                            imagehash,
                            latitud,
                            longitud,
                            audiohash,
                            0,
                            1,
                            ""
                        )
                    )
                }
            } else {
                // The partner's rows follow the same type order; only side and name differ.
                if (dlatitud > 0.0) {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            message_nickname,
                            message,
                            sdf.format(netDate).toString(),
                            user_read,
                            imagehash,
                            latitud,
                            longitud,
                            audiohash,
                            1,
                            2,
                            ""
                        )
                    )
                } else if (audiohash != "") {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            message_nickname,
                            message,
                            sdf.format(netDate).toString(),
                            user_read,
                            imagehash,
                            latitud,
                            longitud,
                            audiohash,
                            1,
                            3,
                            ""
                        )
                    )
                } else if (imagehash == "") {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            message_nickname,
                            message,
                            sdf.format(netDate).toString(),
                            user_read,
                            imagehash,
                            latitud,
                            longitud,
                            audiohash,
                            1,
                            0,
                            enresponder
                        )
                    )
                } else {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            message_nickname,
                            message,
                            sdf.format(netDate).toString(),
                            user_read,
                            imagehash,
                            latitud,
                            longitud,
                            audiohash,
                            1,
                            1,
                            ""
                        )
                    )
                }
            }
        }
        // After the batch, readAll passes message_dest and the own id to the view model and then
        // redraws the whole list.
        readAll()
    }

    /**
     * Runs on IO: it waits for viewModel.readAll, then 1000 ms more, and only then redraws the
     * whole adapter on the main thread.
     */
    fun readAll() {
        lifecycleScope.launch(ioDispatcher) {
            viewModel.readAll(message_dest, usuarioID)

            delay(1000)

            withContext(mainDispatcher) {
                chatRoomAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Rebuilds rows from the disk cache. send_at is used as stored text without any seconds
     * conversion, both coordinates are replaced by "0.0", and the reply text is dropped.
     */
    @Synchronized
    fun getMessagesDataOffline(conversaciones: List<Message>) {

        numeroAntiguas = conversaciones.size - 1

        for (i in numeroAntiguas downTo 0) {
            val message = conversaciones[i].message
            val user_nickname_dst = conversaciones[i].sender
            val user_unique_id = conversaciones[i].unique_id
            val user_read = conversaciones[i].user_read
            val imagehash = conversaciones[i].imagehash
            val audiohash = conversaciones[i].audiourl
            val send_at = conversaciones[i].send_at
            var dlatitud: Double
            dlatitud = try {
                if ("0.0".isNotEmpty()) {
                    "0.0".toDouble()
                } else {
                    "0.0000".toDouble()
                }
            } catch (e: Exception) {
                "0.0000".toDouble()
            }

            // Same side rule as in getMessagesData: the own id gives side 0 with user_nickname,
            // anyone else side 1 with message_nickname.
            if (usuarioID == user_nickname_dst) {

                if (dlatitud > 0.0) {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            user_nickname,
                            message,
                            send_at,
                            user_read,
                            imagehash,
                            "0.0",
                            "0.0",
                            audiohash,
                            0,
                            2,
                            ""
                        )

                    )
                } else if (audiohash != "") {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            user_nickname,
                            message,
                            send_at,
                            user_read,
                            imagehash,
                            "0.0",
                            "0.0",
                            audiohash,
                            0,
                            3,
                            ""
                        )
                    )
                } else if (imagehash == "") {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            user_nickname,
                            message,
                            send_at,
                            user_read,
                            imagehash,
                            "0.0",
                            "0.0",
                            audiohash,
                            0,
                            0,
                            ""
                        )
                    )
                } else {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            user_nickname,
                            message,
                            send_at,
                            user_read,
                            imagehash,
                            "0.0",
                            "0.0",
                            audiohash,
                            0,
                            1,
                            ""
                        )
                    )
                }
            } else {
                if (dlatitud > 0.0) {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            message_nickname,
                            message,
                            send_at,
                            user_read,
                            imagehash,
                            "0.0",
                            "0.0",
                            audiohash,
                            1,
                            2,
                            ""
                        )
                    )
                } else if (audiohash != "") {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            message_nickname,
                            message,
                            send_at,
                            user_read,
                            imagehash,
                            "0.0",
                            "0.0",
                            audiohash,
                            1,
                            3,
                            ""
                        )
                    )
                } else if (imagehash == "") {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            message_nickname,
                            message,
                            send_at,
                            user_read,
                            imagehash,
                            "0.0",
                            "0.0",
                            audiohash,
                            1,
                            0,
                            ""
                        )
                    )
                } else {
                    addExistingItemToRecyclerView(
                        Message(
                            user_unique_id,
                            user_nickname_dst,
                            message_dest,
                            message_nickname,
                            message,
                            send_at,
                            user_read,
                            imagehash,
                            "0.0",
                            "0.0",
                            audiohash,
                            1,
                            1,
                            ""
                        )
                    )
                }
            }
        }
        // Unlike the online path there is no readAll call; only the delayed full redraw remains.
        lifecycleScope.launch(ioDispatcher) {

            delay(1000)

            withContext(mainDispatcher) {
                chatRoomAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Opens the documents sheet; it is reached through the documentos notification posted from the
     * options sheet.
     */
    private fun documentos() {
        val messagingDocuments =
            DocumentosBottomSheetFragment()
        messagingDocuments.show(
            supportFragmentManager,
            "DocumentosBottomSheetFragment"
        )
    }

    /**
     * Builds the list view for this conversation. It first awaits viewModel.entradaConv with the
     * own id and message_dest, then attaches a swipe helper, creates a new ChatRoomAdapter over
     * chatList and sets the layout manager, and finally loads the partner's profile fields. Each
     * call creates and attaches a fresh adapter and ItemTouchHelper.
     */
    fun loadChat() {
            lifecycleScope.launch {
                viewModel.entradaConv(usuarioID, message_dest)

            val swipeController = MessageSwipeController(
                this@ChatRoomActivity,
                ChatSwipeActions(this@ChatRoomActivity)
            )
            val itemTouchHelper = ItemTouchHelper(swipeController)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)

            // The adapter receives the Pro and safe-content settings, both ids and the view model,
            // along with chatList.
            chatRoomAdapter =
                ChatRoomAdapter(
                    chatList,
                    usuarioPro,
                    usuarioID,
                    message_dest,
                    usuarioSafe,
                    viewModel
                )

            binding.recyclerView.adapter = chatRoomAdapter
            // With no item animator, inserts and changes appear without animation.
            binding.recyclerView.itemAnimator = null

            // stackFromEnd fills the list from the bottom edge.
            layoutManager.stackFromEnd = true
            binding.recyclerView.layoutManager = layoutManager
            // Profile fields are requested only after the list is set up.
            saveMessageUserData()
        }
    }

    /**
     * Sends one external push to the topic message_dest with the text "nickname: message", the
     * badge noleidos and a deep link. The request is queued asynchronously on OkHttp's threads,
     * using a client with minute-scale timeouts.
     */
    private fun sendnotification(mensajito: String) {
        val mediaType = "application/json".toMediaTypeOrNull()
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .callTimeout(10, TimeUnit.MINUTES)
            .build()
        // The JSON is built by hand. JSONObject.quote wraps message_dest and the text in quotes
        // and escapes them, so a message such as He said "hi" still produces valid JSON.
        val body = "{\"targetSegmentIds\":[\"+01g7pdsoaob80ogh\"],\"segmentParams\":{\"topic\":${JSONObject.quote(message_dest)}},\"notification\":{\"alert\":{\"text\":${JSONObject.quote("$user_nickname: $mensajito")},\"targetUrl\":\"chatapp://mensajes\",\"ios\":{\"badge\":\"${noleidos}\",\"sound\":\"message.wav\",\"foreground\":{\"autoDrop\":true}},\"android\":{\"title\":\"Chatapp\",\"foreground\":{\"autoDrop\":true}}}}}".toRequestBody(mediaType)
        val request: Request = Request.Builder()
            .url("https://management-api.wonderpush.com/v1/deliveries?accessToken=YOUR_WONDERPUSH_ACCESS_TOKEN")
            .post(body)
            .addHeader("Accept", "text/plain")
            .addHeader("Content-Type", "application/json")
            .build()
        // enqueue returns at once; the outcome only reaches the callback, which does not report
        // back to the activity.
        client.newCall(request).enqueue(SendnotificationCallback())
        // The counter goes up as soon as the request is queued, whether or not it later succeeds.
        noleidos += 1
    }

    /**
     * Pattern shared by the four push callbacks: a failure is printed, and a response is closed
     * without reading its body, which releases the connection.
     */
    private class SendnotificationCallback : Callback{
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace();
        }
        override fun onResponse(call: Call, response: Response) {
            response.close()
        }
    }

    /**
     * Same request as sendnotification, but the text is the nickname followed by R.string.nottxt1
     * instead of the message.
     */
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

    /**
     * Same behavior as SendnotificationCallback.
     */
    private class SendnotificationImgCallback : Callback{
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace();
        }
        override fun onResponse(call: Call, response: Response) {
            response.close()
        }
    }

    /**
     * Same request as sendnotification with the text nickname + R.string.nottxt2; used after
     * location messages.
     */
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

    /**
     * Same behavior as SendnotificationCallback.
     */
    private class SendnotificationLocCallback : Callback{
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
        }
        override fun onResponse(call: Call, response: Response) {
            response.close()
        }
    }

    /**
     * Same request as sendnotification with the text nickname + R.string.nottxt3; used after audio
     * messages.
     */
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

    /**
     * Same behavior as SendnotificationCallback.
     */
    private class SendnotificationAudioCallback : Callback{
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
        }
        override fun onResponse(call: Call, response: Response) {
            response.close()
        }
    }

    // Send Message
    private suspend fun sendMessage() {

        // Runs on the Default dispatcher. View updates hop to Main through withContext, and the
        // blocking execute calls run on this background thread.
        withContext(defaultDispatcher) {

            // Get socket
            val socket = socketViewModel.socket
            // Get text
            val message = binding.editText.text.toString()

            // An empty field sends and shows nothing.
            if (message.isEmpty()) {
                return@withContext
            }

            // The local row shows the reply as R.string.textrsp followed by the quoted text. The
            // socket and the hook always receive the raw Xtudr.usuariotexto_reply, which
            // desactivaRespuesta resets to "".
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
            withContext(mainDispatcher) {SendGifLambda(this@ChatRoomActivity, msg)()}
            // writeChatsAfterDelay runs in its own IO coroutine and does not hold up the send.
            lifecycleScope.launch(ioDispatcher) {writeChatsAfterDelay()}

            // Check connection
            if (isConnected(this@ChatRoomActivity)) {

                // Prepare message to send via socket
                val sendMessage = JSONObject().apply {
                    put("room", conv_id)
                    put("message", message)
                    put("name", user_nickname)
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
                        // Partner in the room: the message is reported to app_message_hook, and a
                        // non-empty response body is answered with an mkPush socket event.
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
                        // execute blocks this thread for up to the client's 10-second timeouts;
                        // use closes the body after it has been read.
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
                        // Network or HTTP errors are only printed. By then the row is already
                        // shown and the socket emit has already happened.
                        e.printStackTrace()
                    }

                } else {

                    // Send WonderPush
                    try {
                        // Partner not in the room: the unread hook also receives the own nickname
                        // and textoMens. A non-empty reply leads to both mkPush and an external
                        // push through sendnotification.
                        val requestBody: RequestBody = FormBody.Builder()
                        .add("fromId", Xtudr.usuarioID)
                        .add("toId", message_dest)
                        .add("message", message)
                        .add("username", user_nickname)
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
                if (esReply) { withContext(mainDispatcher) {desactivaRespuesta()} }

            } else {

                // Save offline messages (pregunta)
                offlineMessages.add(msg)

                // Save offline messages (respuesta)
                lifecycleScope.launch(ioDispatcher) {OfflineSaveLambda(this@ChatRoomActivity)()}

                // Finaliza Fragment
                withContext(mainDispatcher) {ReadReceiptLambda(this@ChatRoomActivity)()}

            }

        }

    }

    /**
     * Resends messages saved in offline-<message_dest>.json when the device is online. Each one is
     * emitted on the socket and reported to the hook chosen by conectados, with a toast after each
     * success. The file is deleted only after the loop finishes; any earlier exit keeps it, and
     * the next run starts again from its first message.
     */
    @Synchronized fun enviaofflines() {
        if(isConnected(this)) {
            val socket = socketViewModel.socket
            lifecycleScope.launch(defaultDispatcher) {
                // The file is read on the Default dispatcher; if it does not exist, nothing
                // happens.
                val file = File(
                    filesDir,
                    "offline-" + message_dest + ".json"
                )
                if (file.exists()) {
                    // The whole file is parsed as a Message array, and only each message's text is
                    // resent.
                    val ofssagearray = gson.fromJson(file.readText(),Array<Message>::class.java)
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
                            // The hook is chosen per message by the current conectados, so a
                            // partner who joins midway switches the remaining messages to
                            // app_message_hook.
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
                        // One toast per message whose hook reply was non-empty.
                        withContext(mainDispatcher) {
                            Toast.makeText(
                                this@ChatRoomActivity,
                                "...", Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    withContext(mainDispatcher) {
                        // Reached only when every message completed without an early return.
                        file.delete()
                    }
                }
            }.start()
        }
    }

    /**
     * Sends content, the GIF URL from onGifSelected, as a text-type message. Without a network it
     * goes to the offline queue, like sendMessage. Empty content does nothing.
     */
    private suspend fun sendGifMessage(content: String) {
        withContext(defaultDispatcher) {
            val socket = socketViewModel.socket
            if (content.isNotEmpty()) {
                // The row is side 0, type 0, with no reply and coordinates "0"; the URL travels as
                // the message text.
                val message = Message(
                    UUID.randomUUID().toString(), Xtudr.usuarioID, message_dest, user_nickname, content,
                    dateMessage, conectados, "", "0", "0", "", 0,0,""
                )
                withContext(mainDispatcher){
                    SendGifLambda(this@ChatRoomActivity, message)()
                }
                // The network check decides between emitting now and queueing in offlineMessages.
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
                    // Offline path: the message is queued in memory, OfflineSaveLambda runs on IO,
                    // and ReadReceiptLambda runs on the main thread.
                    offlineMessages.add(message)
                    lifecycleScope.launch(ioDispatcher){
                        OfflineSaveLambda(this@ChatRoomActivity)()
                    }
                    withContext(mainDispatcher){
                        ReadReceiptLambda(this@ChatRoomActivity)()
                    }
                }
            }
        }
    }

    // Sends the selected favorite text through the socket, shows it locally and notifies the
    // server; jobMensFavorite is cancelled only when the server answered with content.
    private suspend fun sendMessageFavorite() {
        withContext(defaultDispatcher) {
            val socket = socketViewModel.socket
            // The text is read from Xtudr.usuariotextoseleccionado at send time; an empty value
            // sends and shows nothing.
            val textoMensNow = Xtudr.usuariotextoseleccionado
            if (textoMensNow.isNotEmpty()) {
                val jsonObject = JSONObject()
                jsonObject.put("room", conv_id)
                jsonObject.put("message", textoMensNow)
                jsonObject.put("name", user_nickname)
                jsonObject.put("toId", message_dest)
                jsonObject.put("fromId", Xtudr.usuarioID)
                jsonObject.put("realPush", true)

                // Unlike sendMessage, the socket emit comes before the row is shown, and there is
                // no network check or offline queue here.
                socket?.emit("send", jsonObject)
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
                withContext(mainDispatcher) {
                    SendGifLambda(this@ChatRoomActivity, newMessage)()
                }

                try {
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

                        // A thrown exception is caught below and returns, so jobMensFavorite is
                        // not cancelled.
                        FirebasePerfOkHttpClient.execute(client.newCall(request)).body!!.use {
                            val datos = it.string()
                            if (datos.isNotEmpty()) {
                                val jsonObjectPush = JSONObject()
                                jsonObjectPush.put("room", conv_id)
                                jsonObjectPush.put("toId", message_dest)
                                jsonObjectPush.put("fromId", Xtudr.usuarioID)
                                socket?.emit("mkPush", jsonObjectPush)
                            } else {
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
                jobMensFavorite?.cancel()
            }
        }
    }

    // Grants album access on the server; only when that succeeds is the album message sent
    // and the server notified. jobMensAlbum is cancelled unless an error occurred.
    private suspend fun sendMessageAlbum() {
        withContext(defaultDispatcher) {
            val socket = socketViewModel.socket
            // The shared text is the fixed R.string.txtmsgalb, not anything typed by the user.
            val textoUser = getString(R.string.txtmsgalb)
            if (textoUser.isNotEmpty()) {
                try {
                    // GET usuarios/app_acceso_album/<own token>/<partner id>. An empty reply means
                    // no emit, no row and no hook call.
                    val url = HttpUrl.Builder()
                        .scheme("https")
                        .host("www.messaging.example")
                        .addPathSegments("usuarios/app_acceso_album/${Xtudr.usuarioToken}/${message_dest}")
                        .build()
                    val request = Request.Builder()
                        .url(url)
                        .build()

                    FirebasePerfOkHttpClient.execute(client.newCall(request)).body!!.use {
                        val datos = it.string()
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
                            // The row is shown only after the access call returned content and the
                            // socket emit was done.
                            withContext(mainDispatcher) {
                                SendGifLambda(this@ChatRoomActivity, newMessage)()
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
                    jobMensAlbum?.cancel()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Shares an already stored image by its hash. The message text is an HTML img tag built around
     * the hash, for example hash abc gives <img src="/images/getToken/abc/mini/C/usuario.jpg"
     * alt="Image"/>. It is emitted as send-img with the hash alongside.
     */
    suspend fun sendMessageImg(seleccionadahash: String) {
        withContext(defaultDispatcher) {
            val socket = socketViewModel.socket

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
            socket?.emit("send-img", jsonObject)
            val uuid = UUID.randomUUID().toString()
            val usuarioID = Xtudr.usuarioID
            // The local row is side 0, type 1, with the hash in the image field and the tag as its
            // text.
            val message = Message(
                uuid,
                usuarioID,
                message_dest,
                user_nickname, mMessage,
                dateMessage, conectados, seleccionadahash, "", "", "", 0, 1, ""
            )
            withContext(mainDispatcher) {
                SendGifLambda(this@ChatRoomActivity, message)()
            }
            // Report the message to the server; a non-empty reply triggers a push over the socket
            if (conectados) {
                // Both hook variants also receive imagehash. The unread variant is followed by
                // sendnotificationImg instead of the text push.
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
                // An error returns before jobMensImage?.cancel(), so that call is skipped.
                e.printStackTrace()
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
                                sendnotificationImg()
                            }
                        }
                } catch (e: java.lang.Exception){
                    e.printStackTrace()
                    return@withContext
                }

            }
            // Reached only when no exception was thrown above.
            jobMensImage?.cancel()
        }
    }

    /**
     * Sends the stored own coordinates as a location message, using R.string.text_loc_not as the
     * text and the event send-loc. The local row is type 2.
     */
    suspend fun sendMessageLoc() {
        withContext(defaultDispatcher) {
            val socket = socketViewModel.socket
            // Double.toString gives the sent strings, e.g. 40.5 becomes "40.5" and an unset 0.0
            // becomes "0.0".
            val mLatitude = lastLatitude.toString()
            val mLongitude = lastLongitude.toString()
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
                SendGifLambda(this@ChatRoomActivity, message)()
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

    /**
     * Sends the path in lastAudio as an audio message: the event is send-audio with the path under
     * audio, a type-3 row is added directly with addItemToRecyclerView, and then the hook chosen
     * by conectados is called.
     */
    internal suspend fun sendMessageAudio() {
        withContext(defaultDispatcher) {
            // Whatever receiveLastAudio stored last; the same value goes to the socket, the local
            // row and the hook.
            var audioMess = lastAudio
            val mess = resources.getString(R.string.mess_audio)

            // Socket operations
            val socket = socketViewModel.socket
            val roomJson = JSONObject().apply {
                put("room", conv_id)
                put("message", mess)
                put("name", user_nickname)
                put("toId", message_dest)
                put("fromId", usuarioID)
                put("audio", audioMess)
                put("realPush", true)
            }
            socket?.emit("send-audio", roomJson)

            // Create message object
            val messageSend = Message(
                UUID.randomUUID().toString(),
                usuarioID,
                message_dest,
                user_nickname,
                mess,
                dateMessage,
                conectados,
                "",
                "",
                "",
                audioMess,
                0,
                3,
                ""
            )

            withContext(mainDispatcher) {
                addItemToRecyclerView(messageSend) // Agrega el mensaje a la lista en el hilo principal
            }
            if (conectados) {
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
                    client.newCall(request).execute().use { response ->
                        val responData = response.body?.string()
                        // A null or empty body skips mkPush.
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
                    return@withContext
                }
            } else {
                try {
                    // Build the form body
                    val body = FormBody.Builder()
                        .add("fromId", usuarioID)
                        .add("toId", message_dest)
                        .add("message", mess)
                        .add("username", user_nickname)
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
            // Reached only when no exception was thrown above.
            jobMensAudio?.cancel()
        }
    }

    /**
     * Used for live rows: it appends the row, announces the insert, refreshes the row that was
     * last before it, and scrolls to the new bottom. Example: with 4 rows already present, the new
     * row is index 4, index 3 is redrawn and the view scrolls to 4. It touches views, which is why
     * socket handlers wrap it in runOnUiThread.
     */
    internal fun addItemToRecyclerView(message: Message) {
        chatList.add(message)
        // Called after the add, so the new item's index is the new size minus one.
        chatRoomAdapter?.notifyItemInserted(chatList.size - 1)
        // The previously last row is redrawn now that another row follows it.
        chatRoomAdapter?.notifyItemChanged(chatList.size - 2)
        binding.recyclerView.scrollToPosition(chatList.size - 1)
    }

    /**
     * Batch variant used while rebuilding history: no neighbour refresh and no scroll, because a
     * delayed notifyDataSetChanged follows the batch.
     */
    private fun addExistingItemToRecyclerView(message: Message) {
        chatList.add(message)
        chatRoomAdapter?.notifyItemInserted(chatList.size - 1)
    }

    /**
     * Click dispatch for send, btnPrivates and profileMoreOptions, keyed by view id.
     */
    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.send -> {
                // A new tap cancels a sendMessage that is still running before starting the next
                // one.
                jobSendMessage?.cancel() // Cancela el trabajo anterior si está en curso
                jobSendMessage = lifecycleScope.launch {
                    sendMessage()
                }
            }

            // Without a network this does nothing; attach repeats the check itself.
            R.id.btnPrivates -> if (this.isConnected(this)) {
                this.attach()
            }

            R.id.profileMoreOptions -> {
                if (this.isConnected(this)) {
                    // Plays a 600 ms rubber-band animation on the options icon, then opens the
                    // options sheet.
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

    /**
     * Opens the sheet for choosing a private image to share, or the no-connection sheet when
     * offline.
     */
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


    /**
     * Fetches the partner's album images that the own user may see and opens UserPicsActivity at
     * the first one. A body that is empty or is the literal "null" opens nothing. A parse failure
     * gives an empty list, and the activity still opens. Any thrown error is swallowed.
     */
    fun getPicsAlbumData() {
        val activity = this
        lifecycleScope.launch(ioDispatcher) {
            // Set before the request, so the room survives while UserPicsActivity is on top.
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
                        if (responData != "null") {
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
     * Deserializes a JSON array of ImageUser. Malformed input gives an empty list instead of
     * throwing.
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

    /**
     * Full-screen options sheet with three actions; each one dismisses the sheet after acting.
     */
    private fun profileMoreOptions() {
        val dialog = BottomSheetDialog(this)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val view = layoutInflater.inflate(R.layout.fragment_dialog_chat, null, false)
        val imagenes = view.findViewById<Button>(R.id.imageneschatButton)
        imagenes.setOnClickListener {
            // Images: posts documentos, which opens DocumentosBottomSheetFragment through the
            // handler registered in onCreate.
            NotificationCenter.defaultCenter().postNotification("documentos")
            dialog.dismiss()
        }
        val reportar = view.findViewById<Button>(R.id.chatreportButton)
        reportar.setOnClickListener {
            // Report and block both pass the partner id under report_user to their activity.
            val intent = Intent(this, ReportActivity::class.java)
            intent.putExtra("report_user", message_dest)
            startActivity(intent)
            dialog.dismiss()
        }
        val bloquear = view.findViewById<Button>(R.id.chatblockButton)
        bloquear.setOnClickListener {
            val intent = Intent(this, BloqueadoActivity::class.java)
            intent.putExtra("report_user", message_dest)
            startActivity(intent)
            dialog.dismiss()
        }
        dialog.setCancelable(true)
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Stores the texts of listText, username, titulo and barBottom under the keys listText,
     * userID, titulo and remitente.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("listText", binding.listText.text.toString())
        outState.putString("userID", binding.username.text.toString())
        outState.putString("titulo", binding.titulo.text.toString())
        outState.putString("remitente", binding.barBottom.text.toString())
    }

    /**
     * Emits typing for the own id in this room.
     */
    private fun onUserTypingStarted() {
        val socket = socketViewModel.socket

        val jsonData = JSONObject()
        jsonData.put("room", conv_id)
        jsonData.put("user", Xtudr.usuarioID)
        socket?.emit("typing", jsonData)

    }

    /**
     * Emits stoptyping for the own id in this room.
     */
    private fun onUserTypingStop() {
        val socket = socketViewModel.socket

        val jsonData = JSONObject()
        jsonData.put("room", conv_id)
        jsonData.put("user", Xtudr.usuarioID)
        socket?.emit("stoptyping", jsonData)
    }


    /**
     * Common exit for the leave button, the back press and the edge swipe. It first detaches
     * gestures, text listeners, the typing timer, the key listener and every NotificationCenter
     * handler, so no later post or keystroke reaches the closing screen. It then either shows a
     * ready interstitial and leaves once it is dismissed, or leaves at once through nosvamos.
     */
    private fun leaveChat() {

        dismissKeyboard(this)

        delegate.clear()
        // The leave button is disabled and dimmed to half opacity so it cannot start a second
        // leave.
        binding.leave.isEnabled = false
        binding.leave.alpha = 0.5f

        binding.editText.removeTextChangedListener(textWatcher)
        binding.editText.removeTextChangedListener(textWatcherTim)
        stopTypingTimer?.cancel()
        binding.editText.setOnKeyListener(null)

        // Every key that onCreate registered is in this list, so a key added there must be added
        // here too.
        for (functionKey in listOf(
            "passTextDataCallback",
            "passTextDeleteCallback",
            "loadTexts",
            "textfocusable",
            "bloqueado",
            "openGiphy",
            "loadChat",
            "leaveChat",
            "activaRespuesta",
            "receiveLastAudio",
            "ecosistema",
            "esprivada",
            "noecosistema",
            "noesprivada",
            "resetChat",
            "sendMessageImg",
            "sendMessageFavorite",
            "sendMessageLoc",
            "sendMessageAudio",
            "sendMessageAlbum",
            "documentos",
            "getPicsAlbumData",
            "salimos"
        )) {
            NotificationCenter.defaultCenter().removeFunctionForNotification(functionKey)
        }


        if (isConnected(this)) {

            // anuncioLoaded false means an interstitial was loaded and mInterstitialAd holds it.
            if (anuncioLoaded == false) {
                mInterstitialAd?.show(this)
                mInterstitialAd?.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        // Only dismissal continues to nosvamos; the other callbacks just drop the
                        // ad reference.
                        override fun onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            mInterstitialAd = null
                            nosvamos()
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            mInterstitialAd = null
                        }

                        override fun onAdClicked() {
                            // Called when a click is recorded for an ad.
                            mInterstitialAd = null
                        }

                        override fun onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            mInterstitialAd = null
                        }
                    }
            } else {
                nosvamos()
            }
        } else {
            nosvamos()
        }


        // Reset on the last line so a later swipe can act again. When an ad is showing, this
        // happens before nosvamos runs.
        isSwipeProcessing = false
    }


    /**
     * Final step of leaving. It tells the room this user stopped typing, unsubscribes, removes the
     * eleven socket listeners, marks the partner absent, clears Xtudr.conversando, removes every
     * attached fragment and finishes.
     */
    fun nosvamos() {

        val socket = socketViewModel.socket

        val jsonData = JSONObject()
        jsonData.put("room", conv_id)
        jsonData.put("user", Xtudr.usuarioID)
        socket?.emit("stoptyping", jsonData)

        val jsonChat = JSONObject()
        jsonChat.put("room", conv_id)
        socket?.emit("unsubscribe", jsonChat)


        // Same eleven events that onStart and the reconnect path register.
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

        conectados = false
        Xtudr.conversando = ""
        // commitAllowingStateLoss lets the removal go through even after the activity state has
        // been saved.
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            // Eliminar el fragment usando FragmentTransaction
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }



        // Finishes after any shared-element return transition.
        finishAfterTransition()
        if (desdeconv) {
            overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out)
        }
    }

    /**
     * Same room exit as nosvamos, but without removing fragments or finishing. It is posted before
     * switching to another chat from the banner and before opening AccionesActivity.
     */
    fun salimos() {
        val socket = socketViewModel.socket

        val jsonData = JSONObject()
        jsonData.put("room", conv_id)
        jsonData.put("user", Xtudr.usuarioID)
        socket?.emit("stoptyping", jsonData)

        val jsonChat = JSONObject()
        jsonChat.put("room", conv_id)
        socket?.emit("unsubscribe", jsonChat)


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
        conectados = false

        Xtudr.conversando = ""
    }

    // Função para salvar os dados do usuário
    fun saveMessageUserData() {
        // Inicie uma corrotina usando lifecycleScope
        lifecycleScope.launch {
            // The view model returns false when there is nothing, otherwise a JSONObject. Each
            // field is read with getString, which throws JSONException for a missing key.
            val jsonData = viewModel.saveMessageUserData(message_dest, Xtudr.usuarioToken)
            if (jsonData != false) {
                val userData = jsonData as JSONObject

                // Preencher os campos diretamente com os valores do JSON
                user_distance = userData.getString("user_distance")
                user_last_seen = userData.getString("user_last_seen")
                user_condition = userData.getString("user_condition")
                user_body = userData.getString("user_body")
                user_description = userData.getString("user_description")
                user_age = userData.getString("user_age")
                user_weight = userData.getString("user_weight")
                user_height = userData.getString("user_height")
                user_ethnicy = userData.getString("user_ethnicy")
                user_role = userData.getString("user_role")
                user_safe = userData.getString("user_safe")
            }
        }
    }

    /**
     * Goes to GridActivity (brought forward if it already exists), finishes, and asks the
     * conversation list to reload.
     */
    private fun bloqueado() {
        dismissKeyboard(this)
        val intent = Intent(this, GridActivity::class.java).apply {flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT}
        startActivity(intent)
        finish()
        NotificationCenter.defaultCenter().postNotification("loadConversaciones")
    }

    /**
     * Exposes the root view of the chat layout.
     */
    fun getView(): View {
        return binding.root
    }

    /**
     * Hides the keyboard using the focused view's window token, or the root's token when nothing
     * has focus.
     */
    private fun dismissKeyboard(activity: Activity) {
        val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } else {
            imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }
    }








    /**
     * Asks the view model whether the partner has read the chat. Only the exact string "true"
     * counts, and only Pro users get the Leido labels filled with R.string.txt_leido.
     */
    fun check_leido() {
        // Inicie uma corrotina usando lifecycleScope
        lifecycleScope.launch {
            val strResult = viewModel.check_leido(Xtudr.usuarioID, message_dest)
            if (strResult == "true") {
                if(Xtudr.usuarioPro){
                    fix((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup, "Leido", resources.getString(R.string.txt_leido))
                }
            }
        }
    }


    /**
     * Walks a view tree. A group goes to the ViewGroup overload below, which recurses into each
     * child; a TextView goes to doFix; any other view is ignored. Inside the is ViewGroup branch,
     * Kotlin's smart cast makes fix(rootView, ...) resolve to that overload, not back to this
     * method.
     */
    private fun fix(rootView: View?, thetag: String, value: String) {
        if (rootView == null) {
            return
        }
        if (rootView is ViewGroup) {
            fix(rootView, thetag, value)
        } else {
            if (rootView is TextView) {
                doFix(rootView, thetag, value)
            }
        }
    }

    internal fun fix(viewGroup: ViewGroup, thetag: String, value: String) {
        val childCount: Int = viewGroup.childCount
        for (i in 0 until childCount) {
            fix(viewGroup.getChildAt(i), thetag, value)
        }
    }

    /**
     * Only a TextView whose tag is a String equal to thetag changes; a null or non-String tag is
     * skipped. Example: tag "Leido" with thetag "Leido" gets its text replaced.
     */
    private fun doFix(textView: TextView, thetag: String, value: String) {
        if (textView.tag == null || textView.tag.javaClass != String::class.java) {
            return
        }
        val tag: String = textView.tag as String
        if (tag == thetag) {
            textView.text = value
        }
    }


    fun userDefaults() {
        lifecycleScope.launch {
            user_nickname = Xtudr.usuariouser_nickname
            lastLatitude = Xtudr.usuariolatitude.toDouble()
            lastLongitude = Xtudr.usuariolongitude.toDouble()
            Xtudr.usuariodestinatario_id = message_dest
        }
    }


    /**
     * Called when a read event arrives. If the view model reports the chat as read, the Leido
     * labels are filled for Pro users, as in check_leido.
     */
    fun onRead() {
        // Inicie uma corrotina usando lifecycleScope
        lifecycleScope.launch {
            val read = viewModel.onRead(message_dest,Xtudr.usuarioID)
            if (read) {
                if(Xtudr.usuarioPro){
                    fix((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup, "Leido", resources.getString(R.string.txt_leido))
                }
            }
        }


    }

    /**
     * Normal mode, where neither ecosistema nor esPrivada is set: it unregisters the 20 handlers
     * added in onCreate, detaches the text listeners, timer and key listener, removes all
     * fragments and finishes, so stopping the screen ends this chat. While an in-app screen or the
     * private flow is on top, everything stays as it is.
     */
    override fun onStop() {
        super.onStop()
        if (!ecosistema && !esPrivada) {
            // 1. Remove notifications
            NotificationCenter.defaultCenter().apply {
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
                removeFunctionForNotification("esprivada")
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
            finish()
        }
    }

    /**
     * Joins the room unless ecosistema is set. startPrivate is emitted with both ids, subscribe
     * joins the room, then the presence, read, message and typing listeners are registered and the
     * list is rebuilt through loadChat.
     */
    override fun onStart() {
        super.onStart()
        if (!ecosistema) {
            // Conecto con la conversacion en el socket
            val socket = socketViewModel.socket
            var message = JSONObject()
            message.put("fromId", Xtudr.usuarioID)
            message.put("toId", message_dest)
            message.put("room", conv_id)
            // Lanzo un remote startPrivate para que el otro lado entre
            socket?.emit("startPrivate", message)
            val roster = JSONObject()
            roster.put("room", conv_id)
            socket?.emit("subscribe", roster)
            // When conectado arrives, the partner is marked present and yotambien is emitted back
            // for the room.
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
            // read_all fills the Leido labels for Pro users and shows the status dot. Socket
            // callbacks arrive off the UI thread, so view work goes through runOnUiThread.
            socket?.on("read_all") { args ->
                if (Xtudr.usuarioPro){
                    val mainView = findViewById<View>(android.R.id.content) as ViewGroup
                    val group = mainView.getChildAt(0) as ViewGroup
                    runOnUiThread {
                        val textopalabreado = resources.getString(R.string.txt_leido)
                        fix(group, "Leido", textopalabreado)
                    }
                }
                // Socket callbacks do not arrive on the UI thread, which is why view updates are
                // wrapped in runOnUiThread.
                runOnUiThread {
                    binding.chatStatus.visibility = View.VISIBLE
                }
            }
            // Each read event is confirmed with confirmread before onRead checks the state through
            // the view model.
            socket?.on("read") { args ->
                val who = JSONObject()
                who.put("room", conv_id)
                socket.emit("confirmread", who)
                onRead()
            }
            // Calling off before on keeps a single handler for each message event even when
            // onStart runs again.
            socket?.off("message")
            socket?.on("message") { args ->
                val data = args[0] as JSONObject
                val msg_sender = data.getString("sender").toString()
                // Events whose sender is the own id or the text "false" add no row. The incoming
                // sound still plays for every message event while Xtudr.usuarioSonido is on,
                // because that check sits outside the sender check.
                if (Xtudr.usuarioID != msg_sender && msg_sender != "false") {
                    val message_payload = data.getString("message").toString()
                    // A reply value of "false" means no reply; any other value is shown prefixed
                    // with R.string.textrsp.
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
                    // Incoming rows store message_dest as sender and the own id as receiver, with
                    // side 1 and type 0.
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
            // Image events carry only the hash, which becomes the row's image field; type 1.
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
            // Location events carry latitude and longitude as strings, stored unchanged in a
            // type-2 row.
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
            // Audio events carry the audio value, stored unchanged in a type-3 row.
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
            // While the partner types, the name field shows R.string.txt_escrib.
            socket?.on("typing") { args ->
                val data = args[0] as JSONObject
                val msg_sender = data.getString("user").toString()
                if (Xtudr.usuarioID != msg_sender) {
                    runOnUiThread {
                        binding.partnerName.text = getString(R.string.txt_escrib)
                    }
                }
            }
            // stoptyping from any sender restores the nickname.
            socket?.on("stoptyping") { args ->
                runOnUiThread {
                    binding.partnerName.text = message_nickname
                }
            }
            // The reply bar is hidden and the recycled view pool cleared, so rows are rebuilt
            // against the new adapter.
            loadChat()
            binding.respuestaView.visibility = View.GONE
            binding.imageViewCierraResp.visibility = View.GONE
            binding.recyclerView.recycledViewPool.clear()
            // Marks the listeners as set up, which lets the connectivity observer rebuild them
            // after a reconnect.
            precargaronsockets = true
        }
    }

    /**
     * Enters reply mode: shows Xtudr.usuariotexto_reply in the reply bar and focuses the field.
     * The next sendMessage attaches the reply and then leaves reply mode.
     */
    fun activaRespuesta() {
        esReply = true
        binding.respuestaView.visibility = View.VISIBLE
        binding.imageViewCierraResp.visibility = View.VISIBLE
        binding.textViewResponder.text = Xtudr.usuariotexto_reply
        textfocusable()
    }

    /**
     * Shows a 4-second banner for a message from another conversation, built from Xtudr's socket
     * fields. Tapping it posts salimos to leave this room, opens a ChatRoomActivity for that
     * conversation and finishes this one.
     */
    @SuppressLint("ObsoleteSdkInt")
    fun toastSocket(){
        // Resources.getFont used below needs API 26, so older devices get no banner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white)
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setTypeface(resources.getFont(R.font.roboto_regular))
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    // The image thumb is passed as both the small and the large thumbnail of the
                    // new chat.
                    override fun onSneakerClick(view: View) {
                        NotificationCenter.defaultCenter().postNotification("salimos")
                        val datos = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        datos.putExtra("message_nickname", Xtudr.usuariotitusocket)
                        datos.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                        datos.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                        datos.putExtra("message_status", Xtudr.usuariostatussocket)
                        datos.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        datos.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        this@ChatRoomActivity.startActivity(datos)
                        lifecycleScope.launch { this@ChatRoomActivity.finish() }
                    }
                })
                .setCornerRadius(20, 20)
                .sneak(R.color.colorSnik)
        }
    }

    /**
     * Same style of 4-second banner with the R.string.numepde message; taps are handled by
     * ToastMePonesSneakerListener.
     */
    fun toastMePones(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lifecycleScope.launch(mainDispatcher) {
                Sneaker.with(this@ChatRoomActivity)
                     .setTitle("\uD83D\uDD25")
                    .setMessage(getString(R.string.numepde), R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(ToastMePonesSneakerListener(this@ChatRoomActivity))
                    .setCornerRadius(20, 20)
                    .sneak(R.color.colorSnik)
            }
        }
    }

    /**
     * Leaves reply mode and clears the shared reply text, so later socket sends carry an empty
     * reply.
     */
    fun desactivaRespuesta(){
        esReply = false
        binding.respuestaView.visibility = View.GONE
        binding.imageViewCierraResp.visibility = View.GONE
        usuariotexto_reply = ""
    }

    /**
     * When returning from the background, as opposed to from an in-app screen, the list is emptied
     * and rebuilt from the server or from the cache.
     */
    override fun onRestart() {
        super.onRestart()

        //Me vuelvo a meter en la room
        if (!ecosistema){
            chatList.clear()
            if (isConnected(this)){
               cargamosChats()
            }else{
               cargamosChatsOffline()
            }
        }
    }

    /**
     * Reloads from the server only, even when offline.
     */
    private fun resetChat(){
        chatList.clear()
        chatRoomAdapter?.notifyDataSetChanged()
        cargamosChats()   //NO ES OFFLINE
    }

    /**
     * Marks this conversation as the active one and clears ecosistema, so the next onPause tears
     * down the room again.
     */
    override fun onResume() {
        super.onResume()

        ecosistema = false
        conversando = message_dest


        // The screen stays on while the chat is in front if the user setting usuariopantallaon is
        // on; otherwise the flag is cleared.
        if (usuariopantallaon) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) else window.clearFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Reply mode never survives a pause and resume.
        desactivaRespuesta()


        //iNICIALIZAMOS NOTIFICACION
        //SI SE DESCONECTA EL SOCKET
        NotificationCenter.defaultCenter().addFunctionForNotification("toastSocket") {
            // These three handlers are registered on every resume and removed in onPause, so only
            // the chat in front receives them.
            toastSocket()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("toastMePones") {
            toastMePones()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("toastnsfw") {
            toastnsfw()
        }
        lifecycleScope.launch {
            // With usuarioSafe on, the partner's thumbnail path is appended to the server base;
            // otherwise a fixed generic image is loaded. Both are circle-cropped with a crossfade.
            when (usuarioSafe) {
                true-> binding.chatImg.load("https://www.app-server.example/$message_image_thumb"){
                        crossfade(true)
                        transformations(CircleCropTransformation())
                        }
                else->binding.chatImg.load("https://www.app-server.example/images/getToken/0ce8c6806ec351e5355bc3759540abc6/conver/C/0ce8c6806ec351e5355bc3759540abc6.png"){
                        crossfade(true)
                        transformations(CircleCropTransformation())
                        }
            }
        }
        // Sets the shared tab selection to 1.
        tabSelected = 1
    }

    /**
     * Confirmation dialog. Confirming posts salimos and opens AccionesActivity through
     * salirDelChat; cancelling only closes the dialog.
     */
    fun toastnsfw() {
        AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
            setTitle(resources.getString(R.string.txtconfirm))
            setMessage(resources.getString(R.string.nsfwexp))
            setPositiveButton(resources.getString(R.string.iramas)) { _, _ ->
                NotificationCenter.defaultCenter().postNotification("salimos")
                lifecycleScope.launch{
                    salirDelChat()
                }

            }
            setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, _ ->
                dialog.cancel()
            }

        }.show()
    }

    // "Ir a Más": opens AccionesActivity, where explicit content is switched on, and closes the chat.
    private fun salirDelChat() {
        val intent = Intent(this, AccionesActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
        finish()
    }

    /**
     * Loads an interstitial only for non-Pro users with a network. A failure leaves anuncioLoaded
     * true, so leaveChat skips the ad.
     */
    private fun loadInterstitial(){
        if (!usuarioPro && isConnected(this)){
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, object :
                InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                    anuncioLoaded = true
                }
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    anuncioLoaded = false
                    mInterstitialAd = interstitialAd
                }
            })
        }
    }

    /**
     * The three toast handlers are removed on every pause. The room exit below runs only when no
     * in-app screen was opened from here.
     */
    override fun onPause() {
        super.onPause()
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastnsfw")
        //ME SALGO DE LA SECCION XTUDR
        if (!ecosistema) {
            val socket = socketViewModel.socket

            // Tell the room that this user stopped typing
            val leavingjson = JSONObject()
            // Tells the room that this user stopped typing before leaving.
            leavingjson.put("room", conv_id)
            leavingjson.put("user", usuarioID)
            socket?.emit("stoptyping", leavingjson)

            //Desconectamos con los Listener de INTERCOMMUNICATION
            val sust = JSONObject()
            // Removes the eleven listeners registered in onStart.
            socket?.run {
                off("message")
                off("img-message")
                off("loc-message")
                off("audio-message")
                off("conectado")
                off("estoyaqui")
                off("desconectado")
                off("read_all")
                off("read")
                off("stoptyping")
                off("typing")
            }

            // Unsubscribes from the room after the listeners are gone.
            sust.put("room", conv_id)
            socket?.emit("unsubscribe", sust)

            conversando = ""

            binding.recyclerView.clearOnScrollListeners()
                //Guardamos internamente en un archivo JSON SINGLECHAT
            val chatSnapshot = ArrayList(chatList)
            // chatList was copied on the main thread just above, so this IO write serializes a
            // fixed snapshot even if rows are added meanwhile.
            lifecycleScope.launch(ioDispatcher) {
                val json = gson.toJson(chatSnapshot)
                val filename = "chat-$message_dest.json"
                val file = File(filesDir, filename)
                file.writeText(json)
            }
                // Cancels every pending send except the album one.
                lifecycleScope.launch(defaultDispatcher) {
                jobMensAudio?.cancel()
                jobMensFavorite?.cancel()
                jobMensImage?.cancel()
                jobMensLocation?.cancel()
                jobSendMessage?.cancel()
            }
                // Restores the nickname in case the typing label is still showing.
                binding.partnerName.text = message_nickname
        }
    }

    /**
     * Observes CheckConnectivity for this activity's lifecycle, but ignores the emitted value and
     * asks isConnected again. With no network, a 5000 ms warning toast is shown and
     * sefuelaconexion is set. With a network after a loss, or once onStart has set things up, and
     * with no in-app screen on top, the listeners are re-registered, the room is rejoined and the
     * list rebuilt. Queued offline messages are then sent.
     */
    private fun checkConnection() {
        val connectivity = CheckConnectivity(this.application)
        connectivity.observe(this, Observer { isConnected ->
            if (!this.isConnected(this)) {
                // No network: warn for 5000 ms and remember the loss for the next connected
                // callback.
                CpmToast.toastWarning(
                    this,
                    this.resources.getString(R.string.notconected),
                    5000.toLong()
                )
                sefuelaconexion = true
            } else {
                val socket = this.socketViewModel.socket
                // Example: after a drop, sefuelaconexion is true, so the next connected callback
                // rejoins the room even if onStart had not finished its setup.
                if (sefuelaconexion || precargaronsockets) {
                    if (!ecosistema) {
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

                        // Same join sequence as onStart: startPrivate with both ids, then
                        // subscribe.
                        val data1 = JSONObject()
                        data1.put("fromId", Xtudr.usuarioID)
                        data1.put("toId", message_dest)
                        data1.put("room", conv_id)
                        socket?.emit("startPrivate", data1)

                        val dataJSONAdmin = JSONObject()
                        dataJSONAdmin.put("room", conv_id)
                        socket?.emit("subscribe", dataJSONAdmin)

                        //  Is the user logged on?
                        socket?.on("conectado") {
                            // Partner arrived: mark present and answer with yotambien, as in
                            // onStart.
                            conectados = true
                            val dataJSON = JSONObject()
                            dataJSON.put("room", conv_id)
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
                            // Same read_all handling as in onStart: Leido labels for Pro users and
                            // a visible status dot.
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
                            // Confirms the read back to the room, then checks the state through
                            // onRead.
                            dataJSON.put("room", conv_id)
                            socket.emit("confirmread", dataJSON)

                            onRead()
                        }

                        //  Text messages.
                        socket?.off("message")
                        // Same filtering and reply handling as the onStart handler: only rows from
                        // the partner are added, while the sound plays for any event.
                        socket?.on("message") { args ->
                            val data = args[0] as JSONObject
                            val sende = data.getString("sender").toString()
                            if (Xtudr.usuarioID != sende && sende != "false") {
                                val message = data.getString("message").toString()
                                var reply = ""
                                val s = data.getString("reply").toString()
                                if (s != "false") {
                                    reply = s
                                }
                                var replymessage = ""
                                if (reply.isNotEmpty()) {
                                    replymessage = getString(R.string.textrsp) + reply
                                }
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

                        // Rebuilds the adapter and the swipe helper for the rejoined room.
                        this.loadChat()

                        binding.respuestaView.visibility = View.GONE
                        binding.imageViewCierraResp.visibility = View.GONE

                        binding.recyclerView.recycledViewPool.clear()
                    }

                    // Cleared after every connected callback, even when ecosistema skipped the
                    // rebuild.
                    sefuelaconexion = false
                }

                // Only the in-memory list is checked; enviaofflines reads the file
                // offline-<message_dest>.json itself.
                if (offlineMessages.size != 0) {
                    this.enviaofflines()
                }
            }
        })
    }

    private fun playSound(context: Context, soundResource: Int) {
        // Release the previous MediaPlayer instance if it exists
        mediaPlayer?.release()
        // Create new MediaPlayer instance
        mediaPlayer = MediaPlayer().apply {
            // The sound is played with notification usage and sonification content type.
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            setDataSource(context, Uri.parse("android.resource://com.obratia.xtudr/$soundResource"))
            // prepare() is synchronous; the sound then starts at half volume on both channels.
            prepare()
            setVolume(0.5f, 0.5f)
            start()
            // The player releases itself when done and clears the field, so the next playSound has
            // nothing to release.
            setOnCompletionListener { mp ->
                mp.release()
                mediaPlayer = null
            }
        }
    }

    /**
     * True only when the active network reports the INTERNET capability; no active network, or no
     * capabilities, gives false. It does not check that the network has been validated.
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

    /**
     * Every online/offline decision in this class goes through this check.
     */
    fun isConnected(context: Context): Boolean {
        return isConnectedNewApi(context)
    }

    /**
     * Shows the progress bar, loads history through the view model, builds rows with
     * getMessagesData, then runs writeChatsAfterDelay on IO. An empty result only hides the bar.
     */
    fun cargamosChats() {
        lifecycleScope.launch() {
            binding.progressBarChat.visibility = View.VISIBLE
            val usuarioId = Xtudr.usuarioID

            viewModel.cargamosChats(usuarioId, message_dest).let {
                if (it.isNotEmpty()) {
                    getMessagesData(it)
                    binding.progressBarChat.visibility = View.GONE
                    withContext(ioDispatcher) {
                        writeChatsAfterDelay()
                    }
                }
                else
                    binding.progressBarChat.visibility = View.GONE
            }
        }
    }

    /**
     * Reads the chat-<message_dest>.json cache on the Default dispatcher and hands the parsed
     * messages to loadOfflineConversations on the main thread. With no file, only the progress
     * indicator is hidden. The progress is shown from a separate main-thread coroutine, so it may
     * appear after the read has begun.
     */
    @Synchronized
    fun cargamosChatsOffline() {
        val fullScope = lifecycleScope

        fullScope.launch(defaultDispatcher) {
            fullScope.launch(mainDispatcher) {
                showChatProgress()
            }

            // Chats cached on disk for this conversation
            val archivoJson = File(filesDir, "chat-$message_dest.json")

            if (archivoJson.exists()) {
                val data = archivoJson.readText()
                // processJson throws on a malformed cache file.
                val processingData = processJson(data)
                withContext(mainDispatcher) {
                    loadOfflineConversations(processingData)
                }
            } else {
                withContext(mainDispatcher) {
                    hideChatProgress()
                }
            }

        }.start()
    }

    override fun onReadyForRecord() {
    }

    override fun onRecordFailed(errorMessage: String) {

    }
}
