package com.obratia.xtudr

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.startup.InitializationProvider
import com.obratia.stub.StubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the stand-in backend (once per JVM), then does what Android does at a process start and
 * Robolectric leaves out: it creates the manifest's androidx.startup provider, which starts the
 * process lifecycle, WorkManager and the DataStore models, and gives the device a network with internet.
 */
object Host {
    fun start() {
        StubServer.start()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.obratia.xtudr.androidx-startup")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }
}
