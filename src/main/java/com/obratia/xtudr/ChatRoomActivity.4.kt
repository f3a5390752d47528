package com.obratia.xtudr

import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.google.gson.Gson
import com.obratia.xtudr.Xtudr.Companion.usuarioID
import com.obratia.xtudr.Xtudr.Companion.usuarioPro
import com.obratia.xtudr.Xtudr.Companion.usuarioSafe
import com.obratia.xtudr.Xtudr.Companion.usuarioToken
import com.obratia.xtudr.adapters.ChatRoomAdapter
import com.obratia.xtudr.classes.ChatViewModel
import com.obratia.xtudr.classes.MessageSwipeController
import com.obratia.xtudr.classes.UploadUtility
import com.obratia.xtudr.databinding.ActivityChatroomBinding
import com.obratia.xtudr.interfaces.AudioRecordListener
import com.obratia.xtudr.interfaces.SwipeControllerActions
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Chat screen for one conversation. It also receives recorded audio and chosen GIFs through the
 * listener interfaces it implements.
 */
class ChatRoomActivity : AppCompatActivity(), View.OnClickListener,
    AudioRecordListener,
    GiphyDialogFragment.GifSelectionListener {

    private lateinit var binding: ActivityChatroomBinding
    lateinit var viewModel: ChatViewModel

    /**
     * The list of rows shown by the chat, in display order.
     */
    private val chatList = ArrayList<Message>()

    private var chatRoomAdapter: ChatRoomAdapter? = null
    private var message_nickname = ""
    private var message_dest = ""
    private var user_nickname = ""
    private val gson = Gson()

    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Turns the recorded audio's URI string into a file path and uploads it with the current
     * user's token and ID.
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

        // A null audioUri, or a URI with no path, reaches the !! below as null and throws a
        // NullPointerException.
        val fileUri = u?.path
        filePathUtils.uploadAudio(fileUri!!)
    }

    /**
     * The JSON must be a top-level array of Message objects. The returned list keeps the array
     * order.
     */
    fun processJson(json: String): List<Message> {

        val conversationsArray =
            gson.fromJson(json, Array<Message>::class.java)
        return conversationsArray.toList()
    }

    /**
     * Index of the last element in the most recent batch passed to getMessagesData or
     * getMessagesDataOffline.
     */
    private var numeroAntiguas = 0

    // Message(..., side, type, reply): side 0 = own, 1 = other; type 0 = text, 1 = image, 2 = location, 3 = audio
    @Synchronized
    fun getMessagesData(conversaciones: List<Message>) {

        // Last index of the batch. An empty batch gives -1, so the loop is skipped but readAll()
        // still runs.
        numeroAntiguas = conversaciones.size - 1

        // Walks the batch from last to first, so rows are added in the reverse of the order the
        // list arrived in.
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
            // An empty or unparsable latitude becomes 0.0, which keeps the message out of the
            // location branch below.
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
            // send_at is read as Unix seconds and scaled to milliseconds for Date, e.g.
            // "1700000000" becomes 1700000000000.
            unixtime = try {
                if (send_at.isNotEmpty()) {
                    (send_at).toLong() * 1000L
                } else {
                    ("1665601285").toLong() * 1000L
                }
            } catch (e: Exception) {
                ("1665601285").toLong() * 1000L
            }
            netDate = Date(unixtime)

            // The reply prefix is only used by text rows (type 0). Location, audio and image rows
            // always get an empty reply field.
            var enresponder = ""
            if (enrespuesta.isNotEmpty()) {
                enresponder = getString(R.string.textrsp) + enrespuesta
            } else {
                enresponder = enrespuesta
            }
            // A message counts as our own (side 0) only when its sender equals usuarioID. Own rows
            // show user_nickname and the rest show message_nickname.
            if (usuarioID == user_nickname_dst) {

                // The type is chosen in this order: a latitude above 0.0 means location, then a
                // non-empty audio URL means audio, then no image hash means text, and otherwise it
                // is an image. A message with both audio and an image is shown as audio.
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
                // Same type order as the own-message branch, but with side 1 and message_nickname.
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
        // Runs once after the whole batch is added, not once per message.
        readAll()
    }

    fun readAll() {
        // The read update runs on the IO dispatcher. The adapter is refreshed on the main thread
        // because RecyclerView must only be touched there.
        lifecycleScope.launch(ioDispatcher) {
            viewModel.readAll(message_dest, usuarioID)

            // The list refresh always waits one second after the viewModel.readAll call returns.
            delay(1000)

            withContext(mainDispatcher) {
                // A full data-set refresh, since the batch may have added any number of rows.
                chatRoomAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Shares the activity lock with getMessagesData, so an online batch and an offline batch never
     * add to the list at the same time.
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
            // The input here is the constant "0.0", so dlatitud is always 0.0 and the location
            // branch below is never taken.
            dlatitud = try {
                if ("0.0".isNotEmpty()) {
                    "0.0".toDouble()
                } else {
                    "0.0000".toDouble()
                }
            } catch (e: Exception) {
                "0.0000".toDouble()
            }

            if (usuarioID == user_nickname_dst) {

                // Offline rows never become location rows. Coordinates are fixed at "0.0", send_at
                // is passed through without date formatting, and the reply text is always empty.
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
        // Unlike getMessagesData, this only refreshes the list and does not call readAll(), so
        // nothing is marked as read.
        lifecycleScope.launch(ioDispatcher) {

            delay(1000)

            withContext(mainDispatcher) {
                chatRoomAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun documentos() {
        val messagingDocuments =
            DocumentosBottomSheetFragment()
        // The tag identifies this sheet in supportFragmentManager.
        messagingDocuments.show(
            supportFragmentManager,
            "DocumentosBottomSheetFragment"
        )
    }

    /**
     * Everything inside runs in order on the lifecycle scope. The adapter and swipe handling are
     * only set up after entradaConv returns.
     */
    fun loadChat() {
            lifecycleScope.launch {
                viewModel.entradaConv(usuarioID, message_dest)

            val swipeController = MessageSwipeController(
                this@ChatRoomActivity,
                object : SwipeControllerActions {
                    override fun showReplyUI(position: Int) {
                        // The swipe position is used as an index into chatList. This works only
                        // while the adapter shows chatList in the same order.
                        showQuotedMessage(chatList[position])
                    }
                }
            )
            val itemTouchHelper = ItemTouchHelper(swipeController)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)

            // chatList is handed to the adapter itself, so rows added to chatList later show up
            // after the next notifyDataSetChanged.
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
            // Item animations are turned off for this list.
            binding.recyclerView.itemAnimator = null

            // Stacks rows from the bottom, so a short conversation sits above the input area and
            // the newest rows stay in view.
            layoutManager.stackFromEnd = true
            binding.recyclerView.layoutManager = layoutManager
            // Called only after the adapter and layout manager are attached.
            saveMessageUserData()
        }
    }

}
