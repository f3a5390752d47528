package com.obratia.xtudr

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.obratia.xtudr.classes.ChatViewModel
import com.obratia.xtudr.databinding.ActivityChatroomBinding
import com.obratia.xtudr.interfaces.AudioRecordListener
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatRoomActivity : AppCompatActivity(), View.OnClickListener, AudioRecordListener, GiphyDialogFragment.GifSelectionListener {

    lateinit var binding : ActivityChatroomBinding
    lateinit var viewModel: ChatViewModel
    var message_dest: String = ""
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    fun cargamosChats() {
        lifecycleScope.launch() {
            binding.progressBarChat.visibility = View.VISIBLE
            val usuarioId = Xtudr.usuarioID

            getViewModel().cargamosChats(usuarioId, message_dest).let {
                // An empty result only hides the progress bar and skips the background load.
                if (it.isNotEmpty()) {
                    getMessagesData(it)
                    binding.progressBarChat.visibility = View.GONE
                    // The progress bar is already hidden before this IO work starts.
                    withContext(ioDispatcher) {
                        loadChatsInBackground(this@ChatRoomActivity)
                    }
                }
                else
                    binding.progressBarChat.visibility = View.GONE
            }
        }
    }

    /**
     * The lock is held only while the coroutines are launched. It is released before the file is
     * read.
     */
    @Synchronized
    fun cargamosChatsOffline() {
        val fullScope = lifecycleScope

        // This coroutine reads the file on the Default dispatcher while loadChatsUi is queued
        // separately on the main thread.
        fullScope.launch(defaultDispatcher) {
            fullScope.launch(mainDispatcher) {
                loadChatsUi(this@ChatRoomActivity)
            }

            // Chats cached on disk for this conversation
            val archivoJson = File(filesDir, "chat-$message_dest.json")

            // If this conversation has no cached file, the empty offline state is shown instead.
            if (archivoJson.exists()) {
                val data = archivoJson.readText()
                val processingData = processJson(data)
                withContext(mainDispatcher) {
                    applyOfflineChats(this@ChatRoomActivity, processingData)
                }
            } else {
                withContext(mainDispatcher) {
                    showNoOfflineChats(this@ChatRoomActivity)
                }
            }

        }.start()
    }

    override fun onReadyForRecord() {
    }

    override fun onRecordFailed(errorMessage: String) {

    }
}
