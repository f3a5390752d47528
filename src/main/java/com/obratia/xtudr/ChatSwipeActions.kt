/*
 * Starts a reply from a swiped chat row unless a swipe is already being processed: stores that
 * row's message globally, then opens the reply UI.
 */
package com.obratia.xtudr

import com.obratia.xtudr.interfaces.SwipeControllerActions

class ChatSwipeActions(private val activity: ChatRoomActivity) : SwipeControllerActions {
    override fun showReplyUI(position: Int) {
        if (!activity.isSwipeProcessing) {
            Xtudr.usuariotexto_reply = activity.chatList[position].message
            activity.activaRespuesta()
        }
    }

}
