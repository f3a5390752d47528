package com.obratia.xtudr

/**
 * 🔝 Scrolla al tope de la lista de conversaciones.
 */
fun ConversacionesActivity.scrollToTop() {
    // Position 0 is the first adapter item, so this targets the list's top.
    binding.recyclerConv.smoothSnapToPosition(0)
}
