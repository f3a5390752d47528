/*
 * Drives the account screens end to end under Robolectric: email and Google login, sign-up with
 * its sheets, forgotten password, logout, password change, deactivation, deletion and the update
 * screen. Tests tap views on the live activities, then next() waits for a start request and
 * Host.follow returns the activity opened, so a test walks the same chain of screens a user would.
 * Backend.signUp makes the accounts, and Backend.call checks from outside the app whether a login
 * or token still works. Session state is read back from Xtudr fields and the XtudrPref
 * preferences, which logouts are expected to empty.
 */
package com.obratia.xtudr

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.time.Duration
import com.obratia.xtudr.classes.Preferencias
import kotlinx.coroutines.flow.first
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class AccountTest {
    /**
     * Same preferences file the app stores its session in; tests compare its usuarioToken with
     * Xtudr.usuarioToken and expect it emptied by logouts.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("XtudrPref", Context.MODE_PRIVATE)

    @Before
    fun startHost() {
        Host.start()
        // A device has been up far longer than the one second the app's single-click guard waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /**
     * performClick calls the view's click listener at once; work the listener starts elsewhere is
     * waited for by the callers.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * setText fires the field's text watchers as typing would.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Waits until this screen opens another one, then follows the screens the app opens. */
    private fun Activity.next(): Activity {
        // Fails the test if no start request appears within the wait; peekNextStartedActivity only
        // looks, leaving the intent queued for Host.follow.
        assertTrue(Host.waitFor { shadowOf(this).peekNextStartedActivity() != null })
        return Host.follow(this)
    }

    /**
     * Reads the newest dialog's android.R.id.message view, where AlertDialog puts its message
     * text.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Returns null when no fragment with this tag is attached, which callers use to tell a closed
     * sheet from an open one.
     */
    private fun sheet(activity: Activity, tag: String) = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)

    /**
     * With no saved session the grid is expected to hand over to LoginActivity; the cast fails the
     * test otherwise.
     */
    private fun loginScreen() = Host.follow(Host.launch(GridActivity::class.java)) as LoginActivity

    /**
     * Asks the backend directly, outside the app, whether the pair is accepted; getBoolean throws
     * if the reply has no validlogin key.
     */
    private fun logsIn(user: String, password: String) =
        JSONObject(Backend.call("usuarios/app_login_new", "usuario" to user, "password" to password)).getBoolean("validlogin")

    /**
     * Returns the login screen itself, so callers choose between waiting with next() and looking
     * for a dialog.
     */
    private fun login(user: String, password: String): Activity {
        val login = loginScreen()
        login.window.decorView.type(R.id.editTextTextEmail, user)
        login.window.decorView.type(R.id.editTextTextPassword, password)
        login.tap(R.id.buttonLogin)
        return login
    }

    /** Taps the Google button; the sign-in screen answers as the stand-in's account for tests says. */
    private fun googleSignIn(login: Activity) {
        login.tap(R.id.signinbutton)
        // nextStartedActivity takes the sign-in intent off the queue, so a following next() sees
        // only what the app opens after the result.
        val signIn = shadowOf(login).nextStartedActivity
        // The result is always RESULT_OK with no data; what happens next depends on the account
        // set for tests, so this one helper drives the known-user, new-user and no-account cases.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, null)
    }

    @Test
    fun emailLoginAcceptsTermsAndPrivacyAndOpensTheGrid() {
        val account = Backend.signUp("acctlogin1")
        // Logs in with the email here, while other tests use the bare name; both are expected to
        // be accepted.
        val terms = login("acctlogin1@mail.example", account.password).next()
        assertEquals(TermsLoginActivity::class.java, terms.javaClass)
        // The terms screen must load its text from the server's usuarios/app_conditions page, seen
        // as the WebView's last loaded URL.
        assertTrue(shadowOf(terms.findViewById<WebView>(R.id.termsWebviewlogin)).lastLoadedUrl.contains("usuarios/app_conditions"))
        terms.tap(R.id.siguienteBtnlogin)
        val privacy = terms.next()
        assertEquals(PrivacyLoginActivity::class.java, privacy.javaClass)
        privacy.tap(R.id.siguienteBtnloguin)
        assertEquals(GridActivity::class.java, privacy.next().javaClass)
        // The session is checked in memory and in the stored preferences.
        assertEquals(account.id, Xtudr.usuarioID)
        assertEquals(Xtudr.usuarioToken, prefs.getString("usuarioToken", ""))
    }

    @Test
    fun failedLoginsStayOnLogin() {
        Backend.signUp("acctlogin2")
        val login = login("acctlogin2", "")
        Host.waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals(login.getString(R.string.text_complete), dialogText())

        // Clears recorded dialogs so the next wait sees only the dialog from the wrong-password
        // attempt, not the one left by the empty password.
        ShadowDialog.reset()
        login.window.decorView.type(R.id.editTextTextPassword, "malclave")
        login.tap(R.id.buttonLogin)
        assertTrue(Host.waitFor { ShadowDialog.getLatestDialog() != null })
        assertEquals(login.getString(R.string.text_nomcontinc), dialogText())

        // Google sign-in with no account on the device: the sign-in screen's failure leaves login as it is.
        googleSignIn(login)
        // The wait with limit 1000 must run out: no screen opens after the failed sign-in.
        assertFalse(Host.waitFor(1000) { shadowOf(login).peekNextStartedActivity() != null })
        assertEquals("", Xtudr.usuarioToken)
    }

    @Test
    fun googleSignInOfAKnownUserAcceptsTermsAndPrivacy() {
        val account = Backend.signUp("acctgoogle1")
        // This email matches the account signed up above, so the flow goes to TermsLoginActivity
        // as for an email login.
        GoogleSignIn.setAccountForTest(GoogleSignInAccount("acctgoogle1@mail.example"))
        val login = loginScreen()
        googleSignIn(login)
        val terms = login.next()
        assertEquals(TermsLoginActivity::class.java, terms.javaClass)
        terms.tap(R.id.siguienteBtnlogin)
        val privacy = terms.next()
        privacy.tap(R.id.siguienteBtnloguin)
        assertEquals(GridActivity::class.java, privacy.next().javaClass)
        assertEquals(account.id, Xtudr.usuarioID)
    }

    @Test
    fun googleSignInOfANewUserAsksTheBirthDate() {
        // No account with this email exists, so the app asks for a birth date before anything
        // else.
        GoogleSignIn.setAccountForTest(GoogleSignInAccount("acctgoogle2@mail.example"))
        val login = loginScreen()
        googleSignIn(login)
        val birth = login.next()
        assertEquals(RemoteBirthActivity::class.java, birth.javaClass)
        // DatePicker months count from 0, so month 2 is March: 1991, 2, 7 must be stored as
        // 1991-03-07.
        birth.findViewById<android.widget.DatePicker>(R.id.remoteDatePicker).updateDate(1991, 2, 7)
        birth.tap(R.id.rbSaveButton)
        val terms = birth.next()
        // A new user gets TermsActivity and PrivacyActivity, the sign-up pair, not the ...Login
        // screens a known user sees.
        assertEquals(TermsActivity::class.java, terms.javaClass)
        terms.tap(R.id.siguienteBtn)
        val privacy = terms.next()
        assertEquals(PrivacyActivity::class.java, privacy.javaClass)
        privacy.tap(R.id.siguienteBtn)
        assertEquals(GridActivity::class.java, privacy.next().javaClass)
        assertEquals("1991-03-07", Xtudr.usuariouser_birthdate)
    }

    @Test
    fun forgottenPasswordSendsTheMailAndClosesTheSheet() {
        Backend.signUp("acctremember")
        val login = loginScreen()
        login.tap(R.id.forgotText)
        // The sheet is added by a fragment transaction on the main looper; idling runs it before
        // the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = sheet(login, "RememberBottomSheetFragment")!!
        sheet.requireView().type(R.id.rememberEditText, "acctremember@mail.example")
        sheet.requireView().findViewById<View>(R.id.rememberSaveButton).performClick()
        // The sheet closing is the sign the request finished; the toast is only read after that.
        assertTrue(Host.waitFor { sheet(login, "RememberBottomSheetFragment") == null })
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast()
        assertEquals(login.getString(R.string.text_mailenv), (toast.view as TextView).text.toString())
    }

    /** Register → Terms → Privacy → NewSignup; returns the sign-up screen with its name sheet open. */
    private fun signupScreen(): Activity {
        val login = loginScreen()
        // Register passes through TermsActivity and PrivacyActivity before the sign-up screen
        // opens with its name sheet.
        login.tap(R.id.buttonReg)
        val terms = login.next()
        assertEquals(TermsActivity::class.java, terms.javaClass)
        terms.tap(R.id.siguienteBtn)
        val privacy = terms.next()
        privacy.tap(R.id.siguienteBtn)
        return privacy.next()
    }

    /** Types into the open sheet with this tag, taps its button, and returns its subtitle's text. */
    private fun fillSheet(screen: Activity, tag: String, edit: Int, text: String, button: Int, subtitle: Int): String {
        // Waits for the sheet's view, not just the fragment, since its fields exist only once the
        // view is created.
        assertTrue(Host.waitFor { sheet(screen, tag)?.view != null })
        val view = sheet(screen, tag)!!.requireView()
        view.type(edit, text)
        view.findViewById<View>(button).performClick()
        // Not asserted: a refused entry keeps the sheet open and this wait runs out, so the
        // subtitle then holds the error text; an accepted entry closes it.
        Host.waitFor(1000) { sheet(screen, tag) == null }
        // Reads from the view kept above, so this works even after the sheet has closed.
        return view.findViewById<TextView>(subtitle).text.toString()
    }

    private fun pickBirthdate(screen: Activity, year: Int) {
        assertTrue(Host.waitFor { sheet(screen, "SignupBirthDateBottomSheetFragment")?.view != null })
        val view = sheet(screen, "SignupBirthDateBottomSheetFragment")!!.requireView()
        // Month index 4 with day 5 is May 5; only the year differs between callers.
        view.findViewById<android.widget.DatePicker>(R.id.signupDatePicker).updateDate(year, 4, 5)
        // No wait here: the caller's next() waits for the screen that the saved birth date leads
        // to.
        view.findViewById<View>(R.id.sbSaveButton).performClick()
    }

    @Test
    fun signUpChecksEachSheetAndOpensTheGrid() {
        // acctsignup0 exists so the name-taken and email-taken checks have something to collide
        // with.
        Backend.signUp("acctsignup0")
        // A sign-up left earlier (leaving it closes the app) leaves nothing that answers this one's sheets.
        Host.controllers[signupScreen()]!!.pause().stop().destroy()
        val screen = signupScreen()
        assertEquals(NewSignupActivity::class.java, screen.javaClass)
        val name = "SignupNameBottomSheetFragment"
        // A name with a space is refused with opt_name_espacios and the sheet stays open, so the
        // same tag is filled again below.
        assertEquals(screen.getString(R.string.opt_name_espacios), fillSheet(screen, name, R.id.snEditText, "acct signup", R.id.snSaveButton, R.id.snSubTitle))
        assertEquals(screen.getString(R.string.opt_name_yaexist), fillSheet(screen, name, R.id.snEditText, "acctsignup0", R.id.snSaveButton, R.id.snSubTitle))
        fillSheet(screen, name, R.id.snEditText, "acctsignup1", R.id.snSaveButton, R.id.snSubTitle)
        val email = "SignupEmailBottomSheetFragment"
        // A plain name without an @ fails the email format check.
        assertEquals(screen.getString(R.string.text_emailnotvalid), fillSheet(screen, email, R.id.seEditText, "acctsignup1", R.id.seSaveButton, R.id.seSubTitle))
        assertEquals(screen.getString(R.string.emailyaex), fillSheet(screen, email, R.id.seEditText, "acctsignup0@mail.example", R.id.seSaveButton, R.id.seSubTitle))
        fillSheet(screen, email, R.id.seEditText, "acctsignup1@mail.example", R.id.seSaveButton, R.id.seSubTitle)
        val password = "SignupPasswordBottomSheetFragment"
        // corta has five characters and gets err_pass_short; secreto2 with eight is accepted.
        assertEquals(screen.getString(R.string.err_pass_short), fillSheet(screen, password, R.id.spEditText, "corta", R.id.spSaveButton, R.id.spSubTitle))
        fillSheet(screen, password, R.id.spEditText, "secreto2", R.id.spSaveButton, R.id.spSubTitle)
        pickBirthdate(screen, 1990)
        // After the birth date the grid opens without a login; logsIn then confirms the backend
        // has the account with the chosen password.
        assertEquals(GridActivity::class.java, screen.next().javaClass)
        assertEquals(Xtudr.usuarioToken, prefs.getString("usuarioToken", ""))
        assertTrue(logsIn("acctsignup1@mail.example", "secreto2"))
    }

    @Test
    fun underageSignUpEndsOnLoginWithTheSessionWiped() {
        val screen = signupScreen()
        fillSheet(screen, "SignupNameBottomSheetFragment", R.id.snEditText, "acctmenor", R.id.snSaveButton, R.id.snSubTitle)
        fillSheet(screen, "SignupEmailBottomSheetFragment", R.id.seEditText, "acctmenor@mail.example", R.id.seSaveButton, R.id.seSubTitle)
        fillSheet(screen, "SignupPasswordBottomSheetFragment", R.id.spEditText, "secreto2", R.id.spSaveButton, R.id.spSubTitle)
        // Ten years before the current year gives an underage birth date.
        pickBirthdate(screen, java.time.LocalDate.now().year - 10)
        val menor = screen.next()
        assertEquals(MenorActivity::class.java, menor.javaClass)
        menor.tap(R.id.continuMenor)
        assertEquals(LoginActivity::class.java, menor.next().javaClass)
        assertEquals("", Xtudr.usuarioToken)
        // An empty map means every stored key was removed, not just the token.
        assertTrue(prefs.all.isEmpty())
        // The account must not be usable afterwards: logging in with the same pair fails.
        assertFalse(logsIn("acctmenor", "secreto2"))
    }

    /**
     * A token counts as live when usuarios/app_es_pro answers with an es_pro key.
     */
    private fun sessionLive(token: String) = JSONObject(Backend.call("usuarios/app_es_pro/$token")).has("es_pro")

    @Test
    fun decliningTermsOrPrivacyLogsOut() {
        val account = Backend.signUp("acctdecline")
        val terms = login("acctdecline", account.password).next()
        // Saved before declining, since declining clears Xtudr.usuarioToken.
        val token = Xtudr.usuarioToken
        terms.tap(R.id.deleteLeavetermslog)
        assertEquals(LoginActivity::class.java, terms.next().javaClass)
        assertEquals("", Xtudr.usuarioToken)
        assertTrue(prefs.all.isEmpty())
        // The server closing the session is waited for rather than checked at once.
        assertTrue(Host.waitFor { !sessionLive(token) })

        val terms2 = login("acctdecline", account.password).next()
        terms2.tap(R.id.siguienteBtnlogin)
        val privacy = terms2.next()
        val token2 = Xtudr.usuarioToken
        (privacy as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        assertEquals(LoginActivity::class.java, privacy.next().javaClass)
        assertEquals("", Xtudr.usuarioID)
        assertTrue(Host.waitFor { !sessionLive(token2) })
    }

    /** The grid of this account's saved session, then the side menu's "Edit" button → OptionsActivity. */
    private fun optionsScreen(account: Backend.Account): Activity {
        // Starts with this account's session already stored, so the grid opens without the login
        // screens.
        Host.restartSignedIn(account)
        val grid = Host.follow(Host.launch(GridActivity::class.java))
        grid.tap(R.id.sideEditButton)
        // Idles a second so what the tap scheduled on the main looper runs before next() waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val options = grid.next()
        assertEquals(OptionsActivity::class.java, options.javaClass)
        return options
    }

    /** Taps row index of the options' account list and follows the screen it opens. */
    private fun accountRow(options: Activity, index: Int): Activity {
        val list = options.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerOptionsPerfil)
        // Scrolls first because RecyclerView keeps holders only for rows laid out;
        // findViewHolderForAdapterPosition returns null for others.
        list.scrollToPosition(index)
        Host.waitFor { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        return options.next()
    }

    @Test
    fun logOutFromOptionsWipesTheSession() {
        val account = Backend.signUp("acctlogout")
        val options = optionsScreen(account)
        options.tap(R.id.btnDesconectar)
        assertEquals(LoginActivity::class.java, options.next().javaClass)
        assertEquals("", Xtudr.usuarioToken)
        assertTrue(prefs.all.isEmpty())
        assertTrue(Host.waitFor { !sessionLive(account.token) })
    }

    /** Taps a row of the change-password list and answers its dialog with this text. */
    private fun enterPassword(screen: Activity, index: Int, text: String) {
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerChange)
        Host.waitFor { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Reaches the field as the first child of the first child of the AlertDialog's custom
        // frame, so it depends on that layout of the dialog's content view.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        (dialog.findViewById<android.widget.FrameLayout>(androidx.appcompat.R.id.custom)!!.let { it.getChildAt(0) as android.view.ViewGroup }.getChildAt(0) as EditText).setText(text)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the positive button's handler update the list before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun saveRefused(screen: Activity): String {
        screen.tap(R.id.changeSave)
        shadowOf(Looper.getMainLooper()).idle()
        // Returns the newest toast's text, which the refused save is expected to show.
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun changePasswordChecksTheFieldsAndTheNewOneLogsIn() {
        val account = Backend.signUp("acctpass")
        // Row 4 of the account list opens ChangePasswordActivity; the index follows the list's
        // order.
        val screen = accountRow(optionsScreen(account), 4)
        assertEquals(ChangePasswordActivity::class.java, screen.javaClass)
        enterPassword(screen, 0, "nueva1")
        // Field 0 filled and field 1 empty also mismatch, yet the answer is err_camp_vac, so the
        // empty check comes before the match check.
        assertEquals(screen.getString(R.string.err_camp_vac), saveRefused(screen))
        enterPassword(screen, 1, "nueva2")
        assertEquals(screen.getString(R.string.err_pass_coinc), saveRefused(screen))
        enterPassword(screen, 0, "corta")
        enterPassword(screen, 1, "corta")
        // Matching five-character values fail only the length check.
        assertEquals(screen.getString(R.string.err_pass_short), saveRefused(screen))
        enterPassword(screen, 0, "nueva12")
        enterPassword(screen, 1, "nueva12")
        screen.tap(R.id.changeSave)
        // A successful save closes the screen; the backend then accepts only the new password.
        assertTrue(Host.waitFor { screen.isFinishing })
        assertTrue(logsIn("acctpass", "nueva12"))
        assertFalse(logsIn("acctpass", account.password))
    }

    /** Options → delete account → the confirm dialog's "ok" of this button → login screen. */
    private fun confirmOnDeleteScreen(account: Backend.Account, button: Int) {
        // Row 5 of the account list opens DeleteAccountActivity.
        val screen = accountRow(optionsScreen(account), 5)
        assertEquals(DeleteAccountActivity::class.java, screen.javaClass)
        screen.tap(button)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        // The session is wiped, and the login screen opened, once the server has confirmed.
        assertTrue(Host.waitFor { Xtudr.usuarioToken == "" })
        assertEquals(LoginActivity::class.java, screen.next().javaClass)
        assertTrue(Host.waitFor { !sessionLive(account.token) })
    }

    @Test
    fun deactivatedAccountIsHiddenUntilItLogsInAgain() {
        val account = Backend.signUp("acctdeact")
        confirmOnDeleteScreen(account, R.id.deactivateBtn)
        // app_description for the id still answers with a usuario entry, so the account's data is
        // kept while deactivated.
        assertTrue(Backend.call("usuarios/app_description/${account.id}").contains("usuario"))
        // The backend reactivates a deactivated account when it logs in again.
        assertTrue(logsIn("acctdeact", account.password))
    }

    @Test
    fun deletedAccountCannotLogIn() {
        val account = Backend.signUp("acctdelete")
        confirmOnDeleteScreen(account, R.id.deleteBtn)
        // Deletion, unlike deactivation, leaves the old password refused.
        assertFalse(logsIn("acctdelete", account.password))
    }

    @Test
    fun updateScreenClearsTheCacheStoresTheVersionAndOpensTheGrid() {
        Host.restartSignedIn(Backend.signUp("acctupdate"))
        // A file in the cache directory for the update screen to remove.
        val cached = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "old.tmp").apply { writeText("x") }
        val screen = Host.launch(ActualizacionActivity::class.java)
        // Checked before next(), so the cache must be cleared during the screen's start-up.
        assertFalse(cached.exists())
        assertEquals(GridActivity::class.java, screen.next().javaClass)
        // runBlocking reads the first value the versionactual flow emits, which the screen must
        // have set to 5.1.18.
        assertEquals("5.1.18", kotlinx.coroutines.runBlocking { Preferencias.AccountPref.versionactual.first() })
    }
}
