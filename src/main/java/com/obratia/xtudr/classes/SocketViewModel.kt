package com.obratia.xtudr.classes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.socket.client.Socket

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

}
