/*
 * Scrolls the chat RecyclerView to the index of the last entry in chatList.
 */
package com.obratia.xtudr

class ScrollToEndLambda(private val activity: ChatRoomActivity) {
    suspend operator fun invoke() {
        activity.binding.recyclerView.scrollToPosition(activity.chatList.size - 1)
    }
}
