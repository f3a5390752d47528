package com.obratia.xtudr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.obratia.xtudr.classes.ChatViewModel
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityChatroomBinding
import com.obratia.xtudr.interfaces.AudioRecordListener
import com.obratia.xtudr.uigestures.UIGestureRecognizerDelegate
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Timer

class ChatRoomActivity : AppCompatActivity(), View.OnClickListener, AudioRecordListener,
    GiphyDialogFragment.GifSelectionListener {


    // ViewBinding instance
    lateinit var binding: ActivityChatroomBinding

    // ViewModel instance
    lateinit var viewModel: ChatViewModel

    // Conversation data
    var conv_id = ""
    var message_dest = ""

    // User information and location variables
    private var desdeconv = false
    private var user_distance = ""
    private var user_last_seen = ""
    private var user_age = ""
    private var lastLatitude = 0.0
    private var lastLongitude = 0.0
    private var conectados = false

    // Advertisements
    private var anuncioLoaded: Boolean = false
    private var mInterstitialAd: InterstitialAd? = null


    private val delegate = UIGestureRecognizerDelegate()
    private var isSwipeProcessing = false

    private var stopTypingTimer: Timer? = null


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The displayed texts are stored under these keys for recreation after a configuration
        // change or process death.
        outState.putString("listText", binding.listText.text.toString())
        outState.putString("userID", binding.username.text.toString())
        outState.putString("titulo", binding.titulo.text.toString())
        outState.putString("remitente", binding.barBottom.text.toString())
    }


    private val textWatcher = Watcher {
    }


    private lateinit var textWatcherTim: TextWatcher
    private fun onUserTypingStarted() {
        val socket = socketViewModel.socket

        val jsonData = JSONObject()
        jsonData.put("room", conv_id)
        jsonData.put("user", Xtudr.usuarioID)
        socket?.emit("typing", jsonData)

    }

    private fun onUserTypingStop() {
        val socket = socketViewModel.socket

        val jsonData = JSONObject()
        jsonData.put("room", conv_id)
        jsonData.put("user", Xtudr.usuarioID)
        socket?.emit("stoptyping", jsonData)
    }


    private fun leaveChat() {

        dismissKeyboard(this)

        delegate.clear()
        // Disabling and dimming the leave button keeps a second tap from starting this teardown
        // again.
        binding.leave.isEnabled = false
        binding.leave.alpha = 0.5f

        // Watchers and the key listener are removed and the pending typing timer is cancelled
        // before leaving, so no typing events go out after the screen starts closing.
        binding.editText.removeTextChangedListener(textWatcher)
        binding.editText.removeTextChangedListener(textWatcherTim)
        stopTypingTimer?.cancel()
        binding.editText.setOnKeyListener(null)

        // Drops the NotificationCenter handlers under every key this screen answers to, so posts
        // made after leaving no longer call into it.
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

            // The interstitial is shown only when anuncioLoaded is false. In that branch nosvamos
            // runs from the ad callbacks rather than directly. Offline, or with anuncioLoaded
            // true, the screen closes at once.
            if (anuncioLoaded == false) {
                mInterstitialAd?.show(this)
                mInterstitialAd?.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            mInterstitialAd = null
                            nosvamos()
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            mInterstitialAd = null
                            nosvamos()
                        }

                        override fun onAdClicked() {
                            // Called when a click is recorded for an ad.
                            mInterstitialAd = null
                            nosvamos()
                        }

                        override fun onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            mInterstitialAd = null
                            nosvamos()
                        }
                    }
            } else {
                nosvamos()
            }
        } else {
            nosvamos()
        }


        // Reset after teardown is queued so a later swipe is processed again.
        isSwipeProcessing = false
    }


    fun nosvamos() {

        val socket = socketViewModel.socket

        val jsonData = JSONObject()
        jsonData.put("room", conv_id)
        jsonData.put("user", Xtudr.usuarioID)
        // Sent before unsubscribe, while this client is still in the room.
        socket?.emit("stoptyping", jsonData)

        val jsonChat = JSONObject()
        jsonChat.put("room", conv_id)
        socket?.emit("unsubscribe", jsonChat)


        // Removes the socket listeners for this screen's events so their handlers stop firing once
        // the chat is closed.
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
        // An empty conversando marks that no conversation is open.
        Xtudr.conversando = ""
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            // Eliminar el fragment usando FragmentTransaction
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }



        finishAfterTransition()
        // The reverse slide animation is applied only when desdeconv is set.
        if (desdeconv) {
            overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out)
        }
    }

    /**
     * Same socket teardown as nosvamos, but it neither removes fragments nor finishes the
     * activity.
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
            val jsonData = viewModel.saveMessageUserData(message_dest, Xtudr.usuarioToken)
            // The view model returns false on failure and a JSONObject otherwise. getString throws
            // JSONException if any of these keys is missing.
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

    private fun bloqueado() {
        dismissKeyboard(this)
        // REORDER_TO_FRONT brings an existing GridActivity forward instead of stacking a new one.
        // This screen is then finished, and the conversation list is told to reload.
        val intent = Intent(this, GridActivity::class.java).apply {flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT}
        startActivity(intent)
        finish()
        NotificationCenter.defaultCenter().postNotification("loadConversaciones")
    }

    fun getView(): View {
        return binding.root
    }

    private fun dismissKeyboard(activity: Activity) {
        val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } else {
            // When nothing has focus, the root view's window token is used so the keyboard still
            // closes.
            imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }
    }








    fun check_leido() {
        // Inicie uma corrotina usando lifecycleScope
        lifecycleScope.launch {
            val strResult = viewModel.check_leido(Xtudr.usuarioID, message_dest)
            if (strResult == "true") {
                if(Xtudr.usuarioPro){
                    // Starts from the first child of the content frame, which is the inflated
                    // layout root. Every TextView tagged "Leido" anywhere beneath it gets the read
                    // label, and only for pro users.
                    fix((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup, "Leido", resources.getString(R.string.txt_leido))
                }
            }
        }
    }


    private fun fix(rootView: View?, thetag: String, value: String) {
        if (rootView == null) {
            return
        }
        if (rootView is ViewGroup) {
            // Inside this branch rootView is smart-cast to ViewGroup, so this call goes to the
            // ViewGroup overload below and walks its children.
            fix(rootView, thetag, value)
        } else {
            if (rootView is TextView) {
                doFix(rootView, thetag, value)
            }
        }
    }

    private fun fix(viewGroup: ViewGroup, thetag: String, value: String) {
        val childCount: Int = viewGroup.childCount
        for (i in 0 until childCount) {
            fix(viewGroup.getChildAt(i), thetag, value)
        }
    }

    private fun doFix(textView: TextView, thetag: String, value: String) {
        // Only String tags are compared. Views with no tag or a tag of another type keep their
        // text.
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


    fun onRead() {
        // Inicie uma corrotina usando lifecycleScope
        lifecycleScope.launch {
            val read = viewModel.onRead(message_dest,Xtudr.usuarioID)
            if (read) {
                if(Xtudr.usuarioPro){
                    // Same tag walk as in check_leido, triggered here by the read result instead
                    // of the "true" string.
                    fix((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup, "Leido", resources.getString(R.string.txt_leido))
                }
            }
        }


    }

}
