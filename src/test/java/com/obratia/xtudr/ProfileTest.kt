/*
 * Robolectric tests that open another user's profile through the grid and check what its page
 * shows and what its buttons do, against the test backend reached through Backend and Host. Each
 * test first signs up fresh accounts and sets their state with direct backend calls. It then opens
 * a profile with open and reads the page with page. Finally it checks the screen (toasts,
 * drawables, visibility, started intents) and the backend's own records. Two tests also connect a
 * second socket logged in as the viewed user, to count the events the server relays to that user.
 */
package com.obratia.xtudr

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.obratia.xtudr.classes.SocketIOClient
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import coil.result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.time.Duration

/**
 * Every test here reaches profiles from the grid, so the same Places shadow that GridTest uses
 * applies to the whole class.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [GridTest.Places::class])
class ProfileTest {
    /**
     * Runs before every test, so each one starts from Host's fresh state.
     */
    @Before
    fun startHost() = Host.start()


    /**
     * Used for string resources and for the preference file the app reads.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The app's start (the geocoder answers as in GridTest): the grid's cell of this nickname opens the profile pager. */
    private fun open(me: Backend.Account, nickname: String, explore: Boolean = false): ProfilePagerActivity {
        // Each call restarts the app as the given account, so one test can change who is viewing,
        // as the invisible-visitor test does.
        Host.restartSignedIn(me)
        val grid = Host.follow(Host.launch(GridActivity::class.java))
        val cells = grid.findViewById<RecyclerView>(R.id.gridRecyclerView)
        // Re-reads the recycler's attached children on every call, because cells bind after the
        // grid loads; only laid-out cells are searched, so the nickname must be on screen.
        val cell = { (0 until cells.childCount).map { cells.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.userNickname).text == nickname } }
        // Uses later rather than a plain wait, so the grid's delayed loading gets clock time to
        // run.
        assertTrue(later { cell() != null })
        if (explore) Xtudr.tabSelected = 3 // the grid's explore tab marks the profiles it opens
        cell()!!.performClick()
        // The cast fails the test if the tap started anything other than the profile pager.
        return Host.follow(grid) as ProfilePagerActivity
    }

    /** Waits as Host.waitFor does, while the app's clock runs on (for its delays). */
    private fun later(condition: () -> Boolean) = Host.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); condition() }

    /** The shown page of this profile, once its checks with the backend are answered. */
    private fun page(pager: ProfilePagerActivity, id: String): View {
        // The pager can hold fragments for neighbouring profiles too, so the fragment is matched
        // by profile id as well as by having a view.
        assertTrue(Host.waitFor { pager.supportFragmentManager.fragments.any { it is UserProfileFragment && it.profile_id == id && it.view != null } })
        // A condition that is never true just lets 1500 ms pass, so the page's backend answers
        // (visit, favourite and like state) arrive before the test reads it.
        Host.waitFor(1500) { false }
        // Looked up again after the pause; requireView throws if that fragment's view was
        // destroyed in the meantime.
        return pager.supportFragmentManager.fragments.first { it is UserProfileFragment && it.profile_id == id }.requireView()
    }

    /**
     * Gives null when there is no toast or its view is not a TextView, so comparisons with
     * expected strings fail instead of throwing.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /** The next screen the app starts from here, once it does (an intent for another app, as the grid's permission dialog, is passed over). */
    private fun started(activity: Activity): Intent {
        var next: Intent? = null
        // generateSequence drains the shadow's queue of started intents until it returns null.
        // Intents with no component, which are implicit ones, are consumed and skipped, so each
        // call returns the next explicit screen.
        assertTrue(Host.waitFor { next = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }; next != null })
        return next!!
    }

    /**
     * Sends a synthetic gesture to the whole activity: one down event, ten evenly spaced moves 30
     * ms apart, and an up event at 400 ms. For example, moving from 0.9 to 0.05 of the width puts
     * the fifth move at 0.475 of the width.
     */
    private fun drag(activity: Activity, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        for (i in 1..10) activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE,
            fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, toX, toY, 0))
        // Gives the pager's scroll or the activity's closing time to settle before the caller
        // asserts.
        Host.waitFor(500) { false }
    }

    @Test
    fun profileShowsDescriptionBlurredPhotoTagsNoHiddenDistanceSwipesAndCloses() {
        // Each test uses its own nickname prefix, so grid lookups and the backend's contains
        // checks cannot match accounts from other tests.
        val me = Backend.signUp("pv_me")
        val ana = Backend.signUp("pv_ana")
        // The third account gives the pager a neighbouring profile, so the swipe below has a page
        // to go to.
        Backend.signUp("pv_bea")
        Backend.call("usuarios/app_description_profile_new/${ana.token}", "desc" to "Hola, soy Ana")
        Backend.call("usuarios/app_agrega_gusta_new", "user_token" to ana.token, "practica" to "2")
        // Hides the owner's distance; this is checked further down by the absence of any row
        // starting with the distance label.
        Backend.call("usuarios/app_update_profile_new", "user_token" to ana.token, "type" to "oculta_distancia", "value" to "1")
        // The photo id returned by the upload is approved and later expected inside the blurred
        // image URL that the page requests.
        val photo = org.json.JSONObject(Backend.upload("usuarios/app_agregar_imagen_principal/${ana.token}")).getString("user_image")
        Backend.call("usuarios/app_moderar_new", "image_id" to photo, "estado" to "aprobada", "incidental" to "1")

        val pager = open(me, "pv_ana")
        val root = pager.window.decorView
        val rows = page(pager, ana.id).findViewById<RecyclerView>(R.id.userProfileRecycler)
        // A RecyclerView only holds views for rows near the screen, so each position is scrolled
        // to in turn and its texts collected; duplicates are harmless because only membership is
        // checked.
        val shown = (0 until rows.adapter!!.itemCount).flatMap { rows.scrollToPosition(it); Host.waitFor(100) { false }; Host.texts(rows) }
        assertTrue(shown.toString(), "Hola, soy Ana" in shown && pager.getString(R.string.pr02) in shown)
        assertFalse(shown.any { it.startsWith(pager.getString(R.string.text_distance)) })
        rows.scrollToPosition(0)
        val photoView = root.findViewById<android.widget.ImageView>(R.id.userProfileImageView)
        // result is Coil's latest image result for this view, so it stays null until the photo
        // request finishes.
        assertTrue(Host.waitFor { photoView?.result != null })
        assertTrue(photoView.result!!.request.data.toString().contains("blur=50/images/getToken/$photo"))

        val pages = pager.findViewById<ViewPager2>(R.id.profileViewPager)
        val start = pages.currentItem
        // Swipes toward the next page, or back one page when on the last. For example, with
        // currentItem 1 of 2 items, next is 0, and the drag runs left to right from 0.05 to 0.9 of
        // the width.
        val next = if (start + 1 < pages.adapter!!.itemCount) start + 1 else start - 1
        drag(pager, root.width * (if (next > start) 0.9f else 0.05f), root.height * 0.5f, root.width * (if (next > start) 0.05f else 0.9f), root.height * 0.5f)
        assertEquals(next, pages.currentItem)
        // A downward drag from 30% to 90% of the height is expected to close the pager.
        drag(pager, root.width * 0.5f, root.height * 0.3f, root.width * 0.5f, root.height * 0.9f)
        assertTrue(pager.isFinishing)
    }

    @Test
    fun visitAndMatchAreRecordedUnlessInvisible() {
        val me = Backend.signUp("vi_me")
        val ana = Backend.signUp("vi_ana")
        val ghost = Backend.signUp("vi_ghost")
        page(open(me, "vi_ana"), ana.id)
        // The visit to the profile is expected in the viewed user's visitor list, and a match
        // entry in the viewer's list.
        assertTrue(Backend.call("usuarios/app_mis_visitas_android_6/${ana.token}").contains("vi_me"))
        assertTrue(Backend.call("usuarios/app_match_match_new/", "user_id" to me.id).contains("\"match_nombre\":\"vi_ana\""))

        // commit writes synchronously, so the invisible flag is stored before the next open
        // restarts the app as the third account.
        app.getSharedPreferences("XtudrPref", 0).edit().putBoolean("usuarioes_invisible", true).commit()
        page(open(ghost, "vi_ana"), ana.id)
        // With the flag set, this visitor's nickname must not reach the viewed user's visitor
        // list.
        assertFalse(Backend.call("usuarios/app_mis_visitas_android_6/${ana.token}").contains("vi_ghost"))
    }

    @Test
    fun favouriteFollowsTheBackend() {
        val me = Backend.signUp("fa_me")
        val ana = Backend.signUp("fa_ana")
        val view = page(open(me, "fa_ana"), ana.id)
        val fav = view.findViewById<ImageView>(R.id.profileFav)
        // The first tap adds the favourite and the second removes it; each time the toast, the
        // icon resource and the backend's answer must agree.
        fav.performClick()
        assertTrue(Host.waitFor { toast() == app.getString(R.string.userfavad) })
        assertEquals(R.drawable.ic_favoritos_1, shadowOf(fav.drawable).createdFromResId)
        assertTrue(Backend.call("listas/app_fav_exist/${me.id}/${ana.id}").contains("true"))
        fav.performClick()
        assertTrue(Host.waitFor { toast() == app.getString(R.string.userfavde) })
        assertEquals(R.drawable.ic_favoritos_0, shadowOf(fav.drawable).createdFromResId)
        assertTrue(Backend.call("listas/app_fav_exist/${me.id}/${ana.id}").contains("false"))

        // Ana blocks me: the backend refuses the favourite, no toast and the icon stays empty.
        Backend.call("bloqueados/app_bloquear_new_paso_1/${ana.token}/${me.id}")
        // Counted before the tap, so an equal count afterwards proves that no toast was shown.
        val toasts = ShadowToast.shownToastCount()
        fav.performClick()
        Host.waitFor(1500) { false }
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertEquals(R.drawable.ic_favoritos_0, shadowOf(fav.drawable).createdFromResId)
    }

    @Test
    fun likeIsSentOnceAndTheOtherUserGetsTheEvent() {
        val me = Backend.signUp("mp_me")
        val ana = Backend.signUp("mp_ana")
        var lepongo = 0
        // A second client acting as the viewed user; it logs in once connected and counts every
        // relayed like event.
        val anaSocket = IO.socket("https://www.chat.example:2053", IO.Options().apply { transports = arrayOf("websocket"); secure = true })
        anaSocket.on(Socket.EVENT_CONNECT) { anaSocket.emit("login", JSONObject().put("userID", ana.id)) }.on("lepongo") { lepongo++ }
        anaSocket.connect()
        val pager = open(me, "mp_ana")
        // Both sockets must be connected before the tap, or the event could be emitted before the
        // listener can receive it.
        assertTrue(Host.waitFor { anaSocket.connected() && SocketIOClient.getInstance(app)!!.connected() })
        val tap = page(pager, ana.id).findViewById<ImageView>(R.id.profileTap)
        tap.performClick()
        assertTrue(Host.waitFor { toast() == app.getString(R.string.txthasenvimepo) && lepongo == 1 })
        tap.performClick()
        Host.waitFor(1500) { false }
        // Only the first tap's toast was shown, so the second tap sent nothing; the backend's
        // counter for the viewed user also stays at one.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(1, lepongo)
        assertEquals("1", JSONObject(Backend.call("usuarios/app_me_pones_number/${ana.token}")).getString("cont_mepones"))

        // Opened again, the profile knows the like was sent: the icon is filled and a tap sends nothing.
        pager.finish()
        val again = page(open(me, "mp_ana"), ana.id).findViewById<ImageView>(R.id.profileTap)
        assertEquals(R.drawable.user_taps_1, shadowOf(again.drawable).createdFromResId)
        again.performClick()
        Host.waitFor(1500) { false }
        assertEquals(1, ShadowToast.shownToastCount())
        anaSocket.close()
    }

    @Test
    fun messageOpensTheChatWithThisUserAndOwnProfileOpensOptions() {
        val me = Backend.signUp("ms_me")
        val ana = Backend.signUp("ms_ana")
        val pager = open(me, "ms_ana")
        page(pager, ana.id).findViewById<View>(R.id.profMsg).performClick()
        // The chat screen must be opened for the viewed user, carrying that user's id and nickname
        // as extras.
        val chat = started(pager)
        assertEquals(ChatRoomActivity::class.java.name, chat.component!!.className)
        assertEquals(ana.id, chat.getStringExtra("message_dest"))
        assertEquals("ms_ana", chat.getStringExtra("message_nickname"))

        // Own profile: the grid's side-menu photo.
        val grid = Host.launch(GridActivity::class.java)
        grid.findViewById<View>(R.id.sideUserImage).performClick()
        var next: Activity = grid
        // Follows repeatedly because the pager may start only after some delay; until then follow
        // still returns the grid.
        assertTrue(Host.waitFor { next = Host.follow(grid); next is ProfilePagerActivity })
        val own = next as ProfilePagerActivity
        // On the viewer's own profile the same button opens options instead of a chat.
        page(own, me.id).findViewById<View>(R.id.profMsg).performClick()
        assertEquals(OptionsActivity::class.java.name, started(own).component!!.className)
    }

    @Test
    fun privateAlbumOpensWithAccessElseTheNoAccessToast() {
        val me = Backend.signUp("al_me")
        val ana = Backend.signUp("al_ana")
        val bea = Backend.signUp("al_bea")
        // The owner's album id is fetched, and one private photo is added so that the album button
        // appears.
        val album = JSONObject(Backend.call("usuarios/app_getalbum/${ana.token}")).getString("album_id")
        Backend.upload("usuarios/app_agregar_imagen_privada_album/${ana.token}", "album_id" to album)
        Backend.call("usuarios/app_update_profile_new", "user_token" to me.token, "type" to "safecontent", "value" to "1")
        var pager = open(me, "al_ana")
        val button = page(pager, ana.id).findViewById<View>(R.id.profAlb)
        // The button shows because the album exists; without access, the tap only gives the
        // no-access toast.
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertTrue(Host.waitFor { toast() == app.getString(R.string.txtnoaccess) })

        // After access is granted, the button is found again on the same page and now opens the
        // photo screen, holding exactly the one uploaded photo.
        Backend.call("usuarios/app_acceso_album/${ana.token}/${me.id}")
        page(pager, ana.id).findViewById<View>(R.id.profAlb).performClick()
        var pics: Activity = pager
        assertTrue(Host.waitFor { pics = Host.follow(pager); pics is UserPicsActivity })
        assertEquals(1, pics.findViewById<ViewPager2>(R.id.usPicsImageViewPager).adapter!!.itemCount)

        pager = open(me, "al_bea")
        // The third account has no private photo, so its album button is hidden.
        assertEquals(View.GONE, page(pager, bea.id).findViewById<View>(R.id.profAlb).visibility)
    }

    @Test
    fun exploreWithoutUnlimitedSendsChatLikeAndFavouriteToCentroPro() {
        val me = Backend.signUp("ex_me")
        val ana = Backend.signUp("ex_ana")
        val pager = open(me, "ex_ana", explore = true)
        Xtudr.tabSelected = 3
        val view = page(pager, ana.id)
        // The message, like and favourite buttons must each open CentroProActivity on its
        // unlimited section; started consumes each intent, so every pass sees its own.
        for (button in listOf(R.id.profMsg, R.id.profileTap, R.id.profileFav)) {
            view.findViewById<View>(button).performClick()
            val next = started(pager)
            assertEquals(CentroProActivity::class.java.name, next.component!!.className)
            assertEquals("unlimited", next.getStringExtra("sectionSelected"))
        }
        // Sending the favourite button to the upsell must leave no favourite recorded.
        assertTrue(Backend.call("listas/app_fav_exist/${me.id}/${ana.id}").contains("false"))
    }

    @Test
    fun fromFullScreenPhotosTheOwnerIsBlockedInBothStepsAndLeavesTheGrid() {
        val me = Backend.signUp("bl_me")
        val ana = Backend.signUp("bl_ana")
        var bloqUser: String? = null
        val anaSocket = IO.socket("https://www.chat.example:2053", IO.Options().apply { transports = arrayOf("websocket"); secure = true })
        // Records the sender id carried in the first argument of the relayed block event.
        anaSocket.on(Socket.EVENT_CONNECT) { anaSocket.emit("login", JSONObject().put("userID", ana.id)) }.on("bloq_user") { bloqUser = (it[0] as JSONObject).getString("emisor") }
        anaSocket.connect()
        val pager = open(me, "bl_ana")
        val rows = page(pager, ana.id).findViewById<RecyclerView>(R.id.userProfileRecycler)
        // The profile's first row opens the full-screen photos, where the block button starts the
        // first step.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val pics = Host.follow(pager) as UserPicsActivity
        pics.findViewById<View>(R.id.profileImageBlock).performClick()
        // Confirming in the dialog leads to BloqueadoActivity, where sending is the second step.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogblockButton).performClick()
        val block = Host.follow(pics) as BloqueadoActivity
        assertTrue(Host.waitFor { anaSocket.connected() && SocketIOClient.getInstance(app)!!.connected() })
        block.findViewById<View>(R.id.bloqueadoSend).performClick()
        // The block must reach the blocked user's socket with the viewer as sender, return to the
        // grid with the thanks toast, and drop the owner from the viewer's nearby list.
        assertTrue(Host.waitFor { bloqUser == me.id })
        assertEquals(GridActivity::class.java.name, started(block).component!!.className)
        assertEquals(app.getString(R.string.txt_thanks_block), ShadowToast.getTextOfLatestToast())
        assertFalse(Backend.call("usuarios/app_perfiles_cerca_android_6/${me.token}").contains("bl_ana"))
        anaSocket.close()
    }

    @Test
    fun giftIsSentFromTheSheetWhileTheBackendAllowsIt() {
        // Latitudes rise in steps of 0.001°: the viewed user is nearest, then five accounts from
        // 45.002 to 45.006. The last of these, at 45.006, is kept.
        val me = Backend.signUp("gf_me", 45.0, 45.0)
        val ana = Backend.signUp("gf_ana", 45.001, 45.0)
        val far = (2..6).map { Backend.signUp("gf_far$it", 45.0 + it / 1000.0, 45.0) }.last()
        // The gift button shows because no gift is pending for this user yet.
        val gift = page(open(me, "gf_ana"), ana.id).findViewById<View>(R.id.profileGift)
        assertEquals(View.VISIBLE, gift.visibility)
        gift.performClick()
        val buy = ShadowDialog.getLatestDialog().findViewById<View>(R.id.fragiftCompraProButton)
        // The store answers unpaid: nothing is sent.
        Host.storeSellsPro(null)
        buy.performClick()
        // After a fixed wait, the backend must still report no gift for the viewed user.
        Host.waitFor(1_000) { false }
        assertFalse(Backend.call("suscripciones/app_comprueba_regalo/${ana.id}").contains("true"))
        Host.storeSellsPro()
        buy.performClick()
        // later advances the clock so the purchase flow's delays run; on success the button hides
        // and the backend records the gift.
        assertTrue(later { toast() == app.getString(R.string.regenv) })
        assertEquals(View.GONE, gift.visibility)
        assertTrue(Backend.call("suscripciones/app_comprueba_regalo/${ana.id}").contains("true"))
        // Ana has a gift waiting: the backend allows no other, and the button stays hidden.
        assertEquals(View.GONE, page(open(me, "gf_ana"), ana.id).findViewById<View>(R.id.profileGift).visibility)
        // Five pages on, Ana's page is gone: a gift to the one on show hides his button.
        val pager = open(me, "gf_ana")
        (1..5).forEach { pager.findViewById<ViewPager2>(R.id.profileViewPager).setCurrentItem(it, false); Host.waitFor(300) { false } }
        val farGift = page(pager, far.id).findViewById<View>(R.id.profileGift)
        // Once the pager has moved five pages along, the fragment for the first profile must be
        // released before gifting from the shown page.
        assertTrue(Host.waitFor { pager.supportFragmentManager.fragments.none { it is UserProfileFragment && it.profile_id == ana.id } })
        farGift.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.fragiftCompraProButton).performClick()
        // The gift sent from the shown page must hide that page's own button.
        assertTrue(later { farGift.visibility == View.GONE })
    }

    @Test
    fun aPracticeTagListsWhoShareItWithItsOwnGatedFiltersAndOpensTheirProfiles() {
        // The two others sit about 1 km and 2 km north, since 0.009° of latitude is roughly 1 km.
        val me = Backend.signUp("pt_me", 11.0, 30.0)
        val ana = Backend.signUp("pt_ana", 11.009, 30.0)
        val bea = Backend.signUp("pt_bea", 11.018, 30.0)
        // Both share the same practice value, so its tag lists both of them.
        for (u in listOf(ana, bea)) Backend.call("usuarios/app_agrega_gusta_new", "user_token" to u.token, "practica" to "2")
        val pager = open(me, "pt_ana")
        val rows = page(pager, ana.id).findViewById<RecyclerView>(R.id.userProfileRecycler)
        // The tag row is last, so the list is scrolled to it to make its view exist before the tag
        // is looked up.
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        Host.waitFor(300) { false }
        rows.findViewById<com.obratia.xtudr.androidtagview.TagContainerLayout>(R.id.perfilesTagView).getTagView(0).performClick()
        val results = Host.follow(pager) as ResultPracticaActivity
        val cells = results.findViewById<RecyclerView>(R.id.recyclerResultados)
        // Both nicknames must appear among the result cells, and tapping one opens that user's
        // profile.
        assertTrue(later { Host.rows(cells).flatMap { Host.texts(it) }.containsAll(listOf("pt_ana", "pt_bea")) })
        Host.rows(cells).first { "pt_bea" in Host.texts(it) }.performClick()
        page(Host.follow(results) as ProfilePagerActivity, bea.id)

        // Its own filters: online is Pro only (the alert leads to CentroPro); age is open, in its sheet.
        results.findViewById<View>(R.id.filtrosResultsBtn).performClick()
        val online = results.findViewById<android.widget.CheckBox>(R.id.checkBoxOnlineSide)
        online.performClick()
        // The tap does not check the online filter; instead it raises an alert whose positive
        // button (index -1) opens CentroProActivity.
        assertFalse(online.isChecked)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(-1).performClick()
        assertEquals(CentroProActivity::class.java.name, started(results).component!!.className)
        results.findViewById<View>(R.id.checkBoxEdadSide).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The age sheet is found by the tag it was shown under; the cast fails if another fragment
        // holds that tag.
        val ages = results.supportFragmentManager.findFragmentByTag("FilterAgeBottomSheetFragmentResults") as FilterAgeBottomSheetFragmentResults
        ages.requireView().findViewById<android.widget.NumberPicker>(R.id.filterAgeMax).value = 13 // up to 30: all of them are older
        ages.dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        results.findViewById<View>(R.id.filtrosResultsBtn).performClick()
        // With the maximum age lowered, no result qualifies, so the empty text shows and no rows
        // remain.
        assertTrue(later { results.findViewById<View>(R.id.noItemsTextResultados).visibility == View.VISIBLE })
        assertTrue(Host.rows(cells).isEmpty())
    }

    @Test
    fun aReportWithTextReachesTheBackendBlocksAndLeavesForTheGrid() {
        val me = Backend.signUp("rp_me")
        val ana = Backend.signUp("rp_ana")
        val pager = open(me, "rp_ana")
        page(pager, ana.id).findViewById<View>(R.id.profileBlock).performClick()
        // The report button in the block dialog opens ReportActivity, where the text is entered
        // and sent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogreportButton).performClick()
        val report = Host.follow(pager) as ReportActivity
        report.findViewById<TextView>(R.id.editTextTextMultiLine).text = "Spam"
        report.findViewById<View>(R.id.reportSend).performClick()
        assertEquals(GridActivity::class.java.name, started(report).component!!.className)
        assertEquals(app.getString(R.string.txt_thanks), ShadowToast.getTextOfLatestToast())
        // The sent report must also block the viewed user, who then appears in the viewer's
        // blocked list.
        assertTrue(Backend.call("bloqueados/app_bloqueados/${me.token}").contains("rp_ana"))
    }
}
