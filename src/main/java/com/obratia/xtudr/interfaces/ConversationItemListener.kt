package com.obratia.xtudr.interfaces

import android.view.View
import com.obratia.xtudr.model.ConversationUser

/**
 * Row tap, tap on the row's avatar and long press, each with the row's conversation.
 */
interface ConversationItemListener {
    fun onConversationClick(view: View, position: Int, usuario: ConversationUser)
    fun onProfileImageClick(view: View, position: Int, usuario: ConversationUser)
    fun onLongPress(view: View, position: Int, usuario: ConversationUser)
}
