package com.obratia.xtudr

import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.obratia.xtudr.Xtudr.Companion.usuarioPro
import com.obratia.xtudr.Xtudr.Companion.usuarioes_unlimited
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_max
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_max_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_min
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_altura_min_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_body
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_condition
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_conectados
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_descripcion
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_edad_max
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_edad_min
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_ethnicy
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_name
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_max
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_max_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_min
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_peso_min_imperial
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_picture
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_recientes
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_role
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_safe
import com.obratia.xtudr.Xtudr.Companion.usuariofilter_verificados
import com.obratia.xtudr.Xtudr.Companion.usuariouser_system_internal

class GridActivity : AppCompatActivity() {

    /**
     * Builds the side filter menu. Each filter is stored as a companion value, where the literal
     * "Cualquiera" means "no filter". That raw value is compared here and swapped for a localized
     * string only when shown.
     */
    private fun setMenuDerecha() {
        // CHECKBOX USUARIOS FOTO
        val checkBoxFotoSide = findViewById<CheckBox>(R.id.checkBoxFotoSide)
        // In these setupCheckBox calls, the second argument is the initial checked state. The
        // first lambda runs on marking and the second on unmarking. The flag is set before
        // updateFilters in both, and the value is sent as the string "true" or "false".
        setupCheckBox(checkBoxFotoSide,
            usuariofilter_picture,
            {
                usuariofilter_picture = true
                updateFilters("filter_picture", "true")  // Pasa el filtro a 'true' si se marca
            },
            {
                usuariofilter_picture = false
                updateFilters("filter_picture", "false")  // Pasa el filtro a 'false' si se desmarca
            }
        )

        // CHECKBOX USUARIOS AGE
        val checkBoxEdadSide = findViewById<CheckBox>(R.id.checkBoxEdadSide)

        // The stored bounds stay as the raw "Cualquiera" sentinel. Only these display copies are
        // localized, so the comparisons below must use the raw values.
        val texto_edad_del = if (usuariofilter_edad_min == "Cualquiera") {resources.getString(R.string.text_cualquiera)
        } else {usuariofilter_edad_min}
        val texto_edad_al = if (usuariofilter_edad_max == "Cualquiera") {resources.getString(R.string.text_cualquiera)
        } else {usuariofilter_edad_max}

        // Example: min "Cualquiera", max "40" gives fedad + " " + hasta + " 40". Min "18", max
        // "Cualquiera" falls to the last branch and reads fedad de 18 tohasta followed by the
        // localized "any" text.
        val textedad: String = if (usuariofilter_edad_min == "Cualquiera" && usuariofilter_edad_max != "Cualquiera") {
            resources.getString(R.string.fedad)+" "+
                    resources.getString(R.string.hasta)+" "+texto_edad_al
        } else if (usuariofilter_edad_min == "Cualquiera" && usuariofilter_edad_max == "Cualquiera") {
            resources.getString(R.string.fedad)+" "+
                    resources.getString(R.string.cualquiera)
        } else {resources.getString(R.string.fedad)+" "+
                resources.getString(R.string.de)+" "+texto_edad_del+" "+
                resources.getString(R.string.tohasta)+" "+texto_edad_al}

        checkBoxEdadSide?.text = textedad

        var isDialogShowing = false

        // The box is checked if either age bound is set. Marking opens the age sheet without
        // changing any filter value here.
        setupCheckBox(checkBoxEdadSide,
            usuariofilter_edad_min != "Cualquiera" || usuariofilter_edad_max != "Cualquiera",
            {

                FilterAgeBottomSheetFragment().show(supportFragmentManager, "FilterAgeBottomSheetFragment")
            },
            {
                desactivafilterage()// Lógica cuando se desmarca el CheckBox
            }
        )

        // CHECKBOX USUARIOS VERIFICADOS
        val checkBoxVerificados = findViewById<CheckBox>(R.id.checkBoxVerificados)


            setupCheckBox(checkBoxVerificados,
                usuariofilter_verificados,
                {
                    usuariofilter_verificados = true
                    updateFilters("filter_verificados", "true")  // Filtrar solo verificados
                },
                {
                    usuariofilter_verificados = false
                    updateFilters("filter_verificados", "false")  // Mostrar todos, incluidos no verificados
                }
            )

        // CHECKBOX USUARIOS ONLINE
        val checkBoxOnlineSide = findViewById<CheckBox>(R.id.checkBoxOnlineSide)
        // AQUÍ INICIALIZAMOS COLORES Y RECUPERAMOS SI ESTABA MARCADO O NO
        checkBoxOnlineSide?.isChecked = usuariofilter_conectados
        // Checked state and tint are read from the stored flag once, at setup. The click listener
        // below sets the flag and calls updateFilters, but changes no tint itself.
        if (usuariofilter_conectados) {
            try {
                val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(
                    checkBoxOnlineSide,
                    colorStateList
                )
            } catch (e: Exception) {
                // This return leaves setMenuDerecha entirely. If tinting fails, every checkbox
                // after this one gets no text or listener.
                return
            }
        }else {
            try {
                val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBoxOnlineSide, colorStateList)
            } catch (e: Exception) {
                // Same as above: a failure here also skips the setup of every checkbox that
                // follows.
                return
            }
        }
        // LÓGICA INTERNA AL CLICAR
        checkBoxOnlineSide?.setOnClickListener {
            // isChecked has already toggled when the click listener runs, so it gives the new
            // state.
            if (checkBoxOnlineSide.isChecked) {
                usuariofilter_conectados = true
                updateFilters("filter_conectados", "true")
            } else {
                usuariofilter_conectados = false
                updateFilters("filter_conectados", "false")
            }
        }

        // CHECKBOX RECIENTES SIDE
        val checkBoxRecientesSide = findViewById<CheckBox>(R.id.checkBoxRecientesSide)

        // AQUÍ INICIALIZAMOS COLORES Y RECUPERAMOS SI ESTABA MARCADO O NO
        checkBoxRecientesSide?.isChecked = usuariofilter_recientes
        // Same pattern as the online box: the initial state and tint come from
        // usuariofilter_recientes only at setup.
        if (usuariofilter_recientes) {
            try {
                val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBoxRecientesSide, colorStateList)
            } catch (e: Exception) {
                // Returning here skips the setup of the name, description and every filter after
                // it.
                return
            }
        }else {
            try {
                val colorStateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBoxRecientesSide, colorStateList)
            } catch (e: Exception) {
                return
            }
        }
        // LÓGICA INTERNA AL CLICAR
        checkBoxRecientesSide?.setOnClickListener {
            if (checkBoxRecientesSide.isChecked) {
                usuariofilter_recientes = true
                updateFilters("filter_recientes", "true")
            } else {
                usuariofilter_recientes = false
                updateFilters("filter_recientes", "false")
            }
        }

        // CHECKBOX USUARIOS NOMBRE
        val checkBoxName = findViewById<CheckBox>(R.id.checkBoxName)
        // The name box is only ever set to checked here, never unchecked, and only when a name is
        // stored. Clicking it always opens the nickname sheet whatever its state.
        val texto_nombre = usuariofilter_name
        val textNombre: String

        // Description usuariofilter_name solo si no es cualquiera
        textNombre = if (usuariofilter_name != "Cualquiera") {
            checkBoxName.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBoxName, colorStateList)
            resources.getString(R.string.filtnom)+" "+texto_nombre
        } else {""}

        // With no name stored, the label reads filtnom plus the localized "any". Otherwise it
        // reads filtnom plus the stored name.
        checkBoxName.text = if (usuariofilter_name == "Cualquiera") {resources.getString(R.string.filtnom)+" "+resources.getString(R.string.cualquiera)} else { textNombre}

        checkBoxName.setOnClickListener {
            showNicknameBottomSheet()
        }

        // CHECKBOX USUARIOS DESCRIPTION
        val checkBoxDescription = findViewById<CheckBox>(R.id.checkBoxDescription)
        // Same rule as the name box: checked and tinted orange only when a description is stored,
        // and a click always opens the description sheet.
        val texto_descripcion = usuariofilter_descripcion
        val textDescripcion: String
        // Description usuariofilter_descripcion solo si no es cualquiera
        textDescripcion = if (usuariofilter_descripcion != "Cualquiera") {
            checkBoxDescription.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBoxDescription, colorStateList)
            resources.getString(R.string.filtdesc)+" "+texto_descripcion
        } else {""}
        checkBoxDescription.text = if (usuariofilter_descripcion == "Cualquiera") {resources.getString(R.string.filtdesc)+" "+resources.getString(R.string.cualquiera)} else {textDescripcion}

        checkBoxDescription.setOnClickListener {
            showDescriptionBottomSheet()
        }
        // CHECKBOX CONDITION
        val checkBoxCondition = findViewById<CheckBox>(R.id.checkBoxCondition)
        // condition becomes the display text. A stored value outside the four known ones is shown
        // as stored, without translation.
        var condition = usuariofilter_condition
        val textcondition: String
        when (condition) {
            "Switch" -> condition = resources.getString(R.string.txt_switch)
            "Amo" -> condition = resources.getString(R.string.txt_amo)
            "Esclavo" -> condition = resources.getString(R.string.txt_esclavo)
            "Cualquiera" -> condition = resources.getString(R.string.cualquiera)
        }
        // Description condition solo si no es cualquiera
        textcondition = if (usuariofilter_condition != "Cualquiera") {
            // The checked state follows the raw stored value, not the translated one.
            checkBoxCondition.isChecked = true
            val colorStateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBoxCondition, colorStateList)
            resources.getString(R.string.fcondicion)+" "+condition
        } else {""}
        checkBoxCondition.text = if (usuariofilter_condition == "Cualquiera") {resources.getString(R.string.fcondicion)+" "+resources.getString(R.string.cualquiera)} else { textcondition}

        checkBoxCondition.setOnClickListener {
            showConditionBottomSheet()
        }

        // CHECKBOX USUARIOS HEIGHT
        val checkBoxAlturaSide = findViewById<CheckBox>(R.id.checkBoxAlturaSide)


        // Metric and imperial bounds are kept in separate fields. Each is localized for display on
        // its own.
        val alturaMinMetrico = if (usuariofilter_altura_min == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_altura_min}
        val alturaMaxMetrico = if (usuariofilter_altura_max == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_altura_max}
        val alturaMinImperial = if (usuariofilter_altura_min_imperial == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_altura_min_imperial}
        val alturaMaxImperial = if (usuariofilter_altura_max_imperial == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_altura_max_imperial}

        // The unit system picks which pair of bounds is shown. Only the metric text appends the cm
        // unit.
        val textaltura: String = if (usuariouser_system_internal == "metrico") {
            if (usuariofilter_altura_min == "Cualquiera" && usuariofilter_altura_max != "Cualquiera") {
                resources.getString(R.string.faltura) + " " +
                        resources.getString(R.string.hasta) + " " + alturaMaxMetrico + " " + resources.getString(R.string.cm)
            } else if (usuariofilter_altura_min == "Cualquiera" && usuariofilter_altura_max == "Cualquiera") {
                resources.getString(R.string.faltura) + " " +
                        resources.getString(R.string.cualquiera)}
            else {
                // Example: 170 and 190 gives faltura de 170 cm tohasta 190 cm. With the max unset,
                // the unit is still appended after the localized "any".
                resources.getString(R.string.faltura) + " " +
                        resources.getString(R.string.de) + " " + alturaMinMetrico + " " + resources.getString(R.string.cm) + " " +
                        resources.getString(R.string.tohasta) + " " + alturaMaxMetrico + " " + resources.getString(R.string.cm)}
        } else {
            if (usuariofilter_altura_min_imperial == "Cualquiera" && usuariofilter_altura_max_imperial != "Cualquiera") {
                resources.getString(R.string.faltura) + " " +
                        resources.getString(R.string.hasta) + " " + alturaMaxImperial
            } else if (usuariofilter_altura_min_imperial == "Cualquiera" && usuariofilter_altura_max_imperial == "Cualquiera") {
                resources.getString(R.string.faltura) + " " +
                        resources.getString(R.string.cualquiera)
            } else {
                // Imperial heights are shown as stored, with no unit string added.
                resources.getString(R.string.faltura) + " " +
                        resources.getString(R.string.de) + " " + alturaMinImperial + " " +
                        resources.getString(R.string.tohasta) + " " + alturaMaxImperial
            }
        }

        checkBoxAlturaSide?.text = textaltura

        // The checked state reads only the metric bounds, even when the imperial text is shown.
        setupCheckBox(checkBoxAlturaSide,
            usuariofilter_altura_min != "Cualquiera" || usuariofilter_altura_max != "Cualquiera",
            { /* Lógica al marcar */
                // Height needs either usuarioPro or usuarioes_unlimited. Without both, all four
                // height fields are reset to "Cualquiera".
                if (!usuarioPro && !usuarioes_unlimited) {  // Verificar si el usuario no es PRO
                    // Restablecer filtros de altura
                    usuariofilter_altura_max = "Cualquiera"
                    usuariofilter_altura_min = "Cualquiera"
                    usuariofilter_altura_max_imperial = "Cualquiera"
                    usuariofilter_altura_min_imperial = "Cualquiera"

                    // Desmarcar y deshabilitar el botón
                    checkBoxAlturaSide?.isChecked = false
                    // The box is also disabled, so it cannot be marked again until this setup runs
                    // again.
                    checkBoxAlturaSide?.isEnabled = false
                    setCheckBoxColor(checkBoxAlturaSide, false)

                    // Mostrar alerta PRO
                    showProAlert(R.string.paraprounl)
                } else {
                    // For allowed users, marking only opens the height sheet. The bounds are set
                    // elsewhere.
                    FilterHeightBottomSheetFragment().show(supportFragmentManager, "FilterHeightBottomSheetFragment")
                }
            },
            { /* Lógica al desmarcar */
                desactivafilterheight()
            }
        )

        // CHECKBOX USUARIOS PESO
        val checkBoxPesoSide = findViewById<CheckBox>(R.id.checkBoxPesoSide)

        // Same scheme as height, but weight appends kg in metric and lbs in imperial on both sides
        // of the range.
        val pesoMinMetrico = if (usuariofilter_peso_min == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_peso_min}
        val pesoMaxMetrico = if (usuariofilter_peso_max == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_peso_max}
        val pesoMinImperial = if (usuariofilter_peso_min_imperial == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_peso_min_imperial}
        val pesoMaxImperial = if (usuariofilter_peso_max_imperial == "Cualquiera") {resources.getString(R.string.cualquiera)} else {usuariofilter_peso_max_imperial}

        val textpeso: String = if (usuariouser_system_internal == "metrico") {
            if (usuariofilter_peso_min == "Cualquiera" && usuariofilter_peso_max != "Cualquiera") {
                resources.getString(R.string.fpeso) + " " +
                        resources.getString(R.string.hasta) + " " + pesoMaxMetrico + " " + resources.getString(R.string.kg)
            } else if (usuariofilter_peso_min == "Cualquiera" && usuariofilter_peso_max == "Cualquiera") {
                resources.getString(R.string.fpeso) + " " +
                        resources.getString(R.string.cualquiera)
            } else {
                // Example: 60 and 80 in metric gives fpeso de 60 kg tohasta 80 kg.
                resources.getString(R.string.fpeso) + " " +
                        resources.getString(R.string.de) + " " + pesoMinMetrico + " " + resources.getString(R.string.kg) + " " +
                        resources.getString(R.string.tohasta) + " " + pesoMaxMetrico + " " + resources.getString(R.string.kg)
            }
        } else {
            if (usuariofilter_peso_min_imperial == "Cualquiera" && usuariofilter_peso_max_imperial != "Cualquiera") {
                resources.getString(R.string.fpeso) + " " +
                        resources.getString(R.string.hasta) + " " + pesoMaxImperial + " " + resources.getString(R.string.lbs)
            } else if (usuariofilter_peso_min_imperial == "Cualquiera" && usuariofilter_peso_max_imperial == "Cualquiera") {
                resources.getString(R.string.fpeso) + " " +
                        resources.getString(R.string.cualquiera)
            } else {
                resources.getString(R.string.fpeso) + " " +
                        resources.getString(R.string.de) + " " + pesoMinImperial + " " + resources.getString(R.string.lbs) + " " +
                        resources.getString(R.string.tohasta) + " " + pesoMaxImperial + " " + resources.getString(R.string.lbs)}
        }

        checkBoxPesoSide?.text = textpeso

        // As with height, the initial checked state uses only the metric weight bounds.
        setupCheckBox(checkBoxPesoSide,
            usuariofilter_peso_min != "Cualquiera" || usuariofilter_peso_max != "Cualquiera",
            { /* Lógica al marcar */
                // Same gate as height: without PRO or unlimited, all four weight fields reset, and
                // the box is unchecked and disabled.
                if (!usuarioPro && !usuarioes_unlimited) {  // Verificar si el usuario no es PRO
                    // Restablecer filtros de peso
                    usuariofilter_peso_max = "Cualquiera"
                    usuariofilter_peso_min = "Cualquiera"
                    usuariofilter_peso_max_imperial = "Cualquiera"
                    usuariofilter_peso_min_imperial = "Cualquiera"

                    // Desmarcar y deshabilitar el botón
                    checkBoxPesoSide?.isChecked = false
                    checkBoxPesoSide?.isEnabled = false
                    setCheckBoxColor(checkBoxPesoSide, false)

                    // Mostrar alerta PRO
                    showProAlert(R.string.paraprounl)
                } else {
                    FilterWeightBottomSheetFragment().show(supportFragmentManager, "FilterWeightBottomSheetFragment")
                }
            },
            { /* Lógica al desmarcar */
                desactivafilterweight()
            }
        )


        // CHECKBOX USUARIOS BODY
        val checkBoxBody = findViewById<CheckBox>(R.id.checkBoxBody)
        val tipo_body = usuariofilter_body
        // Any stored body value not listed, including "Cualquiera", is labelled with the localized
        // "any".
        val textbody: String = resources.getString(R.string.fbody)+" "+when (tipo_body) {
            "fuerte" -> resources.getString(R.string.txt_bodfuer)
            "normal" -> resources.getString(R.string.txt_bodnorm)
            "fibrado" -> resources.getString(R.string.txt_bodfib)
            "culturista" -> resources.getString(R.string.txt_bodcul)
            "gordo" -> resources.getString(R.string.txt_bodgor)
            "obeso" -> resources.getString(R.string.txt_bodob)
            "musculoso" -> resources.getString(R.string.txt_bodmus)
            "atlético" -> resources.getString(R.string.txt_bodat)
            "delgado" -> resources.getString(R.string.txt_boddel)
            else -> resources.getString(R.string.cualquiera)
        }

        checkBoxBody.text = textbody

        // Checked means any stored value other than "Cualquiera". An unlisted value would be
        // checked while labelled "any".
        setupCheckBox(checkBoxBody,
            usuariofilter_body != "Cualquiera",
            { /* Lógica al marcar */

                // Verificar si el usuario no es PRO
                if (!usuarioPro && !usuarioes_unlimited) {
                    // Restablecer el filtro de body
                    usuariofilter_body = "Cualquiera"

                    // Desmarcar y deshabilitar el botón
                    checkBoxBody.isChecked = false
                    // The disabled box stays that way until the menu is set up again.
                    checkBoxBody.isEnabled = false
                    setCheckBoxColor(checkBoxBody, false)

                    showProAlert(R.string.paraprounl)
                } else {
                    FilterBodyBottomSheetFragment().show(supportFragmentManager, "FilterBodyBottomSheetFragment")
                }
            },
            { /* Lógica al desmarcar */
                desactivafilterbody()
            }
        )
        // CHECKBOX ETHNICY
        val checkBoxEthnicy = findViewById<CheckBox>(R.id.checkBoxEthnicy)
        val tipo_ethnicy = usuariofilter_ethnicy
        // The keys match the stored strings exactly, accents and capitals included. "asiático" or
        // "arabe" would fall through to "any".
        val textethnicy: String = resources.getString(R.string.fethnicy)+" "+when (tipo_ethnicy) {
            "Blanco" -> resources.getString(R.string.txt_etblanco)
            "Negro" -> resources.getString(R.string.txt_etnegro)
            "Asiático" -> resources.getString(R.string.txt_etasian)
            "Latino" -> resources.getString(R.string.txt_etlatin)
            "Árabe" -> resources.getString(R.string.txt_etarab)
            "Otra" -> resources.getString(R.string.txt_etotra)
            else -> resources.getString(R.string.cualquiera)
        }
        checkBoxEthnicy.text = textethnicy
        // The checked state compares against the raw "Cualquiera", so an unmatched stored value
        // still shows as checked.
        setupCheckBox(checkBoxEthnicy,
            usuariofilter_ethnicy != "Cualquiera",
            { /* Lógica al marcar */

                // Verificar si el usuario no es PRO
                if (!usuarioPro && !usuarioes_unlimited) {
                    // Restablecer el filtro de ethnicy
                    usuariofilter_ethnicy = "Cualquiera"

                    // Desmarcar y deshabilitar el botón
                    checkBoxEthnicy.isChecked = false
                    checkBoxEthnicy.isEnabled = false
                    setCheckBoxColor(checkBoxEthnicy, false)

                    showProAlert(R.string.paraprounl)
                } else {
                    FilterEthnicyBottomSheetFragment().show(supportFragmentManager, "FilterEthnicyBottomSheetFragment")
                }
            },
            { /* Lógica al desmarcar */
                desactivafilterethnicy()
            }
        )

        // CHECKBOX ROLE
        val checkBoxRole = findViewById<CheckBox>(R.id.checkBoxRole)
        val tipo_role = usuariofilter_role
        // The role keys are lowercase and "versátil" keeps its accent. Any other value is shown as
        // "any".
        val textrole: String = resources.getString(R.string.frole)+" "+when (tipo_role) {
            "activo" -> resources.getString(R.string.txt_rolact)
            "pasivo" -> resources.getString(R.string.txt_rolpas)
            "versátil" -> resources.getString(R.string.txt_rolvers)
            else -> resources.getString(R.string.cualquiera)
        }
        checkBoxRole.text = textrole
        setupCheckBox(checkBoxRole,
            usuariofilter_role != "Cualquiera",
            { /* Lógica al marcar */

                // Verificar si el usuario no es PRO
                if (!usuarioPro && !usuarioes_unlimited) {
                    // Restablecer el filtro de role
                    usuariofilter_role = "Cualquiera"

                    // Desmarcar y deshabilitar el botón
                    checkBoxRole.isChecked = false
                    checkBoxRole.isEnabled = false
                    setCheckBoxColor(checkBoxRole, false)

                    showProAlert(R.string.paraprounl)
                } else {
                    FilterRoleBottomSheetFragment().show(supportFragmentManager, "FilterRoleBottomSheetFragment")
                }
            },
            { /* Lógica al desmarcar */
                desactivafilterrole()
            }
        )

        // CHECKBOX SAFE
        val checkBoxSafe = findViewById<CheckBox>(R.id.checkBoxSafe)
        val tipo_safe = usuariofilter_safe
        // The safe keys are capitalized. Any other stored value falls through to the localized
        // "any".
        val textsafe: String = resources.getString(R.string.fsafe)+" "+when (tipo_safe) {
            "Siempre" -> resources.getString(R.string.txt_siempre)
            "Habitualmente" -> resources.getString(R.string.txt_habitual)
            "Nunca" -> resources.getString(R.string.txt_nunca)
            else -> resources.getString(R.string.cualquiera)
        }
        checkBoxSafe.text = textsafe
        // Same rule as the other gated boxes: checked when the stored value is not "Cualquiera",
        // and marking opens the safe sheet only for PRO or unlimited users.
        setupCheckBox(checkBoxSafe,
            usuariofilter_safe != "Cualquiera",
            { /* Lógica al marcar */

                // Verificar si el usuario no es PRO
                if (!usuarioPro && !usuarioes_unlimited) {
                    // Restablecer el filtro de safe
                    usuariofilter_safe = "Cualquiera"

                    // Desmarcar y deshabilitar el botón
                    checkBoxSafe.isChecked = false
                    checkBoxSafe.isEnabled = false
                    setCheckBoxColor(checkBoxSafe, false)

                    showProAlert(R.string.paraprounl)
                } else {
                    FilterSafeBottomSheetFragment().show(supportFragmentManager, "FilterSafeBottomSheetFragment")
                }
            },
            { /* Lógica al desmarcar */
                desactivafiltersafe()
            }
        )
    }

}
