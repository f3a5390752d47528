/*
 * Timer task that behaves the same as StopTypingTask3: it emits stoptyping for the room and user,
 * then resets estoyescribiendo even without a socket.
 */
package com.obratia.xtudr

import io.socket.client.Socket
import java.util.TimerTask
import org.json.JSONObject

class StopTypingTask6(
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
