/*
 * Checks where launching GridActivity ends up once Host.follow has run every screen it starts:
 * with no saved prefs the chain ends at LoginActivity, and with a signed-up account's token and id
 * restored it stays on the grid.
 */
package com.obratia.xtudr

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class LauncherTest {
    @Before
    fun startHost() = Host.start()

    @Test
    fun withoutSessionTheLauncherOpensLogin() {
        val screen = Host.follow(Host.launch(GridActivity::class.java))
        assertEquals(LoginActivity::class.java, screen.javaClass)
    }

    @Test
    fun withSavedSessionTheLauncherShowsTheGrid() {
        Host.restartSignedIn(Backend.signUp("launcher1"))
        val screen = Host.follow(Host.launch(GridActivity::class.java))
        assertEquals(GridActivity::class.java, screen.javaClass)
    }
}
