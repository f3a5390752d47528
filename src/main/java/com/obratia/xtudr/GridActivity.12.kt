package com.obratia.xtudr

import android.content.res.ColorStateList
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import java.util.Locale

// Refreshes the filter check boxes for height, weight, condition, body, safety and role,
// and tells whether a locale uses metric units.
class GridActivity : AppCompatActivity() {

    /**
     * Rebuilds the height filter label and the check state from the Xtudr filter fields, using the
     * metric or imperial pair. The result is one of three forms: up-to, any, or from-to.
     */
    fun actualizafilterheight() {

        var heightstringw = ""
        var alturaimpmin: String? = Xtudr.usuariofilter_altura_min
        var alturaimpminimperial: String? = Xtudr.usuariofilter_altura_min_imperial
        var alturaimpmax: String? = Xtudr.usuariofilter_altura_max
        var alturaimpmaximperial: String? = Xtudr.usuariofilter_altura_max_imperial
        // The stored sentinel "Cualquiera" means no bound. Only the display copies are swapped for
        // the localized text. The branches below test the raw Xtudr fields, so the sentinel checks
        // still work after this swap. A null field compares unequal to the sentinel, so it is
        // treated as a set bound.
        if (alturaimpmin.equals("Cualquiera")) {
            alturaimpmin = resources.getString(R.string.cualquiera)
        }
        if (alturaimpminimperial.equals("Cualquiera")) {
            alturaimpminimperial = resources.getString(R.string.cualquiera)
        }
        if (alturaimpmax.equals("Cualquiera")) {
            alturaimpmax = resources.getString(R.string.cualquiera)
        }
        if (alturaimpmaximperial.equals("Cualquiera")) {
            alturaimpmaximperial = resources.getString(R.string.cualquiera)
        }
        val chkaltura = findViewById<CheckBox>(R.id.checkBoxAlturaSide)
        // Any value other than "metrico" selects the imperial fields. The metric fields are then
        // ignored, even if they are set.
        if (Xtudr.usuariouser_system_internal == "metrico") {
            if (Xtudr.usuariofilter_altura_min.equals("Cualquiera") && !Xtudr.usuariofilter_altura_max.equals("Cualquiera")) {
                heightstringw = resources.getString(R.string.faltura) + " " + resources.getString(R.string.hasta) + " " + alturaimpmax + " " + resources.getString(R.string.cm)
                // min capado (ninguno) max no capado (alguno)
            } else if (Xtudr.usuariofilter_altura_min.equals("Cualquiera") && Xtudr.usuariofilter_altura_max.equals("Cualquiera")) {
                heightstringw = resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
                // min capado (ninguno) max capado (ninguno) ----> ninguno (xtr)
            } else {
                // Reached whenever at least one bound is set. An unset bound shows the localized
                // any-text in its place. For example, min "150" with an unset max gives "<faltura>
                // <de> 150 cm <tohasta> <cualquiera> cm".
                heightstringw = resources.getString(R.string.faltura) + " " + resources.getString(R.string.de) + " " + alturaimpmin + " " + resources.getString(R.string.cm) + " " + resources.getString(R.string.tohasta) + " " + alturaimpmax + " " + resources.getString(R.string.cm)
                //montamos string con los dos, seguro que habra algo en alguno
            }
            // The check state follows only the "both unset" test. A single set bound checks the
            // box and tints it orange, while no bound clears it and tints it with colorTextSecond.
            if (Xtudr.usuariofilter_altura_min.equals("Cualquiera") && Xtudr.usuariofilter_altura_max.equals("Cualquiera")) {
                chkaltura?.isChecked = false

                val colorstateList = ContextCompat.getColorStateList(
                    this,
                    R.color.colorTextSecond
                )
                CompoundButtonCompat.setButtonTintList(chkaltura, colorstateList)
            } else { //algo hay ...
                chkaltura?.isChecked = true
                val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(chkaltura, colorstateList)
            }
        } else {
            // Uses == on the imperial fields. For nullable strings this gives the same result as
            // the equals calls in the metric branch, and a null value counts as set.
            if (Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial != "Cualquiera") {
                // Imperial height values are shown as stored, with no unit string appended. The
                // metric branch appends the cm string instead.
                heightstringw = resources.getString(R.string.faltura) + " " + resources.getString(R.string.hasta) + " " + alturaimpmaximperial
                // min capado (ninguno) max no capado (alguno)
            } else if (Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial == "Cualquiera") {
                heightstringw = resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
                // min capado (ninguno) max capado (ninguno) ----> ninguno (xtr)
            } else {
                heightstringw = resources.getString(R.string.faltura) + " " + resources.getString(R.string.de) + " " + alturaimpminimperial + " " + resources.getString(R.string.tohasta) + " " + alturaimpmaximperial
                //montamos string con los dos, seguro q habra algo en alguno
            }
            if (Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial == "Cualquiera") {
                chkaltura?.isChecked =
                    false

                val colorstateList = ContextCompat.getColorStateList(
                    this,
                    R.color.colorTextSecond
                )
                CompoundButtonCompat.setButtonTintList(chkaltura, colorstateList)
            } else { //algo hay ...
                chkaltura?.isChecked =
                    true
                val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(chkaltura, colorstateList)
            }
        }

        // The label is set only after the branches have built it. If the layout has no
        // checkBoxAlturaSide, nothing is changed and no exception is thrown.
        if (chkaltura != null) {
            chkaltura.text = heightstringw
        }
    }

    /**
     * Works the same way as the height filter, using the peso fields with kg or lbs. The box is
     * looked up again in each branch and once more at the end to set the text.
     */
    fun actualizafilterweight() {
        var pesomin: String? = Xtudr.usuariofilter_peso_min
        var pesominimperial: String? = Xtudr.usuariofilter_peso_min_imperial
        var pesomax: String? = Xtudr.usuariofilter_peso_max
        var pesomaximperial: String? = Xtudr.usuariofilter_peso_max_imperial
        if (pesomin.equals("Cualquiera")) {
            pesomin = resources.getString(R.string.cualquiera)
        }
        if (pesominimperial.equals("Cualquiera")) {
            pesominimperial = resources.getString(R.string.cualquiera)
        }
        if (pesomax.equals("Cualquiera")) {
            pesomax = resources.getString(R.string.cualquiera)
        }
        if (pesomaximperial.equals("Cualquiera")) {
            pesomaximperial = resources.getString(R.string.cualquiera)
        }
        var strweight = ""
        // The metric branch shows the kg string after each bound. The up-to form shows only the
        // max, because the min is unset.
        if (Xtudr.usuariouser_system_internal == "metrico") {
            if (Xtudr.usuariofilter_peso_min.equals("Cualquiera") && !Xtudr.usuariofilter_peso_max.equals(
                    "Cualquiera"
                )
            ) {
                strweight = resources.getString(R.string.fpeso) + " " + resources.getString(R.string.hasta) + " " + pesomax + " " + resources.getString(R.string.kg)
                // min capado (ninguno) max no capado (alguno)
            } else if (Xtudr.usuariofilter_peso_min.equals("Cualquiera") && Xtudr.usuariofilter_peso_max.equals("Cualquiera")) {
                strweight = resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
                // min capado (ninguno) max capado (ninguno) ----> ninguno (xtr)
            } else {
                strweight = resources.getString(R.string.fpeso) + " " + resources.getString(R.string.de) + " " + pesomin + " " + resources.getString(R.string.kg) + " " + resources.getString(R.string.tohasta) + " " + pesomax + " " + resources.getString(R.string.kg)
                //montamos string con los dos, seguro q habra algo en alguno
            }
            val chkpeso = findViewById<CheckBox>(R.id.checkBoxPesoSide)
            if (Xtudr.usuariofilter_peso_min.equals("Cualquiera") && Xtudr.usuariofilter_peso_max.equals("Cualquiera")) {
                chkpeso?.isChecked =
                    false

                val colorstateList = ContextCompat.getColorStateList(
                    this,
                    R.color.colorTextSecond
                )
                CompoundButtonCompat.setButtonTintList(chkpeso, colorstateList)
            } else { //algo hay ...
                if (chkpeso != null) {
                    chkpeso.isChecked = true
                }
                val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(chkpeso, colorstateList)
            }
        } else {
            if (Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial != "Cualquiera") {
                // The lbs string is appended with no separating space, unlike the kg string in the
                // metric branch.
                strweight =
                    resources.getString(R.string.fpeso) + " " + resources.getString(R.string.hasta) + " " + pesomaximperial + resources.getString(
                        R.string.lbs
                    )
                // min capado (ninguno) max no capado (alguno)
            } else if (Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial == "Cualquiera") {
                strweight =
                    resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
                // min capado (ninguno) max capado (ninguno) ----> ninguno (xtr)
            } else {
                strweight =
                    resources.getString(R.string.fpeso) + " " + resources.getString(R.string.de) + " " + pesominimperial + resources.getString(
                        R.string.lbs
                    ) + " " + resources.getString(R.string.tohasta) + " " + pesomaximperial + resources.getString(
                        R.string.lbs
                    )
                //montamos string con los dos, seguro q habra algo en alguno
            }
            val chkpeso = findViewById<CheckBox>(R.id.checkBoxPesoSide)
            if (Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial == "Cualquiera") {
                chkpeso?.isChecked =
                    false
                val colorstateList = ContextCompat.getColorStateList(
                    this,
                    R.color.colorTextSecond
                )
                CompoundButtonCompat.setButtonTintList(chkpeso, colorstateList)
            } else { //algo hay ...
                if (chkpeso != null) {
                    chkpeso.isChecked = true
                }
                val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
                CompoundButtonCompat.setButtonTintList(chkpeso, colorstateList)
            }
        }

        // The text is set after the check state and tint, from whichever unit branch ran.
        val chkpeso = findViewById<CheckBox>(R.id.checkBoxPesoSide)
        if (chkpeso != null) {
            chkpeso.text = strweight
        }
    }

    /**
     * Requires the layout to contain checkBoxCondition, because the result is used without a null
     * check here. The same holds for the body, safety and role boxes below.
     */
    fun actualizafiltercondition() {
        val chkcond = findViewById<CheckBox>(R.id.checkBoxCondition)
        var cndln: String? = Xtudr.usuariofilter_condition
        // Known stored values are mapped to localized text. Any other value, including null, is
        // shown exactly as stored.
        when (cndln) {
            "Switch" -> {
                cndln = resources.getString(R.string.txt_switch)
            }
            "Amo" -> {
                cndln = resources.getString(R.string.txt_amo)
            }
            "Esclavo" -> {
                cndln = resources.getString(R.string.txt_esclavo)
            }
            "Cualquiera" -> {
                cndln = resources.getString(R.string.cualquiera)
            }
            else -> {}
        }

        var strcond = ""
        // The label and the check state both test the raw stored value, not the localized cndln.
        // The localized text therefore has no effect on which branch runs.
        if (Xtudr.usuariofilter_condition != "Cualquiera") {
            strcond = resources.getString(R.string.fcondicion) + " " + cndln
        } else {
            strcond = resources.getString(R.string.fcondicion) + " " + resources.getString(R.string.cualquiera)
        }
        if (Xtudr.usuariofilter_condition != "Cualquiera") {
            chkcond.isChecked =
                true
            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(chkcond, colorstateList)
        } else {
            chkcond.isChecked = false

            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(chkcond, colorstateList)
        }
        chkcond.text = strcond
    }

    /**
     * Maps the stored body type to localized text. Unknown values are shown as they are, and only
     * "Cualquiera" leaves the box unchecked.
     */
    fun actualizafilterbody() {
        var strbody = ""
        val chkbody = findViewById<CheckBox>(R.id.checkBoxBody)
        var bod: String? = Xtudr.usuariofilter_body
        // The keys must match the stored values exactly, including the accent in "atlético". A
        // value that differs only in accent or case falls through to else and is shown raw.
        when (bod) {
            "fuerte" -> {
                bod = resources.getString(R.string.txt_bodfuer)
            }
            "normal" -> {
                bod = resources.getString(R.string.txt_bodnorm)
            }
            "fibrado" -> {
                bod = resources.getString(R.string.txt_bodfib)
            }
            "culturista" -> {
                bod = resources.getString(R.string.txt_bodcul)
            }
            "gordo" -> {
                bod = resources.getString(R.string.txt_bodgor)
            }
            "obeso" -> {
                bod = resources.getString(R.string.txt_bodob)
            }
            "musculoso" -> {
                bod = resources.getString(R.string.txt_bodmus)
            }
            "atlético" -> {
                bod = resources.getString(R.string.txt_bodat)
            }
            "delgado" -> {
                bod = resources.getString(R.string.txt_boddel)
            }
            "Cualquiera" -> {
                bod = resources.getString(R.string.cualquiera)
            }
            else -> {}
        }
        if (Xtudr.usuariofilter_body != "Cualquiera") {
            strbody = resources.getString(R.string.fbody) + " " + bod
        } else {
            strbody = resources.getString(R.string.fbody) + " " + resources.getString(R.string.cualquiera)
        }
        if (Xtudr.usuariofilter_body != "Cualquiera") {
            chkbody.isChecked =
                true
            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(chkbody, colorstateList)
        } else {
            chkbody.isChecked = false

            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(chkbody, colorstateList)
        }
        chkbody.text = strbody
    }


    /**
     * Maps the stored safety value to localized text. The box is checked and tinted orange for
     * anything but "Cualquiera", including values not listed here.
     */
    fun actualizafiltersafe() {
        val chksafe = findViewById<CheckBox>(R.id.checkBoxSafe)
        var sf: String? = Xtudr.usuariofilter_safe
        when (sf) {
            "Habitualmente" -> {
                sf = resources.getString(R.string.txt_habitual)
            }
            "Siempre" -> {
                sf = resources.getString(R.string.txt_siempre)
            }
            "Nunca" -> {
                sf = resources.getString(R.string.txt_nunca)
            }
            "Cualquiera" -> {
                sf = resources.getString(R.string.cualquiera)
            }
            else -> {}
        }
        var strsafe = ""
        if (Xtudr.usuariofilter_safe != "Cualquiera") {
            strsafe = resources.getString(R.string.fsafe) + " " + sf
        } else {
            strsafe = resources.getString(R.string.fsafe) + " " + resources.getString(R.string.cualquiera)
        }
        if (Xtudr.usuariofilter_safe != "Cualquiera") {
            chksafe.isChecked =
                true
            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(chksafe, colorstateList)
        } else {
            chksafe.isChecked = false

            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(chksafe, colorstateList)
        }
        chksafe.text = strsafe
    }

    // US, Liberia and Myanmar are the countries that do not use metric units
    fun Locale?.isMetric(): Boolean {
        // A null locale or a null country reaches the else branch, so it counts as metric. For
        // example, Locale("en", "us") gives "US" and returns false, while Locale("es", "ES")
        // returns true.
        return when (this?.country?.uppercase()) {
            "US", "LR", "MM" -> false
            else -> true
        }
    }

    /**
     * Maps the stored role to localized text. The key "versátil" carries an accent, so the stored
     * value must carry it too in order to be translated.
     */
    fun actualizafilterrole() {
        val chkrole = findViewById<CheckBox>(R.id.checkBoxRole)
        var rl: String? = Xtudr.usuariofilter_role
        when (rl) {
            "versátil" -> {
                rl = resources.getString(R.string.txt_rolvers)
            }
            "activo" -> {
                rl = resources.getString(R.string.txt_rolact)
            }
            "pasivo" -> {
                rl = resources.getString(R.string.txt_rolpas)
            }
            "Cualquiera" -> {
                rl = resources.getString(R.string.cualquiera)
            }
            else -> {}
        }
        var strrole = ""
        if (Xtudr.usuariofilter_role != "Cualquiera") {
            strrole = resources.getString(R.string.frole) + " " + rl
        } else {
            strrole = resources.getString(R.string.frole) + " " + resources.getString(R.string.cualquiera)
        }
        if (Xtudr.usuariofilter_role != "Cualquiera") {
            chkrole.isChecked =
                true
            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorOrange)
            CompoundButtonCompat.setButtonTintList(chkrole, colorstateList)
        } else {
            chkrole.isChecked = false
            val colorstateList = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
            CompoundButtonCompat.setButtonTintList(chkrole, colorstateList)
        }
        chkrole.text = strrole
    }
}
