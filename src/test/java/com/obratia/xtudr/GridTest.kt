package com.obratia.xtudr

import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AppTestRunner::class)
class GridTest {
    @Before
    fun startHost() = Host.start()

    /** The names the grid's cells show, top to bottom. */
    private fun GridActivity.cells(): List<String> = findViewById<RecyclerView>(R.id.gridRecyclerView).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.userNickname).text.toString() }
    }

    /** Me and two others, at 2 km and 1 km, far from the other tests' users. */
    private fun seed(tag: String, lat: Double): Backend.Account {
        Backend.signUp("${tag}far", lat + 0.018, 20.0)
        Backend.signUp("${tag}near", lat + 0.009, 20.0)
        return Backend.signUp("${tag}me", lat, 20.0)
    }

    private fun grid(me: Backend.Account): GridActivity {
        Host.restartSignedIn(me)
        val grid = Host.follow(Host.launch(GridActivity::class.java)) as GridActivity
        // The grid loads 2 s after the network is found reachable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return grid
    }

    @Test
    fun nearbyByDistanceAndOfflineFromRoom() {
        val grid = grid(seed("nb", 10.0))
        Host.waitFor { grid.cells().isNotEmpty() }
        assertEquals(listOf("nbnear", "nbfar"), grid.cells().take(2))

        // Offline, a new grid shows the last list, kept in Room.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val offline = Host.launch(GridActivity::class.java)
        Host.waitFor { offline.cells().isNotEmpty() }
        assertEquals(listOf("nbnear", "nbfar"), offline.cells().take(2))
    }
}
