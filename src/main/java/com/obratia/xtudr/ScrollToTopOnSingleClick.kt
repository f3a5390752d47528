/*
 * Does the same as the double-click handler: smooth-snaps the list to index zero.
 */
package com.obratia.xtudr

suspend fun ConversacionesActivity.scrollToTopOnSingleClick() {
    val recyclerConv = binding.recyclerConv
    recyclerConv.smoothSnapToPosition(0)
}
