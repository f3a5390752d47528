package com.obratia.xtudr

import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat

class ResultPracticaActivity : AppCompatActivity() {
    /**
     * Methods for Filters
     */
	private fun desactivafilterheight() {
		val check = findViewById<CheckBox>(R.id.checkBoxAlturaSide)
		// Both metric and imperial bounds are cleared, so a later switch of unit system cannot
		// bring back an old bound.
		Xtudr.usuariofilter_altura_min = "Cualquiera"
		Xtudr.usuariofilter_altura_max = "Cualquiera"
		Xtudr.usuariofilter_altura_min_imperial = "Cualquiera"
		Xtudr.usuariofilter_altura_max_imperial = "Cualquiera"
		updateFilters("filter_altura_min", "Cualquiera")
		updateFilters("filter_altura_max", "Cualquiera")
		updateFilters("filter_altura_min_imperial", "Cualquiera")
		updateFilters("filter_altura_max_imperial", "Cualquiera")
		// The checkbox is unchecked and relabelled here, but its tint is left unchanged.
		check.text = resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	/**
	 * Same reset as for height, applied to the four weight keys.
	 */
	private fun desactivafilterweight() {
		val check = findViewById<CheckBox>(R.id.checkBoxPesoSide)
		Xtudr.usuariofilter_peso_min = "Cualquiera"
		Xtudr.usuariofilter_peso_max = "Cualquiera"
		Xtudr.usuariofilter_peso_min_imperial = "Cualquiera"
		Xtudr.usuariofilter_peso_max_imperial = "Cualquiera"
		updateFilters("filter_peso_min", "Cualquiera")
		updateFilters("filter_peso_max", "Cualquiera")
		updateFilters("filter_peso_min_imperial", "Cualquiera")
		updateFilters("filter_peso_max_imperial", "Cualquiera")
		check.text = resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	/**
	 * Labels use the localized "any" text, but every condition compares the raw Xtudr fields
	 * against the stored sentinel "Cualquiera". Translating the sentinel therefore only changes
	 * what is shown, never which branch runs.
	 */
	private fun actualizafilterheight() {
		var filt_min = Xtudr.usuariofilter_altura_min
		var filt_min_imperial = Xtudr.usuariofilter_altura_min_imperial
		var filt_max = Xtudr.usuariofilter_altura_max
		var filt_max_imperial = Xtudr.usuariofilter_altura_max_imperial
		// Any value other than "metrico" selects the imperial fields and the text without a cm
		// suffix.
		val uSystem = Xtudr.usuariouser_system
		if (filt_min == "Cualquiera") filt_min = resources.getString(R.string.cualquiera)
		if (filt_min_imperial == "Cualquiera") filt_min_imperial = resources.getString(R.string.cualquiera)
		if (filt_max == "Cualquiera") filt_max = resources.getString(R.string.cualquiera)
		if (filt_max_imperial == "Cualquiera") filt_max_imperial = resources.getString(R.string.cualquiera)
		var txt = ""
		val check = findViewById<CheckBox>(R.id.checkBoxAlturaSide)
		if (uSystem == "metrico") {
			// Only the two cases with no minimum get their own wording. Any other combination,
			// including a minimum with no maximum, uses the range form. For example, min "160" and
			// max "190" give faltura + de + "160 cm" + tohasta + "190 cm".
			txt = when {
				Xtudr.usuariofilter_altura_min == "Cualquiera" && Xtudr.usuariofilter_altura_max != "Cualquiera"
				-> resources.getString(R.string.faltura) + " " + resources.getString(R.string.hasta) + " " + filt_max + " " + resources.getString(R.string.cm)
				Xtudr.usuariofilter_altura_min == "Cualquiera" && Xtudr.usuariofilter_altura_max == "Cualquiera"
				-> resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
				else
				-> resources.getString(R.string.faltura) + " " +
						resources.getString(R.string.de) + " " + filt_min + " " + resources.getString(R.string.cm) + " " +
						resources.getString(R.string.tohasta) + " " + filt_max + " " + resources.getString(R.string.cm)
			}
			// The checkbox state and tint follow the filter values, not user input: it is checked
			// and orange when either bound is set, and unchecked and grey only when both are
			// "Cualquiera".
			if (Xtudr.usuariofilter_altura_min == "Cualquiera" && Xtudr.usuariofilter_altura_max == "Cualquiera") {
				check.isChecked = false
				val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			} else {
				check.isChecked = true
				val cstl = ContextCompat.getColorStateList(this, R.color.colorOrange)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			}
		} else {
			txt = when {
				Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial != "Cualquiera"
				-> resources.getString(R.string.faltura) + " " + resources.getString(R.string.hasta) + " " + filt_max_imperial
				Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial == "Cualquiera"
				-> resources.getString(R.string.faltura) + " " + resources.getString(R.string.cualquiera)
				else
				-> resources.getString(R.string.faltura) + " " +
						resources.getString(R.string.de) + " " + filt_min_imperial + " " +
						resources.getString(R.string.tohasta) + " " + filt_max_imperial
			}
			if (Xtudr.usuariofilter_altura_min_imperial == "Cualquiera" && Xtudr.usuariofilter_altura_max_imperial == "Cualquiera") {
				check.isChecked = false
				val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			} else {
				check.isChecked = true
				val cstl = ContextCompat.getColorStateList(this, R.color.colorOrange)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			}
		}
		check.text = txt
	}

	/**
	 * Rebuilds the weight checkbox label and state from the Xtudr weight fields. It has the same
	 * structure as the height version.
	 */
	private fun actualizafilterweight() {
		var filt_min = Xtudr.usuariofilter_peso_min
		var filt_min_imperial = Xtudr.usuariofilter_peso_min_imperial
		var filt_max = Xtudr.usuariofilter_peso_max
		var filt_max_imperial = Xtudr.usuariofilter_peso_max_imperial
		if (filt_min == "Cualquiera") filt_min = resources.getString(R.string.cualquiera)
		if (filt_min_imperial == "Cualquiera") filt_min_imperial = resources.getString(R.string.cualquiera)
		if (filt_max == "Cualquiera") filt_max = resources.getString(R.string.cualquiera)
		if (filt_max_imperial == "Cualquiera") filt_max_imperial = resources.getString(R.string.cualquiera)
		var txt = ""
		// Any value other than "metrico" takes the imperial branch, so the kg fields are ignored
		// there and the lbs fields are read instead.
		if (Xtudr.usuariouser_system_internal == "metrico") {
			txt = when {
				Xtudr.usuariofilter_peso_min == "Cualquiera" && Xtudr.usuariofilter_peso_max != "Cualquiera"
				-> resources.getString(R.string.fpeso) + " " + resources.getString(R.string.hasta) + " " + filt_max + " " + resources.getString(R.string.kg)
				Xtudr.usuariofilter_peso_min == "Cualquiera" && Xtudr.usuariofilter_peso_max == "Cualquiera"
				-> resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
				else
				-> resources.getString(R.string.fpeso) + " " +
						resources.getString(R.string.de) + " " + filt_min + " " + resources.getString(R.string.kg) + " " +
						resources.getString(R.string.tohasta) + " " + filt_max + " " + resources.getString(R.string.kg)
			}
			val check = findViewById<CheckBox>(R.id.checkBoxPesoSide)
			if (Xtudr.usuariofilter_peso_min == "Cualquiera" && Xtudr.usuariofilter_peso_max == "Cualquiera") {
				check.isChecked = false
				val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			} else {
				check.isChecked = true
				val cstl = ContextCompat.getColorStateList(this, R.color.colorOrange)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			}
		} else {
			txt = when {
				// In the imperial weight text the lbs string is appended directly after the value,
				// without a separating space.
				Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial != "Cualquiera"
				-> resources.getString(R.string.fpeso) + " " + resources.getString(R.string.hasta) + " " + filt_max_imperial + resources.getString(R.string.lbs)
				Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial == "Cualquiera"
				-> resources.getString(R.string.fpeso) + " " + resources.getString(R.string.cualquiera)
				else
				-> resources.getString(R.string.fpeso) + " " +
						resources.getString(R.string.de) + " " + filt_min_imperial + resources.getString(R.string.lbs) + " " +
						resources.getString(R.string.tohasta) + " " + filt_max_imperial + resources.getString(R.string.lbs)
			}
			val check = findViewById<CheckBox>(R.id.checkBoxPesoSide)
			if (Xtudr.usuariofilter_peso_min_imperial == "Cualquiera" && Xtudr.usuariofilter_peso_max_imperial == "Cualquiera") {
				check.isChecked = false
				val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			} else {
				check.isChecked = true
				val cstl = ContextCompat.getColorStateList(this, R.color.colorOrange)
				CompoundButtonCompat.setButtonTintList(check, cstl)
			}
		}
		// The checkbox is looked up again because each branch declares its own local reference.
		findViewById<CheckBox>(R.id.checkBoxPesoSide).text = txt
	}

	private fun desactivafiltercondition() {
		val check = findViewById<CheckBox>(R.id.checkBoxCondition)
		Xtudr.usuariofilter_condition = "Cualquiera"
		updateFilters("filter_condition", "Cualquiera")
		check.text = resources.getString(R.string.fcondicion) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	/**
	 * Unlike the condition, body, safe, role and ethnicy resets, this one also returns the tint to
	 * the inactive grey.
	 */
	private fun desactivafiltername() {
		val check = findViewById<CheckBox>(R.id.checkBoxName)
		Xtudr.usuariofilter_name = "Cualquiera"
		updateFilters("filter_name", "Cualquiera")
		check.text = resources.getString(R.string.filtnom) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
		val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
		CompoundButtonCompat.setButtonTintList(check, cstl)
	}

	private fun desactivafilterdescription() {
		val check = findViewById<CheckBox>(R.id.checkBoxDescription)
		Xtudr.usuariofilter_descripcion = "Cualquiera"
		updateFilters("filter_description", "Cualquiera")
		check.text = resources.getString(R.string.filtdesc) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
		val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
		CompoundButtonCompat.setButtonTintList(check, cstl)
	}

	private fun desactivafilterbody() {
		val check = findViewById<CheckBox>(R.id.checkBoxBody)
		Xtudr.usuariofilter_body = "Cualquiera"
		updateFilters("filter_body", "Cualquiera")
		check.text = resources.getString(R.string.fbody) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	private fun desactivafiltersafe() {
		val check = findViewById<CheckBox>(R.id.checkBoxSafe)
		Xtudr.usuariofilter_safe = "Cualquiera"
		updateFilters("filter_safe", "Cualquiera")
		check.text = resources.getString(R.string.fsafe) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	private fun desactivafilterrole() {
		val check = findViewById<CheckBox>(R.id.checkBoxRole)
		Xtudr.usuariofilter_role = "Cualquiera"
		updateFilters("filter_role", "Cualquiera")
		check.text = resources.getString(R.string.frole) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	private fun desactivafilterethnicy() {
		val check = findViewById<CheckBox>(R.id.checkBoxEthnicy)
		Xtudr.usuariofilter_ethnicy = "Cualquiera"
		updateFilters("filter_ethnicy", "Cualquiera")
		check.text = resources.getString(R.string.fethnicy) + " " + resources.getString(R.string.cualquiera)
		check.isChecked = false
	}

	/**
	 * Maps the stored condition code to its localized label for display. The mapping only affects
	 * the text, not the checked state.
	 */
	private fun actualizafiltercondition() {
		val check = findViewById<CheckBox>(R.id.checkBoxCondition)
		var filt = Xtudr.usuariofilter_condition
		// There is no else branch, so a stored value outside these four codes is shown verbatim.
		when (filt) {
			"Switch" -> filt = resources.getString(R.string.txt_switch)
			"Amo" -> filt = resources.getString(R.string.txt_amo)
			"Esclavo" -> filt = resources.getString(R.string.txt_esclavo)
			"Cualquiera" -> filt = resources.getString(R.string.cualquiera)
		}
		val txt: String
		// The test uses the raw stored value rather than the translated filt, so the check does
		// not depend on the current locale.
		if (Xtudr.usuariofilter_condition != "Cualquiera") {
			txt = resources.getString(R.string.fcondicion) + " " + filt
			check.isChecked = true
			val cstl = ContextCompat.getColorStateList(this, R.color.colorOrange)
			CompoundButtonCompat.setButtonTintList(check, cstl)
		} else {
			txt = resources.getString(R.string.fcondicion) + " " + resources.getString(R.string.cualquiera)
			check.isChecked = false
			val cstl = ContextCompat.getColorStateList(this, R.color.colorTextSecond)
			CompoundButtonCompat.setButtonTintList(check, cstl)
		}
		check.text = txt
	}

}
