package com.obratia.xtudr

fun ChatRoomActivity.scrollToLastMessage() {
    val x = chatList.size
    // Uses size, not size - 1: for example, 20 messages scroll to position 20.
    binding.recyclerView.scrollToPosition(x)

}
