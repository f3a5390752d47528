package com.obratia.xtudr

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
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
        val profile = JSONObject(Backend.call("usuarios/app_my_profile_new/${me.token}"))
        assertEquals(listOf("opt_campos2", "Hola desde opciones", "Esclavo", "1985-03-15", "fuerte", "Latino", "pasivo", "Siempre"),
            listOf("user_nickname", "user_description", "user_condition", "user_birthdate", "user_body", "user_ethnicy", "user_role", "user_safe").map { profile.getString(it) })
        assertTrue("Hola desde opciones" in Host.texts(options.binding.recyclerOptions))

        options.finish()
        grid.findViewById<View>(R.id.sideUserImage).performClick()
        var own: android.app.Activity = grid
        assertTrue(Host.waitFor { own = Host.follow(grid); own is ProfilePagerActivity })
        val shown = ownProfile(own as ProfilePagerActivity, me.id)
        for (text in listOf("opt_campos2", "Hola desde opciones", own.getString(R.string.txt_esclavo), own.getString(R.string.txt_rolpas), own.getString(R.string.txt_bodfuer)))
            assertTrue(text, shown.any { text in it })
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

    /** The grid's left menu "Edit" opens the options screen. */
    private fun options(grid: GridActivity): OptionsActivity {
        grid.findViewById<View>(R.id.sideEditButton).performClick()
        var next: Intent? = null
        assertTrue(Host.waitFor { next = shadowOf(grid).nextStartedActivity; next?.component?.className == OptionsActivity::class.java.name })
        return Host.launch(OptionsActivity::class.java, next)
    }

    /** Taps this row of the options' profile list, sets its sheet with edit (which returns the save button), saves, and waits for the sheet to close. */
    private inline fun <reified T : Fragment> save(options: OptionsActivity, row: Int, edit: (View) -> View) {
        val list = options.binding.recyclerOptions
        list.scrollToPosition(row)
        assertTrue(Host.waitFor { list.findViewHolderForAdapterPosition(row) != null })
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val tag = T::class.java.simpleName
        assertTrue(Host.waitFor { options.supportFragmentManager.findFragmentByTag(tag)?.view != null })
        edit(options.supportFragmentManager.findFragmentByTag(tag)!!.requireView()).performClick()
        assertTrue(tag, Host.waitFor { options.supportFragmentManager.findFragmentByTag(tag) == null })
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

    private fun main(me: Backend.Account) = JSONObject(Backend.call("usuarios/app_image_principal_user_android_v2/${me.id}"))

    private fun extras(me: Backend.Account) = JSONArray(Backend.call("usuarios/app_todas_images_user_v2/${me.id}"))

    private fun moderate(image: JSONObject, estado: String) =
        Backend.call("usuarios/app_moderar_new", "image_id" to image.getString("user_image"), "estado" to estado)

    private fun tier(me: Backend.Account) = JSONObject(Backend.call("usuarios/app_es_pro/${me.token}"))

    companion object {
        const val NO_PHOTO = "0ce8c6806ec351e5355bc3759540abc6"
    }
}
