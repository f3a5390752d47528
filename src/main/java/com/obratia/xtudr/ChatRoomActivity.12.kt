package com.obratia.xtudr

import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import coil.load
import coil.transform.CircleCropTransformation
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.obratia.xtudr.Xtudr.Companion.conversando
import com.obratia.xtudr.Xtudr.Companion.tabSelected
import com.obratia.xtudr.Xtudr.Companion.usuarioID
import com.obratia.xtudr.Xtudr.Companion.usuarioPro
import com.obratia.xtudr.Xtudr.Companion.usuarioSafe
import com.obratia.xtudr.Xtudr.Companion.usuariopantallaon
import com.obratia.xtudr.Xtudr.Companion.usuariotexto_reply
import com.obratia.xtudr.adapters.ChatRoomAdapter
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityChatroomBinding
import com.obratia.xtudr.interfaces.AudioRecordListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

class ChatRoomActivity : AppCompatActivity(), View.OnClickListener,
    AudioRecordListener, GiphyDialogFragment.GifSelectionListener {

    internal lateinit var binding: ActivityChatroomBinding

    private var builder: AlertDialog? = null



    private var message_nickname = ""

    private var esReply = false      //Saber si estamos respondiendo a otro mensaje
    /**
     * Only onPause and onRestart read this flag. While it is true, onPause keeps the socket
     * listeners and room subscription, and onRestart keeps the current list.
     */
    private var ecosistema = false   //Saber si estamos en otro actividad para no hacer el OFF del socket ON2OFF

    private var message_image_thumb = ""
    internal var conv_id = ""


    private var chatRoomAdapter: ChatRoomAdapter? = null
    internal var message_dest = ""


    private var jobSendMessage: Job? = null      //Mandar mensajes

    private var jobMensFavorite: Job? = null     //CHECK Mensaje estrella
    private var jobMensAudio: Job? = null        //CHECK Audios
    private var jobMensImage: Job? = null        //CHECK Imágenes
    private var jobMensLocation: Job? = null     //CHECK Locations

    internal val chatList = ArrayList<Message>()

    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    internal val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    fun toastMePones(){
        // Resources.getFont needs API 26, so older devices get no toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on the main dispatcher so the view work happens on the UI thread whichever
            // thread calls this.
            lifecycleScope.launch(mainDispatcher) {
                Sneaker.with(this@ChatRoomActivity)
                     .setTitle("\uD83D\uDD25")
                    .setMessage(getString(R.string.numepde), R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(ToastMePonesClickListener(this@ChatRoomActivity))
                    .setCornerRadius(20, 20)
                    .sneak(R.color.colorSnik)
            }
        }
    }

    fun desactivaRespuesta(){
        esReply = false
        binding.respuestaView.visibility = View.GONE
        binding.imageViewCierraResp.visibility = View.GONE
        // Also clears the shared reply text, not just the reply views.
        usuariotexto_reply = ""
    }

    override fun onRestart() {
        super.onRestart()

        //Me vuelvo a meter en la room
        if (!ecosistema){
            // The list is emptied first so reloaded messages do not pile onto the old ones. It
            // reloads from the network when connected, otherwise offline.
            chatList.clear()
            if (isConnected(this)){
               cargamosChats()
            }else{
               cargamosChatsOffline()
            }
        }
    }

    private fun resetChat(){
        chatList.clear()
        // The adapter is told about the clear before reloading, so it never shows rows that were
        // removed. This path always reloads from the network.
        chatRoomAdapter?.notifyDataSetChanged()
        cargamosChats()   //NO ES OFFLINE
    }

    override fun onResume() {
        super.onResume()

        ecosistema = false
        // Marks this partner as the open conversation until onPause clears it.
        conversando = message_dest


        if (usuariopantallaon) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) else window.clearFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Any half-started reply is dropped each time the screen comes back.
        desactivaRespuesta()


        //iNICIALIZAMOS NOTIFICACION
        //SI SE DESCONECTA EL SOCKET
        NotificationCenter.defaultCenter().addFunctionForNotification("toastSocket") {
            toastSocket()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("toastMePones") {
            toastMePones()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("toastnsfw") {
            toastnsfw()
        }
        lifecycleScope.launch {
            // When usuarioSafe is false, the partner thumbnail is replaced by a fixed placeholder
            // image.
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
        tabSelected = 1
    }

    fun toastnsfw() {
        AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
            setTitle(resources.getString(R.string.txtconfirm))
            setMessage(resources.getString(R.string.nsfwexp))
            // Confirming posts "salimos" before leaving the chat.
            setPositiveButton(resources.getString(R.string.iramas)) { _, _ ->
                NotificationCenter.defaultCenter().postNotification("salimos")
                lifecycleScope.launch{
                    salirDelChat(this@ChatRoomActivity)
                }

            }
            setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, _ ->
                dialog.cancel()
            }

        }.show()
    }

    private fun loadInterstitial(){
        // Ads load only for non-Pro users with a connection.
        if (!usuarioPro && isConnected(this)){
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, object :
                InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // A failed load drops any earlier ad, so an old one is never shown.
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

    override fun onPause() {
        super.onPause()
        //ME SALGO DE LA SECCION XTUDR
        if (!ecosistema) {
            // Order matters: stoptyping is sent while still subscribed to the room, then the
            // listeners are removed, then the room is left with unsubscribe.
            val socket = socketViewModel.getSocket()

            // Tell the room that this user stopped typing
            val leavingjson = JSONObject()
            leavingjson.put("room", conv_id)
            leavingjson.put("user", usuarioID)
            socket?.emit("stoptyping", leavingjson)

            //Desconectamos con los Listener de INTERCOMMUNICATION
            val sust = JSONObject()
            // Removes every room event handler so messages, typing and read receipts stop reaching
            // a screen that is not visible.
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

            sust.put("room", conv_id)
            socket?.emit("unsubscribe", sust)

            // Cleared so the shared state no longer names this partner as the open conversation.
            conversando = ""

            binding.recyclerView.clearOnScrollListeners()
                //Guardamos internamente en un archivo JSON SINGLECHAT
            lifecycleScope.launch(ioDispatcher) {
                val json = gson.toJson(chatList)
                val filename = "chat-$message_dest.json"
                val file = File(filesDir, filename)
                file.writeText(json)
            }
                // Cancels the pending send and check jobs so none keeps running after the screen
                // leaves.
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
}
