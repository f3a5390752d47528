/*
 * Waits 500 ms, then overwrites this recipient's chat JSON file with the serialized chatList.
 */
package com.obratia.xtudr

import java.io.File
import kotlinx.coroutines.delay

suspend fun ChatRoomActivity.writeChatsAfterDelay() {
    delay(500)
    val chadjson = gson.toJson(chatList)
    val myFile = File(filesDir, "chat-" + message_dest + ".json")
    myFile.writeText(chadjson)

}
