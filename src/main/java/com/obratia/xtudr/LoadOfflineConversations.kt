/*
 * Passes the conversations to getMessagesDataOffline in reversed order and hides the progress bar;
 * when this recipient's offline JSON file exists, it then calls fix on the main thread with
 * "Leido" and the esperandocon string.
 */
package com.obratia.xtudr

import android.view.View
import android.view.ViewGroup
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun ChatRoomActivity.loadOfflineConversations(conversaciones: List<Message>) {
    //Invertimos el orden del array
    getMessagesDataOffline(conversaciones.reversed())
    binding.progressBarChat.visibility = View.GONE
    if (File(filesDir, "offline-" + message_dest + ".json").exists()) {
        withContext(mainDispatcher) {
            delay(100)
            // The root view is the first child of the content frame, which is the activity's own
            // layout.
            val rootView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
            fix(rootView, "Leido", resources.getString(R.string.esperandocon))
        }
    }
}
