package com.obratia.xtudr

fun ChatRoomActivity.scrollToLastMessage() {
    val x = chatList.size - 1
    // Uses size - 1, the last index: for example, 20 messages scroll to position 19.
    binding.recyclerView.scrollToPosition(x)

}
