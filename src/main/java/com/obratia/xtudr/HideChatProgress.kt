/*
 * Hides the chat progress bar and removes it from the layout with GONE.
 */
package com.obratia.xtudr

import android.view.View

fun ChatRoomActivity.hideChatProgress() {
    binding.progressBarChat.visibility = View.GONE
}
