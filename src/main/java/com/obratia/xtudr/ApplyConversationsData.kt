/*
 * Passes the conversation list on, then jumps to the top unless intereco is true.
 */
package com.obratia.xtudr

fun ConversacionesActivity.applyConversationsData(resultado: List<com.obratia.xtudr.model.ConversationUser>,intereco:Boolean) {
    handleConversationsData(resultado)
    if (!intereco) {
        binding.recyclerConv.scrollToPosition(0)
    }
}
