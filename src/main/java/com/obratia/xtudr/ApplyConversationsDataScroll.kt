/*
 * Passes the conversation list on, then smooth-snaps the list to index zero.
 */
package com.obratia.xtudr

fun ConversacionesActivity.applyConversationsDataScroll(resultado: List<com.obratia.xtudr.model.ConversationUser>) {
    handleConversationsData(resultado)
    val recyclerConv = binding.recyclerConv
    recyclerConv.smoothSnapToPosition(0)
}
