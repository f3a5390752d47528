package com.obratia.xtudr

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import com.obratia.xtudr.classes.SocketIOClient
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication() as Xtudr

    @Before
    fun startHost() = Host.start()

    @Test
    fun applicationStartsWhole() {
        assertTrue(Xtudr.instance === app)
        // The first screen's start brings the app to the foreground: the socket connects to the backend.
        Robolectric.buildActivity(Activity::class.java).setup()
        val socket = SocketIOClient.getInstance(app)!!
        assertTrue(Host.waitFor { socket.connected() })
    }
}
