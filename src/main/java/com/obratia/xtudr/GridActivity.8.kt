package com.obratia.xtudr

import android.media.MediaPlayer
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.databinding.ActivityGridBinding
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tab numbers used by setupVida: 1 loads cargaGrid, 2 cargaNuevos, 3 cargaExplora.
 */
class GridActivity : AppCompatActivity() {

    private val defaultDispatcher = Dispatchers.Default
    private val ioDispatcher = Dispatchers.IO
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private lateinit var binding: ActivityGridBinding
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Only 1, 2 or 3 load anything; any other value makes setupVida skip loading.
     */
    private var tabSelected = 1

    // Maps the localized filter labels back to the fixed Spanish values the filters use.
    private suspend fun adaptaIdioma() {
        // Each filter is compared with the label in the current locale. A value that matches no
        // label is kept as it is, so stored Spanish values pass through unchanged.
        withContext(defaultDispatcher) {
            if (Xtudr.usuariofilter_condition == (resources.getString(R.string.text_cualquiera))) {
                Xtudr.usuariofilter_condition = "Cualquiera"
            } else if (Xtudr.usuariofilter_condition == (resources.getString(R.string.txt_amo))) {
                Xtudr.usuariofilter_condition = "Amo"
            } else if (Xtudr.usuariofilter_condition == (resources.getString(R.string.txt_esclavo))) {
                Xtudr.usuariofilter_condition = "Esclavo"
            } else if (Xtudr.usuariofilter_condition == (resources.getString(R.string.txt_switch))) {
                Xtudr.usuariofilter_condition = "Switch"
            }
            if (Xtudr.usuariofilter_body == (resources.getString(R.string.text_cualquiera))) {
                Xtudr.usuariofilter_body = "Cualquiera"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodat))) {
                Xtudr.usuariofilter_body = "atlético"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodcul))) {
                Xtudr.usuariofilter_body = "culturista"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_boddel))) {
                Xtudr.usuariofilter_body = "delgado"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodfib))) {
                Xtudr.usuariofilter_body = "fibrado"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodfuer))) {
                Xtudr.usuariofilter_body = "fuerte"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodgor))) {
                Xtudr.usuariofilter_body = "gordo"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodmus))) {
                Xtudr.usuariofilter_body = "musculoso"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodnorm))) {
                Xtudr.usuariofilter_body = "normal"
            } else if (Xtudr.usuariofilter_body == (resources.getString(R.string.txt_bodob))) {
                Xtudr.usuariofilter_body = "obeso"
            }
            if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.text_cualquiera))) {
                Xtudr.usuariofilter_ethnicy = "Cualquiera"
            } else if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.txt_etarab))) {
                Xtudr.usuariofilter_ethnicy = "Árabe"
            } else if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.txt_etasian))) {
                Xtudr.usuariofilter_ethnicy = "Asiático"
            } else if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.txt_etblanco))) {
                Xtudr.usuariofilter_ethnicy = "Blanco"
            } else if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.txt_etlatin))) {
                Xtudr.usuariofilter_ethnicy = "Latino"
            } else if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.txt_etnegro))) {
                Xtudr.usuariofilter_ethnicy = "Negro"
            } else if (Xtudr.usuariofilter_ethnicy == (resources.getString(R.string.txt_etotra))) {
                Xtudr.usuariofilter_ethnicy = "Otra"
            }
            if (Xtudr.usuariofilter_role == (resources.getString(R.string.text_cualquiera))) {
                Xtudr.usuariofilter_role = "Cualquiera"
            } else if (Xtudr.usuariofilter_role == (resources.getString(R.string.txt_rolact))) {
                Xtudr.usuariofilter_role = "activo"
            } else if (Xtudr.usuariofilter_role == (resources.getString(R.string.txt_rolpas))) {
                Xtudr.usuariofilter_role = "pasivo"
            } else if (Xtudr.usuariofilter_role == (resources.getString(R.string.txt_rolvers))) {
                Xtudr.usuariofilter_role = "versátil"
            }
            if (Xtudr.usuariofilter_safe == (resources.getString(R.string.text_cualquiera))) {
                Xtudr.usuariofilter_safe = "Cualquiera"
            } else if (Xtudr.usuariofilter_safe == (resources.getString(R.string.txt_nunca))) {
                Xtudr.usuariofilter_safe = "Nunca"
            } else if (Xtudr.usuariofilter_safe == (resources.getString(R.string.txt_habitual))) {
                Xtudr.usuariofilter_safe = "Habitualmente"
            } else if (Xtudr.usuariofilter_safe == (resources.getString(R.string.txt_siempre))) {
                Xtudr.usuariofilter_safe = "Siempre"
            }
            // For age and weight only the "any" label is mapped; numeric bounds are kept as they
            // are.
            if (Xtudr.usuariofilter_edad_min == resources.getString(R.string.text_cualquiera)) {
                Xtudr.usuariofilter_edad_min = "Cualquiera"
            }
            if (Xtudr.usuariofilter_edad_max == resources.getString(R.string.text_cualquiera)) {
                Xtudr.usuariofilter_edad_max = "Cualquiera"
            }
            if (Xtudr.usuariofilter_peso_min == resources.getString(R.string.text_cualquiera)) {
                Xtudr.usuariofilter_peso_min = "Cualquiera"
            }
            if (Xtudr.usuariofilter_peso_max == resources.getString(R.string.text_cualquiera)) {
                Xtudr.usuariofilter_peso_max = "Cualquiera"
            }
        }
    }

    private suspend fun openTimes() {
        withContext(ioDispatcher) {
            // Below 100 opens this does nothing. From 100 on, both steps run on every call.
            if (Xtudr.usuarioopentimes < 100) {
                return@withContext
            }
            // withContext suspends until this finishes, so the main-thread step always completes
            // before the Default step starts.
            withContext(mainDispatcher) { openTimesMain() }

            withContext(defaultDispatcher) { openTimesDefault() }
        }
    }

    override fun onDestroy() {
        // The player is null if it was never created; release frees its native resources before
        // the activity goes away.
        mediaPlayer?.release()
        super.onDestroy()
    }

    private suspend fun setupVida() {
        // When offline, wait one second and check once more. If still offline, return without
        // loading anything and without calling esPro.
        if (!Xtudr.tenemosconexion) {

            delay(1000)

            if (!Xtudr.tenemosconexion) {
                return
            }

            // The connection came back, so load the current tab. The early return also skips the
            // location retry and esPro.
            when (tabSelected) {
                1 -> cargaGrid()
                2 -> cargaNuevos()
                3 -> cargaExplora()
            }
            return
        }

        // After a recreation or while finishing, this always loads the grid, whatever tab is
        // selected, and clears the flag so only the first call takes this path.
        if (Xtudr.wasDestroyed || isFinishing) {
            cargaGrid()
            Xtudr.wasDestroyed = false
            return
        }

        // Values are 1 to 3, so turn == 2 retries location on about one call in three.
        val turn = (1..3).random()

        // While not located, retry location on some calls, and always when no longitude is known yet.
        if ((!Xtudr.usuariolocated && turn == 2) ||
            (!Xtudr.usuariolocated && Xtudr.usuariolongitude == "0.0")
        ) {
            // "0.0" is compared as text and means no position yet; only then is the spinner shown.
            if (Xtudr.usuariolongitude == "0.0") {
                show(binding.progressBarGrid)
                hide(binding.noItemsTextGrid)
            }

            // This is tied to the activity's lifecycle and is cancelled with it. setupVida does
            // not wait for it, so esPro runs before setupVidaMain.
            lifecycleScope.launch(ioDispatcher) {
                delay(1000)
                withContext(mainDispatcher) { setupVidaMain() }
            }
        } else {
            when (tabSelected) {
                1 -> cargaGrid()
                2 -> cargaNuevos()
                3 -> cargaExplora()
            }
        }

        esPro()
    }
}
