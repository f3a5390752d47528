/*
 * Drives the options screen end to end under Robolectric. Each test signs accounts up on the
 * backend, opens the grid signed in and reaches OptionsActivity from its side menu, then acts on
 * rows, bottom sheets, switches and dialogs. It checks both what the screens show and what the
 * backend then returns for the account. The private helpers at the bottom carry most of the flow:
 * sheet and save open a sheet by its row and find it by fragment tag, type fills its fields by
 * widget kind, and pick answers the photo picker's result chain with a generated JPEG. Nearly
 * every check polls through Host.waitFor or until, because the views change only after the
 * backend's answers are handled.
 */
package com.obratia.xtudr

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obratia.xtudr.androidtagview.TagContainerLayout
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.time.LocalDate
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked photos are real JPEGs, blurred while pending
class OptionsTest {
    /**
     * Runs before every test. Each test signs up its own nicknames, so accounts from different
     * tests never share a name on the backend.
     */
    @Before
    fun startHost() = Host.start()

    @Test
    fun photosAreAddedShownWithTheirStatesAndDeleted() {
        val me = Backend.signUp("opt_fotos")
        val grid = signedIn(me)
        var options = options(grid)
        // Tapping the main slot queues the picker request that pick answers. The main photo counts
        // as set once the backend's user_image differs from NO_PHOTO.
        options.binding.myImage.performClick()
        pick(options)
        assertTrue(Host.waitFor { main(me).getString("user_image") != NO_PHOTO })
        // The main photo has not been moderated yet, so its pending label shows.
        assertEquals(View.VISIBLE, options.binding.textPendiente.visibility)
        // The extra slots are filled one after the other. After each one, the backend's extras
        // list must reach that count (1, then 2) before the next pick starts, so uploads never
        // overlap.
        for ((slot, count) in listOf(options.binding.myImage2 to 1, options.binding.myImage3 to 2)) {
            slot.performClick()
            pick(options)
            assertTrue(Host.waitFor { extras(me).length() == count })
        }
        // Moderation: the main photo approved, the first extra rejected, the second left pending.
        moderate(main(me), "aprobada")
        // Index 0 of the extras is the first extra filled, which is myImage2.
        moderate(extras(me).getJSONObject(0), "rechazada")
        // The screen is finished and reopened so the photo states are read again from the backend.
        options.finish()

        options = options(grid)
        // until advances the main clock, which the image load needs. The second extra is still
        // pending, so its label and its image both show.
        assertTrue(until { options.binding.textPendiente3.visibility == View.VISIBLE && options.binding.myImage3.drawable != null })
        assertEquals(View.GONE, options.binding.textPendiente.visibility)
        // The rejected extra makes the reopened screen show a dialog with the txt_picko message,
        // so that dialog must be the latest one.
        assertEquals(options.getString(R.string.txt_picko), (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text)
        ShadowDialog.getLatestDialog().dismiss()
        // Index 1 is the still-pending second extra. Its image id is kept to prove afterwards that
        // it is gone.
        val pending = extras(me).getJSONObject(1).getString("user_image")
        // Tapping a filled slot asks for confirmation. The positive button deletes the photo.
        options.binding.myImage3.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The slot loses its drawable and the backend's extras drop from two to one.
        assertTrue(Host.waitFor { options.binding.myImage3.drawable == null && extras(me).length() == 1 })
        // The removed image id must appear nowhere in the remaining extras JSON.
        assertTrue(pending !in extras(me).toString())
    }

    @Test
    fun profileFieldsAreEditedThroughTheirSheetsAndShowInTheOwnProfile() {
        val me = Backend.signUp("opt_campos")
        val grid = signedIn(me)
        val options = options(grid)
        // Rows of recyclerOptions by index: 0 name, 1 description, 2 condition, 3 birthday, 6
        // body, 7 ethnicity, 8 role, 9 safe, 10 practices, 11 private images. Rows 4 and 5 hold
        // height and weight.
        save<OptionsNameBottomSheetFragment>(options, 0, R.id.nameSaveButton, R.id.nameEditText to "opt_campos2")
        save<OptionsDescriptionBottomSheetFragment>(options, 1, R.id.descSaveButton, R.id.descEditText to "Hola desde opciones")
        // The spinner and picker indexes map to the stored words checked below: condition 1 is
        // Esclavo, body 4 is fuerte, ethnicity 3 is Latino, role 1 is pasivo and safe 2 is
        // Siempre.
        save<OptionsConditionBottomSheetFragment>(options, 2, R.id.conditionSaveButton, R.id.conditionSpinner to 1)
        // type subtracts one from the month, because DatePicker counts months from zero. March is
        // passed as 2 and is stored as 1985-03-15.
        save<OptionsBirthdayBottomSheetFragment>(options, 3, R.id.birthdaySaveButton, R.id.birthdayDatePicker to LocalDate.of(1985, 3, 15))
        save<OptionsBodyBottomSheetFragment>(options, 6, R.id.bodySaveButton, R.id.conditionbodyPicker to 4)
        save<OptionsEthnicyBottomSheetFragment>(options, 7, R.id.ethnicySaveButton, R.id.ethnicyPicker to 3)
        save<OptionsRoleBottomSheetFragment>(options, 8, R.id.roleSaveButton, R.id.rolePicker to 1)
        save<OptionsSafeBottomSheetFragment>(options, 9, R.id.safeSaveButton, R.id.safePicker to 2)
        val profile = profile(me)
        // The backend keys are read in the same order as the expected list, so each value pairs
        // with its field.
        assertEquals(listOf("opt_campos2", "Hola desde opciones", "Esclavo", "1985-03-15", "fuerte", "Latino", "pasivo", "Siempre"),
            listOf("user_nickname", "user_description", "user_condition", "user_birthdate", "user_body", "user_ethnicy", "user_role", "user_safe").map { profile.getString(it) })
        // The saved description also shows in the options list itself.
        assertTrue("Hola desde opciones" in Host.texts(options.binding.recyclerOptions))

        options.finish()
        // The side menu's own image opens the user's profile in ProfilePagerActivity.
        grid.findViewById<View>(R.id.sideUserImage).performClick()
        val own = opens<ProfilePagerActivity>(grid)
        // The profile is ready once a UserProfileFragment for this account's id has built its
        // view.
        assertTrue(Host.waitFor { own.supportFragmentManager.fragments.any { it is UserProfileFragment && it.profile_id == me.id && it.view != null } })
        // The nickname and description show as typed. Condition, role and body show through their
        // string resources, not as the stored words.
        val texts = listOf("opt_campos2", "Hola desde opciones") + listOf(R.string.txt_esclavo, R.string.txt_rolpas, R.string.txt_bodfuer).map(own::getString)
        // Texts are gathered from the whole window and from every profile row. Each expected text
        // only needs to appear inside some shown text.
        assertTrue(Host.waitFor { val shown = Host.texts(own.window.decorView) + Host.rows(own.findViewById(R.id.userProfileRecycler)).flatMap(Host::texts)
            texts.all { text -> shown.any { text in it } } })
    }

    @Test
    fun nameRefusesSpacesOrATakenOneAndEmailATakenOrInvalidOne() {
        // This account takes the nickname that the name sheet must later refuse.
        Backend.signUp("opt_tomado")
        val me = Backend.signUp("opt_nombre")
        val options = options(signedIn(me))
        val name = sheet<OptionsNameBottomSheetFragment>(options, 0)
        for ((typed, refusal) in listOf("opt nombre" to R.string.opt_name_espacios, "opt_tomado" to R.string.opt_name_yaexist))
            // type runs inside waitFor, so each poll types and saves again until the subtitle
            // shows that refusal.
            assertTrue(typed, Host.waitFor { name.type(R.id.nameSaveButton, R.id.nameEditText to typed).findViewById<TextView>(R.id.nameSubTitle).text == options.getString(refusal) })
        // The email sheet is row 1 of the account list, not of recyclerOptions.
        val account = options.binding.recyclerOptionsPerfil
        val email = sheet<OptionsEmailBottomSheetFragment>(options, 1, account)
        for ((typed, refusal) in listOf("opt_tomado@mail.example" to R.string.emailyaex, "sin-arroba" to R.string.text_emailnotvalid))
            assertTrue(typed, Host.waitFor { email.type(R.id.oeSaveButton, R.id.oeEditText to typed).findViewById<TextView>(R.id.oeSubTitle).text == options.getString(refusal) })
        // A valid address is saved. It must reach both the backend and the account list's text.
        email.type(R.id.oeSaveButton, R.id.oeEditText to "nuevo@mail.example")
        assertTrue(Host.waitFor { profile(me).getString("user_email") == "nuevo@mail.example" && "nuevo@mail.example" in Host.texts(account) })
        // Neither refused name was ever saved, so the signup nickname remains.
        assertEquals("opt_nombre", profile(me).getString("user_nickname"))
    }

    @Test
    fun anUnderageBirthdayIsNotSavedAndMenorOptionsLogsOut() {
        val me = Backend.signUp("opt_menor")
        val options = options(signedIn(me))
        Host.controllers[options]!!.pause().resume() // back from another screen
        // A birthday ten years back is under age, so saving leads to MenorOptionsActivity instead.
        sheet<OptionsBirthdayBottomSheetFragment>(options, 3).type(R.id.birthdaySaveButton, R.id.birthdayDatePicker to LocalDate.now().minusYears(10))
        val menor = Host.follow(options)
        assertEquals(MenorOptionsActivity::class.java, menor.javaClass)
        assertEquals(1, Host.controllers.keys.count { it is MenorOptionsActivity }) // it opens once
        // The account's birthdate before the save is still the stored one, so the underage date
        // never reached the backend.
        assertEquals("1990-05-05", profile(me).getString("user_birthdate"))
        // Continuing from the underage screen logs out. The app reaches LoginActivity, the stored
        // token is cleared, and the backend's tier answer for this token no longer carries es_pro.
        menor.findViewById<View>(R.id.continuMenor).performClick()
        assertEquals(LoginActivity::class.java, Host.follow(menor).javaClass)
        assertEquals("", Xtudr.usuarioToken)
        assertTrue(Host.waitFor { !tier(me).has("es_pro") })
    }

    @Test
    fun heightAndWeightInImperialThenMetricAfterTheUnitsSheetReloadsTheGrid() {
        // The neighbour is 0.001 degrees away, so it appears in this account's grid.
        Backend.signUp("opt_vecino1", 41.001, 41.0)
        val me = Backend.signUp("opt_medidas", 41.0, 41.0)
        val grid = signedIn(me)
        // The units follow the test device's locale, so the options start in imperial.
        assertTrue(until { inGrid(grid, "opt_vecino1") && Xtudr.usuariouser_system_internal == "imperial" }) // the device's locale: en-US
        val options = options(grid)
        val rows = options.binding.recyclerOptions
        // 5 feet 11 inches is 71 inches, or 180.34 cm, which is stored as 180. The backend keeps
        // metric values whatever the display system is.
        save<OptionsHeightImperialBottomSheetFragment>(options, 4, R.id.heightimperialSaveButton, R.id.heightPickerFeet to 5, R.id.heightPickerInches to 11)
        save<OptionsWeightImperialBottomSheetFragment>(options, 5, R.id.weightImperialSaveButton, R.id.weightImperialPicker to 150)
        assertEquals(listOf("180", "69"), listOf("user_height", "user_weight").map { profile(me).getString(it) })
        // The same rows then show the imperial format of the saved values.
        assertTrue(Host.waitFor { Host.texts(rows).containsAll(listOf("5' 11\"", "150 lbs")) })

        // This neighbour signs up after the grid has loaded. It can only appear there if the units
        // change reloads the grid.
        Backend.signUp("opt_vecino2", 41.002, 41.0)
        // The units sheet is row 2 of the account list. Spinner index 0 is metric, stored as
        // metrico.
        save<OptionsSystemBottomSheetFragment>(options, 2, R.id.systemSaveButton, R.id.systemSpinner to 0, list = options.binding.recyclerOptionsPerfil)
        // The stored values do not change; only their display switches to cm and kg.
        assertTrue(Host.waitFor { profile(me).getString("user_system") == "metrico" && Host.texts(rows).containsAll(listOf("180 cm", "69 kg")) })
        assertTrue(until { inGrid(grid, "opt_vecino2") })
        // With metric on, rows 4 and 5 open the metric sheet classes, which are found by their own
        // tags.
        save<OptionsHeightMetricBottomSheetFragment>(options, 4, R.id.heightSaveButton, R.id.heightPickerMetric to 175)
        save<OptionsWeightMetricBottomSheetFragment>(options, 5, R.id.weightSaveButton, R.id.weightPickerMetric to 80)
        assertEquals(listOf("175", "80"), listOf("user_height", "user_weight").map { profile(me).getString(it) })
        assertTrue(Host.waitFor { Host.texts(rows).containsAll(listOf("175 cm", "80 kg")) })
    }

    @Test
    fun practicesSheetListsTheTagsAndAddsAndRemovesOne() {
        val me = Backend.signUp("opt_practicas")
        // Practice 2 is marked on the backend before the screen opens, so the sheet must show it
        // already selected.
        Backend.call("usuarios/app_agrega_gusta_new", "user_token" to me.token, "practica" to "2")
        val options = options(signedIn(me))
        // Row 10 opens the practices sheet, whose tags sit in a TagContainerLayout.
        val tags = sheet<OptionsPracticesBottomSheetFragment>(options, 10).findViewById<TagContainerLayout>(R.id.pracTagView)
        assertTrue(Host.waitFor { tags.childCount > 2 })
        // Tag index i stands for practice id i + 1 here. Tag 1 is the marked practice 2, and tag 2
        // is practice 3.
        assertTrue(tags.getTagView(1).isSelected && !tags.getTagView(2).isSelected)
        val tag = tags.getTagView(2)
        tag.performClick()
        // Selecting tag 2 adds practice 3, and tapping it again removes it.
        assertTrue(Host.waitFor { tag.isSelected && practices(me) == listOf(2, 3) })
        tag.performClick()
        assertTrue(Host.waitFor { !tag.isSelected && practices(me) == listOf(2) })
        // A second tap before the first one's answer is ignored, so the tag ends selected as on the server.
        val other = tags.getTagView(3)
        other.performClick()
        other.performClick()
        assertTrue(Host.waitFor { other.isSelected && practices(me) == listOf(2, 4) })
        Host.waitFor(1_000) { false } // a second request's answer would flip it back
        assertTrue(other.isSelected)
    }

    @Test
    fun switchesReachTheSavedSettingsTheBackendAndTheViewersExploreAndProfile() {
        val me = Backend.signUp("opt_switches", 43.0, 43.0)
        // The viewer is 0.001 degrees away, close enough to see this account in its grid.
        val viewer = Backend.signUp("opt_miron", 43.001, 43.0)
        val options = options(signedIn(me))
        // Each switch is tapped once, flipping it from the state the new account starts with.
        with(options.binding) { listOf(ocultaSwitch, exploSwitch, privacySwitch, sonidoSwitch, vibracionSwitch, screenSwitch, convSwitch).forEach { it.performClick() } }
        // The backend takes the hidden-in-explore and privacy changes as explorar 0 and
        // user_privacy 2.
        assertTrue(Host.waitFor { profile(me).let { it.getString("explorar") == "0" && it.getString("user_privacy") == "2" } })
        // With the screen-on switch turned off, the window no longer keeps the screen on.
        assertEquals(0, options.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        options.recreate() // as on a rotation: the screen saves the settings when it stops, and shows them again
        val prefs = options.getSharedPreferences("XtudrPref", 0)
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the check.
        assertTrue(Host.waitFor { !prefs.getBoolean("usuarioSonido", true) && !prefs.getBoolean("usuariovibra", true) && !prefs.getBoolean("usuariopantallaon", true) && prefs.getBoolean("usuariotodas_conv", false) })

        // The viewer no longer finds me in explore, and opens my profile from the grid without a distance.
        assertFalse("opt_switches" in Backend.call("usuarios/app_viaje_cerca_android_6/${viewer.token}"))
        // The viewer signs in on its own grid, which must still list this account.
        val grid = signedIn(viewer)
        assertTrue(until { inGrid(grid, "opt_switches") })
        // The viewer taps the grid row holding this account's nickname to open its profile.
        Host.rows(grid.findViewById(R.id.gridRecyclerView)).first { "opt_switches" in Host.texts(it) }.performClick()
        val pager = opens<ProfilePagerActivity>(grid)
        assertTrue(Host.waitFor { pager.supportFragmentManager.fragments.any { it is UserProfileFragment && it.profile_id == me.id && it.view != null } })
        // This waits 1.5 seconds on a condition that never holds, so a late distance row has time
        // to appear before the check.
        Host.waitFor(1500) { false }
        // No profile row may start with the distance label.
        assertFalse(Host.rows(pager.findViewById(R.id.userProfileRecycler)).flatMap(Host::texts).any { it.startsWith(pager.getString(R.string.text_distance)) })
    }

    @Test
    fun verifiedSubscribersNeedsProElseLeadsToCentroProAndThenReachesTheBackend() {
        val me = Backend.signUp("opt_verif")
        // The store offers pro plans, so the dialog's path can end in a purchase.
        Host.storeSellsPro()
        var options = options(signedIn(me))
        // Without pro, the tap reverts the switch and shows the paraprounl alert instead.
        options.binding.veriSwitch.performClick()
        assertFalse(options.binding.veriSwitch.isChecked)
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(options.getString(R.string.paraprounl), alert.findViewById<TextView>(android.R.id.message)!!.text)
        // The alert's positive button leads to CentroProActivity. buyPro completes the purchase
        // there, and the options screen is reached again from the grid it returns.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        options = options(Host.buyPro(opens<CentroProActivity>(options), me))
        options.binding.veriSwitch.performClick()
        // The backend's subvalidado and the app's stored flag, a string, must agree after each
        // tap.
        assertTrue(Host.waitFor { profile(me).getBoolean("subvalidado") && Xtudr.usuariosubverified == "true" })
        options.binding.veriSwitch.performClick()
        assertTrue(Host.waitFor { !profile(me).getBoolean("subvalidado") && Xtudr.usuariosubverified == "false" })
    }

    @Test
    fun privateImagesSheetListsUploadsAndDeletes() {
        val me = Backend.signUp("opt_privadas")
        // One private image exists before the screen opens, so the list starts with one row.
        Backend.upload("usuarios/app_agregar_imagen_privada/${me.token}")
        val options = options(signedIn(me))
        val view = sheet<PrivateImageBottomSheetFragment>(options, 11)
        val list = view.findViewById<RecyclerView>(R.id.privateopRecycler)
        assertTrue(Host.waitFor { Host.rows(list).size == 1 })
        // The add button starts a picker request on the options screen, which pick answers.
        view.findViewById<View>(R.id.btnaddprvop).performClick()
        pick(options)
        assertTrue(Host.waitFor { Host.rows(list).size == 2 && privates(me).length() == 2 })
        // The second image is the one kept. Its full JSON is compared after the first is deleted.
        val kept = privates(me).getJSONObject(1).toString()
        Host.rows(list)[0].performLongClick()
        // The delete question is a FlexibleAlertDialog in the sheet's child fragment manager, not
        // in the activity's.
        val children = options.supportFragmentManager.findFragmentByTag("PrivateImageBottomSheetFragment")!!.childFragmentManager
        assertTrue(Host.waitFor { children.fragments.any { it is FlexibleAlertDialog } })
        children.fragments.first { it is FlexibleAlertDialog }.requireView().findViewById<View>(R.id.ok_button).performClick()
        // Only the kept image may remain, unchanged, on the backend and as one row.
        assertTrue(Host.waitFor { Host.rows(list).size == 1 && privates(me).let { it.length() == 1 && it.getJSONObject(0).toString() == kept } })
        // Turned while the question shows: the screen comes back without an empty question whose buttons do nothing.
        Host.rows(list)[0].performLongClick()
        assertTrue(Host.waitFor { children.fragments.any { it is FlexibleAlertDialog } })
        // The controller recreates the activity while the question shows. The restored sheet is
        // looked up again by tag in the new activity.
        val turned = Host.controllers[options]!!.recreate().get() as OptionsActivity
        val restored = turned.supportFragmentManager.findFragmentByTag("PrivateImageBottomSheetFragment")!!.childFragmentManager
        assertTrue(Host.waitFor { restored.fragments.none { it is FlexibleAlertDialog } })
    }

    @Test
    fun buyingUnlimitedFromTheInvisibleSwitchReportsTheExpiryAndOpensInvisibleMode() {
        val me = Backend.signUp("opt_pro1")
        // With "unlimited", the store sells the unlimited tier that the plan tapped below buys.
        Host.storeSellsPro("unlimited")
        var grid = signedIn(me)
        // opcionesBtn shows the grid's options, where invisibleSwitch lives. Without unlimited,
        // tapping the switch leads to CentroProActivity.
        grid.findViewById<View>(R.id.opcionesBtn).performClick()
        grid.findViewById<View>(R.id.invisibleSwitch).performClick()
        val centro = Host.follow(grid) as CentroProActivity
        // Plan index 1 is bought. The tier check then waits for es_unlimited on the backend.
        plans(centro)[1].performClick()
        assertTrue(Host.waitFor { tier(me).getBoolean("es_unlimited") })
        // After the purchase, CentroPro goes back to the grid.
        grid = Host.follow(centro) as GridActivity
        assertTrue(Host.waitFor { Xtudr.usuarioes_unlimited })
        grid.findViewById<View>(R.id.opcionesBtn).performClick()
        val invisible = grid.findViewById<CompoundButton>(R.id.invisibleSwitch)
        // With unlimited, the same tap turns invisibility on, and both the switch and the app's
        // flag show it.
        invisible.performClick()
        assertTrue(invisible.isChecked && Xtudr.usuarioes_invisible)
    }

    @Test
    fun centroProListsTheStorePlansUnpaidChangesNothingAndPaidLifetimeProOpensThePremiumFilters() {
        val me = Backend.signUp("opt_pro2")
        // With null, the store still lists the plans, yet the tap below buys nothing.
        Host.storeSellsPro(null)
        var grid = signedIn(me)
        grid.findViewById<View>(R.id.textViewPro).performClick()
        val centro = Host.follow(grid) as CentroProActivity
        // Plan index 5 shows the store's price for it.
        assertTrue("4,99 €" in Host.texts(plans(centro)[5]))
        plans(centro)[5].performClick()
        // One second passes with nothing new opened, since follow returns CentroPro itself.
        Host.waitFor(1_000) { false }
        assertEquals(centro, Host.follow(centro))
        assertFalse(Xtudr.usuarioPro || tier(me).getBoolean("es_pro"))

        // Now the store sells pro, and plan 5 buys the lifetime tier, es_vitalicio.
        Host.storeSellsPro()
        plans(centro)[5].performClick()
        assertTrue(Host.waitFor { tier(me).getBoolean("es_vitalicio") })
        grid = Host.follow(centro) as GridActivity
        assertTrue(Host.waitFor { Xtudr.usuarioPro && Xtudr.usuarioes_vitalicio })
        // The filters' role checkbox is a premium filter. It can be checked and stays enabled only
        // with pro.
        grid.findViewById<View>(R.id.filtrosBtn).performClick()
        val role = grid.findViewById<CheckBox>(R.id.checkBoxRole)
        role.performClick()
        assertTrue(role.isChecked && role.isEnabled)
    }

    // ------------------------------------------------------------------ the app's ways in, and what it shows

    private fun signedIn(me: Backend.Account): GridActivity {
        // Host.follow returns the screen that the launched grid moves on to, or the grid itself if
        // none.
        Host.restartSignedIn(me)
        return Host.follow(Host.launch(GridActivity::class.java)) as GridActivity
    }

    /** The plans CentroPro lists, once the store's offerings are in. */
    private fun plans(centro: CentroProActivity): List<View> {
        val list = centro.findViewById<RecyclerView>(R.id.proRecyclerView)
        // This waits up to 20 seconds, longer than the other waits, for all six plans to be bound.
        assertTrue(Host.waitFor(20_000) { Host.rows(list).size == 6 })
        return Host.rows(list)
    }

    /** The screen the app opens from this one, once it has. */
    private inline fun <reified T : Activity> opens(from: Activity): T {
        var screen: Activity = from
        // This polls follow until the next screen is of type T, then casts it.
        assertTrue(Host.waitFor { screen = Host.follow(from); screen is T })
        return screen as T
    }

    /** The grid's left menu "Edit" opens the options screen. */
    private fun options(grid: GridActivity): OptionsActivity {
        grid.findViewById<View>(R.id.sideEditButton).performClick()
        var next: Intent? = null // the grid's own requests (permissions, the photo picker) queue before it
        assertTrue(Host.waitFor { next = shadowOf(grid).nextStartedActivity; next?.component?.className == OptionsActivity::class.java.name })
        return Host.launch(OptionsActivity::class.java, next)
    }

    /** Taps this row of an options list and returns the sheet it opens, once shown. */
    private inline fun <reified T : Fragment> sheet(options: OptionsActivity, row: Int, list: RecyclerView = options.binding.recyclerOptions): View {
        // Scrolling first binds the row. findViewHolderForAdapterPosition returns null for a row
        // that is not laid out.
        list.scrollToPosition(row)
        assertTrue(Host.waitFor { list.findViewHolderForAdapterPosition(row) != null })
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Sheets are found by a tag equal to their class's simple name, so T must be the sheet's
        // own class.
        assertTrue(Host.waitFor { options.supportFragmentManager.findFragmentByTag(T::class.java.simpleName)?.view != null })
        return options.supportFragmentManager.findFragmentByTag(T::class.java.simpleName)!!.requireView()
    }

    /** Fills this row's sheet with values, saves, and waits for the sheet to close. */
    private inline fun <reified T : Fragment> save(options: OptionsActivity, row: Int, button: Int, vararg values: Pair<Int, Any>,
                                                   list: RecyclerView = options.binding.recyclerOptions) {
        sheet<T>(options, row, list).type(button, *values)
        // The sheet counts as closed once no fragment with its tag remains. The class name labels
        // a failed wait.
        assertTrue(T::class.java.simpleName, Host.waitFor { options.supportFragmentManager.findFragmentByTag(T::class.java.simpleName) == null })
    }

    /** Sets the sheet's fields (text, picker, spinner or date) and taps its save button. */
    private fun View.type(button: Int, vararg values: Pair<Int, Any>) = apply {
        // Each value is cast to its field's type, so a mismatched pair throws. Fields of any other
        // type are skipped.
        for ((id, value) in values) when (val field = findViewById<View>(id)) {
            is EditText -> field.setText(value as String)
            is NumberPicker -> field.value = value as Int
            is Spinner -> field.setSelection(value as Int)
            is DatePicker -> (value as LocalDate).let { field.updateDate(it.year, it.monthValue - 1, it.dayOfMonth) }
        }
        findViewById<View>(button).performClick()
    }

    /** The picker stand-in, as the user picks a photo on the device: the screen that asked gets the picked file. */
    private fun pick(from: Activity) {
        // The asking screen's queued picker request is found first, so the result can be sent back
        // with that same intent.
        val request = requested(from) { it.component?.className == ImagePickerActivity::class.java.name }
        val picker = Host.launch(ImagePickerActivity::class.java, request.intent)
        // nanoTime gives each pick its own uri, so a second pick never reuses a stream that the
        // first already read.
        val uri = Uri.parse("content://media/external/images/${System.nanoTime()}")
        // A blank 40 by 40 bitmap compressed as JPEG at quality 90 is the picked file's content.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg") // as a device knows it
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, ByteArrayInputStream(jpeg.toByteArray()))
        // The picker's own GET_CONTENT request is answered with the registered uri.
        shadowOf(picker).receiveResult(requested(picker) { it.action == Intent.ACTION_GET_CONTENT }.intent, Activity.RESULT_OK, Intent().setData(uri))
        assertTrue(Host.waitFor { picker.isFinishing })
        // The picker's result code and intent are passed on to the screen that asked.
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** The first request for a result matching this: they queue for the whole app (the grid asks for permissions too). */
    private fun requested(from: Activity, match: (Intent) -> Boolean) = generateSequence { shadowOf(from).nextStartedActivityForResult }.first { match(it.intent) }

    /** Waits as Host.waitFor does, while the app's clock runs on (Picasso hands its loads over in timed batches). */
    private fun until(condition: () -> Boolean) = Host.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    /**
     * Profile and tier are read by token, while the main photo and the extras are read by account
     * id.
     */
    private fun profile(me: Backend.Account) = JSONObject(Backend.call("usuarios/app_my_profile_new/${me.token}"))

    private fun main(me: Backend.Account) = JSONObject(Backend.call("usuarios/app_image_principal_user_android_v2/${me.id}"))

    private fun extras(me: Backend.Account) = JSONArray(Backend.call("usuarios/app_todas_images_user_v2/${me.id}"))

    /**
     * Moderation is keyed by the image's user_image value from the main or extras JSON.
     */
    private fun moderate(image: JSONObject, estado: String) =
        Backend.call("usuarios/app_moderar_new", "image_id" to image.getString("user_image"), "estado" to estado)

    private fun privates(me: Backend.Account) = JSONArray(Backend.call("usuarios/app_imagenes_privadas/${me.token}"))

    private fun inGrid(grid: GridActivity, nickname: String) = Host.rows(grid.findViewById(R.id.gridRecyclerView)).any { nickname in Host.texts(it) }

    /** The practices this account has marked, by id. */
    private fun practices(me: Backend.Account) = JSONArray(Backend.call("usuarios/app_todas_practicas_new", "user_token" to me.token)).let { all ->
        (0 until all.length()).map { all.getJSONObject(it) }.filter { it.getString("practica_user").isNotEmpty() }.map { it.getInt("practica_id") }
    }

    private fun tier(me: Backend.Account) = JSONObject(Backend.call("usuarios/app_es_pro/${me.token}"))

    companion object {
        // This is the user_image value the backend gives while no main photo is set. The photo
        // test waits for user_image to differ from it.
        const val NO_PHOTO = "0ce8c6806ec351e5355bc3759540abc6"
    }
}
