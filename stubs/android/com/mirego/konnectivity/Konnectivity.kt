// Stand-in for mirego's konnectivity library (com.mirego:konnectivity isn't served here): the
// network state comes from Android's ConnectivityManager, as the library's does. The library gets
// its context from an androidx.startup initializer; here the caller passes it.
package com.mirego.konnectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

sealed class NetworkState {
    object Reachable : NetworkState()

    object Unreachable : NetworkState()
}

interface Konnectivity {
    /** The current state first, then each change of the default network. */
    val networkState: Flow<NetworkState>
}

fun Konnectivity(context: Context): Konnectivity = object : Konnectivity {
    private val manager = context.applicationContext.getSystemService(ConnectivityManager::class.java)

    private fun state(network: Network?): NetworkState {
        val capabilities = network?.let { manager.getNetworkCapabilities(it) }
        return if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
            NetworkState.Reachable
        } else {
            NetworkState.Unreachable
        }
    }

    override val networkState: Flow<NetworkState> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(state(network))
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                trySend(state(network))
            }

            override fun onLost(network: Network) {
                trySend(NetworkState.Unreachable)
            }
        }
        trySend(state(manager.activeNetwork))
        manager.registerDefaultNetworkCallback(callback)
        awaitClose { manager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
