package com.obratia.xtudr

import android.media.MediaPlayer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.gson.Gson
import com.obratia.xtudr.adapters.ChatRoomAdapter
import com.obratia.xtudr.classes.ChatViewModel
import com.obratia.xtudr.classes.LangObj
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.SocketViewModel
import com.obratia.xtudr.databinding.ActivityChatroomBinding
import com.obratia.xtudr.interfaces.AudioRecordListener
import com.obratia.xtudr.uigestures.UIGestureRecognizerDelegate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class ChatRoomActivity:AppCompatActivity(),

        View.OnClickListener,
        AudioRecordListener,
        GiphyDialogFragment.GifSelectionListener {

    lateinit   var binding: ActivityChatroomBinding
    var conectados:Boolean = false
    var estoyescribiendo=false
    var precargaronsockets:Boolean = false
    var sefuelaconexion:Boolean = false
    var builder: AlertDialog? = null
        /**
         * Only this class can replace the dialog.
         */
        private set
    private   var textWatcherTim: TextWatcher? = null
    private   var stopTypingTimer: Timer? = null
    var user_nickname = ""

    private var chatRoomAdapter: ChatRoomAdapter? = null

    lateinit var viewModel: ChatViewModel

    private var message_nickname = ""
    private var message_image_thumb  = ""
    private var message_large_thumb  = ""
    private var message_status       = ""
    var message_dest         = ""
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

    var esPrivada  = false
    var esReply    = false
    var ecosistema   = false
    var desdeconv  = false

    private var langObj: LangObj? = null

    private var mediaPlayer: MediaPlayer? = null
    var lastAudio:String=""
    var isSwipeProcessing = false

    var mInterstitialAd: InterstitialAd? = null
    var conv_id = ""

    private var numeroAntiguas = 0

    private val pattern = "dd-MM-yyyy - HH:mm'h'"
    /**
     * Uses the device's default locale and time zone, e.g. "05-03-2024 - 14:07h".
     */
    private val simpleDateFormat = SimpleDateFormat(pattern)
    /**
     * Formatted once, when the activity is constructed, so it holds the creation time rather than
     * the time of any later message.
     */
    private val dateMessage = simpleDateFormat.format(Date())
    val gson = Gson()

    val chatList = ArrayList<Message>()

    val offlineMessages = ArrayList<Message>()

    private var noleidos = 1
    private var textoMens = ""
    val layoutManager = LinearLayoutManager(this).apply {
        isItemPrefetchEnabled = true
    }

    var anuncioLoaded = true

    private val delegate = UIGestureRecognizerDelegate()
    private val defaultDispatcher = Dispatchers.Default
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    val ioDispatcher = Dispatchers.IO



    private var jobMensAlbum: Job? = null
    private var jobMensImage: Job? = null
    private var jobMensLocation: Job? = null
    private var jobMensAudio: Job? = null
    private var jobMensFavorite: Job? = null

    private var jobSendMessage: Job? = null

    /**
     * Connect, read and write each fail after 10 seconds without progress.
     */
    val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()

    /**
     * Scoped to this activity and built by the application-wide AndroidViewModelFactory.
     */
    private val socketViewModel: SocketViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }

    /**
     * Both stay 0.0 until a location is stored.
     */
    private var lastLatitude = 0.0
    private var lastLongitude = 0.0

    val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Every edit re-checks whether the send button should be enabled.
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
            // Sending is posted to lifecycleScope, so the click runs on the main thread after the
            // key event returns and is cancelled if the activity is destroyed first.
            lifecycleScope.launch {
                binding.buttonGchatSend.performClick()
            }
            // Only the key release sends, and returning true consumes that release.
            true
        } else {
            false
        }
    }

    // Crear el launcher para pedir permisos
    private val requestMultiplePermissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if(result.isNotEmpty()){
            // If any permission was denied, the callback returns without posting
            // "permisosguardados" or calling nosvamos(); it proceeds only when every entry is
            // granted.
            for (entry in result.entries) {
                if(!entry.value){
                    return@registerForActivityResult
                }
            }
            NotificationCenter.defaultCenter().postNotification("permisosguardados")
            nosvamos()
        } else {
            NotificationCenter.defaultCenter().postNotification("permisosguardados")
            nosvamos()
        }
    }

}
