package com.obratia.xtudr

import android.app.Activity
import androidx.emoji2.text.EmojiCompat
import org.robolectric.RuntimeEnvironment
import com.obratia.xtudr.classes.SocketIOClient
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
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
        assertTrue(EmojiCompat.isConfigured())
        assertEquals("REVENUECAT_API_KEY", Purchases.sharedInstance.configuration.apiKey)
        assertEquals("nil", Xtudr.usuarioviaje_zona)
        // The first screen's start brings the app to the foreground: the socket connects to the backend.
        Robolectric.buildActivity(Activity::class.java).setup()
        val socket = SocketIOClient.getInstance(app)!!
        assertTrue(Host.waitFor { socket.connected() })
    }
}
