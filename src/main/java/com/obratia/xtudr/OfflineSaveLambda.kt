/*
 * Serializes the activity's pending offline messages with Gson and overwrites a per-recipient JSON
 * file in app storage.
 */
package com.obratia.xtudr

import java.io.File

class OfflineSaveLambda(private val activity: ChatRoomActivity) {
    suspend operator fun invoke() {
        val offlineMessagesJson = activity.gson.toJson(activity.offlineMessages)
        val file = File(activity.filesDir, "offline-${activity.message_dest}.json")
        file.writeText(offlineMessagesJson)
    }
}
