/*
 * Smooth-snaps the conversation list back to its first position, index zero.
 */
package com.obratia.xtudr

suspend fun ConversacionesActivity.scrollToTopOnDoubleClick() {
    val recyclerConv = binding.recyclerConv
    recyclerConv.smoothSnapToPosition(0)
}
