/*
 * Makes the chat progress bar visible; hideChatProgress reverses this.
 */
package com.obratia.xtudr

import android.view.View

fun ChatRoomActivity.showChatProgress() {
    binding.progressBarChat.visibility = View.VISIBLE
}
