/*
 * Registers a listener on the radio group. Whenever the checked button changes, it swaps the shown
 * texts to PRO or UNLIMITED; other IDs do nothing.
 */
package com.obratia.xtudr

import android.widget.RadioButton

class ProRadioGroupListener(private val activity: CentroProActivity) {

    fun run() {
        activity.binding.radioGroupPro.setOnCheckedChangeListener { _, checkedId ->
            val rb = activity.binding.radioGroupPro.findViewById<RadioButton>(checkedId)
            when (rb.id) {
                R.id.proButton -> activity.textosPRO()
                R.id.unlimitedButton -> activity.textosUNLIMITED()
            }
        }
    }
}
