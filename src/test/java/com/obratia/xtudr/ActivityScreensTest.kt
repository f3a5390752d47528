/*
 * Drives the app's secondary screens end to end under Robolectric against the backend. Each test
 * seeds accounts and relations with Backend calls, then signs in through Host. It reaches a screen
 * by a bottom-navigation tab, the grid's side menu or the match button. It then taps rows, dialogs
 * and switches, and checks both the views and the backend's answers. Several tests go offline
 * after a first load, add data on the backend and reopen the tab: the list must still show the
 * earlier rows and not the new ones. Screens started are read from the shadow activities' queues,
 * skipping intents that carry no component.
 */
package com.obratia.xtudr

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obratia.xtudr.classes.NotificationCenter
import com.wonderpush.sdk.WonderPush
import java.io.ByteArrayInputStream
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * AppTestRunner gives each test a fresh sandbox, so the Xtudr fields, the WonderPush state and the
 * Room data read here start from their defaults in every test.
 */
@RunWith(AppTestRunner::class)
class ActivityScreensTest {
    /**
     * Runs before each test, ahead of the Backend.signUp calls the tests open with.
     */
    @Before
    fun startHost() = Host.start()

    @Test
    fun activityListsWhoTappedMeGatesVisitsAndKeepsTheListOffline() {
        // Each test uses its own name prefix and coordinates for its accounts, so rows from other
        // tests' users can't satisfy its text checks.
        val me = Backend.signUp("act_me1", 21.0, 21.0)
        val fan = Backend.signUp("act_fan1", 21.0, 21.0)
        // tap sends a notification from fan to me through the backend; it is the entry the
        // Actividad list is expected to show as act_fan1.
        tap(fan, me)
        val grid = signedIn(me)
        val act = tab(grid, R.id.menu_actividad) as ActividadActivity
        assertTrue(Host.waitFor { shows(act.binding.recyclerActivity, "act_fan1") })
        // Without Pro, switching to the visits tab shows noProText instead of a list of visitors.
        act.binding.visitasButton.performClick()
        assertEquals(View.VISIBLE, act.binding.noProText.visibility)

        // Once offline, act_new1's tap still reaches the backend, but the reopened tab must show
        // only the earlier act_fan1 row, so it comes from data kept on the device.
        offline()
        tap(Backend.signUp("act_new1", 21.0, 21.0), me)
        val again = tab(grid, R.id.menu_actividad) as ActividadActivity
        assertTrue(Host.waitFor { shows(again.binding.recyclerActivity, "act_fan1") })
        assertFalse(shows(again.binding.recyclerActivity, "act_new1"))
    }

    @Test
    fun activityWithNothingShowsTheNoItemsText() {
        // A new account with no taps or visits: once loading ends, the list is empty and
        // noItemsText becomes visible.
        val act = tab(signedIn(Backend.signUp("act_me2", 22.0, 22.0)), R.id.menu_actividad) as ActividadActivity
        assertTrue(Host.waitFor { act.binding.noItemsText.visibility == View.VISIBLE })
    }

    @Test
    fun favouritesListOpensAProfileAndStayOffline() {
        val me = Backend.signUp("fav_me1", 23.0, 23.0)
        // app_add_fav with me's token and fav_b1's id makes fav_b1 one of me's favourites before
        // the app starts.
        Backend.call("listas/app_add_fav/${me.token}/${Backend.signUp("fav_b1", 23.0, 23.0).id}")
        val grid = signedIn(me)
        val favs = tab(grid, R.id.menu_favoritos)
        val list = favs.findViewById<RecyclerView>(R.id.recyclerFavoritos)
        assertTrue(Host.waitFor { shows(list, "fav_b1") })
        // The first row is fav_b1's, the only favourite; tapping it must open
        // ProfilePagerActivity.
        Host.rows(list)[0].performClick()
        assertEquals(ProfilePagerActivity::class.java, Host.follow(favs).javaClass)

        offline()
        // fav_c1 is added on the backend while the app is offline, so the reopened list must show
        // fav_b1 and not fav_c1.
        Backend.call("listas/app_add_fav/${me.token}/${Backend.signUp("fav_c1", 23.0, 23.0).id}")
        val again = tab(grid, R.id.menu_favoritos).findViewById<RecyclerView>(R.id.recyclerFavoritos)
        assertTrue(Host.waitFor { shows(again, "fav_b1") })
        assertFalse(shows(again, "fav_c1"))
    }

    @Test
    fun matchWithoutProLeadsToCentroProAndWithProNamesOpensDeletesAndRecalculates() {
        val me = Backend.signUp("mat_me1", 24.0, 24.0)
        val b = Backend.signUp("mat_b1", 24.0, 24.0)
        // Role and condition are set on both profiles through the backend, the same call profile()
        // makes per pair, before the match is ever calculated.
        profile(me, "user_role" to "activo", "user_condition" to "Amo")
        profile(b, "user_role" to "pasivo", "user_condition" to "Esclavo")
        // mat_b1 visits me, so me's visits tab holds exactly one row.
        Backend.call("usuarios/app_visita/${b.id}/${me.id}")
        var match = match(signedIn(me))
        // Nothing has been calculated for me yet, so the empty-list text must equal
        // R.string.txtcalcmatch.
        assertTrue(Host.waitFor { match.text(R.id.noItemsTextMatch) == match.getString(R.string.txtcalcmatch) })
        match.findViewById<View>(R.id.tevisitanButton).performClick()
        val list = match.findViewById<RecyclerView>(R.id.recyclerMatch)
        assertTrue(Host.waitFor { Host.rows(list).size == 1 })
        // Without Pro the visit row is there, but the visitor's nickname is not shown.
        assertFalse(shows(list, "mat_b1"))
        // storeSellsPro comes before the row tap, so the CentroProActivity it leads to has Pro on
        // sale; buyPro returns the GridActivity the purchase leads back to.
        Host.storeSellsPro()
        Host.rows(list)[0].performClick()
        val grid = Host.buyPro(Host.follow(match) as CentroProActivity, me)

        // A new MatchActivity, now opened with Pro active.
        match = match(grid)
        match.findViewById<View>(R.id.profileMoreMatch).performClick()
        // With Pro, profileMoreMatch opens a dialog; its button labelled R.string.txtrecal starts
        // the recalculation. Success is checked on the backend, whose match list must then name
        // mat_b1.
        button(ShadowDialog.getLatestDialog().window!!.decorView, match.getString(R.string.txtrecal)).performClick()
        assertTrue(Host.waitFor { "mat_b1" in Backend.call("usuarios/app_match_match_new/", "user_id" to me.id) })
        // One RecyclerView serves both tabs. The visits header is seen first, so seeing the
        // compatibles header afterwards proves the switch happened.
        val compatibles = match.findViewById<RecyclerView>(R.id.recyclerMatch)
        match.findViewById<View>(R.id.tevisitanButton).performClick()
        assertTrue(Host.waitFor { shows(compatibles, match.getString(R.string.tehavisitado)) })
        match.findViewById<View>(R.id.compatiblesButton).performClick()
        assertTrue(Host.waitFor { shows(compatibles, match.getString(R.string.txtcompatcon)) && shows(compatibles, "mat_b1") })
        row(compatibles, "mat_b1").performClick()
        // opens reads the next started screen that names a component, skipping other apps'
        // intents.
        assertTrue(opens(match, ProfilePagerActivity::class.java))
        // Long press, then OK in the dialog, deletes the match; the row must then leave the list.
        row(compatibles, "mat_b1").performLongClick()
        ok()
        assertTrue(Host.waitFor { !shows(compatibles, "mat_b1") })
    }

    @Test
    fun proTabShowsStatsAndSwitchesSafeContentAfterConfirming() {
        val me = Backend.signUp("acc_me1", 25.0, 25.0)
        val b = Backend.signUp("acc_b1", 25.0, 25.0)
        // Two visits, so visitasnumber reads "2" and the cached row's visitasmes is "2".
        repeat(2) { Backend.call("usuarios/app_visita/${b.id}/${me.id}") }
        val acc = tab(signedIn(me), R.id.menu_pro)
        assertTrue(Host.waitFor { acc.text(R.id.visitasnumber) == "2" })
        // Without Pro, the account type text ends in "basico".
        assertTrue(acc.text(R.id.tipocuentatexto).endsWith("basico"))
        // single() fails the test unless the Room acciones table holds exactly one row.
        assertEquals("2", runBlocking { Xtudr.database.accionesDao().getAllAcciones() }.single().visitasmes)

        // Turning the switch on asks first: Xtudr.usuarioSafe turns true, and the backend reports
        // "safecontent":true, only after positiveButton.
        acc.findViewById<View>(R.id.nsfwSwitch).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.positiveButton).performClick()
        assertTrue(Host.waitFor { Xtudr.usuarioSafe })
        assertTrue("\"safecontent\":true" in Backend.call("usuarios/app_infos_new/${me.token}"))
    }

    @Test
    fun proTabShowsAReceivedGiftAndRedeemsIt() {
        val me = Backend.signUp("acc_me2", 26.0, 26.0)
        // app_regala_pro with acc_b2's id then me's id makes acc_b2 give me Pro, which the Pro tab
        // shows as a gift titled R.string.regalode plus " acc_b2".
        Backend.call("suscripciones/app_regala_pro/${Backend.signUp("acc_b2", 26.0, 26.0).id}/${me.id}")
        val acc = tab(signedIn(me), R.id.menu_pro)
        val gift = acc.findViewById<View>(R.id.giftView)
        assertTrue(Host.waitFor { acc.text(R.id.giftTitulo) == acc.getString(R.string.regalode) + " acc_b2" })
        assertEquals(View.VISIBLE, gift.visibility)
        // Tapping the gift and confirming redeems it: the view goes GONE, Xtudr.usuarioPro turns
        // true and the backend reports "es_pro":true.
        gift.performClick()
        ok()
        assertTrue(Host.waitFor { gift.visibility == View.GONE && Xtudr.usuarioPro })
        assertTrue("\"es_pro\":true" in Backend.call("usuarios/app_es_pro/${me.token}"))
    }

    @Test
    fun safeContentGoesOffWithoutAskingAndStaysOffWhenNotConfirmed() {
        val me = Backend.signUp("acc_me3", 31.0, 31.0)
        // safecontent "1" on the profile, so the switch starts checked and Xtudr.usuarioSafe
        // starts true.
        profile(me, "safecontent" to "1")
        val switch = tab(signedIn(me), R.id.menu_pro).findViewById<CompoundButton>(R.id.nsfwSwitch)
        assertTrue(Host.waitFor { switch.isChecked && Xtudr.usuarioSafe })
        // The number of dialogs shown so far, counted before the tap, proves that turning the
        // switch off opens no dialog.
        val dialogs = ShadowDialog.getShownDialogs().size
        switch.performClick()
        assertTrue(Host.waitFor { !Xtudr.usuarioSafe } && dialogs == ShadowDialog.getShownDialogs().size)
        assertTrue("\"safecontent\":false" in Backend.call("usuarios/app_infos_new/${me.token}"))

        // Turning it on again and pressing negativeButton must leave both the switch and the flag
        // off.
        switch.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.negativeButton).performClick()
        assertFalse(switch.isChecked || Xtudr.usuarioSafe)
    }

    @Test
    fun proTabOfflineShowsTheStatsLastCached() {
        val me = Backend.signUp("acc_me4", 32.0, 32.0)
        val visit = "usuarios/app_visita/${Backend.signUp("acc_b4", 32.0, 32.0).id}/${me.id}"
        Backend.call(visit)
        val grid = signedIn(me)
        val acc = tab(grid, R.id.menu_pro)
        assertTrue(Host.waitFor { acc.text(R.id.visitasnumber) == "1" })
        offline()
        // The second visit reaches the backend while the app is offline, so a reload would show 2.
        Backend.call(visit)
        val again = tab(grid, R.id.menu_pro)
        // A condition that is never true makes waitFor just let time pass, so a late update would
        // have landed before the check.
        Host.waitFor(2_000) { false }
        assertEquals("1", again.text(R.id.visitasnumber))
    }

    @Test
    fun albumAddsAPhotoOpensItAndDeletesIt() {
        // Side-menu row 0 opens AlbumActivity, which is empty for a new account.
        val album = side(signedIn(Backend.signUp("alb_me1", 27.0, 27.0)), 0) as AlbumActivity
        assertTrue(Host.waitFor { album.visible(R.id.noItemsTextAlbum) })
        // addPhoto taps the add button; pickImage then answers the picker the album started with a
        // 64-byte image.
        addPhoto(album)
        pickImage(album)
        val grid = album.findViewById<RecyclerView>(R.id.albumRecyclerView)
        // This wait has a larger limit than the others: the picked image must go through the app
        // to the backend before the grid shows its one row.
        assertTrue(Host.waitFor(15_000) { Host.rows(grid).size == 1 })
        Host.rows(grid)[0].performClick()
        assertEquals(UserPicsActivity::class.java, Host.follow(album).javaClass)
        // Long press then OK deletes the photo; the grid empties and the no-items text returns.
        Host.rows(grid)[0].performLongClick()
        ok()
        assertTrue(Host.waitFor { album.visible(R.id.noItemsTextAlbum) && Host.rows(grid).isEmpty() })
    }

    @Test
    fun sharedAlbumsListBothWaysStopSharingAndOpenAProfile() {
        val me = Backend.signUp("com_me1", 28.0, 28.0)
        val b = Backend.signUp("com_b1", 28.0, 28.0)
        val c = Backend.signUp("com_c1", 28.0, 28.0)
        // app_acceso_album takes the owner's token and the other user's id. me shares with com_b1,
        // and com_c1 shares with me, so each direction lists one user.
        Backend.call("usuarios/app_acceso_album/${me.token}/${b.id}")
        Backend.call("usuarios/app_acceso_album/${c.token}/${me.id}")
        val shared = side(signedIn(me), 1)
        val list = shared.findViewById<RecyclerView>(R.id.compartidosRecyclerView)
        assertTrue(Host.waitFor { shows(list, "com_b1") })
        row(list, "com_b1").performLongClick()
        ok()
        // Stopping sharing with the only user leaves the list empty, so noItemsTextCompartidos
        // shows.
        assertTrue(Host.waitFor { shared.visible(R.id.noItemsTextCompartidos) })

        // compartenButton switches the same list to the users who share with me.
        shared.findViewById<View>(R.id.compartenButton).performClick()
        assertTrue(Host.waitFor { shows(list, "com_c1") })
        row(list, "com_c1").performClick()
        assertTrue(opens(shared, ProfilePagerActivity::class.java))
    }

    @Test
    fun unblockingFromTheBlockedListBringsTheUserBack() {
        val me = Backend.signUp("blq_me1", 29.0, 29.0)
        val b = Backend.signUp("blq_b1", 29.0, 29.0)
        // Blocking takes two backend steps, both with me's token and blq_b1's id.
        Backend.call("bloqueados/app_bloquear_new_paso_1/${me.token}/${b.id}")
        Backend.call("bloqueados/app_bloquear_new_paso_2/${me.token}/${b.id}")
        val grid = signedIn(me)
        val blocked = side(grid, 2)
        val list = blocked.findViewById<RecyclerView>(R.id.recyclerBlock)
        assertTrue(Host.waitFor { shows(list, "blq_b1") })
        row(list, "blq_b1").performLongClick()
        ok()
        assertTrue(Host.waitFor { blocked.visible(R.id.noItemsTextBloq) })

        // nuevosButton shows new users; blq_b1 appearing in the grid again shows that the unblock
        // reached the backend.
        grid.findViewById<View>(R.id.nuevosButton).performClick()
        assertTrue(Host.waitFor { shows(grid.findViewById(R.id.gridRecyclerView), "blq_b1") })
    }

    @Test
    fun albumRefusesAPhotoOverTheLimit() {
        val me = Backend.signUp("alb_me2", 30.0, 30.0)
        // The album id is cut from the raw JSON text between "album_id":" and the next quote, so
        // this works only while the backend sends it as a string.
        val albumId = Backend.call("usuarios/app_getalbum/${me.token}").substringAfter("\"album_id\":\"").substringBefore("\"")
        // 30 uploads go straight to the backend, filling the album to the count at which the limit
        // is checked.
        repeat(30) { upload(me, albumId) }
        val album = side(signedIn(me), 0)
        val grid = album.findViewById<RecyclerView>(R.id.albumRecyclerView)
        assertTrue(Host.waitFor { Host.rows(grid).size == 30 })
        // At 30 photos the add tap starts no picker: Host.follow must still return album, and the
        // latest toast must read R.string.limitefotos.
        addPhoto(album)
        // No picker opens (the grid's location-permission request may come in between: it opens no screen).
        assertSame(album, Host.follow(album))
        assertEquals(album.getString(R.string.limitefotos), (org.robolectric.shadows.ShadowToast.getLatestToast().view as TextView).text)
    }

    @Test
    fun visitsWithProListWhoVisitedMe() {
        val me = Backend.signUp("vis_me1", 26.0, 26.0)
        Backend.call("usuarios/app_visita/${Backend.signUp("vis_b1", 26.0, 26.0).id}/${me.id}")
        val match = match(signedIn(me))
        Host.storeSellsPro()
        // Without Pro, profileMoreMatch leads to CentroProActivity, where buyPro buys it.
        match.findViewById<View>(R.id.profileMoreMatch).performClick()
        Host.buyPro(Host.follow(match) as CentroProActivity, me)
        // tab searches the view tree, so it finds MatchActivity's own bottom navigation as well.
        val act = tab(match, R.id.menu_actividad) as ActividadActivity
        act.binding.visitasButton.performClick()
        assertTrue(Host.waitFor { shows(act.binding.recyclerActivity, "vis_b1") })
    }

    @Test
    fun matchShowsTheLastChosenTabWhenAnEarlierTabAnswersLate() {
        val me = Backend.signUp("mtab_me", 27.0, 27.0)
        val b = Backend.signUp("mtab_b", 27.0, 27.0)
        Backend.call("usuarios/app_visita/${b.id}/${me.id}")
        // app_match_calculator_new works out me's matches on the backend, so the compatibles tab
        // has content as soon as the screen opens.
        Backend.call("usuarios/app_match_calculator_new/${b.id}", "user_id" to me.id)
        val match = match(signedIn(me))
        val list = match.findViewById<RecyclerView>(R.id.recyclerMatch)
        assertTrue(Host.waitFor { shows(list, match.getString(R.string.txtcompatcon)) })
        // A slow network for the compatibles list only.
        MatchActivity::class.java.getDeclaredField("client").apply { isAccessible = true }.set(match, match.client.newBuilder()
            .addInterceptor { if ("match_match" in it.request().url.toString()) Thread.sleep(1500); it.proceed(it.request()) }.build())
        match.findViewById<View>(R.id.tevisitanButton).performClick()
        assertTrue(Host.waitFor { shows(list, match.getString(R.string.tehavisitado)) })
        // compatibles then visits in quick succession: the late compatibles answer comes in after
        // the visits one, and the list must still show the visits header.
        match.findViewById<View>(R.id.compatiblesButton).performClick()
        match.findViewById<View>(R.id.tevisitanButton).performClick()
        Host.waitFor(3000) { false }
        assertTrue(shows(list, match.getString(R.string.tehavisitado)))
        // Back on this screen twice, a new like (the socket's "mepones") counts once.
        repeat(2) { Host.controllers[match]!!.pause().resume() }
        Host.waitFor(1500) { false }
        // The badge count before the notification is posted.
        val likes = Xtudr.usarioNumepones
        NotificationCenter.defaultCenter().postNotification("matchNewMePones")
        Host.waitFor(500) { false }
        assertEquals(likes + 1, match.findViewById<BottomNavigationView>(R.id.bottomNavMatch).getBadge(R.id.menu_actividad)!!.number)
    }

    @Test
    fun pushGoesOffThenOnThroughTheResultScreenAndTheSwitchesStayLocal() {
        val me = Backend.signUp("not_me1", 33.0, 33.0)
        val grid = signedIn(me)
        // After the grid's first run, WonderPush is subscribed.
        assertTrue(WonderPush.isSubscribedToNotifications()) // the grid's first run
        // idleFor advances the main looper's clock, so delayed posts run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        var notif = side(grid, 3) as NotificacionesActivity
        // opcionNoNotif unsubscribes from WonderPush and finishes the screen.
        notif.binding.opcionNoNotif.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(notif.isFinishing && !WonderPush.isSubscribedToNotifications())

        notif = side(grid, 3) as NotificacionesActivity
        // Both switches off clear Xtudr.usuarionotifchat2 and Xtudr.usuarionotifpromo2.
        notif.binding.mensaSwitch.performClick()
        notif.binding.promoSwitch.performClick()
        assertTrue(Host.waitFor { !Xtudr.usuarionotifchat2 && !Xtudr.usuarionotifpromo2 })
        // activaNotif subscribes again and opens ResultNotifActivity.
        notif.binding.activaNotif.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val result = Host.follow(notif) as ResultNotifActivity
        // WonderPush's private userId is read by reflection to check that the subscription belongs
        // to me; the bool_promociones property follows the promo switch, which is off.
        val userId = WonderPush::class.java.getDeclaredField("userId").apply { isAccessible = true }.get(WonderPush)
        assertTrue(WonderPush.isSubscribedToNotifications() && userId == me.id && !WonderPush.getProperties().getBoolean("bool_promociones"))
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("XtudrPref", 0)
        // Default true: a key that was never written makes the check fail, so both switches must
        // have been saved as false in XtudrPref.
        assertTrue(Host.waitFor { !prefs.getBoolean("usuarionotifchat2", true) && !prefs.getBoolean("usuarionotifpromo2", true) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // volverNotif finishes the result screen once the looper has run 3 s.
        result.findViewById<View>(R.id.volverNotif).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(result.isFinishing)
    }

    @Test
    fun helpTermsAndPrivacyOpenTheBackendsPages() {
        // A Spanish default locale, so every page path ends in _es as the expected list below has
        // it.
        Locale.setDefault(Locale("es", "ES"))
        val grid = signedIn(Backend.signUp("ayu_me1", 34.0, 34.0))
        val help = side(grid, 4)
        // The help screen's WebView URL is the first page collected.
        val pages = mutableListOf(shadowOf(help.findViewById<WebView>(R.id.ayudaWebView)).lastLoadedUrl)
        grid.findViewById<View>(R.id.sideEditButton).performClick()
        val options = next<OptionsActivity>(grid)
        // Options rows 6 and 7 hand the terms and privacy pages to the browser, in that order.
        for (row in 6..7) {
            Host.rows(options.binding.recyclerOptionsPerfil)[row].performClick()
            pages += browsed(options)
        }
        // Options row 0 opens CentroProActivity.
        Host.rows(options.binding.recyclerOptionsPerfil)[0].performClick()
        val pro = next<CentroProActivity>(options)
        // Waits until proLeave has a click listener before tapping the terms and privacy links.
        assertTrue(Host.waitFor { pro.binding.proLeave.hasOnClickListeners() })
        for (link in listOf(pro.binding.terminosPro, pro.binding.privacidadPro)) {
            link.performClick()
            pages += browsed(pro)
        }
        // The same two pages come from options and from CentroPro, in tap order; only the part
        // after ".example/" is compared.
        assertEquals(listOf("usuarios/app_ayuda_es", "paginas/app_terms_es", "paginas/app_privacy_es", "paginas/app_terms_es", "paginas/app_privacy_es"),
            pages.map { it.substringAfter(".example/") })
        // Each page is fetched, and it must answer 200 with "<html" in its body.
        for (page in pages) okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(page).build()).execute().use {
            assertTrue(page, it.code == 200 && "<html" in it.body.string().lowercase())
        }
    }

    // ------------------------------------------------------------------ the app's ways in, and a user's taps

    private fun signedIn(me: Backend.Account): GridActivity {
        // Host.restartSignedIn(me) runs before GridActivity is launched, and Host.follow gives the
        // screen the launch ends on.
        Host.restartSignedIn(me)
        return Host.follow(Host.launch(GridActivity::class.java)) as GridActivity
    }

    private fun tab(from: Activity, item: Int): Activity {
        // find searches the whole window for its BottomNavigationView, so the same call works from
        // the grid, the match screen or any tab screen. Setting selectedItemId runs the item's
        // listener, as a tap would.
        find(from.window.decorView) { it is BottomNavigationView }.let { (it as BottomNavigationView).selectedItemId = item }
        return Host.follow(from)
    }

    private fun side(grid: GridActivity, index: Int): Activity {
        val menu = grid.findViewById<RecyclerView>(R.id.sideUserRecycler)
        // The side menu fills only after loading, so this waits until it has a row at index before
        // tapping it.
        Host.waitFor { Host.rows(menu).size > index }
        Host.rows(menu)[index].performClick()
        return Host.follow(grid)
    }

    private fun match(grid: GridActivity): MatchActivity {
        // The lambda sets screen on every try, so when waitFor stops, screen holds the last screen
        // followed. The cast fails the test if that never was MatchActivity.
        grid.findViewById<View>(R.id.matchButton).performClick()
        var screen: Activity = grid
        Host.waitFor { screen = Host.follow(grid); screen is MatchActivity }
        return screen as MatchActivity
    }

    private fun pickImage(album: AlbumActivity) {
        // startActivityForResult records the picker in both queues. The for-result queue gives the
        // intent, and the also block drops the same entry from the plain queue, so later reads of
        // it start after the picker.
        val pickerIntent = generateSequence { shadowOf(album).nextStartedActivityForResult }.first { it.intent.component != null }.intent
            .also { generateSequence { shadowOf(album).nextStartedActivity }.first { it.component != null } }
        val picker = Host.launch(ImagePickerActivity::class.java, pickerIntent)
        val uri = Uri.parse("content://media/external/images/1")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg") // as a device knows it
        // The content resolver serves 64 zero bytes for the uri.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, ByteArrayInputStream(ByteArray(64)))
        // The picker's own request is answered with RESULT_OK and the uri, as a gallery would
        // answer.
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        assertTrue(Host.waitFor { picker.isFinishing })
        // The picker's result code and intent are passed back to album against its original
        // request.
        shadowOf(album).receiveResult(pickerIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private fun offline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork
        // Every registered callback gets onLost for the active network, as Android does when the
        // network drops; the wait checks that the app cleared Xtudr.tenemosconexion.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network!!) }
        assertTrue(Host.waitFor { !Xtudr.tenemosconexion })
    }

    /** Started screens queue up for the whole app: the grid's permission request may come first. */
    private fun opens(from: Activity, screen: Class<*>) = Host.waitFor {
        // Drains the queue up to the first intent with a component; if there is none, the result
        // is false.
        generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component != null }?.component?.className == screen.name
    }

    private inline fun <reified T : Activity> next(from: Activity): T {
        var screen: Activity = from
        // The same retry-and-cast pattern as match, for any screen type T.
        assertTrue(Host.waitFor { screen = Host.follow(from); screen is T })
        return screen as T
    }

    /** The web page the app handed to the browser. */
    private fun browsed(from: Activity) = generateSequence { shadowOf(from).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }.dataString!!

    private fun ok() {
        // Idling first lets a dialog the tap posted show; android.R.id.button1 is the AlertDialog
        // positive button.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<Button>(android.R.id.button1).performClick()
    }

    /** The add button takes one tap a second: the device has been up longer than that. */
    private fun addPhoto(album: Activity) {
        // Advances the main looper's clock by 1 s, so a tap within a second of the last one isn't
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        album.findViewById<View>(R.id.agregarFotosAlbum).performClick()
    }

    /**
     * Posts a notification of type 1 to to.id from from.id, with the emoji as content.
     */
    private fun tap(from: Backend.Account, to: Backend.Account) =
        Backend.call("notificaciones/enviar_v2_new/1/${to.id}/${from.id}/ajaxapp", "content" to "🔥")

    private fun profile(who: Backend.Account, vararg fields: Pair<String, String>) = fields.forEach {
        // One app_update_profile_new call per pair, in the order given.
        Backend.call("usuarios/app_update_profile_new", "user_token" to who.token, "type" to it.first, "value" to it.second)
    }

    private fun upload(me: Backend.Account, albumId: String) {
        // Builds the multipart body by hand, with 64 zero bytes as a.jpg plus user_id and
        // album_id, and posts it with its own OkHttp client.
        val body = okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
            .addFormDataPart("file", "a.jpg", ByteArray(64).toRequestBody())
            .addFormDataPart("user_id", me.id).addFormDataPart("album_id", albumId).build()
        // Only the request matters: the response is closed unread.
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
            .url("https://www.service.example/usuarios/app_agregar_imagen_privada_album/${me.token}").post(body).build()).execute().close()
    }

    // ------------------------------------------------------------------ reading the screen

    private fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Fails with a cast error if id is not a TextView.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()


    /**
     * A list counts only while visible; a row matches when any of its texts contains text as a
     * substring.
     */
    private fun shows(list: RecyclerView, text: String) = list.visibility == View.VISIBLE && Host.rows(list).any { row -> Host.texts(row).any { text in it } }

    /**
     * first throws NoSuchElementException when no row contains text.
     */
    private fun row(list: RecyclerView, text: String) = Host.rows(list).first { row -> Host.texts(row).any { text in it } }

    /**
     * Matches both the type and the exact label; the cast fails if find returns something else.
     */
    private fun button(root: View, text: String) = find(root) { it is Button && it.text.toString() == text } as Button

    /**
     * Depth-first, with children in order. firstNotNullOf throws when no child matches, and
     * runCatching turns that into null for the parent, so the top call throws only if nothing in
     * the tree matches.
     */
    private fun find(view: View, match: (View) -> Boolean): View = if (match(view)) view
    else (0 until ((view as? ViewGroup)?.childCount ?: 0)).firstNotNullOf { runCatching { find((view as ViewGroup).getChildAt(it), match) }.getOrNull() }
}
