/*
 * Drives the chat screens end to end against the backend reached through Backend. Each test signs
 * up fresh accounts, seeds a conversation with the message hook, and opens the conversation list
 * and a ChatRoomActivity from the grid. The partner is played by a second Socket.IO client, and
 * every event it receives is recorded in a shared list. Assertions poll with Host.waitFor, which
 * idles the paused main looper while network threads run, and check both what the screen shows and
 * what the backend stored. The lateinit fields are set by openChat or by a test before use, and
 * Pro or unlimited is bought in CentroPro through the billing hooks.
 */
package com.obratia.xtudr

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.socket.client.IO
import io.socket.client.Socket
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AppTestRunner::class)
class MessagesTest {
    @Before
    fun startHost() {
        Host.start()
        // What the device's decoders would tell of any sound: 4321 ms long.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4321, 0) }
        // A device that has been up a while (the app's double-tap guards count from boot).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /**
     * Each event the peer socket receives, stored as "name firstArg". Socket threads write it and
     * seen reads it, so both lock the list. It is never cleared, so a text seen once counts as
     * seen for the rest of the test.
     */
    private val events = mutableListOf<String>()
    /**
     * Matches by substring within Host.waitFor's default ten seconds, so seen("typing") is also
     * satisfied by a recorded stoptyping event.
     */
    private fun seen(text: String) = Host.waitFor { synchronized(events) { events.any { text in it } } }

    /**
     * Posts a message from one account to another straight to the backend, which seeds a
     * conversation without using any screen.
     */
    private fun hook(from: Backend.Account, to: Backend.Account, text: String) =
        Backend.call("conversaciones/app_message_hook", "fromId" to from.id, "toId" to to.id, "message" to text, post = true)

    /**
     * Asks the backend for the pair's conversation id and returns its conv_id field; a reply
     * without that field throws JSONException.
     */
    private fun room(a: Backend.Account, b: Backend.Account) =
        JSONObject(Backend.call("conversaciones/app_recibe_id_conv/${a.id}/${b.id}")).getString("conv_id")

    /** The other side: its own socket, signed in and (with a room) in the conversation; records what it receives. */
    private fun peer(who: Backend.Account, room: String? = null): Socket {
        // Uses only the websocket transport, over a secure connection.
        val socket = IO.socket("https://www.chat.example:2053", IO.Options().apply { transports = arrayOf("websocket"); secure = true })
        // Every listed event is recorded; a.getOrNull(0) becomes the text "null" when an event
        // carries no arguments.
        listOf("message", "img-message", "loc-message", "audio-message", "typing", "stoptyping", "conectado", "desconectado", "pushmsg", "read").forEach { e ->
            socket.on(e) { a -> synchronized(events) { events.add("$e ${a.getOrNull(0)}") } }
        }
        // Answers each conectado with yotambien for the room; with no room, JSONObject.put with
        // null leaves the room key out.
        socket.on("conectado") { socket.emit("yotambien", JSONObject().put("room", room)) }
        // Each time it connects it sends login with the user id, and then sends subscribe only
        // when a room was given.
        socket.on(Socket.EVENT_CONNECT) {
            socket.emit("login", JSONObject().put("userID", who.id))
            if (room != null) socket.emit("subscribe", JSONObject().put("room", room))
        }
        // connect returns before the socket is connected, so callers wait on recorded events
        // through seen instead.
        socket.connect()
        return socket
    }

    /** The next screen of this class the app started from this one (other intents are skipped). */
    private fun <T : Activity> opened(from: Activity, cls: Class<T>): T {
        var next: Intent? = null
        // Drains the started-intent queue until an intent for cls turns up and throws away the
        // others on the way, including non-matching ones from earlier polls; also captures the
        // match because the predicate only reports whether one was found.
        assertTrue(Host.waitFor { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }?.also { next = it } != null })
        // Launched with the app's own intent, so its extras reach the screen.
        return Host.launch(cls, next)
    }

    /** Signed in as me, from the launcher (or the grid given) to the Mensajes tab. */
    private fun conversations(me: Backend.Account, grid: GridActivity? = null): ConversacionesActivity {
        // Without a grid, the session is saved and reloaded first, so the launched grid starts
        // signed in.
        val grid = grid ?: Host.restartSignedIn(me).let { Host.launch(GridActivity::class.java) }
        // Setting selectedItemId runs the navigation listener as a tap would, and that is how the
        // grid starts the conversations screen.
        grid.findViewById<BottomNavigationView>(R.id.bottomNavPerfiles).selectedItemId = R.id.menu_mensajes
        return opened(grid, ConversacionesActivity::class.java)
    }

    /** The first conversation of my list, opened. */
    private fun chat(me: Backend.Account, grid: GridActivity? = null): ChatRoomActivity {
        val list = conversations(me, grid).findViewById<RecyclerView>(R.id.recyclerConv)
        assertTrue(Host.waitFor { list.childCount > 0 })
        list.getChildAt(0).performClick()
        // The row's context is the conversations screen, so the chat's intent is read from that
        // activity.
        return opened(list.context as Activity, ChatRoomActivity::class.java)
    }


    /**
     * Scrolls to the last item on every poll so the newest bubble is laid out, then needs an exact
     * match with a visible TextView's text, not a substring.
     */
    private fun shows(screen: Activity, text: String) = Host.waitFor {
        val bubbles = screen.findViewById<RecyclerView>(R.id.recyclerView)
        bubbles.adapter?.let { bubbles.scrollToPosition(it.itemCount - 1) }
        text in Host.texts(bubbles)
    }

    private fun send(chat: ChatRoomActivity, text: String) {
        chat.findViewById<EditText>(R.id.editText).setText(text)
        chat.findViewById<View>(R.id.send).performClick()
    }

    /**
     * These fields are filled by openChat, or directly by a test, before any use; reading one
     * earlier throws.
     */
    private lateinit var me: Backend.Account
    private lateinit var ana: Backend.Account
    private lateinit var room: String
    private lateinit var other: Socket
    private lateinit var chat: ChatRoomActivity

    /** Signed in as me, the grid once this entitlement is bought in CentroPro, opened from the grid's Pro button. */
    private fun bought(me: Backend.Account, entitlement: String): GridActivity {
        // The session is saved and the store hooks set before the grid starts, because CentroPro
        // asks for its offerings as soon as it opens.
        Host.restartSignedIn(me)
        Host.storeSellsPro(entitlement)
        val grid = Host.launch(GridActivity::class.java)
        grid.findViewById<View>(R.id.textViewPro).performClick()
        return Host.buyPro(opened(grid, CentroProActivity::class.java), me, entitlement)
    }

    /** Two new accounts; ana wrote first and waits in the room; me opens the chat from the list (of the grid start gives). */
    private fun openChat(name: String, start: (() -> GridActivity)? = null) {
        me = Backend.signUp("${name}me"); ana = Backend.signUp("${name}ana")
        hook(ana, me, "hola")
        room = room(me, ana)
        other = peer(ana, room)
        chat = chat(me, start?.invoke())
        assertTrue(seen("conectado"))
    }

    /**
     * Returns the stored chat between the two accounts as raw text, so checks on it are substring
     * matches.
     */
    private fun history(a: Backend.Account, b: Backend.Account) = Backend.call("conversaciones/app_chats_new/${a.id}/${b.id}")

    @Test
    fun conversationsListShowsCachesRefreshesHidesAndOpensProfile() {
        val me = Backend.signUp("convme1"); val ana = Backend.signUp("convana1"); val bea = Backend.signUp("convbea1")
        hook(ana, me, "hola"); hook(ana, me, "que tal")
        val screen = conversations(me)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerConv)
        // Both of ana's messages belong to one conversation, so the list has a single row.
        assertTrue(Host.waitFor { list.childCount == 1 })
        val row = Host.texts(list.getChildAt(0))
        // The row shows the partner's name, the last text, the unread count 2 from the two hooked
        // messages, and the app's string for a very recent time.
        assertTrue(row.toString(), row.containsAll(listOf("convana1", "que tal", "2", screen.getString(R.string.txtnowago))))
        // The last text is also cached in the Room database; runBlocking is needed because the DAO
        // call suspends.
        assertEquals("que tal", runBlocking { Xtudr.database.conversationDao().getAllConversations() }.single().ultimo_texto)

        hook(bea, me, "nueva")
        // SwipeRefreshLayout only calls its listener after a drag, so the private mListener is
        // read by reflection and onRefresh is called directly.
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutConv)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Done only when bea's new conversation has added a second row and the refresh indicator
        // has stopped.
        assertTrue(Host.waitFor { list.childCount == 2 && !swipe.isRefreshing })
        // bea's conversation is newer, so it comes first.
        assertEquals("convbea1", Host.texts(list.getChildAt(0))[0])

        list.getChildAt(0).performLongClick()
        // Long press asks for confirmation; the positive button hides the conversation on screen
        // and on the backend.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Host.waitFor { list.childCount == 1 })
        assertFalse("convbea1" in Backend.call("conversaciones/app_lista_android/${me.token}"))

        // Tapping the avatar opens the partner's profile instead of the chat.
        list.getChildAt(0).findViewById<View>(R.id.convImg).performClick()
        opened(screen, ProfilePagerActivity::class.java)
    }

    @Test
    fun openingAChatJoinsTheRoomLoadsHistoryAndShowsPresence() {
        openChat("join")
        // hola comes from the loaded history; chatStatus being visible is the partner's presence.
        assertTrue(shows(chat, "hola"))
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.chatStatus).visibility)
        assertEquals("joinana", chat.findViewById<TextView>(R.id.partnerName).text)
    }

    @Test
    fun textGoesLiveStaysInTheHistoryAndRepliesCarryTheQuote() {
        openChat("text")
        send(chat, "buenas")
        // The sent text reaches the peer live and is also stored in the history.
        assertTrue(seen("buenas"))
        assertTrue(Host.waitFor { "buenas" in history(me, ana) })

        // The peer's send event has the shape the app expects from a partner, with an empty reply.
        other.emit("send", JSONObject().put("room", room).put("message", "hey").put("name", "textana").put("toId", me.id).put("fromId", ana.id).put("reply", ""))
        assertTrue(shows(chat, "hey"))
        // Opens the reply UI on the index of hey in the chat's list, so the next send carries that
        // quote in its reply field.
        ChatSwipeActions(chat).showReplyUI(chat.chatList.indexOfFirst { it.message == "hey" })
        send(chat, "si")
        assertTrue(seen("\"reply\":\"hey\""))
    }

    /** The device loses or regains its network, as Android tells the app's callbacks. */
    private fun internet(on: Boolean) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach { if (on) it.onAvailable(connectivity.activeNetwork!!) else it.onLost(connectivity.activeNetwork!!) }
    }

    @Test
    fun aTextSentOfflineIsQueuedAndGoesOutOnReconnect() {
        openChat("off")
        internet(false)
        send(chat, "luego")
        // The offline queue is a JSON file in filesDir, named with the partner's id.
        val queue = java.io.File(chat.filesDir, "offline-${ana.id}.json")
        assertTrue(Host.waitFor { queue.exists() && "luego" in queue.readText() })
        // While offline, nothing reaches the backend.
        assertFalse("luego" in history(me, ana))
        internet(true)
        assertTrue(seen("luego"))
        // After reconnecting, the text is delivered and stored, and the queue file is deleted.
        assertTrue(Host.waitFor { !queue.exists() && "luego" in history(me, ana) })
    }

    @Test
    fun typingShowsAndClears() {
        openChat("typ")
        val title = chat.findViewById<TextView>(R.id.partnerName)
        other.emit("typing", JSONObject().put("room", room).put("user", ana.id))
        // While the partner types, the title shows the app's typing string in place of the name.
        assertTrue(Host.waitFor { title.text == chat.getString(R.string.txt_escrib) })
        other.emit("stoptyping", JSONObject().put("room", room).put("user", ana.id))
        assertTrue(Host.waitFor { title.text == "typana" })

        // Typing in my field sends typing; stoptyping must follow within six seconds with no
        // further typing.
        chat.findViewById<EditText>(R.id.editText).setText("e")
        assertTrue(seen("typing"))
        assertTrue(Host.waitFor(6000) { seen("stoptyping") })

    }

    /** The last visible view with this id (and text) in the chat's bubbles. */
    private fun bubble(chat: Activity, id: Int, text: String? = null): View {
        lateinit var found: View
        // found is set inside the predicate. When text is given the view is cast to TextView, so
        // text can only be used with TextView ids. The last match is the newest bubble laid out.
        assertTrue(Host.waitFor { chat.findViewById<ViewGroup>(R.id.recyclerView).let { rv ->
            (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<View>(id)?.takeIf { v -> v.visibility == View.VISIBLE && (text == null || "${(v as TextView).text}" == text) } }.lastOrNull()?.also { found = it } != null } })
        return found
    }

    private fun sheet(chat: ChatRoomActivity, tag: String): View {
        // Showing a sheet commits a fragment transaction that runs later, so this waits for the
        // fragment's view. It looks the fragment up again on each call because a reopened sheet is
        // a new fragment.
        assertTrue(Host.waitFor { chat.supportFragmentManager.findFragmentByTag(tag)?.view != null })
        return chat.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    @Test
    fun privatePhotoIsUploadedSentAndDeleted() {
        openChat("foto")
        chat.findViewById<View>(R.id.btnPrivates).performClick()
        sheet(chat, "SendPrivateImageBottomSheetFragment").findViewById<View>(R.id.btnaddprv).performClick()
        // A small file in the cache becomes the picked photo.
        val jpg = java.io.File(chat.cacheDir, "foto.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16) + ByteArray(64) + byteArrayOf(-1, -39)) }
        // The first activity started for a result is taken as the image picker; receiveResult then
        // returns the file's uri as the picker's answer.
        val picker = generateSequence { shadowOf(chat).nextStartedActivityForResult }.first()
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(jpg)))
        val grid = sheet(chat, "SendPrivateImageBottomSheetFragment").findViewById<RecyclerView>(R.id.privateRecycler)
        // Waits up to eight seconds because the upload has to finish before the photo's row
        // appears.
        assertTrue(Host.waitFor(8000) { grid.childCount == 1 })
        grid.getChildAt(0).performClick()
        sheet(chat, "SendPrivateImageBottomSheetFragment").findViewById<View>(R.id.privSendButton).performClick()
        assertTrue(seen("img-message"))
        // The peer gets img-message, and the stored message holds an image hash.
        assertTrue("imagehash" in history(me, ana))

        chat.findViewById<View>(R.id.btnPrivates).performClick()
        val again = sheet(chat, "SendPrivateImageBottomSheetFragment").findViewById<RecyclerView>(R.id.privateRecycler)
        assertTrue(Host.waitFor { again.childCount == 1 })
        // A long press on the private photo opens a confirmation inside the sheet. Confirming must
        // empty both the list and the backend's list, which is the exact text "[]".
        again.getChildAt(0).performLongClick()
        val sheet = sheet(chat, "SendPrivateImageBottomSheetFragment")
        assertTrue(Host.waitFor { sheet.findViewById<View>(R.id.ok_button) != null })
        sheet.findViewById<View>(R.id.ok_button).performClick()
        assertTrue(Host.waitFor { again.childCount == 0 && Backend.call("usuarios/app_imagenes_privadas/${me.token}") == "[]" })
    }

    @Test
    fun gifIsSentOpensFullScreenAndReportsItsSender() {
        openChat("gif")
        chat.findViewById<View>(R.id.btnPrivates).performClick()
        sheet(chat, "SendPrivateImageBottomSheetFragment").findViewById<View>(R.id.btngiphy).performClick()
        // The gif dialog's views are found by position, child 0 being the search field and child 1
        // the result grid, as the dialog builds them.
        val dialog = sheet(chat, "gifs_dialog") as ViewGroup
        (dialog.getChildAt(0) as EditText).apply { setText("gato"); onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) }
        val gifs = dialog.getChildAt(1) as android.widget.GridView
        assertTrue(Host.waitFor { gifs.adapter.count > 0 })
        // Picking the first result sends it; the peer sees a message carrying the gif's address.
        gifs.performItemClick(null, 0, 0)
        assertTrue(seen("giphy.com"))

        other.emit("send", JSONObject().put("room", room).put("message", "https://media.giphy.com/media/abc/giphy.gif").put("name", "gifana").put("toId", me.id).put("fromId", ana.id).put("reply", ""))
        // A predicate that always fails just runs the looper for about a second so the incoming
        // gif can render; the result is ignored.
        Host.waitFor(1000) { false }
        bubble(chat, R.id.gifimageMessage).performClick()
        val full = opened(chat, GifMainActivity::class.java)
        // Tapping the sender's image in full screen opens a dialog after a short looper run, and
        // its report button starts ReportActivity.
        full.findViewById<View>(R.id.profileImageBlockGif).performClick()
        Host.waitFor(300) { false }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogreportButton).performClick()
        // Skips intents with no component, such as ones for other apps, and takes the first screen
        // of this app.
        assertEquals(ReportActivity::class.java.name, generateSequence { shadowOf(full).nextStartedActivity }.first { it.component != null }.component!!.className)
    }

    @Test
    @Config(shadows = [GridTest.Places::class])
    fun locationIsSentAndOpensOnTheMap() {
        // The device's GPS fix, which the grid asks for at its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.3851; longitude = 2.1734; time = System.currentTimeMillis() })
        openChat("loc") {
            Host.restartSignedIn(me)
            // The start lambda runs inside openChat after the accounts exist, and waits until the
            // grid has stored the fix's latitude as text.
            Host.launch(GridActivity::class.java).also { assertTrue(Host.waitFor { Xtudr.usuariolatitude == "41.3851" }) }
        }
        chat.findViewById<View>(R.id.btnLocation).performClick()
        sheet(chat, "SendLocationBottomSheetFragment").findViewById<View>(R.id.locSendButton).performClick()
        // The peer receives the coordinates as strings in the location message.
        assertTrue(seen("\"latitude\":\"41.3851\",\"longitude\":\"2.1734\""))
        bubble(chat, R.id.locimageMessage).performClick()
        val map = opened(chat, LocationActivity::class.java)
        // The map stays open, which shows it received usable coordinates.
        assertFalse(map.isFinishing)
        assertEquals("41.3851,2.1734", "${map.intent.extras!!.get("latitud")},${map.intent.extras!!.get("longitud")}")
    }

    @Test
    fun voiceNoteIsRecordedUploadedSentAndPlayed() {
        openChat("voz")
        // Grants the permissions the recorder checks before it records.
        shadowOf(chat.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.RECORD_AUDIO)
        chat.findViewById<View>(R.id.btnVoice).performClick()
        sheet(chat, "VOICE")
        val recorder = chat.supportFragmentManager.findFragmentByTag("VOICE")!!
        val button = recorder.requireView().findViewById<View>(R.id.btn_record)
        // A touch down on the record button starts recording, and the touch up below stops it.
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // The microphone's sound: what MediaRecorder would have written to the dialog's file.
        (recorder.javaClass.getDeclaredField("recording").apply { isAccessible = true }.get(recorder) as java.io.File).writeBytes(ByteArray(512) { it.toByte() })
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0f, 0f, 0))
        recorder.requireView().findViewById<View>(R.id.audio_send).performClick()
        assertTrue(seen("audio-message"))
        // After the audio-message, waits until the newest stored message (the text after the last
        // unique_id) no longer has an empty audiourl, so the upload's address has been saved.
        assertTrue(Host.waitFor { "audiourl\":\"\"" !in history(me, ana).substringAfterLast("unique_id") })
        bubble(chat, R.id.btnPlay).performClick()
        // The seek bar's max equals the 4321 ms that the MediaPlayer shadow reports for any sound.
        assertTrue(Host.waitFor { (bubble(chat, R.id.seekBar) as android.widget.SeekBar).max == 4321 })
    }

    @Test
    fun withoutProNoReadMarksAndWithoutUnlimitedNoSavedPhrases() {
        openChat("gate")
        send(chat, "leelo")
        // The peer still gets read events without Pro; only the mark on my side is gated.
        assertTrue(seen("read"))
        other.emit("confirmread", JSONObject().put("room", room))
        // Runs the looper for 1.5 s to give a read mark time to appear; its absence is the
        // assertion.
        Host.waitFor(1500) { false }
        assertFalse(chat.getString(R.string.txt_leido) in Host.texts(chat.findViewById(R.id.recyclerView)))

        chat.findViewById<View>(R.id.btnFavori).performClick()
        val phrases = sheet(chat, "SendTextBottomSheetFragment")
        // Without unlimited, both the add and send buttons are disabled, and the empty-list text
        // shows the app's upgrade string.
        assertFalse(phrases.findViewById<View>(R.id.btnaddtxt).isEnabled || phrases.findViewById<View>(R.id.txtSendButton).isEnabled)
        assertEquals(chat.getString(R.string.txtguunl), phrases.findViewById<TextView>(R.id.noItemsTexttxt).text)
    }

    @Test
    fun withProTheReadMarkShowsOnceThePartnerHasRead() {
        me = Backend.signUp("prome"); ana = Backend.signUp("proana")
        hook(ana, me, "hola")
        room = room(me, ana)
        // This peer joins with no room, and the chat opens from the grid that bought returns once
        // Pro is paid.
        other = peer(ana)
        chat = chat(me, bought(me, "pro"))
        assertTrue(shows(chat, "hola"))
        send(chat, "leelo")
        // The sent mark shows first, and only confirmread from the partner turns it into the read
        // mark.
        assertTrue(shows(chat, chat.getString(R.string.txt_enviado)))
        other.emit("confirmread", JSONObject().put("room", room))
        assertTrue(shows(chat, chat.getString(R.string.txt_leido)))
    }

    @Test
    fun withUnlimitedSavedPhrasesAreAddedSentAndDeleted() {
        openChat("frase") { bought(me, "unlimited") }
        chat.findViewById<View>(R.id.btnFavori).performClick()
        val phrases = sheet(chat, "SendTextBottomSheetFragment")
        phrases.findViewById<View>(R.id.btnaddtxt).performClick()
        // The text field sits in the dialog's custom frame, inside that frame's first child group,
        // as the app builds the dialog.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        ((dialog.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as ViewGroup).getChildAt(0) as EditText).setText("te espero")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val list = phrases.findViewById<RecyclerView>(R.id.txtRecycler)
        // Exactly one row, holding only the new phrase.
        assertTrue(Host.waitFor { Host.rows(list).map { Host.texts(it) } == listOf(listOf("te espero")) })
        Host.rows(list)[0].performClick()
        // Sending is enabled only after a phrase is selected.
        assertTrue(Host.waitFor { phrases.findViewById<View>(R.id.txtSendButton).isEnabled })
        phrases.findViewById<View>(R.id.txtSendButton).performClick()
        assertTrue(seen("te espero"))

        chat.findViewById<View>(R.id.btnFavori).performClick()
        val again = sheet(chat, "SendTextBottomSheetFragment")
        val rows = again.findViewById<RecyclerView>(R.id.txtRecycler)
        assertTrue(Host.waitFor { Host.rows(rows).size == 1 })
        Host.rows(rows)[0].performLongClick()
        assertTrue(Host.waitFor { again.findViewById<View>(R.id.ok_button) != null })
        again.findViewById<View>(R.id.ok_button).performClick()
        assertTrue(Host.waitFor { Host.rows(rows).isEmpty() && "te espero" !in Backend.call("usuarios/app_get_favoritas_new/${me.id}") })
    }

    @Test
    fun myAlbumIsSharedAndRevokedAndThePartnersOpensOnlyWithSafeContent() {
        openChat("albs")
        // Both accounts get one private photo in their own album, whose id comes from getalbum, so
        // the album sheet offers sharing.
        for (who in listOf(me, ana)) Backend.upload("usuarios/app_agregar_imagen_privada_album/${who.token}", "album_id" to JSONObject(Backend.call("usuarios/app_getalbum/${who.token}")).get("album_id").toString())
        val album = chat.getString(R.string.txtmsgalb)
        // Re-queries the backend on each call to find whether ana can see my album.
        val access = { Backend.call("usuarios/app_hay_acceso_album/${me.token}/${ana.id}") }
        chat.findViewById<View>(R.id.btnPrivateFolder).performClick()
        val share = ShadowDialog.getLatestDialog().findViewById<View>(R.id.chatalbumButton)
        assertTrue(Host.waitFor { share.visibility == View.VISIBLE })
        share.performClick()
        // Sharing sends the app's album message to the peer and grants access on the backend.
        assertTrue(seen(album) && "true" in access())
        chat.findViewById<View>(R.id.btnPrivateFolder).performClick()
        val revoke = ShadowDialog.getLatestDialog().findViewById<View>(R.id.albumcancelarButton)
        assertTrue(Host.waitFor { revoke.visibility == View.VISIBLE })
        revoke.performClick()
        // Revoking removes the access and also the album message, from both the history and the
        // screen.
        assertTrue(Host.waitFor { "false" in access() && album !in history(me, ana) && album !in Host.texts(chat.findViewById(R.id.recyclerView)) })

        // ana grants me access to her album before sending her own album message.
        Backend.call("usuarios/app_acceso_album/${ana.token}/${me.id}")
        other.emit("send", JSONObject().put("room", room).put("message", album).put("name", "albsana").put("toId", me.id).put("fromId", ana.id).put("reply", ""))
        bubble(chat, R.id.message, album).performClick()
        // Without safe content turned on, opening the partner's album first shows a dialog, and
        // its positive button leads to AccionesActivity.
        assertTrue(Host.waitFor { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog })
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val acciones = opened(chat, AccionesActivity::class.java)
        acciones.findViewById<View>(R.id.nsfwSwitch).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        // Turning nsfwSwitch on and confirming sets Xtudr.usuarioSafe.
        assertTrue(Host.waitFor { Xtudr.usuarioSafe })
        // Reopens the chat from the launcher so the bubble is rebuilt with usuarioSafe set; the
        // album then opens with ana's single photo.
        chat = chat(me)
        assertTrue(shows(chat, album))
        bubble(chat, R.id.message, album).performClick()
        assertEquals(1, (opened(chat, UserPicsActivity::class.java).intent.getSerializableExtra("userImages") as List<*>).size)
    }

    @Test
    fun deleteAMessageAndReportOrBlockFromOptions() {
        val me = Backend.signUp("optme1"); val ana = Backend.signUp("optana1")
        // This time me wrote the message, so it is my own bubble that gets deleted.
        hook(me, ana, "borrame")
        val chat = chat(me)
        assertTrue(shows(chat, "borrame"))
        bubble(chat, R.id.message).performLongClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the long press removes the message from both the backend history and the
        // screen.
        assertTrue(Host.waitFor { "borrame" !in history(me, ana) && "borrame" !in Host.texts(chat.findViewById(R.id.recyclerView)) })

        // Report and block each start their screen with report_user set to the partner's id.
        for ((button, screen) in listOf(R.id.chatreportButton to ReportActivity::class.java, R.id.chatblockButton to BloqueadoActivity::class.java)) {
            chat.findViewById<View>(R.id.profileMoreOptions).performClick()
            // Runs the looper briefly so the options dialog is shown before its buttons are read.
            Host.waitFor(300) { false }
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            val next = generateSequence { shadowOf(chat).nextStartedActivity }.first { it.component != null }
            assertEquals(screen.name, next.component!!.className)
            assertEquals(ana.id, next.getStringExtra("report_user"))
        }
        chat.findViewById<View>(R.id.profileMoreOptions).performClick()
        Host.waitFor(300) { false }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.imageneschatButton).performClick()
        // The images button opens the documents sheet.
        assertTrue(Host.waitFor { chat.supportFragmentManager.findFragmentByTag("DocumentosBottomSheetFragment") != null })
    }

    @Test
    fun leavingWithoutAnAdClosesTheChatAndSupportOpensTheChatWithUser2() {
        openChat("leave")
        chat.findViewById<View>(R.id.leave).performClick()
        // Leaving finishes the chat when no ad is shown, and the peer receives desconectado.
        assertTrue(Host.waitFor { chat.isFinishing })
        assertTrue(seen("desconectado"))

        val options = Host.launch(OptionsActivity::class.java)
        val rows = options.findViewById<RecyclerView>(R.id.recyclerOptionsPerfil)
        // Row 9 is scrolled into view first, because only laid-out rows have view holders.
        rows.scrollToPosition(9)
        assertTrue(Host.waitFor { rows.findViewHolderForAdapterPosition(9) != null })
        rows.findViewHolderForAdapterPosition(9)!!.itemView.performClick()
        val support = opened(options, ChatRoomActivity::class.java)
        // The chat opened from that row is addressed by the extra message_dest "2", and it hides
        // the more-options button.
        assertEquals("2", support.intent.getStringExtra("message_dest"))
        assertEquals(View.INVISIBLE, support.findViewById<View>(R.id.profileMoreOptions).visibility)
    }

    @Test
    fun withoutAlbumPhotosTheAlbumSheetLeadsToTheAlbum() {
        openChat("alb")
        chat.findViewById<View>(R.id.btnPrivateFolder).performClick()
        val button = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.chatalbumButton)
        assertTrue(Host.waitFor { button.visibility == View.VISIBLE })
        // Fresh accounts have no album photos, so the album button shows the app's go-to-album
        // string and opens AlbumActivity.
        assertEquals(chat.getString(R.string.txtchatgoalbum), button.text)
        button.performClick()
        opened(chat, AlbumActivity::class.java)
    }
}
