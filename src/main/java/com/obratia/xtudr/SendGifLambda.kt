/*
 * Clears the input box, appends the given message to the chat view, then launches a job on the
 * activity's IO dispatcher that rewrites the recipient's chat JSON file.
 */
package com.obratia.xtudr

import androidx.lifecycle.lifecycleScope

import java.io.File

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SendGifLambda(private val activity: ChatRoomActivity, private val message: Message) {
    /**
     * Returns the launched Job so callers can wait for or cancel the file write.
     */
    suspend operator fun invoke(): Job {
        activity.binding.editText.setText("")
        activity.addItemToRecyclerView(message)
        // Persist the chat history off the main thread
        return activity.lifecycleScope.launch(activity.ioDispatcher) {
            // The whole chat list is serialized each time, replacing the file's previous contents.
            val chatListJson = activity.gson.toJson(activity.chatList)
            val file = File(activity.filesDir, "chat-${activity.message_dest}.json")
            file.writeText(chatListJson)
        }
    }
}
