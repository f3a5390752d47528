/*
 * Tests the grid screen and what it leads to: distance order and the offline copy, pull to
 * refresh, Pro-gated filters, the side menu, badges, tabs, place picking, socket banners, the
 * review prompt and the keep-screen-on flag. Geocoder is shadowed by Places in every test, and
 * ReviewManagerFactory by Review only in the review test. Each test seeds its users at its own
 * latitude and opens the grid with grid(), which idles the main looper 3.1 s. It then waits with
 * until, which advances the looper on each check so the app's posted delays and animations run.
 * Started screens are read from the shadow queues, skipping intents that name no component.
 */
package com.obratia.xtudr

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.obratia.xtudr.classes.SocketIOClient
import com.obratia.xtudr.model.GridUser
import com.obratia.xtudr.vanillaplacepicker.presentation.builder.VanillaPlacePickerActivity
import io.socket.client.IO
import io.socket.client.Socket
import java.time.Duration
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Places applies to every test in this class; Review is added only where a test's own Config names
 * it.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [GridTest.Places::class])
class GridTest {
    /** The geocoding service: every point lies in "Villa". */
    @Implements(Geocoder::class)
    class Places {
        /**
         * Returns the queried point itself with locality "Villa", so the city the app saves after
         * a refresh is "Villa".
         */
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.ENGLISH).apply { this.latitude = latitude; this.longitude = longitude; locality = "Villa" })

        /** Any searched name lies at 30, 20. */
        @Implementation
        protected fun getFromLocationName(name: String, maxResults: Int): List<Address> =
            listOf(Address(Locale.ENGLISH).apply { latitude = 30.0; longitude = 20.0; featureName = name })
    }

    /** Google Play's review service: the library's own fake, which grants the flow; it counts the flows launched. */
    @Implements(ReviewManagerFactory::class)
    class Review {
        companion object {
            /**
             * The sandbox is new for each test, so the count starts at 0 in every test.
             */
            var launched = 0

            @JvmStatic
            @Implementation
            fun create(context: Context): ReviewManager = object : FakeReviewManager(context) {
                // The fake's own flow result is returned unchanged; the count rises only after it
                // has been obtained.
                override fun launchReviewFlow(activity: Activity, info: ReviewInfo) = super.launchReviewFlow(activity, info).also { launched++ }
            }
        }
    }

    /**
     * The Robolectric application of the current sandbox, used for system services, preferences
     * and permissions.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, ahead of its seed and signUp calls.
     */
    @Before
    fun startHost() = Host.start()

    /** The names the grid's cells show, top to bottom. */
    private fun GridActivity.cells(): List<String> = findViewById<RecyclerView>(R.id.gridRecyclerView).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.filter { rv.getChildAdapterPosition(it) >= 0 }
            .sortedBy { rv.getChildAdapterPosition(it) }.map { it.findViewById<TextView>(R.id.userNickname).text.toString() }
    }

    /** Me and two others, at 2 km and 1 km, far from the other tests' users. */
    private fun seed(tag: String, lat: Double): Backend.Account {
        // 0.009° of latitude is about 1 km, so near sits about 1 km north of me and far about 2
        // km, all at longitude 20.
        Backend.signUp("${tag}far", lat + 0.018, 20.0)
        Backend.signUp("${tag}near", lat + 0.009, 20.0)
        return Backend.signUp("${tag}me", lat, 20.0)
    }

    private fun grid(me: Backend.Account): GridActivity {
        Host.restartSignedIn(me)
        val grid = Host.follow(Host.launch(GridActivity::class.java)) as GridActivity
        // 3 s from the 3100 ms that idle advances: the 2 s load delay plus margin.
        idle(3) // the grid loads 2 s after the network is found reachable
        return grid
    }

    /** Waits as Host.waitFor does, while the app's clock runs on (for its delays and animations). */
    private fun until(condition: () -> Boolean) = Host.waitFor { idle(0); condition() }

    /**
     * seconds * 1000 + 100, so idle(3) advances 3100 ms and idle(0) 100 ms.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 100))

    private fun offline() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Unlike reconnect, this changes the capabilities reported for the active network to an
        // empty set and calls no callback itself.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
    }

    /** The device loses its network and gets it back, as Android tells the app's callbacks. */
    private fun reconnect() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        // Idling between onLost and onAvailable lets the app handle the drop before the network
        // comes back.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        idle(0)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
    }

    private fun pressPositive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The next screen of the app this one started (the permission dialog, another app's, is skipped). */
    private fun started(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }?.component?.className

    @Test
    fun nearbyByDistanceAndOfflineFromRoom() {
        // take(2) ignores users further away: near must come before far.
        val grid = grid(seed("nb", 10.0))
        until { grid.cells().isNotEmpty() }
        assertEquals(listOf("nbnear", "nbfar"), grid.cells().take(2))

        // Offline, a new grid shows the last list, kept in Room.
        offline()
        // A new GridActivity launched offline must list the same two users from its Room copy.
        val again = Host.launch(GridActivity::class.java)
        until { again.cells().isNotEmpty() }
        assertEquals(listOf("nbnear", "nbfar"), again.cells().take(2))
    }

    @Test
    fun aCellOpensTheProfilePagerWithTheListAndPosition() {
        val grid = grid(seed("op", 14.0))
        until { grid.cells().size >= 2 }
        // Child 1 is the second cell, so the pager must get gridPosition 1 and the list in the
        // grid's order.
        grid.findViewById<RecyclerView>(R.id.gridRecyclerView).getChildAt(1).performClick()
        val pager = Host.follow(grid)
        assertEquals(ProfilePagerActivity::class.java, pager.javaClass)
        assertEquals(1, pager.intent.getIntExtra("gridPosition", -1))
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        val list = pager.intent.getSerializableExtra("gridUsers") as List<GridUser>
        assertEquals(listOf("opnear", "opfar"), list.take(2).map { it.user_nickname })
    }

    @Test
    fun pullToRefreshSendsTheNewLocationAndTheLogoScrollsToTop() {
        val me = seed("pr", 16.0)
        // 15 more users at 16.05, so the list is long enough to scroll to position 15.
        repeat(15) { Backend.signUp("pr$it", 16.05, 20.0) }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val grid = grid(me)
        // Sound is turned off before the refresh the test triggers.
        Xtudr.usuarioSonido = false
        until { grid.cells().size >= 6 }

        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        // A fresh GPS fix at 16.5, 20.5, the position the refresh is expected to send.
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 16.5; longitude = 20.5; time = System.currentTimeMillis() })
        val swipe = grid.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The refresh listener is a private field of SwipeRefreshLayout; it is read by reflection
        // and called directly instead of a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val profile = { JSONObject(Backend.call("usuarios/app_my_profile_new/${me.token}")) }
        // The backend keeps the new latitude as the string "16.5"; the city comes from Places.
        assertTrue(until { profile().getString("latitude") == "16.5" })
        assertEquals("Villa", profile().getString("city"))

        val rv = grid.findViewById<RecyclerView>(R.id.gridRecyclerView)
        // After scrolling away, a logo tap followed by 3 s of idling must bring position 0 back to
        // the top.
        rv.scrollToPosition(15)
        until { (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0 }
        grid.findViewById<android.view.View>(R.id.mainLogo).performClick()
        idle(3)
        assertEquals(0, (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun premiumFilterWithoutProResetsTheBoxAndLeadsToCentroPro() {
        val grid = grid(seed("fg", 18.0))
        grid.findViewById<android.view.View>(R.id.filtrosBtn).performClick()
        val role = grid.findViewById<CheckBox>(R.id.checkBoxRole)
        role.performClick()
        // Without Pro, the role box unchecks and disables itself, and the filter stays
        // "Cualquiera".
        assertFalse(role.isChecked || role.isEnabled)
        assertEquals("Cualquiera", Xtudr.usuariofilter_role)
        // The dialog's positive button starts CentroProActivity.
        pressPositive()
        assertEquals(CentroProActivity::class.java.name, started(grid))

        // The name box too (its handler asks for Pro or Unlimited).
        val name = grid.findViewById<CheckBox>(R.id.checkBoxName)
        name.performClick()
        assertFalse(name.isChecked)
        pressPositive()
        assertEquals(CentroProActivity::class.java.name, started(grid))
    }

    @Test
    fun leftMenuSavesTheDescriptionAndGatesInvisibleModeAndLinks() {
        val me = seed("lm", 22.0)
        val grid = grid(me)
        grid.findViewById<android.view.View>(R.id.opcionesBtn).performClick()
        // The description is typed, and after 2 s the next opcionesBtn tap is followed by the
        // check that the backend holds the text.
        grid.findViewById<EditText>(R.id.sideEditDesc).setText("Hola desde el menú")
        idle(2)
        grid.findViewById<android.view.View>(R.id.opcionesBtn).performClick()
        assertTrue(until { JSONObject(Backend.call("usuarios/app_description/${me.id}")).getString("userdesc") == "Hola desde el menú" })

        val invisible = grid.findViewById<android.widget.CompoundButton>(R.id.invisibleSwitch)
        invisible.performClick()
        // Without Unlimited, the switch stays off and starts CentroProActivity on its "unlimited"
        // section.
        assertFalse(invisible.isChecked || Xtudr.usuarioes_invisible)
        val centro = generateSequence { shadowOf(grid).nextStartedActivity }.first { it.component != null }
        assertEquals(CentroProActivity::class.java.name to "unlimited", centro.component!!.className to centro.getStringExtra("sectionSelected"))

        val links = grid.findViewById<RecyclerView>(R.id.sideUserRecycler)
        // Link 0 starts AlbumActivity. Offline, link 1 starts nothing and shows
        // NoConGridBottomSheetFragment instead.
        links.getChildAt(0).performClick()
        assertEquals(AlbumActivity::class.java.name, started(grid))
        offline()
        until { !Xtudr.tenemosconexion }
        links.getChildAt(1).performClick()
        until { grid.supportFragmentManager.findFragmentByTag("NoConGridBottomSheetFragment") != null }
        assertEquals(null, started(grid))
        assertTrue(grid.supportFragmentManager.findFragmentByTag("NoConGridBottomSheetFragment") is NoConGridBottomSheetFragment)
    }

    @Test
    fun badgesCountUnreadMessagesAndNewLikes() {
        val me = seed("bd", 24.0)
        val other = Backend.signUp("bdother", 24.001, 20.0)
        // One unread message and one tap from bdother, so the messages and activity badges must
        // each read 1.
        Backend.call("conversaciones/app_message_hook_unread_v2", "fromId" to other.id, "toId" to me.id, "message" to "hola",
            "username" to other.nickname, "content" to "hola", post = true)
        Backend.call("notificaciones/enviar_v2_new/1/${me.id}/${other.id}/ajaxapp", "content" to "tap")
        val grid = grid(me)
        val nav = grid.findViewById<BottomNavigationView>(R.id.bottomNavPerfiles)
        assertTrue(until { nav.getBadge(R.id.menu_mensajes)?.number == 1 && nav.getBadge(R.id.menu_actividad)?.number == 1 })
    }

    @Test
    fun basicTierOnStartResetsPremiumFiltersAndSetsUnitsByLocale() {
        val me = seed("ts", 26.0)
        // Pro state and a premium filter are preset, with no unit system, before the grid starts
        // for a basic account.
        Xtudr.usuarioPro = true
        Xtudr.usuariofilter_role = "pasivo"
        Xtudr.usuariouser_system_internal = ""
        val grid = grid(me)
        // On start the grid clears Pro and sets the role filter back to "Cualquiera". It picks
        // "imperial" units for the test's default locale and saves them on the backend.
        assertTrue(until { !Xtudr.usuarioPro && Xtudr.usuariofilter_role == "Cualquiera" })
        assertEquals("imperial", Xtudr.usuariouser_system_internal)
        assertTrue(until { JSONObject(Backend.call("usuarios/app_my_profile_new/${me.token}")).getString("user_system") == "imperial" })
        assertTrue(grid.findViewById<TextView>(R.id.textViewPro).visibility == android.view.View.VISIBLE)
    }

    @Test
    fun bottomNavigationOpensTheMainTabsAndBackKeepsTheGrid() {
        val grid = grid(seed("bn", 28.0))
        val nav = grid.findViewById<BottomNavigationView>(R.id.bottomNavPerfiles)
        val tabs = mapOf(R.id.menu_mensajes to ConversacionesActivity::class.java, R.id.menu_actividad to ActividadActivity::class.java,
            R.id.menu_favoritos to FavoritosActivity::class.java, R.id.menu_pro to AccionesActivity::class.java)
        // Each tab item must start its own screen from the grid.
        tabs.forEach { (item, screen) ->
            nav.selectedItemId = item
            assertEquals(screen.name, started(grid))
        }
        // Back from the grid doesn't finish it.
        grid.onBackPressedDispatcher.onBackPressed()
        assertFalse(grid.isFinishing)
    }

    @Test
    fun newUsersTabThenExploreAChosenZone() {
        // nwzone lies 0.001° from 30, 20, the point Places gives for any search; the 20 ms sleep
        // makes nwfar newer than nwnear.
        Backend.signUp("nwzone", 30.001, 20.0)
        Backend.signUp("nwnear", 12.009, 20.0)
        Thread.sleep(20)
        Backend.signUp("nwfar", 12.018, 20.0)
        val grid = grid(Backend.signUp("nwme", 12.0, 20.0))
        assertTrue(until { grid.cells().firstOrNull() == "nwnear" })
        // New users: the newest first, wherever they are.
        grid.findViewById<TextView>(R.id.nuevosButton).performClick()
        // Newest first: nwfar, nwnear, then nwzone, wherever they are.
        until { grid.cells().take(3) == listOf("nwfar", "nwnear", "nwzone") }
        assertEquals(listOf("nwfar", "nwnear", "nwzone"), grid.cells().take(3))
        // Back online after a drop, the tab on show reloads, not the nearby grid.
        Thread.sleep(600) // cargaGrid drops a call within 500 ms (wall clock) of the last
        reconnect()
        idle(3)
        // A false condition with idle(0) keeps the looper's clock running for the whole wait, so a
        // reload would have changed the cells by now.
        Host.waitFor(2_000) { idle(0); false }
        assertEquals(listOf("nwfar", "nwnear", "nwzone"), grid.cells().take(3))

        grid.findViewById<TextView>(R.id.explorarButton).performClick()
        assertTrue(until { grid.cells().firstOrNull() == "nwnear" })
        grid.findViewById<TextView>(R.id.eligeunazona).performClick()
        val pick = generateSequence { shadowOf(grid).nextStartedActivityForResult }.first { it.intent.component != null }
        val picker = Host.launch(VanillaPlacePickerActivity::class.java, pick.intent)
        // The picker's content view holds the search field at child 0 and the results list at
        // child 1.
        val search = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (search.getChildAt(0) as EditText).apply { setText("Villa") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = search.getChildAt(1) as ListView
        // Places answers any name with one address whose feature name is the query, so the list
        // shows one item, "Villa".
        assertTrue(until { list.adapter.count == 1 && list.adapter.getItem(0) == "Villa" })
        list.performItemClick(null, 0, 0)
        // The picker's result is handed to the grid against its original request.
        shadowOf(grid).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        // After picking 30, 20, nwzone is nearest; the zone's latitude and name are kept in Xtudr.
        assertTrue(until { grid.cells().firstOrNull() == "nwzone" })
        assertEquals("30.0" to "Villa", Xtudr.usuarioviaje_latitud to Xtudr.usuarioviaje_zona)
        assertTrue(grid.findViewById<TextView>(R.id.eligeunazona).text.endsWith("Villa"))
        // A profile opened from Explore is marked so (its chat and taps are Unlimited-only).
        grid.findViewById<RecyclerView>(R.id.gridRecyclerView).getChildAt(0).performClick()
        // The profile opened from the explore tab gets desdeexplorar true.
        assertTrue(generateSequence { shadowOf(grid).nextStartedActivity }.first { it.component != null }.getBooleanExtra("desdeexplorar", false))
    }

    @Test
    fun socketBannersOpenTheChatAndActividadAndABlockInTheChatReturnsToTheGrid() {
        val me = seed("sk", 32.0)
        val ana = Backend.signUp("skana", 32.001, 20.0)
        val grid = grid(me)
        // The app's socket signed in when the process started, before the test saved the session: it signs in again.
        SocketIOClient.getInstance(app)!!.apply { disconnect(); connect() }
        // A second client joins the chat server and emits login as skana on connect, so it can
        // send events to me.
        val socket = IO.socket("https://www.chat.example:2053", IO.Options().apply { transports = arrayOf("websocket"); secure = true })
        socket.on(Socket.EVENT_CONNECT) { socket.emit("login", JSONObject().put("userID", ana.id)) }
        socket.connect()
        assertTrue(until { socket.connected() && SocketIOClient.getInstance(app)!!.connected() })

        // mepones from skana must show the tap banner; tapping it starts ActividadActivity.
        socket.emit("mepones", JSONObject().put("from", ana.id).put("to", me.id))
        assertTrue(until { grid.sneakerTap?.view?.parent != null })
        grid.sneakerTap!!.view.performClick()
        assertEquals(ActividadActivity::class.java.name, started(grid))

        // The unread message is stored before mkPush, so the banner shows skana's nickname and
        // "hola".
        Backend.call("conversaciones/app_message_hook_unread_v2", "fromId" to ana.id, "toId" to me.id, "message" to "hola",
            "username" to ana.nickname, "content" to "hola", post = true)
        socket.emit("mkPush", JSONObject().put("fromId", ana.id).put("toId", me.id))
        assertTrue(until { grid.sneakerMsg?.view?.parent != null })
        assertEquals(listOf("skana", "hola"), Host.texts(grid.sneakerMsg!!.view))
        grid.sneakerMsg!!.view.performClick()
        // Tapping the message banner opens ChatRoomActivity with skana's id as message_dest.
        val chat = Host.follow(grid) as ChatRoomActivity
        assertEquals(ana.id, chat.intent.getStringExtra("message_dest"))

        // A bloquear event naming me as blocked finishes the chat and starts GridActivity.
        socket.emit("bloquear", JSONObject().put("bloqueado", me.id).put("from", ana.id))
        assertTrue(until { chat.isFinishing })
        assertEquals(GridActivity::class.java.name, started(chat))
        socket.close()
    }

    @Test
    fun withProTheRoleFilterNarrowsTheGrid() {
        val me = seed("fp", 20.0)
        // fppas is set to the pasivo role; at 0.001° it is nearer than fpnear.
        Backend.call("usuarios/app_update_profile_new", "user_token" to Backend.signUp("fppas", 20.001, 20.0).token, "type" to "user_role", "value" to "pasivo")
        Host.storeSellsPro()
        val first = grid(me)
        first.findViewById<android.view.View>(R.id.textViewPro).performClick()
        // textViewPro leads to CentroProActivity; after the purchase, the Pro grid lists fppas,
        // fpnear and fpfar in that order.
        val grid = Host.buyPro(Host.follow(first) as CentroProActivity, me)
        assertTrue(until { grid.cells().take(3) == listOf("fppas", "fpnear", "fpfar") })

        assertTrue(until { !grid.haciendoscroll }) // a grid still scrolling takes the filters tap as a stop, and opens no menu
        grid.findViewById<android.view.View>(R.id.filtrosBtn).performClick()
        grid.findViewById<CheckBox>(R.id.checkBoxRole).performClick()
        until { grid.supportFragmentManager.findFragmentByTag("FilterRoleBottomSheetFragment") != null }
        val sheet = grid.supportFragmentManager.findFragmentByTag("FilterRoleBottomSheetFragment") as FilterRoleBottomSheetFragment
        // Value 2 is the entry the assert below expects to store "pasivo".
        sheet.requireView().findViewById<NumberPicker>(R.id.filterrolePicker).value = 2
        // Dismissing the sheet applies the picked role.
        sheet.dismiss()
        assertTrue(until { Xtudr.usuariofilter_role == "pasivo" })
        idle(2) // the filters button takes one tap a second
        Thread.sleep(600) // and cargaGrid drops a call within 500 ms (wall clock) of the last, as the reconnect reload's
        grid.findViewById<android.view.View>(R.id.filtrosBtn).performClick()
        until { grid.cells() == listOf("fppas") }
        assertEquals(listOf("fppas"), grid.cells())

        // The Pro grid asked once to verify; a later start doesn't ask again.
        val verify = { g: GridActivity -> g.supportFragmentManager.findFragmentByTag("VerifiedBottomSheetFragment") }
        // The Pro grid shows VerifiedBottomSheetFragment once; a later grid must not show it
        // again.
        assertTrue(until { verify(grid) is VerifiedBottomSheetFragment })
        val again = Host.launch(GridActivity::class.java)
        idle(4)
        assertEquals(null, verify(again))
    }

    @Test
    @Config(shadows = [Review::class], instrumentedPackages = ["com.google.android.play.core.review"])
    fun theHundredthOpenAsksForAReview() {
        // 99 saved opens, so this launch is the 100th; after the prompt the counter goes back to
        // 0.
        app.getSharedPreferences("XtudrPref", 0).edit().putInt("usuarioopentimes", 99).commit()
        grid(seed("rv", 36.0))
        assertTrue(until { Review.launched == 1 })
        assertEquals(0, Xtudr.usuarioopentimes)
    }

    @Test
    fun keepScreenOnFollowsTheOptionsSwitch() {
        val grid = grid(seed("ks", 34.0))
        // True when the window has FLAG_KEEP_SCREEN_ON set.
        val keepsOn = { a: Activity -> a.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
        assertTrue(keepsOn(grid))
        grid.findViewById<android.view.View>(R.id.opcionesBtn).performClick()
        grid.findViewById<android.view.View>(R.id.sideEditButton).performClick()
        idle(1)
        val options = Host.follow(grid) as OptionsActivity
        // Turning the switch off clears the flag on the options screen and on any grid launched
        // afterwards.
        options.findViewById<android.widget.CompoundButton>(R.id.screenSwitch).performClick()
        assertFalse(keepsOn(options))
        assertFalse(keepsOn(Host.launch(GridActivity::class.java)))
    }
}
