/*
 * Timer task that emits stoptyping with the room conv_id and the user id, then clears
 * estoyescribiendo, even when the socket is null.
 */
package com.obratia.xtudr

import io.socket.client.Socket
import java.util.TimerTask
import org.json.JSONObject

class StopTypingTask3(
    private val socket: Socket?,
    private val activity: ChatRoomActivity
) : TimerTask() {
    override fun run() {
        val objson = JSONObject()
        objson.put("room", activity.conv_id)
        objson.put("user", Xtudr.usuarioID)
        socket?.emit("stoptyping", objson)
        activity.estoyescribiendo = false

    }
}
