package com.obratia.xtudr

import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityResultPracticaBinding
import com.obratia.xtudr.library.rx2.Swipe
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ResultPracticaActivity : AppCompatActivity() {

    /**
     * True while the filter panel is open.
     */
    private var es_filtro = false

    private lateinit var slidingNavigationRight: SlidingNavigation
    private var swipe: Swipe? = null
    /**
     * False while the filter panel is open, true after it closes.
     */
    private var puedehacerswipe = false

    private var mediaPlayer: MediaPlayer? = null
    private var job: Job? = null

    lateinit var binding: ActivityResultPracticaBinding

    /**
     * Every touch goes to the swipe detector before normal dispatch, so swipes are seen even when
     * a child view consumes the event. Requires swipe to be set before the first touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        swipe!!.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Registers handlers by notification name. Most of them only forward to the matching refresh
     * or reset method for one filter row.
     */
    fun addNotifications() {
        NotificationCenter.defaultCenter().addFunctionForNotification("loadResults") {
            // lifecycleScope ties the load to this activity, so it is cancelled when the activity
            // is destroyed. Each notification replaces the stored job reference.
            job = lifecycleScope.launch {
                loadResults()
            }
            job!!.start()
            binding.noItemsTextResultados.visibility = View.INVISIBLE
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("detectFiltersResults") {
            // "Cualquiera" is the sentinel for an unset filter. The button is grey only when every
            // filter is at its default (false or "Cualquiera"). Any single active filter tints it.
            if (!Xtudr.usuariofilter_conectados && !Xtudr.usuariofilter_picture && !Xtudr.usuariofilter_recientes && Xtudr.usuariofilter_condition == "Cualquiera" && Xtudr.usuariofilter_edad_min == "Cualquiera" && Xtudr.usuariofilter_edad_max == "Cualquiera" && Xtudr.usuariofilter_altura_min == "Cualquiera" && Xtudr.usuariofilter_altura_max == "Cualquiera" && Xtudr.usuariofilter_peso_min == "Cualquiera" && Xtudr.usuariofilter_peso_max == "Cualquiera" && Xtudr.usuariofilter_body == "Cualquiera" && Xtudr.usuariofilter_ethnicy == "Cualquiera" && Xtudr.usuariofilter_role == "Cualquiera" && Xtudr.usuariofilter_safe == "Cualquiera" && !Xtudr.usuariofilter_verificados && Xtudr.usuariofilter_name == "Cualquiera" && Xtudr.usuariofilter_descripcion == "Cualquiera") {
                binding.filtrosResultsBtn.setColorFilter(
                        ContextCompat.getColor(
                                this,
                                R.color.colorTextThird
                        ), PorterDuff.Mode.SRC_IN
                )
            } else {
                // Without an explicit mode, setColorFilter uses SRC_ATOP.
                binding.filtrosResultsBtn.setColorFilter(ContextCompat.getColor(this, R.color.colorFilterAct))
            }
        }
        // Toggles the right-hand filter panel. Opening and closing must both keep es_filtro, the
        // overlay and puedehacerswipe in step.
        NotificationCenter.defaultCenter().addFunctionForNotification("closeslidesResult") {
            // Alterna el panel lateral de filtros
            if (slidingNavigationRight.isMenuOpened) {
                slidingNavigationRight.closeMenu(true)
                binding.viewDisableLayoutPractica.visibility = View.GONE
                es_filtro = false
                // The button tint is refreshed before the reload, so the button reflects the
                // filters the new results were loaded with.
                NotificationCenter.defaultCenter().postNotification("detectFiltersResults")
                NotificationCenter.defaultCenter().postNotification("loadResults")
                // Swiping is re-enabled only once the panel is closed.
                puedehacerswipe = true
            } else {
                slidingNavigationRight.openMenu(true)
                es_filtro = true
                // The overlay covers the main layout while the panel is open.
                binding.viewDisableLayoutPractica.visibility = View.VISIBLE
                puedehacerswipe = false
            }
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterageResults") {
            actualizafilterage()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterageResults") {
            desactivafilterage()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterconditionResults") {
            actualizafiltercondition()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterconditionResults") {
            desactivafiltercondition()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterheightResults") {
            actualizafilterheight()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterheightResults") {
            desactivafilterheight()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterweightResults") {
            actualizafilterweight()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterweightResults") {
            desactivafilterweight()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterbodyResults") {
            actualizafilterbody()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterbodyResults") {
            desactivafilterbody()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterethnicyResults") {
            actualizafilterethnicy()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterethnicyResults") {
            desactivafilterethnicy()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterroleResults") {
            actualizafilterrole()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterroleResults") {
            desactivafilterrole()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafiltersafeResults") {
            actualizafiltersafe()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafiltersafeResults") {
            desactivafiltersafe()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilternameResults") {
            desactivafiltername()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("actualizafilterdescriptionResults") {
            actualizafilterdescription()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("desactivafilterdescriptionResults") {
            desactivafilterdescription()
        }
    }

    private fun pantallaEncendida() {
        // The flag is cleared as well as set, so turning the preference off takes effect on a
        // window that already had it.
        if (Xtudr.usuariopantallaon) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player holds native resources, so it is released here.
        mediaPlayer?.release()
        swipe = null
    }

    private fun setColorFilters() {
        // The button starts grey and is only retinted when one of the checked filters differs from
        // its default.
        binding.filtrosResultsBtn.setColorFilter(
                ContextCompat.getColor(
                        this,
                        R.color.colorTextThird
                ), PorterDuff.Mode.SRC_IN
        )

        if (Xtudr.usuariofilter_conectados.toString() == "false" && Xtudr.usuariofilter_picture.toString() == "false" && Xtudr.usuariofilter_recientes.toString() == "false" && Xtudr.usuariofilter_condition == "Cualquiera" && Xtudr.usuariofilter_edad_min == "Cualquiera" && Xtudr.usuariofilter_edad_max == "Cualquiera" && Xtudr.usuariofilter_altura_min == "Cualquiera" && Xtudr.usuariofilter_altura_max == "Cualquiera" && Xtudr.usuariofilter_peso_min == "Cualquiera" && Xtudr.usuariofilter_peso_max == "Cualquiera" && Xtudr.usuariofilter_body == "Cualquiera" && Xtudr.usuariofilter_ethnicy == "Cualquiera" && Xtudr.usuariofilter_role == "Cualquiera" && Xtudr.usuariofilter_safe == "Cualquiera") {
            binding.filtrosResultsBtn.setColorFilter(
                    ContextCompat.getColor(
                            this,
                            R.color.colorTextThird
                    ), PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.filtrosResultsBtn.setColorFilter(ContextCompat.getColor(this, R.color.colorFilterAct))
        }

    }

    //Actualizadores de filtros
    private fun actualizafilterrole() {
        // The stored value is a Spanish key, and only the listed keys are mapped to localized
        // strings. Any other value is shown as stored.
        val checkBox: CheckBox = findViewById(R.id.checkBoxRole)
        var checkbox: String?
        checkbox = Xtudr.usuariofilter_role
        when (checkbox) {
            "versátil" -> checkbox = resources.getString(R.string.txt_rolvers)
            "Cualquiera" -> checkbox = resources.getString(R.string.cualquiera)
            "pasivo" -> checkbox = resources.getString(R.string.txt_rolpas)
            "activo" -> checkbox = resources.getString(R.string.txt_rolact)
        }
        // The label is the localized filter title plus the chosen value, or the localized "any"
        // text when the filter is unset.
        val checkboxtext = (if (Xtudr.usuariofilter_role != "Cualquiera")
            resources.getString(R.string.frole) + " " + checkbox
        else resources.getString(R.string.frole) + " " + resources.getString(R.string.cualquiera))
        // An active filter shows as a checked box with an orange tint. An unset filter shows as an
        // unchecked box with a secondary-text tint.
        if (Xtudr.usuariofilter_role != "Cualquiera") {
            checkBox.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        } else {
            checkBox.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        }
        checkBox.text = checkboxtext

    }

    private fun actualizafiltername() {
        val checkBox: CheckBox = findViewById(R.id.checkBoxName)

        // The name filter is free text, so the stored value is shown as is, with no translation.
        val checkboxtext = (if (Xtudr.usuariofilter_name != "Cualquiera") resources.getString(R.string.filtnom) + " " + Xtudr.usuariofilter_name
        else resources.getString(R.string.filtnom) + " " + resources.getString(R.string.cualquiera))
        if (Xtudr.usuariofilter_name != "Cualquiera") {
            checkBox.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        } else {
            checkBox.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        }
        checkBox.text = checkboxtext

    }

    private fun actualizafilterdescription() {
        val checkBox: CheckBox = findViewById(R.id.checkBoxDescription)

        // The description filter is also free text, shown without translation.
        val checkboxtext = (if (Xtudr.usuariofilter_descripcion != "Cualquiera") resources.getString(R.string.filtdesc) + " " + Xtudr.usuariofilter_descripcion
        else resources.getString(R.string.filtdesc) + " " + resources.getString(R.string.cualquiera))
        if (Xtudr.usuariofilter_descripcion != "Cualquiera") {
            checkBox.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        } else {
            checkBox.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        }
        checkBox.text = checkboxtext

    }

    private fun actualizafilterethnicy() {
        val checkBox: CheckBox = findViewById(R.id.checkBoxEthnicy)

        val checkboxtext = if (Xtudr.usuariofilter_ethnicy != "Cualquiera"){
            // The raw stored value is the fallback, so an ethnicity key outside the list still
            // appears in the label untranslated.
            var txtEthnicity = Xtudr.usuariofilter_ethnicy
            when(Xtudr.usuariofilter_ethnicy){
                "Blanco" -> {
                    txtEthnicity = resources.getString(R.string.txt_etblanco)
                }
                "Negro" -> {
                    txtEthnicity = resources.getString(R.string.txt_etnegro)
                }
                "Latino" -> {
                    txtEthnicity = resources.getString(R.string.txt_etlatin)
                }
                "Árabe" -> {
                    txtEthnicity = resources.getString(R.string.txt_etarab)
                }
                "Asiático" -> {
                    txtEthnicity = resources.getString(R.string.txt_etasian)
                }
                "Otra" -> {
                    txtEthnicity = resources.getString(R.string.txt_etotra)
                }
                "Cualquiera" -> {
                    txtEthnicity = resources.getString(R.string.text_cualquiera)
                }
            }

            // For example, a stored "Latino" becomes the fethnicy title, a space, and the
            // txt_etlatin string.
            resources.getString(R.string.fethnicy) + " " + txtEthnicity
        } else {
            resources.getString(R.string.fethnicy) + " " + resources.getString(R.string.cualquiera)
        }

        // The checked state and tint follow the same rule as the other filter rows: checked and
        // orange when the filter is set.
        if (Xtudr.usuariofilter_ethnicy != "Cualquiera") {
            checkBox.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        } else {
            checkBox.isChecked = false
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList)
        }
        checkBox.text = checkboxtext

    }


}
