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
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.obratia.xtudr.androidtagview.TagContainerLayout
import androidx.recyclerview.widget.RecyclerView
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
    @Before
    fun startHost() = Host.start()

    @Test
    fun photosAreAddedShownWithTheirStatesAndDeleted() {
        val me = Backend.signUp("opt_fotos")
        val grid = signedIn(me)
        var options = options(grid)
        options.binding.myImage.performClick()
        pick(options)
        assertTrue(Host.waitFor { main(me).getString("user_image") != NO_PHOTO })
        assertEquals(View.VISIBLE, options.binding.textPendiente.visibility)
        for ((slot, count) in listOf(options.binding.myImage2 to 1, options.binding.myImage3 to 2)) {
            slot.performClick()
            pick(options)
            assertTrue(Host.waitFor { extras(me).length() == count })
        }
        // Moderation: the main photo approved, the first extra rejected, the second left pending.
        moderate(main(me), "aprobada")
        moderate(extras(me).getJSONObject(0), "rechazada")
        options.finish()

        options = options(grid)
        assertTrue(until { options.binding.textPendiente3.visibility == View.VISIBLE && options.binding.myImage3.drawable != null })
        assertEquals(View.GONE, options.binding.textPendiente.visibility)
        assertEquals(options.getString(R.string.txt_picko), (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text)
        ShadowDialog.getLatestDialog().dismiss()
        val pending = extras(me).getJSONObject(1).getString("user_image")
        options.binding.myImage3.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Host.waitFor { options.binding.myImage3.drawable == null && extras(me).length() == 1 })
        assertTrue(pending !in extras(me).toString())
    }

    @Test
    fun profileFieldsAreEditedThroughTheirSheetsAndShowInTheOwnProfile() {
        val me = Backend.signUp("opt_campos")
        val grid = signedIn(me)
        val options = options(grid)
        save<OptionsNameBottomSheetFragment>(options, 0) { it.findViewById<EditText>(R.id.nameEditText).setText("opt_campos2"); it.findViewById(R.id.nameSaveButton) }
        save<OptionsDescriptionBottomSheetFragment>(options, 1) { it.findViewById<EditText>(R.id.descEditText).setText("Hola desde opciones"); it.findViewById(R.id.descSaveButton) }
        save<OptionsConditionBottomSheetFragment>(options, 2) { it.findViewById<NumberPicker>(R.id.conditionSpinner).value = 1; it.findViewById(R.id.conditionSaveButton) }
        save<OptionsBirthdayBottomSheetFragment>(options, 3) { it.findViewById<DatePicker>(R.id.birthdayDatePicker).updateDate(1985, 2, 15); it.findViewById(R.id.birthdaySaveButton) }
        save<OptionsBodyBottomSheetFragment>(options, 6) { it.findViewById<NumberPicker>(R.id.conditionbodyPicker).value = 4; it.findViewById(R.id.bodySaveButton) }
        save<OptionsEthnicyBottomSheetFragment>(options, 7) { it.findViewById<NumberPicker>(R.id.ethnicyPicker).value = 3; it.findViewById(R.id.ethnicySaveButton) }
        save<OptionsRoleBottomSheetFragment>(options, 8) { it.findViewById<NumberPicker>(R.id.rolePicker).value = 1; it.findViewById(R.id.roleSaveButton) }
        save<OptionsSafeBottomSheetFragment>(options, 9) { it.findViewById<NumberPicker>(R.id.safePicker).value = 2; it.findViewById(R.id.safeSaveButton) }
        val profile = profile(me)
        assertEquals(listOf("opt_campos2", "Hola desde opciones", "Esclavo", "1985-03-15", "fuerte", "Latino", "pasivo", "Siempre"),
            listOf("user_nickname", "user_description", "user_condition", "user_birthdate", "user_body", "user_ethnicy", "user_role", "user_safe").map { profile.getString(it) })
        assertTrue("Hola desde opciones" in Host.texts(options.binding.recyclerOptions))

        options.finish()
        grid.findViewById<View>(R.id.sideUserImage).performClick()
        val own = opens<ProfilePagerActivity>(grid)
        val shown = ownProfile(own, me.id)
        for (text in listOf("opt_campos2", "Hola desde opciones", own.getString(R.string.txt_esclavo), own.getString(R.string.txt_rolpas), own.getString(R.string.txt_bodfuer)))
            assertTrue(text, shown.any { text in it })
    }

    @Test
    fun nameSheetRefusesSpacesAndATakenName() {
        Backend.signUp("opt_tomado")
        val me = Backend.signUp("opt_nombre")
        val options = options(signedIn(me))
        val name = sheet<OptionsNameBottomSheetFragment>(options, 0)
        refuses(name, R.id.nameEditText, "opt nombre", R.id.nameSaveButton, R.id.nameSubTitle, R.string.opt_name_espacios)
        refuses(name, R.id.nameEditText, "opt_tomado", R.id.nameSaveButton, R.id.nameSubTitle, R.string.opt_name_yaexist)
        assertEquals("opt_nombre", profile(me).getString("user_nickname"))
    }

    @Test
    fun emailSheetRefusesATakenOrInvalidAddressAndSavesAFreeOne() {
        Backend.signUp("opt_tomada")
        val me = Backend.signUp("opt_correo")
        val options = options(signedIn(me))
        val account = options.binding.recyclerOptionsPerfil
        val email = sheet<OptionsEmailBottomSheetFragment>(options, 1, account)
        refuses(email, R.id.oeEditText, "opt_tomada@mail.example", R.id.oeSaveButton, R.id.oeSubTitle, R.string.emailyaex)
        refuses(email, R.id.oeEditText, "sin-arroba", R.id.oeSaveButton, R.id.oeSubTitle, R.string.text_emailnotvalid)
        email.findViewById<EditText>(R.id.oeEditText).setText("nuevo@mail.example")
        email.findViewById<View>(R.id.oeSaveButton).performClick()
        assertTrue(Host.waitFor { profile(me).getString("user_email") == "nuevo@mail.example" && "nuevo@mail.example" in Host.texts(account) })
        assertEquals(null, options.supportFragmentManager.findFragmentByTag("OptionsEmailBottomSheetFragment"))
    }

    @Test
    fun anUnderageBirthdayIsNotSavedAndMenorOptionsLogsOut() {
        val me = Backend.signUp("opt_menor")
        val options = options(signedIn(me))
        val birthday = sheet<OptionsBirthdayBottomSheetFragment>(options, 3)
        birthday.findViewById<DatePicker>(R.id.birthdayDatePicker).updateDate(LocalDate.now().year - 10, 0, 1)
        birthday.findViewById<View>(R.id.birthdaySaveButton).performClick()
        val menor = Host.follow(options)
        assertEquals(MenorOptionsActivity::class.java, menor.javaClass)
        assertEquals("1990-05-05", profile(me).getString("user_birthdate"))
        menor.findViewById<View>(R.id.continuMenor).performClick()
        assertEquals(LoginActivity::class.java, Host.follow(menor).javaClass)
        assertEquals("", Xtudr.usuarioToken)
        assertTrue(Host.waitFor { !tier(me).has("es_pro") })
    }

    @Test
    fun heightAndWeightInImperialThenMetricAfterTheUnitsSheetReloadsTheGrid() {
        Backend.signUp("opt_vecino1", 41.001, 41.0)
        val me = Backend.signUp("opt_medidas", 41.0, 41.0)
        val grid = signedIn(me)
        assertTrue(until { inGrid(grid, "opt_vecino1") && Xtudr.usuariouser_system_internal == "imperial" }) // the device's locale: en-US
        val options = options(grid)
        val rows = options.binding.recyclerOptions
        save<OptionsHeightImperialBottomSheetFragment>(options, 4) {
            it.findViewById<NumberPicker>(R.id.heightPickerFeet).value = 5
            it.findViewById<NumberPicker>(R.id.heightPickerInches).value = 11
            it.findViewById(R.id.heightimperialSaveButton)
        }
        save<OptionsWeightImperialBottomSheetFragment>(options, 5) { it.findViewById<NumberPicker>(R.id.weightImperialPicker).value = 150; it.findViewById(R.id.weightImperialSaveButton) }
        assertEquals(listOf("180", "69"), listOf("user_height", "user_weight").map { profile(me).getString(it) })
        assertTrue(Host.waitFor { Host.texts(rows).containsAll(listOf("5' 11\"", "150 lbs")) })

        Backend.signUp("opt_vecino2", 41.002, 41.0)
        save<OptionsSystemBottomSheetFragment>(options, 2, options.binding.recyclerOptionsPerfil) { it.findViewById<Spinner>(R.id.systemSpinner).setSelection(0); it.findViewById(R.id.systemSaveButton) }
        assertTrue(Host.waitFor { profile(me).getString("user_system") == "metrico" && Host.texts(rows).containsAll(listOf("180 cm", "69 kg")) })
        assertTrue(until { inGrid(grid, "opt_vecino2") })
        save<OptionsHeightMetricBottomSheetFragment>(options, 4) { it.findViewById<NumberPicker>(R.id.heightPickerMetric).value = 175; it.findViewById(R.id.heightSaveButton) }
        save<OptionsWeightMetricBottomSheetFragment>(options, 5) { it.findViewById<NumberPicker>(R.id.weightPickerMetric).value = 80; it.findViewById(R.id.weightSaveButton) }
        assertEquals(listOf("175", "80"), listOf("user_height", "user_weight").map { profile(me).getString(it) })
        assertTrue(Host.waitFor { Host.texts(rows).containsAll(listOf("175 cm", "80 kg")) })
    }

    @Test
    fun practicesSheetListsTheTagsAndAddsAndRemovesOne() {
        val me = Backend.signUp("opt_practicas")
        Backend.call("usuarios/app_agrega_gusta_new", "user_token" to me.token, "practica" to "2")
        val options = options(signedIn(me))
        val tags = sheet<OptionsPracticesBottomSheetFragment>(options, 10).findViewById<TagContainerLayout>(R.id.pracTagView)
        assertTrue(Host.waitFor { tags.childCount > 2 })
        assertTrue(tags.getTagView(1).isSelected && !tags.getTagView(2).isSelected)
        val tag = tags.getTagView(2)
        tag.performClick()
        assertTrue(Host.waitFor { tag.isSelected && practices(me) == listOf(2, 3) })
        tag.performClick()
        assertTrue(Host.waitFor { !tag.isSelected && practices(me) == listOf(2) })
    }

    @Test
    fun switchesReachTheBackendOrTheDeviceSettings() {
        val me = Backend.signUp("opt_switches")
        val viewer = Backend.signUp("opt_mirón")
        val options = options(signedIn(me))
        with(options.binding) { listOf(ocultaSwitch, exploSwitch, privacySwitch, sonidoSwitch, vibracionSwitch, screenSwitch, convSwitch).forEach { it.performClick() } }
        assertTrue(Host.waitFor { profile(me).let { it.getString("explorar") == "0" && it.getString("user_privacy") == "2" } })
        assertEquals("1", JSONArray(Backend.call("usuarios/app_user_data_android/${viewer.token}/${me.id}")).getJSONObject(0).getString("oculta_distancia"))
        assertEquals(0, options.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        options.recreate() // as on a rotation: the screen saves the settings when it stops, and shows them again
        val prefs = options.getSharedPreferences("XtudrPref", 0)
        assertTrue(Host.waitFor { !prefs.getBoolean("usuarioSonido", true) && !prefs.getBoolean("usuariovibra", true) && !prefs.getBoolean("usuariopantallaon", true) && prefs.getBoolean("usuariotodas_conv", false) })
    }

    @Test
    fun verifiedSubscribersNeedsProElseLeadsToCentroProAndThenReachesTheBackend() {
        val me = Backend.signUp("opt_verif")
        Host.storeSellsPro()
        var options = options(signedIn(me))
        options.binding.veriSwitch.performClick()
        assertFalse(options.binding.veriSwitch.isChecked)
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(options.getString(R.string.paraprounl), alert.findViewById<TextView>(android.R.id.message)!!.text)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        options = options(Host.buyPro(opens<CentroProActivity>(options), me))
        options.binding.veriSwitch.performClick()
        assertTrue(Host.waitFor { profile(me).getBoolean("subvalidado") && Xtudr.usuariosubverified == "true" })
        options.binding.veriSwitch.performClick()
        assertTrue(Host.waitFor { !profile(me).getBoolean("subvalidado") && Xtudr.usuariosubverified == "false" })
    }

    @Test
    fun privateImagesSheetListsUploadsAndDeletes() {
        val me = Backend.signUp("opt_privadas")
        Backend.upload("usuarios/app_agregar_imagen_privada/${me.token}")
        val options = options(signedIn(me))
        val view = sheet<PrivateImageBottomSheetFragment>(options, 11)
        val list = view.findViewById<RecyclerView>(R.id.privateopRecycler)
        assertTrue(Host.waitFor { Host.rows(list).size == 1 })
        view.findViewById<View>(R.id.btnaddprvop).performClick()
        pick(options)
        assertTrue(Host.waitFor { Host.rows(list).size == 2 && privates(me).length() == 2 })
        val kept = privates(me).getJSONObject(1).toString()
        Host.rows(list)[0].performLongClick()
        val children = options.supportFragmentManager.findFragmentByTag("PrivateImageBottomSheetFragment")!!.childFragmentManager
        assertTrue(Host.waitFor { children.fragments.any { it is FlexibleAlertDialog } })
        children.fragments.first { it is FlexibleAlertDialog }.requireView().findViewById<View>(R.id.ok_button).performClick()
        assertTrue(Host.waitFor { Host.rows(list).size == 1 && privates(me).let { it.length() == 1 && it.getJSONObject(0).toString() == kept } })
    }

    @Test
    fun centroProListsTheStorePlansAndAnUnpaidPurchaseChangesNothing() {
        val me = Backend.signUp("opt_pro0")
        Host.storeSellsPro(null)
        val grid = signedIn(me)
        grid.findViewById<View>(R.id.textViewPro).performClick()
        val centro = Host.follow(grid) as CentroProActivity
        val plans = plans(centro)
        assertTrue("4,99 €" in Host.texts(plans[1]))
        plans[1].performClick()
        Host.waitFor(1_000) { false }
        assertEquals(centro, Host.follow(centro))
        assertFalse(Xtudr.usuarioPro || tier(me).getBoolean("es_pro"))
    }

    @Test
    fun buyingUnlimitedFromTheInvisibleSwitchReportsTheExpiryAndOpensInvisibleMode() {
        val me = Backend.signUp("opt_pro1")
        Host.storeSellsPro("unlimited")
        var grid = signedIn(me)
        grid.findViewById<View>(R.id.opcionesBtn).performClick()
        grid.findViewById<View>(R.id.invisibleSwitch).performClick()
        val centro = Host.follow(grid) as CentroProActivity
        plans(centro)[1].performClick()
        assertTrue(Host.waitFor { tier(me).getBoolean("es_unlimited") })
        grid = Host.follow(centro) as GridActivity
        assertTrue(Host.waitFor { Xtudr.usuarioes_unlimited })
        grid.findViewById<View>(R.id.opcionesBtn).performClick()
        val invisible = grid.findViewById<CompoundButton>(R.id.invisibleSwitch)
        invisible.performClick()
        assertTrue(invisible.isChecked && Xtudr.usuarioes_invisible)
    }

    @Test
    fun buyingLifetimeProMakesItLastingAndOpensThePremiumFilters() {
        val me = Backend.signUp("opt_pro2")
        Host.storeSellsPro()
        var grid = signedIn(me)
        grid.findViewById<View>(R.id.textViewPro).performClick()
        val centro = Host.follow(grid) as CentroProActivity
        plans(centro)[5].performClick()
        assertTrue(Host.waitFor { tier(me).getBoolean("es_vitalicio") })
        grid = Host.follow(centro) as GridActivity
        assertTrue(Host.waitFor { Xtudr.usuarioPro && Xtudr.usuarioes_vitalicio })
        grid.findViewById<View>(R.id.filtrosBtn).performClick()
        val role = grid.findViewById<CheckBox>(R.id.checkBoxRole)
        role.performClick()
        assertTrue(role.isChecked && role.isEnabled)
    }

    // ------------------------------------------------------------------ the app's ways in, and what it shows

    private fun signedIn(me: Backend.Account): GridActivity {
        Host.restartSignedIn(me)
        return Host.follow(Host.launch(GridActivity::class.java)) as GridActivity
    }

    /** The plans CentroPro lists, once the store's offerings are in. */
    private fun plans(centro: CentroProActivity): List<View> {
        val list = centro.findViewById<RecyclerView>(R.id.proRecyclerView)
        assertTrue(Host.waitFor(20_000) { Host.rows(list).size == 6 })
        return Host.rows(list)
    }

    /** The screen the app opens from this one, once it has. */
    private inline fun <reified T : Activity> opens(from: Activity): T {
        var screen: Activity = from
        assertTrue(Host.waitFor { screen = Host.follow(from); screen is T })
        return screen as T
    }

    /** The grid's left menu "Edit" opens the options screen. */
    private fun options(grid: GridActivity): OptionsActivity {
        grid.findViewById<View>(R.id.sideEditButton).performClick()
        var next: Intent? = null
        assertTrue(Host.waitFor { next = shadowOf(grid).nextStartedActivity; next?.component?.className == OptionsActivity::class.java.name })
        return Host.launch(OptionsActivity::class.java, next)
    }

    /** Taps this row of an options list and returns the sheet it opens, once shown. */
    private inline fun <reified T : Fragment> sheet(options: OptionsActivity, row: Int, list: RecyclerView = options.binding.recyclerOptions): View {
        list.scrollToPosition(row)
        assertTrue(Host.waitFor { list.findViewHolderForAdapterPosition(row) != null })
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        assertTrue(Host.waitFor { options.supportFragmentManager.findFragmentByTag(T::class.java.simpleName)?.view != null })
        return options.supportFragmentManager.findFragmentByTag(T::class.java.simpleName)!!.requireView()
    }

    /** Sets this row's sheet with edit (which returns its save button), saves, and waits for the sheet to close. */
    private inline fun <reified T : Fragment> save(options: OptionsActivity, row: Int, list: RecyclerView = options.binding.recyclerOptions, edit: (View) -> View) {
        edit(sheet<T>(options, row, list)).performClick()
        assertTrue(T::class.java.simpleName, Host.waitFor { options.supportFragmentManager.findFragmentByTag(T::class.java.simpleName) == null })
    }

    /** Types into the sheet's field, taps its save button, and waits for the sheet's subtitle to show the refusal. */
    private fun refuses(sheet: View, field: Int, text: String, button: Int, subtitle: Int, refusal: Int) {
        sheet.findViewById<EditText>(field).setText(text)
        sheet.findViewById<View>(button).performClick()
        assertTrue(text, Host.waitFor { sheet.findViewById<TextView>(subtitle).text == sheet.context.getString(refusal) })
    }

    /** Everything the own profile's page shows, row by row. */
    private fun ownProfile(pager: ProfilePagerActivity, id: String): List<String> {
        assertTrue(Host.waitFor { pager.supportFragmentManager.fragments.any { it is UserProfileFragment && it.profile_id == id && it.view != null } })
        Host.waitFor(1500) { false }
        val rows = pager.findViewById<RecyclerView>(R.id.userProfileRecycler)
        return (0 until rows.adapter!!.itemCount).flatMap { rows.scrollToPosition(it); Host.waitFor(100) { false }; Host.texts(rows) } + Host.texts(pager.window.decorView)
    }

    /** The picker stand-in, as the user picks a photo on the device: the screen that asked gets the picked file. */
    private fun pick(from: Activity) {
        val request = generateSequence { shadowOf(from).nextStartedActivityForResult }
            .first { it.intent.component?.className == ImagePickerActivity::class.java.name }
        val picker = Host.launch(ImagePickerActivity::class.java, request.intent)
        val uri = Uri.parse("content://media/external/images/${System.nanoTime()}")
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg") // as a device knows it
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, ByteArrayInputStream(jpeg.toByteArray()))
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        assertTrue(Host.waitFor { picker.isFinishing })
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Waits as Host.waitFor does, while the app's clock runs on (Picasso hands its loads over in timed batches). */
    private fun until(condition: () -> Boolean) = Host.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    private fun profile(me: Backend.Account) = JSONObject(Backend.call("usuarios/app_my_profile_new/${me.token}"))

    private fun main(me: Backend.Account) = JSONObject(Backend.call("usuarios/app_image_principal_user_android_v2/${me.id}"))

    private fun extras(me: Backend.Account) = JSONArray(Backend.call("usuarios/app_todas_images_user_v2/${me.id}"))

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
        const val NO_PHOTO = "0ce8c6806ec351e5355bc3759540abc6"
    }
}
