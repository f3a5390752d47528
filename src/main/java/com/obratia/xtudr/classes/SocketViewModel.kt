package com.obratia.xtudr.classes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.socket.client.Socket
import org.json.JSONObject

class SocketViewModel(application: Application) : AndroidViewModel(application) {
    var socket: Socket? = null
        private set

    init {
        val context = application.applicationContext
        socket = SocketIOClient.getInstance(context)
    }

    fun desconexion() {
        SocketIOClient.desconecta()
    }

    // Avisa a profileId de que userId lo ha añadido a favoritos (como "mepones", con from/to)
    fun sendFavorite(userId: String, profileId: String) {
        socket?.emit("favorito", JSONObject().put("from", userId).put("to", profileId))
    }

}
