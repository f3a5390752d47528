/*
 * Reloads conversations by suspending on getConversationsDataScroll and doing nothing else.
 */
package com.obratia.xtudr

suspend fun ConversacionesActivity.reloadConversationsScrollForNotifications() {
    getConversationsDataScroll()
}
