/*
 * Checks that the app's global settings survive going to the background and starting again. Values
 * set on the app's static fields are written to the XtudrPref preferences once the process stops,
 * and onCreate reads them back after the fields are reset to their declared values.
 */
package com.obratia.xtudr

import android.app.Activity
import android.content.Context
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication() as Xtudr

    @Before
    fun startHost() = Host.start()

    @Test
    fun settingsSavedInBackgroundComeBackAfterRestart() {
        Xtudr.usuarioToken = "tok-1"
        Xtudr.usuarioID = "7"
        Xtudr.usuariofilter_role = "activo"
        Xtudr.usuarioopentimes = 3
        Xtudr.usuariovibra = false
        // The app goes to the background: ProcessLifecycleOwner's ON_STOP enqueues SavePreferencesWorker.
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        // ProcessLifecycleOwner reports the stop only after a short delay, so the main looper
        // clock is advanced past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val prefs = app.getSharedPreferences("XtudrPref", Context.MODE_PRIVATE)
        // Waits until the worker's write has reached the preferences before the fields are reset.
        Host.waitFor { prefs.getString("usuarioToken", "") == "tok-1" }

        // A new process starts from the declared values, then onCreate loads the saved ones.
        Xtudr.usuarioToken = ""
        Xtudr.usuarioID = ""
        Xtudr.usuariofilter_role = "Cualquiera"
        Xtudr.usuarioopentimes = 0
        Xtudr.usuariovibra = true
        app.onCreate()

        assertEquals("tok-1", Xtudr.usuarioToken)
        assertEquals("7", Xtudr.usuarioID)
        assertEquals("activo", Xtudr.usuariofilter_role)
        assertEquals(3, Xtudr.usuarioopentimes)
        assertFalse(Xtudr.usuariovibra)
        // Never set above, yet expected to be false after onCreate.
        assertFalse(Xtudr.usuariolocated)
    }
}
