/*
 * Exposes network changes as LiveData. The default-network callback is registered only while there
 * are active observers and is removed once none remain.
 */
package com.obratia.xtudr.classes

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData

/**
 * True when the default network comes up, false when it is lost, while someone observes.
 */
class CheckConnectivity(application: Application) : LiveData<Boolean>() {

    private val connectivityManager = application.getSystemService(ConnectivityManager::class.java)

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // postValue is used because the callback runs off the main thread; observers still
            // receive the value on the main thread.
            postValue(true)
        }

        override fun onLost(network: Network) {
            postValue(false)
        }
    }

    override fun onActive() {
        // Nothing is set here, so the LiveData has no value until the first callback arrives.
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
