package com.obratia.xtudr

import androidx.startup.InitializationProvider
import com.obratia.stub.StubServer
import org.robolectric.Robolectric

/**
 * Starts the stand-in backend (once per JVM), then does what Android does at a process start and
 * Robolectric leaves out: it creates the manifest's androidx.startup provider, which starts the
 * process lifecycle, WorkManager and the DataStore models.
 */
object Host {
    fun start() {
        StubServer.start()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.obratia.xtudr.androidx-startup")
    }
}
