/*
 * Reloads conversations by suspending on getConversationsData and doing nothing else.
 */
package com.obratia.xtudr

suspend fun ConversacionesActivity.reloadConversationsForNotifications() {
    getConversationsData()
}
