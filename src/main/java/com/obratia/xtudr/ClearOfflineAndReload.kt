/*
 * Empties both in-memory message lists, deletes the given file, then reloads chats.
 */
package com.obratia.xtudr

import java.io.File

fun ChatRoomActivity.clearOfflineAndReload(myFile: File) {
    chatList.clear()
    offlineMessages.clear()
    myFile.delete()
    cargamosChats()
}
