package com.obratia.xtudr

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class OptionsTest {
    @Before
    fun startHost() = Host.start()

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

    private fun tier(me: Backend.Account) = JSONObject(Backend.call("usuarios/app_es_pro/${me.token}"))
}
