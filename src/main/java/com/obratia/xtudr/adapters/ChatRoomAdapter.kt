/*
 * Binds a list of chat Message entries to RecyclerView rows. Each row gets one of three layouts
 * from the message's viewType. Own and partner rows then show one of four content kinds from
 * messageType: text or GIF link, image, location, or audio. onBindViewHolder first clears any
 * audio state a recycled holder still carries through releaseAudio. It then shows one content
 * view, hides the others, and wires handlers that start activities, post NotificationCenter
 * events, or launch loader, access-check and delete helpers in coroutines. Audio rows keep their
 * MediaPlayer, Handler and detach listener on the holder so the next bind can tear them down.
 * Neighbouring entries in chatList decide whether the read, time and name labels are shown.
 */
package com.obratia.xtudr.adapters

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.load
import coil.request.ImageRequest

import com.google.android.gms.maps.model.LatLng
import com.obratia.xtudr.AlbumActivity
import com.obratia.xtudr.GifMainActivity
import com.obratia.xtudr.LocationActivity
import com.obratia.xtudr.Message
import com.obratia.xtudr.R
import com.makeramen.roundedimageview.RoundedImageView
import com.obratia.xtudr.UserPicsActivity
import com.obratia.xtudr.classes.ChatViewModel
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.model.ImageUser

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * chatList is read by index throughout binding and is also handed indirectly to helpers that
 * receive the adapter itself. es_pro changes how the read label is chosen for own messages. mi_id
 * is compared with each message's sender. contenidoseguro decides whether partner images and
 * shared albums can be opened, and whether partner images load blurred.
 */
class ChatRoomAdapter(
    internal val chatList: ArrayList<Message>,
    val es_pro: Boolean,
    val mi_id: String,
    val message_dest: String,
    private val contenidoseguro: Boolean,
    val viewModel: ChatViewModel
) :
    RecyclerView.Adapter<ChatRoomAdapter.ViewHolder>() {


    /**
     * These values are matched against Message.viewType in onBindViewHolder. onCreateViewHolder
     * compares the literals 0 and 1 directly, so CHAT_MINE and CHAT_PARTNER must stay 0 and 1 for
     * the layout and the bind branch to agree. USER_JOIN, USER_LEAVE and any other value all get
     * the notification layout.
     */
    private var CHAT_MINE = 0
    private val CHAT_PARTNER = 1
    private val USER_JOIN = 2
    private val USER_LEAVE = 3




    /**
     * Holds the coordinates of the most recently bound location row; every location bind
     * overwrites it, whichever row it belongs to.
     */
    private var positionmap: LatLng? = null
    private var isMediaPlayerReleased = false

    /**
     * The layout is chosen from the view type returned by getItemViewType. 0 is the own-message
     * row and 1 is the partner row. Every other value, including 2 and 3, falls to the shared
     * notification layout. The holder then looks up the same set of view ids whatever layout was
     * inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == 0) {
            itemView = layoutInflater.inflate(R.layout.row_chat_user, parent, false)
        } else if (viewType == 1) {
            itemView = layoutInflater.inflate(R.layout.row_chat_partner, parent, false)
        } else {

            itemView = layoutInflater.inflate(R.layout.chat_into_notification, parent, false)
        }
        return ViewHolder(itemView)
    }

    /**
     * The count always equals the live chatList size, so adding to or removing from the list must
     * be followed by the matching notify call.
     */
    override fun getItemCount(): Int {
        return chatList.size
    }

    /**
     * Returning the message's own viewType means RecyclerView only recycles a holder between rows
     * that use the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return chatList[position].viewType
    }

    /**
     * There is no bounds check; a position outside 0 until chatList.size throws
     * IndexOutOfBoundsException from the list.
     */
    fun getMessageAt(position: Int): Message {
        return chatList[position]
    }

    /**
     * A bind runs in three steps. It releases leftover audio, sets the click handlers shared by
     * all types, then branches on viewType and, for message rows, on messageType. Each content
     * branch sets the visibility of all six content views, because a recycled holder may still
     * show views from a different kind of message.
     */
    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val context = holder.itemView.context // Obtener el contexto del holder
        val currentMessage = chatList[position]
        // This must run before anything else. A holder recycled from an audio row could otherwise
        // keep playing, keep posting seek updates into a row now showing another message, or
        // collect a second detach listener.
        releaseAudio(holder)
        val sender = currentMessage.sender
        val receiver = currentMessage.receiver
        val unique_id = currentMessage.unique_id
        val send_at = currentMessage.send_at
        val user_read = currentMessage.user_read
        val message = currentMessage.message
        val nickname = currentMessage.nickname
        val viewType = currentMessage.viewType
        val imagehash = currentMessage.imagehash
        val messageType = currentMessage.messageType
        val latitude = currentMessage.latitude
        val longitude = currentMessage.longitude
        val audiourl =  currentMessage.audiourl
        val enrespuesta =  currentMessage.enrespuesta
        val textrsp = if (!enrespuesta.isNullOrEmpty()) context.getString(R.string.textrsp) else ""
        // These can be -1 or chatList.size; they are only used to index chatList after the
        // isfirstmessage and isLastMessage checks have ruled those values out.
        val prevPosition = position - 1
        val nextPosition = position + 1



        // Set for every row. The handler posts the "ecosistema" notification before acting. An own
        // image opens the picture viewer directly. A partner image is loaded through the pics
        // loader when contenidoseguro is true; otherwise it only posts "toastnsfw".
        holder.image.setOnClickListener {
            NotificationCenter.defaultCenter().postNotification("ecosistema")
            if (sender == mi_id) {
                // El mensaje tiene imagen hasheada y el perfil es mi perfil
                val listaimagenes: ArrayList<ImageUser> = ArrayList()
                // The hash is read again at click time through bindingAdapterPosition rather than
                // taken from the bound message. A one-element list makes imagePosition 0 point at
                // this image.
                listaimagenes.add(ImageUser(chatList[holder.bindingAdapterPosition].imagehash, true, false, false))
                val intent = Intent(context, UserPicsActivity::class.java)
                intent.putExtra("userImages", listaimagenes)
                intent.putExtra("imagePosition", 0)
                intent.putExtra("profile_id", sender)
                intent.putExtra("es_mi_perfil", true)
                context.startActivity(intent)
            } else {
                // El mensaje tiene imagen hasheada
                if (contenidoseguro) {
                    // Launched in viewModelScope, so the load is cancelled when the ViewModel is
                    // cleared, not when the row is recycled.
                    viewModel.viewModelScope.launch {
                        ChatRoomAdapterPicsLoader(this@ChatRoomAdapter,context, sender, imagehash).loadPics() // context es el contexto de la actividad
                    }
                } else {
                    NotificationCenter.defaultCenter().postNotification("toastnsfw")
                }

            }
        }

        // The message text itself is passed as the GIF URL. The es_mi_perfil extra is added only
        // for own messages and is absent otherwise.
        holder.gifimage.setOnClickListener {
            NotificationCenter.defaultCenter().postNotification("ecosistema")
            val intent = Intent(context, GifMainActivity::class.java)
            intent.putExtra("gifUrl", message)
            intent.putExtra("profile_id", sender)
            if (sender == mi_id) intent.putExtra("es_mi_perfil", true)
            context.startActivity(intent)
        }

        // These two flags guard every neighbour lookup below, so index nextPosition is only read
        // when it exists, and the same holds for prevPosition.
        val isLastMessage = position == chatList.lastIndex
        val isfirstmessage = position == 0

        // For example, with es_pro true and user_read false, a message at position 3 of 5 is not
        // last, so it shows the read text. The last message shows the sent text until user_read is
        // true. When es_pro is false the label is always the sent text.
        if (viewType == CHAT_MINE) {
            if (es_pro && user_read) {
                holder.read.setText(R.string.txt_leido)
            } else if (es_pro && !isLastMessage) {
                holder.read.setText(R.string.txt_leido)
            } else {
                holder.read.setText(R.string.txt_enviado)
            }
            // Values 0, 1 and 2 select text, image and location. Every other messageType, negative
            // numbers included, is treated as audio.
            when (messageType) {
                0 -> {
                // Mensaje de texto
                if (message.contains("giphy.com")) {
                    // A GIF is detected only by a substring match on the message text. The whole
                    // message is then used as the image URL, and the text bubble and reply view
                    // are hidden.
                    holder.message.setVisibility(View.GONE)
                    holder.map.setVisibility(View.GONE)
                    holder.image.setVisibility(View.GONE)
                    holder.gifimage.setVisibility(View.VISIBLE)
                    holder.audiocell.setVisibility(View.GONE)
                    holder.messageRespuesta.setVisibility(View.GONE)

                    // The layout params object is changed in place to 450 by 450. These are raw
                    // pixels, not dp.
                    val params = holder.gifimage.layoutParams
                    params.width = 450
                    params.height = 450

                    // A new ImageLoader is built on every GIF bind so that it can decode
                    // animation. ImageDecoderDecoder is used on API 28 (P) and above, and
                    // GifDecoder below that. It does not share the app-wide Coil loader used for
                    // image rows.
                    val imageLoader: ImageLoader
                    val builder = ImageLoader.Builder(context)
                    val componentsBuilder = ComponentRegistry.Builder()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        componentsBuilder.add(ImageDecoderDecoder.Factory())
                    } else {
                        componentsBuilder.add(GifDecoder.Factory())
                    }
                    val components = componentsBuilder.build()
                    imageLoader = builder.components(components).build()
                    // The spinner is drawn as the placeholder until the request finishes. start()
                    // is needed or it stays static.
                    val circularProgressDrawable = CircularProgressDrawable(context)
                    circularProgressDrawable.strokeWidth = 15f
                    circularProgressDrawable.centerRadius = 30f
                    circularProgressDrawable.setColorSchemeColors(context.resources.getColor(R.color.colorStatusDisabled))
                    circularProgressDrawable.start()
                    val request = ImageRequest.Builder(holder.gifimage.context)
                        .data(message)
                        .target(holder.gifimage)
                        .placeholder(circularProgressDrawable)
                        .build()
                    imageLoader.enqueue(request)
                } else {
                    // For plain text, the reply view is shown only when enrespuesta is non-null
                    // and non-empty. It holds the quoted text above the message.
                    holder.message.setText(message)
                    if (!enrespuesta.isNullOrEmpty()){

                        holder.messageRespuesta.setText(enrespuesta)
                        holder.map.setVisibility(View.GONE)
                        holder.image.setVisibility(View.GONE)
                        holder.gifimage.setVisibility(View.GONE)
                        holder.message.setVisibility(View.VISIBLE)
                        holder.audiocell.setVisibility(View.GONE)
                        holder.messageRespuesta.setVisibility(View.VISIBLE)
                    } else {
                        holder.map.setVisibility(View.GONE)
                        holder.image.setVisibility(View.GONE)
                        holder.gifimage.setVisibility(View.GONE)
                        holder.message.setVisibility(View.VISIBLE)
                        holder.audiocell.setVisibility(View.GONE)
                        holder.messageRespuesta.setVisibility(View.GONE)
                    }



                    // This is an exact match against the three localized texts for a shared
                    // private album. Only those make the bubble open AlbumActivity. The else
                    // branch clears the listener so a recycled holder does not keep the album
                    // handler on ordinary text.
                    when (message) {
                        "Private album shared.", "Álbum privado compartido.","Àlbum privat compartit."-> {
                            holder.message.setTextIsSelectable(false)
                            holder.message.setOnClickListener {
                                NotificationCenter.defaultCenter().postNotification("ecosistema")
                                val intent = Intent(context, AlbumActivity::class.java)
                                // REORDER_TO_FRONT brings an already-running AlbumActivity forward
                                // instead of stacking a new instance.
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                context.startActivity(intent)
                            }
                        }
                        else -> holder.message.setOnClickListener(null)
                    }

                    // A long-press asks for confirmation. On OK, a delete runs on the IO
                    // dispatcher in a fresh, unowned CoroutineScope. It is keyed by sender,
                    // receiver, the message text and the kind "texto". The adapter does not change
                    // chatList here. Returning true consumes the long-press.
                    holder.message.setOnLongClickListener(View.OnLongClickListener {
                        val builder =
                            AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog)
                        builder.setMessage(context.resources.getString(R.string.txt_delmessage))
                        builder.setPositiveButton(context.resources.getString(R.string.text_ok)) { dialogInterface, which ->
                            CoroutineScope(Dispatchers.IO).launch {
                                ChatRoomAdapterDeleteMessage(sender, receiver, message, "texto").deleteMessage()

                            }
                        }
                        builder.setNegativeButton(
                            context.resources.getString(R.string.text_cancel)
                        ) { dialogInterface, which -> dialogInterface.cancel() }
                        builder.show()
                        true
                    })


                }
            }
            1 -> {
                // Mensaje de imagen
                var imageUrl = "https://www.chatserver.example/images/getToken/" + imagehash + "/mini/C/" + imagehash + ".jpg"
                holder.message.setVisibility(View.GONE)
                holder.image.setVisibility(View.VISIBLE)
                holder.gifimage.setVisibility(View.GONE)
                holder.map.setVisibility(View.GONE)
                holder.audiocell.setVisibility(View.GONE)
                holder.messageRespuesta.setVisibility(View.GONE)
                // Unlike the GIF branch, the changed params are reassigned with setLayoutParams.
                val parameters = holder.image.getLayoutParams()
                parameters.width = 450
                parameters.height = 450
                holder.image.setLayoutParams(parameters)
                val circularProgressDrawable = CircularProgressDrawable(context)
                circularProgressDrawable.strokeWidth = 15f
                circularProgressDrawable.centerRadius = 30f
                circularProgressDrawable.setColorSchemeColors(context.resources.getColor(R.color.colorStatusDisabled))
                circularProgressDrawable.start()
                val request = ImageRequest.Builder(holder.image.context)
                    .data(imageUrl)
                    .target(holder.image)
                    .placeholder(circularProgressDrawable)
                    .build()
                // This uses Coil's shared singleton loader, so thumbnails share its memory and
                // disk caches.
                val imageLoader = Coil.imageLoader(holder.image.context)
                imageLoader.enqueue(request)
                // An image delete is keyed by imagehash with the kind "imagehash" instead of by
                // message text.
                holder.image.setOnLongClickListener(View.OnLongClickListener {
                    val builder =
                        AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog)
                    builder.setMessage(context.resources.getString(R.string.txt_delmessage))
                    builder.setPositiveButton(context.resources.getString(R.string.text_ok)) { dialogInterface, which ->
                        CoroutineScope(Dispatchers.IO).launch {
                            ChatRoomAdapterDeleteMessage(sender, receiver, imagehash, "imagehash").deleteMessage()

                        }
                    }
                    builder.setNegativeButton(
                        context.resources.getString(R.string.text_cancel)
                    ) { dialogInterface, which -> dialogInterface.cancel() }
                    builder.show()
                    true
                })
            }
            2 -> {
                // Mensaje de ubicación
                holder.message.setVisibility(View.GONE)
                holder.audiocell.setVisibility(View.GONE)
                holder.image.setVisibility(View.GONE)
                holder.gifimage.setVisibility(View.GONE)
                holder.map.setVisibility(View.VISIBLE)
                holder.messageRespuesta.setVisibility(View.GONE)
                val local_latitud = latitude.toDouble()
                val local_longitud = longitude.toDouble()
                positionmap = LatLng(local_latitud, local_longitud)
                // The static map is centred on the point at zoom 18 and 400x400, with a single red
                // marker at the same coordinates.
                val url =
                    ("https://maps.google.com/maps/api/staticmap?key="
                            + "YOUR_GOOGLE_MAPS_API_KEY"
                            + "&center="
                            + latitude + "," + longitude
                            + "&zoom=18&size=400x400&sensor=false&markers=color:red|label:"
                            + "⦿" + "|" + latitude + "," + longitude)
                // The load extension goes through Coil's singleton loader.
                holder.map.load(url)
                // Tapping the map opens the full map screen. It passes the coordinates as the
                // original strings together with the sender's nickname.
                holder.map.setOnClickListener {
                    NotificationCenter.defaultCenter().postNotification("ecosistema")
                    val intent = Intent(context, LocationActivity::class.java)
                    intent.putExtra("latitud", latitude)
                    intent.putExtra("longitud", longitude)
                    intent.putExtra("user_nickname", nickname)
                    context.startActivity(intent)
                }
                // A location delete uses the constructor without a kind string and identifies the
                // message by its longitude string.
                holder.map.setOnLongClickListener(View.OnLongClickListener {
                    val builder =
                        AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog)
                    builder.setMessage(context.resources.getString(R.string.txt_delmessage))
                    builder.setPositiveButton(context.resources.getString(R.string.text_ok)) { dialogInterface, which ->
                        CoroutineScope(Dispatchers.IO).launch {
                            ChatRoomAdapterDeleteMessage(sender, receiver, longitude).deleteMessage()

                        }
                    }
                    builder.setNegativeButton(
                        context.resources.getString(R.string.text_cancel)
                    ) { dialogInterface, which -> dialogInterface.cancel() }
                    builder.show()
                    true
                })
            }
            else -> {
                // Mensaje de audio
                holder.message.setVisibility(View.GONE)
                holder.audiocell.setVisibility(View.VISIBLE)
                holder.image.setVisibility(View.GONE)
                holder.gifimage.setVisibility(View.GONE)
                holder.map.setVisibility(View.GONE)
                holder.messageRespuesta.setVisibility(View.GONE)
                // A new player is created on every audio bind. It is stored on the holder so that
                // releaseAudio, on the next bind of this holder, releases it.
                val player = MediaPlayer()
                var totalTime = 0
                var currentTime = 0
                val mainHandler = Handler(Looper.getMainLooper())
                holder.audioPlayer = player
                holder.audioHandler = mainHandler
                var isPlaying = false
                var startpause = false
                var isInitialized = false


                // The audio file name is audiourl with ".m4a" appended.
                var audiopath = "https://www.chatserver.example/app/webroot/audio/$audiourl.m4a"



                // Preparation is asynchronous. releaseAudio has cleared btnplay's listener, so
                // taps do nothing until onPrepared wires the button.
                player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                player.setDataSource(audiopath)
                player.prepareAsync()
                // Once prepared, the duration label is filled and the play button becomes a
                // play/pause toggle driven by the local isPlaying flag.
                player.setOnPreparedListener(MediaPlayer.OnPreparedListener {
                    // Configurar la interfaz de usuario con la información del audio
                    updateStartTimeUI(holder, player.duration)

                    holder.btnplay.setOnClickListener {
                        try {
                            // On the first tap, start() is called and a tick is posted every 100
                            // ms. Each tick reschedules itself only while player.isPlaying, so
                            // pausing or completing ends the loop at the next tick. For example, a
                            // tick at 1500 ms on a short track writes "1s".
                            if (!isPlaying) {
                                if (!player.isPlaying) {
                                    player.start()
                                    isPlaying = true
                                    totalTime = player.duration
                                    currentTime = player.currentPosition
                                    // The seek bar max is set in milliseconds.
                                    // updateSeekBarAndTime reads it to choose between the
                                    // seconds-only and minutes-and-seconds formats.
                                    holder.seekbar.max = totalTime
                                    holder.btnplay.setBackgroundResource(R.drawable.ic_audiopause)
                                    // Actualiza la SeekBar y el tiempo cada 100 ms mientras se reproduce
                                    val updateSongTime = object : Runnable {
                                        override fun run() {
                                            if (player.isPlaying) {
                                                updateSeekBarAndTime(holder, player.currentPosition)
                                                mainHandler.postDelayed(this, 100)
                                            }
                                        }
                                    }
                                    mainHandler.postDelayed(updateSongTime, 100)
                                }
                            } else {
                                player.pause()
                                isPlaying = false
                                holder.btnplay.setBackgroundResource(R.drawable.ic_audioplay)
                            }
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }

                    }
                })


                // At the end of the track, the player seeks back to 0 and the icon returns to
                // play. The seek bar progress and time label are left at their last values.
                player.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                    isPlaying = false
                    player.seekTo(0)
                    holder.btnplay.setBackgroundResource(R.drawable.ic_audioplay)
                    startpause = true
                })



                // reset() returns the player to its idle state. Returning true marks the error as
                // handled, so MediaPlayer does not go on to call the completion listener.
                player.setOnErrorListener(MediaPlayer.OnErrorListener { mp, what, extra ->
                    // Manejar el error
                    player.reset()
                    holder.btnplay.setBackgroundResource(R.drawable.ic_audioplay)
                    true // Indica que el error ha sido manejado
                })



                // When the row leaves the window, all pending ticks are dropped and the player is
                // stopped and reset. stop can throw IllegalStateException in states such as idle,
                // so it is swallowed. The player is not released here; releaseAudio does that on
                // the next bind.
                val detachListener = object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {
                        // La vista se ha vinculado a la ventana, no se necesita ninguna acción aquí
                    }

                    override fun onViewDetachedFromWindow(view: View) {
                        // Eliminar todas las devoluciones de llamada del Handler
                        mainHandler.removeCallbacksAndMessages(null)
                        if (!isInitialized) {
                            isInitialized = true
                        }

                        // Detener y restablecer el MediaPlayer cuando la vista se desvincula de la ventana
                        try {
                            player.stop()
                            player.reset()
                        } catch (e: IllegalStateException) {
                            // Ignorar cualquier excepción aquí, ya que estamos limpiando el reproductor
                        }



                    }
                }
                // The listener is kept on the holder so that releaseAudio can detach it. Otherwise
                // every rebind of the same holder would add another one.
                holder.itemView.addOnAttachStateChangeListener(detachListener)
                holder.audioDetachListener = detachListener
            }
        }

            // Within a run of own messages, only the last one shows the read label. If rows 4 and
            // 5 both come from mi_id, row 4 hides it and row 5 shows it.
            if (!isLastMessage && sender == chatList[nextPosition].sender) {
                // Si no es el último mensaje y el remitente del próximo mensaje es el mismo, ocultar el TextView
                holder.read.setVisibility(View.GONE)
            } else {
                holder.read.setVisibility(View.VISIBLE)
            }
        } else if (viewType == CHAT_PARTNER) {
            // Partner rows always get the nickname and send time. Their visibility is decided
            // after the content branch.
            holder.userName.text = nickname
            holder.time.text = send_at
            when (messageType) {
                0 -> {
                // Mensaje de texto
                if (message.contains("giphy.com")) {
                    // Same GIF handling as own rows. Partner GIFs have no long-press delete.
                    holder.message.setVisibility(View.GONE)
                    holder.map.setVisibility(View.GONE)
                    holder.image.setVisibility(View.GONE)
                    holder.gifimage.setVisibility(View.VISIBLE)
                    holder.audiocell.setVisibility(View.GONE)
                    holder.messageRespuesta.setVisibility(View.GONE)

                    val params = holder.gifimage.layoutParams
                    params.width = 450
                    params.height = 450
                    val imageLoader: ImageLoader
                    val builder = ImageLoader.Builder(context)
                    val componentsBuilder = ComponentRegistry.Builder()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        componentsBuilder.add(ImageDecoderDecoder.Factory())
                    } else {
                        componentsBuilder.add(GifDecoder.Factory())
                    }
                    val components = componentsBuilder.build()
                    imageLoader = builder.components(components).build()
                    val circularProgressDrawable = CircularProgressDrawable(context)
                    circularProgressDrawable.strokeWidth = 15f
                    circularProgressDrawable.centerRadius = 30f
                    circularProgressDrawable.setColorSchemeColors(context.resources.getColor(R.color.colorStatusDisabled))
                    circularProgressDrawable.start()
                    val request = ImageRequest.Builder(holder.gifimage.context)
                        .data(message)
                        .target(holder.gifimage)
                        .placeholder(circularProgressDrawable)
                        .build()
                    imageLoader.enqueue(request)
                } else {
                    // Reply handling matches own rows. The message text is set after the
                    // visibility branch instead of before it.
                    if (!enrespuesta.isNullOrEmpty()){

                        holder.messageRespuesta.setText(enrespuesta)
                        holder.map.setVisibility(View.GONE)
                        holder.image.setVisibility(View.GONE)
                        holder.gifimage.setVisibility(View.GONE)
                        holder.message.setVisibility(View.VISIBLE)
                        holder.audiocell.setVisibility(View.GONE)
                        holder.messageRespuesta.setVisibility(View.VISIBLE)
                    } else {
                        holder.message.setVisibility(View.VISIBLE)
                        holder.map.setVisibility(View.GONE)
                        holder.image.setVisibility(View.GONE)
                        holder.gifimage.setVisibility(View.GONE)
                        holder.audiocell.setVisibility(View.GONE)
                        holder.messageRespuesta.setVisibility(View.GONE)
                    }


                    holder.message.setText(message)
                    // For partner rows the album text does not open the album directly. With
                    // contenidoseguro true, an access check runs on the IO dispatcher with the
                    // bound position. Otherwise the handler only posts "toastnsfw".
                    when (message) {
                        "Private album shared.", "Álbum privado compartido.","Àlbum privat compartit." -> {
                            holder.message.setTextIsSelectable(false)
                            holder.message.setOnClickListener {
                                if (contenidoseguro) {
                                    CoroutineScope(Dispatchers.IO).launch {
                                        ChatRoomAdapterAccessCheck(this@ChatRoomAdapter,position, context).checkAccess()
                                    }
                                } else {
                                    NotificationCenter.defaultCenter().postNotification("toastnsfw")
                                }
                            }
                        }
                        else -> holder.message.setOnClickListener(null)
                    }
                }
            }
            1 -> {
                // Mensaje de imagen
                var imageUrl = "https://www.chatserver.example/images/getToken/" + imagehash + "/mini/C/" + imagehash + ".jpg"
                // When contenidoseguro is false, the partner thumbnail is fetched through a
                // blur=50 image path instead of the plain one.
                if (!contenidoseguro) { // Si el contenido NO es seguro, se carga la imagen difuminada
                    imageUrl = "https://www.chatserver.example/cdn-cgi/image/blur=50/images/getToken/" + imagehash + "/mini/C/" + imagehash + ".jpg"
                }
                holder.message.setVisibility(View.GONE)
                holder.map.setVisibility(View.GONE)
                holder.image.setVisibility(View.VISIBLE)
                holder.gifimage.setVisibility(View.GONE)
                holder.audiocell.setVisibility(View.GONE)
                holder.messageRespuesta.setVisibility(View.GONE)
                // Same 450 by 450 raw-pixel sizing, with the params changed in place. Partner
                // images have no long-press delete.
                val parameters = holder.image.getLayoutParams()
                parameters.width = 450
                parameters.height = 450
                val circularProgressDrawable = CircularProgressDrawable(context)
                circularProgressDrawable.strokeWidth = 15f
                circularProgressDrawable.centerRadius = 30f
                circularProgressDrawable.setColorSchemeColors(context.resources.getColor(R.color.colorStatusDisabled))
                circularProgressDrawable.start()
                val request = ImageRequest.Builder(holder.image.context)
                    .data(imageUrl)
                    .target(holder.image)
                    .placeholder(circularProgressDrawable)
                    .build()
                val imageLoader = Coil.imageLoader(holder.image.context)
                imageLoader.enqueue(request)

            }
            2 -> {
                // Mensaje de ubicación
                holder.message.setVisibility(View.GONE)
                holder.map.setVisibility(View.VISIBLE)
                holder.image.setVisibility(View.GONE)
                holder.gifimage.setVisibility(View.GONE)
                holder.audiocell.setVisibility(View.GONE)
                holder.messageRespuesta.setVisibility(View.GONE)

                // Parsing and URL building match own location rows. Partner locations can be
                // opened but not deleted.
                val local_latitud = latitude.toDouble()
                val local_longitud = longitude.toDouble()
                positionmap = LatLng(local_latitud, local_longitud)
                val url =
                    ("https://maps.google.com/maps/api/staticmap?key="
                            + "YOUR_GOOGLE_MAPS_API_KEY"
                            + "&center="
                            + latitude + "," + longitude
                            + "&zoom=18&size=400x400&sensor=false&markers=color:red|label:"
                            + "⦿" + "|" + latitude + "," + longitude)
                holder.map.load(url)
                holder.map.setOnClickListener {
                    NotificationCenter.defaultCenter().postNotification("ecosistema")
                    val intent = Intent(context, LocationActivity::class.java)
                    intent.putExtra("latitud", latitude)
                    intent.putExtra("longitud", longitude)
                    intent.putExtra("user_nickname", nickname)
                    context.startActivity(intent)
                }
            }
            else -> {
                // Mensaje de audio
                holder.message.setVisibility(View.GONE)
                // Partner audio follows the same lifecycle as own audio: a player per bind stored
                // on the holder, an async prepare, a play/pause toggle with 100 ms ticks, a reset
                // on error, and a stop and reset on detach.
                holder.audiocell.setVisibility(View.VISIBLE)
                holder.image.setVisibility(View.GONE)
                holder.gifimage.setVisibility(View.GONE)
                holder.map.setVisibility(View.GONE)
                holder.messageRespuesta.setVisibility(View.GONE)


                var totalTime: Int = 0
                var currentTime: Int = 0
                val player = MediaPlayer()
                val mainHandler = Handler(Looper.getMainLooper())
                holder.audioPlayer = player
                holder.audioHandler = mainHandler
                var isPlaying = false
                var startpause = false
                var isInitialized = false


                // The source URL is built exactly as for own audio, from audiourl plus ".m4a".
                val audiopath = "https://www.chatserver.example/app/webroot/audio/$audiourl.m4a"

                player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                player.setDataSource(audiopath)
                player.prepareAsync()


                player.setOnPreparedListener(MediaPlayer.OnPreparedListener {
                    // Configurar la interfaz de usuario con la información del audio
                    updateStartTimeUI(holder, player.duration)

                    holder.btnplay.setOnClickListener {
                        try {
                            if (!isPlaying) {
                                if (!player.isPlaying) {
                                    player.start()
                                    isPlaying = true
                                    totalTime = player.duration
                                    currentTime = player.currentPosition
                                    holder.seekbar.max = totalTime
                                    holder.btnplay.setBackgroundResource(R.drawable.ic_audiopause)
                                    // Actualiza la SeekBar y el tiempo cada 100 ms mientras se reproduce
                                    val updateSongTime = object : Runnable {
                                        override fun run() {
                                            if (player.isPlaying) {
                                                updateSeekBarAndTime(holder, player.currentPosition)
                                                mainHandler.postDelayed(this, 100)
                                            }
                                        }
                                    }
                                    mainHandler.postDelayed(updateSongTime, 100)
                                }
                            } else {
                                player.pause()
                                isPlaying = false
                                holder.btnplay.setBackgroundResource(R.drawable.ic_audioplay)
                            }
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }

                    }
                })

                // As with own audio, completion rewinds to 0 and shows the play icon but leaves
                // the seek bar where it was.
                player.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                    isPlaying = false
                    player.seekTo(0)
                    holder.btnplay.setBackgroundResource(R.drawable.ic_audioplay)
                    startpause = true
                })//Inicialización del indicador visual cuando se para por completo la pista de audio




                // Returning true marks the error as handled, so no completion callback follows the
                // reset.
                player.setOnErrorListener(MediaPlayer.OnErrorListener { mp, what, extra ->
                    // Manejar el error
                    player.reset()
                    holder.btnplay.setBackgroundResource(R.drawable.ic_audioplay)
                    true // Indica que el error ha sido manejado
                })



                // Agregar un OnAttachStateChangeListener al itemView de cada ViewHolder
                val detachListener = object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {
                        // La vista se ha vinculado a la ventana, no se necesita ninguna acción aquí
                    }

                    override fun onViewDetachedFromWindow(view: View) {
                        // Eliminar todas las devoluciones de llamada del Handler
                        mainHandler.removeCallbacksAndMessages(null)
                        if (!isInitialized) {
                            isInitialized = true
                        }

                        // Detener y restablecer el MediaPlayer cuando la vista se desvincula de la ventana
                        try {
                            player.stop()
                            player.reset()
                        } catch (e: IllegalStateException) {
                            // Ignorar cualquier excepción aquí, ya que estamos limpiando el reproductor
                        }



                    }
                }
                // Stored for releaseAudio, so the next bind removes this listener before adding
                // its own.
                holder.itemView.addOnAttachStateChangeListener(detachListener)
                holder.audioDetachListener = detachListener
            }
        }
            // The time shows only on the last message of a run from the same partner, and the name
            // only on the first. With rows 4, 5 and 6 from the same sender, row 4 shows only the
            // name, row 5 neither, and row 6 only the time.
            if (!isLastMessage && sender == chatList[nextPosition].sender) {
                // Si no es el último mensaje y el remitente del próximo mensaje es el mismo, ocultar el TextView
                holder.time.setVisibility(View.GONE)
            } else {
                holder.time.setVisibility(View.VISIBLE)
            }
            if (!isfirstmessage && sender == chatList[prevPosition].sender) {
                // Si no es el primer mensaje y el remitente del mensaje anterior es el mismo, ocultar el TextView
                holder.userName.setVisibility(View.GONE)
            } else {
                holder.userName.setVisibility(View.VISIBLE)
            }
        }
        // Mensaje de actividad del usuario
        else if (viewType == USER_JOIN) {
            // Join and leave rows use a fixed English sentence built from the nickname. The
            // notification layout's text view is the only view set.
            val joinMessage = "$nickname has entered the room"
            holder.text.text = joinMessage
        } else if (viewType == USER_LEAVE) {
            val leftMessage = "$nickname has leaved the room"
            holder.text.text = leftMessage
        }



    }

    /**
     * The order matters. Removing the Handler callbacks first stops any tick from touching the
     * player after release. Removing the detach listener keeps it from calling stop on a released
     * player. Clearing btnplay means taps do nothing until a new player is prepared. Every field
     * is checked for null, so holders that never showed audio pass through unchanged.
     */
    private fun releaseAudio(holder: ViewHolder) {
        holder.audioHandler?.removeCallbacksAndMessages(null)
        holder.audioDetachListener?.let { holder.itemView.removeOnAttachStateChangeListener(it) }
        holder.audioPlayer?.release()
        holder.btnplay.setOnClickListener(null)
        holder.audioPlayer = null
        holder.audioHandler = null
        holder.audioDetachListener = null
    }

    /**
     * Tracks under 60000 ms show whole seconds only; longer ones show minutes plus the seconds
     * left over. For example, 45000 ms gives "45s". For 125000 ms, toSeconds is 125 and toMinutes
     * is 2; 125 minus 120 gives "2m 5s".
     */
    private fun updateStartTimeUI(holder: ViewHolder, totalTime: Int) {
        if (totalTime < 60000) // Si la pista dura menos de 1 minuto
        {
            holder.startime.text = String.format(
                "%ds",
                TimeUnit.MILLISECONDS.toSeconds(totalTime.toLong()) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(
                        totalTime.toLong()
                    )))
        } else { // Si la pista dura 1 minuto o más
            holder.startime.text = String.format(
                "%dm %ds", TimeUnit.MILLISECONDS.toMinutes(totalTime.toLong()), TimeUnit.MILLISECONDS.toSeconds(
                    totalTime.toLong()
                ) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTime.toLong()))
            )
        }
    }

    /**
     * The format is chosen from seekbar.max, which holds the duration set when playback started,
     * not from the current position. With max 90000 and position 30500, the label reads "0m 30s"
     * rather than "30s".
     */
    private fun updateSeekBarAndTime(holder: ViewHolder, currentPosition: Int) { // Método unificado para actualizar la SeekBar y el TextView de tiempo
        if (holder.seekbar.max < 60000) // Si la pista dura menos de 1 minuto
        {
            holder.startime?.text = String.format(
                "%ds",
                TimeUnit.MILLISECONDS.toSeconds(currentPosition.toLong()) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(
                        currentPosition.toLong()
                    )))
        } else { // Si la pista dura 1 minuto o más
            holder.startime?.text = String.format(
                "%dm %ds", TimeUnit.MILLISECONDS.toMinutes(currentPosition.toLong()), TimeUnit.MILLISECONDS.toSeconds(
                    currentPosition.toLong()
                ) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition.toLong()))
            )
        }
        // Progress and max are both in milliseconds, so the bar fills in proportion to the elapsed
        // playback time.
        holder.seekbar?.progress = currentPosition
    }


    /**
     * One holder class serves all three layouts and looks up every id in the inflated view. The
     * audio fields carry per-bind playback state between onBindViewHolder and releaseAudio.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userName: TextView
        val message: TextView
        val messageRespuesta: TextView
        val text: TextView
        val image: com.makeramen.roundedimageview.RoundedImageView
        val gifimage: ImageView
        val map: com.makeramen.roundedimageview.RoundedImageView
        val time: TextView
        val read: TextView
        val audiocell: ConstraintLayout
        val btnplay: ImageButton
        val seekbar: SeekBar
        val startime: TextView
        /**
         * These are set only by audio binds and reset to null by releaseAudio. A non-null
         * audioPlayer means this holder still owns a player that has not been released.
         */
        var audioPlayer: MediaPlayer? = null
        var audioHandler: Handler? = null
        var audioDetachListener: View.OnAttachStateChangeListener? = null


        init {
            userName = itemView.findViewById(R.id.username)
            message = itemView.findViewById(R.id.message)
            messageRespuesta = itemView.findViewById(R.id.messageRep)
            text = itemView.findViewById(R.id.text)
            image = itemView.findViewById(R.id.imageMessage)
            gifimage = itemView.findViewById(R.id.gifimageMessage)
            map = itemView.findViewById(R.id.locimageMessage)
            time = itemView.findViewById(R.id.messageTime)
            read = itemView.findViewById(R.id.messageRead)
            audiocell = itemView.findViewById(R.id.audioCell)
            btnplay = itemView.findViewById(R.id.btnPlay)
            seekbar = itemView.findViewById(R.id.seekBar)
            startime = itemView.findViewById<TextView>(R.id.txtStartTime)
        }
    }
}
