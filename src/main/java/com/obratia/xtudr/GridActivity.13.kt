package com.obratia.xtudr

import android.graphics.Color
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.GridViewModel
import com.obratia.xtudr.databinding.ActivityGridBinding
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Screen holding the profile grid, the side-panel filter checkboxes and the bottom navigation
 * badge. Filter state lives in Xtudr globals, and each checkbox only reflects it.
 */
class GridActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGridBinding
    private lateinit var viewModel: GridViewModel

    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher = Dispatchers.IO

    /**
     * "Cualquiera" is the stored sentinel for "no filter". It is compared raw and only replaced by
     * the localised R.string.cualquiera for display. Changing the sentinel means changing every
     * comparison and reset in this class.
     */
    fun actualizafiltername() {
        val checkBoxFilterNombre = findViewById<CheckBox>(R.id.checkBoxName)
        val filtrotxt =
            if (Xtudr.usuariofilter_name != "Cualquiera") resources.getString(R.string.filtnom) + " " + Xtudr.usuariofilter_name else resources.getString(
                R.string.filtnom
            ) + " " + resources.getString(
                R.string.cualquiera
            )
        if (Xtudr.usuariofilter_name != "Cualquiera") {
            checkBoxFilterNombre.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterNombre, colorStateList)
        } else {
            checkBoxFilterNombre.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterNombre, colorStateList)
        }
        checkBoxFilterNombre.text = filtrotxt
    }

    fun actualizafilterdescription() {
        val checkBoxFilterDescription = findViewById<CheckBox>(R.id.checkBoxDescription)
        val filtrotxt =
            if (Xtudr.usuariofilter_descripcion != "Cualquiera") resources.getString(R.string.filtdesc) + " " + Xtudr.usuariofilter_descripcion else resources.getString(
                R.string.filtdesc
            ) + " " + resources.getString(
                R.string.cualquiera
            )
        if (Xtudr.usuariofilter_descripcion != "Cualquiera") {
            checkBoxFilterDescription.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterDescription, colorStateList)
        } else {
            checkBoxFilterDescription.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterDescription, colorStateList)
        }
        checkBoxFilterDescription.text = filtrotxt
    }

    fun actualizafilterethnicy() {
        val checkBoxFilterEthnicy = findViewById<CheckBox>(R.id.checkBoxEthnicy)
        var filtrotxt: String
        if (Xtudr.usuariofilter_ethnicy != "Cualquiera") {
            var usuariofilter_etnia_translated = Xtudr.usuariofilter_ethnicy

            // Stored ethnicity values stay as fixed Spanish keys and are mapped to localised
            // labels only for display. An unknown stored value is shown verbatim rather than
            // dropped.
            usuariofilter_etnia_translated = when (usuariofilter_etnia_translated) {
                "Latino" -> resources.getString(R.string.txt_etlatin)
                "Asi\u00e1tico" -> resources.getString(R.string.txt_etasian)
                "Otra" -> resources.getString(R.string.txt_etotra)
                "Negro" -> resources.getString(R.string.txt_etnegro)
                "\u00c1rabe" -> resources.getString(R.string.txt_etarab)
                "Blanco" -> resources.getString(R.string.txt_etblanco)
                else -> usuariofilter_etnia_translated
            }

            filtrotxt = resources.getString(R.string.fethnicy) + " " + usuariofilter_etnia_translated
        } else {
            filtrotxt = resources.getString(R.string.fethnicy) + " " + resources.getString(R.string.cualquiera)
        }
        // The checked state and the orange tint both follow the raw sentinel, not the translated
        // label, so a translation can never toggle the box.
        if (Xtudr.usuariofilter_ethnicy != "Cualquiera") {/*Si hay filtro, la casilla se marca en naranja*/
            checkBoxFilterEthnicy.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterEthnicy, colorStateList)
        } else {
            checkBoxFilterEthnicy.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterEthnicy, colorStateList)
        }
        checkBoxFilterEthnicy.text = filtrotxt
    }

    /**
     * The metric and imperial bounds are reset together, so neither unit system keeps a stale
     * limit after the filter is cleared. Each key is passed to updateFilters separately.
     */
    private fun desactivafilterheight() {
        val checkBoxFilterAltura = findViewById<CheckBox>(R.id.checkBoxAlturaSide)
        Xtudr.usuariofilter_altura_min = "Cualquiera"
        Xtudr.usuariofilter_altura_max = "Cualquiera"
        Xtudr.usuariofilter_altura_min_imperial = "Cualquiera"
        Xtudr.usuariofilter_altura_max_imperial = "Cualquiera"
        updateFilters("filter_altura_min", "Cualquiera")
        updateFilters("filter_altura_max", "Cualquiera")
        updateFilters("filter_altura_min_imperial", "Cualquiera")
        updateFilters("filter_altura_max_imperial", "Cualquiera")
        val filtrotxt =
            resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
        // The safe calls skip the text and check updates when this layout has no such view.
        checkBoxFilterAltura?.text = filtrotxt
        checkBoxFilterAltura?.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterAltura, colorStateList)
    }

    /**
     * As with height, all four weight bounds, metric and imperial, go back to the sentinel
     * together.
     */
    private fun desactivafilterweight() {
        val checkBoxFilterPeso = findViewById<CheckBox>(R.id.checkBoxPesoSide)
        Xtudr.usuariofilter_peso_min = "Cualquiera"
        Xtudr.usuariofilter_peso_max = "Cualquiera"
        Xtudr.usuariofilter_peso_min_imperial = "Cualquiera"
        Xtudr.usuariofilter_peso_max_imperial = "Cualquiera"
        updateFilters("filter_peso_min", "Cualquiera")
        updateFilters("filter_peso_max", "Cualquiera")
        updateFilters("filter_peso_min_imperial", "Cualquiera")
        updateFilters("filter_peso_max_imperial", "Cualquiera")
        val filtrotxt =
            resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterPeso?.text = filtrotxt
        checkBoxFilterPeso?.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterPeso, colorStateList)
    }

    private fun desactivafiltercondition() {
        val checkBoxFilterCondition = findViewById<CheckBox>(R.id.checkBoxCondition)
        Xtudr.usuariofilter_condition = "Cualquiera"
        updateFilters("filter_condition", "Cualquiera")
        checkBoxFilterCondition.text = resources.getString(R.string.fcondicion) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterCondition.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterCondition, colorStateList)
    }

    /**
     * Each desactiva function follows the same order. It resets the global to the sentinel, passes
     * the filter key to updateFilters, then restores the label, the unchecked state and the
     * neutral tint. Together these mirror what the matching actualiza function would show for the
     * sentinel.
     */
    private fun desactivafiltername() {
        val checkBoxFilterNombre = findViewById<CheckBox>(R.id.checkBoxName)
        Xtudr.usuariofilter_name = "Cualquiera"
        updateFilters("filter_name", "Cualquiera")
        checkBoxFilterNombre.text = resources.getString(R.string.filtnom) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterNombre.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterNombre, colorStateList)
    }

    private fun desactivafilterdescription() {
        val checkBoxFilterDescription = findViewById<CheckBox>(R.id.checkBoxDescription)
        Xtudr.usuariofilter_descripcion = "Cualquiera"
        updateFilters("filter_description", "Cualquiera")
        checkBoxFilterDescription.text = resources.getString(R.string.filtdesc) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterDescription.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterDescription, colorStateList)
    }

    private fun desactivafilterbody() {
        val checkBoxFilterBody = findViewById<CheckBox>(R.id.checkBoxBody)
        Xtudr.usuariofilter_body = "Cualquiera"
        updateFilters("filter_body", "Cualquiera")
        checkBoxFilterBody.text = resources.getString(R.string.fbody) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterBody.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterBody, colorStateList)
    }

    private fun desactivafiltersafe() {
        val checkBoxFilterSafe = findViewById<CheckBox>(R.id.checkBoxSafe)
        Xtudr.usuariofilter_safe = "Cualquiera"
        updateFilters("filter_safe", "Cualquiera")
        checkBoxFilterSafe.text = resources.getString(R.string.fsafe) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterSafe.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterSafe, colorStateList)
    }

    private fun desactivafilterrole() {
        val checkBoxFilterRole = findViewById<CheckBox>(R.id.checkBoxRole)
        Xtudr.usuariofilter_role = "Cualquiera"
        updateFilters("filter_role", "Cualquiera")
        checkBoxFilterRole.text = resources.getString(R.string.frole) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterRole.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterRole, colorStateList)
    }

    private fun desactivafilterethnicy() {
        val checkBoxFilterEthnicy = findViewById<CheckBox>(R.id.checkBoxEthnicy)
        Xtudr.usuariofilter_ethnicy = "Cualquiera"
        updateFilters("filter_ethnicy", "Cualquiera")
        checkBoxFilterEthnicy.text = resources.getString(R.string.fethnicy) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterEthnicy.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterEthnicy, colorStateList)
    }

    fun actualizafilterage() {
        val checkBoxFilterEdad = findViewById<CheckBox>(R.id.checkBoxEdadSide)
        var edadmin = Xtudr.usuariofilter_edad_min
        var edadmax = Xtudr.usuariofilter_edad_max
        // These copies are display-only. The branch tests below read the raw Xtudr values, so the
        // localisation here cannot change which branch runs.
        if (edadmin == "Cualquiera") edadmin = resources.getString(R.string.cualquiera)
        if (edadmax == "Cualquiera") edadmax = resources.getString(R.string.cualquiera)
        val filtrotxt: String
        // The label depends on which bounds are set. Min unset with max 40 gives "fedad hasta 40".
        // Both unset gives "fedad cualquiera". Any other case uses the "de … tohasta …" form, so
        // min 25 with max unset reads "fedad de 25 tohasta" followed by the localised "any".
        filtrotxt = if (Xtudr.usuariofilter_edad_min == "Cualquiera" && Xtudr.usuariofilter_edad_max != "Cualquiera") {
            resources.getString(R.string.fedad) + " " + resources.getString(R.string.hasta) + " " + edadmax
        } else if (Xtudr.usuariofilter_edad_min == "Cualquiera" && Xtudr.usuariofilter_edad_max == "Cualquiera") { /*Ningún límite de edad*/
            resources.getString(R.string.fedad) + " " + resources.getString(R.string.cualquiera)
        } else {
            resources.getString(R.string.fedad) + " " + resources.getString(R.string.de) + " " + edadmin + " " + resources.getString(
                R.string.tohasta
            ) + " " + edadmax
        }
        // The box counts as active when either bound is set. Only both bounds at the sentinel
        // clear it.
        if (Xtudr.usuariofilter_edad_min == "Cualquiera" && Xtudr.usuariofilter_edad_max == "Cualquiera") {
            checkBoxFilterEdad?.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterEdad, colorStateList)
        } else {
            checkBoxFilterEdad?.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBoxFilterEdad, colorStateList)
        }
        checkBoxFilterEdad?.text = filtrotxt
    }

    /**
     * Both age bounds are cleared. Clearing only one would leave actualizafilterage showing an "up
     * to" or "from" label.
     */
    private fun desactivafilterage() {
        val checkBoxFilterEdad = findViewById<CheckBox>(R.id.checkBoxEdadSide)
        Xtudr.usuariofilter_edad_min = "Cualquiera"
        Xtudr.usuariofilter_edad_max = "Cualquiera"
        updateFilters("filter_edad_min", "Cualquiera")
        updateFilters("filter_edad_max", "Cualquiera")
        val filtrotxt = resources.getString(R.string.fedad) + " " + resources.getString(R.string.cualquiera)
        checkBoxFilterEdad?.text = filtrotxt
        checkBoxFilterEdad?.isChecked = false
        val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
        CompoundButtonCompat.setButtonTintList(checkBoxFilterEdad, colorStateList)
    }

    /**
     * binding and viewModel must already be initialised before this is called, or the lateinit
     * access throws.
     */
    suspend fun nuevosTaps() {
        // The cached count is shown at once, before any network call, so the badge does not wait
        // on the server. Zero means no badge is created here.
        if (Xtudr.usarioNumepones != 0) { // Icono de notificación del menú inferior con el número de nuevos taps
            val Menu1 = binding.bottomNavPerfiles.getOrCreateBadge(R.id.menu_actividad) //Icono
            Menu1.backgroundColor = Color.RED
            Menu1.badgeTextColor = Color.WHITE
            // With a limit of 3 characters, including the plus sign, counts above 99 are shown as
            // "99+".
            Menu1.maxCharacterCount = 3
            Menu1.number = Xtudr.usarioNumepones
            Menu1.isVisible = true
        }
        if (Xtudr.tenemosconexion) {
            // The count is fetched on the IO dispatcher inside lifecycleScope, so the request is
            // cancelled when the activity is destroyed. The await below then throws
            // CancellationException rather than touching a dead view.
            val numerone: Deferred<Int> = lifecycleScope.async(ioDispatcher) {
                viewModel.getNewMePonesNumber()
            }
            // Esperar el resultado y actualizar la UI
            withContext(mainDispatcher) {
                val numero = numerone.await()
                // A zero result leaves the badge untouched, so a badge already shown from the
                // cached count stays visible with its old number.
                if (numero != 0) {
                    val Menu1 = binding.bottomNavPerfiles.getOrCreateBadge(R.id.menu_actividad)
                    Menu1.number = numero
                    Menu1.isVisible = true
                }
            }
        }
    }

}
