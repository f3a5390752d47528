/*
 * Plays a sound, reloads conversations, and only then stops the refresh indicator.
 */
package com.obratia.xtudr

suspend fun ConversacionesActivity.refreshConversationsOnSwipe() {
    playNotificationSoundAndVibrate()
    getConversationsData()
    binding.swipeRefreshLayoutConv.isRefreshing = false
}
