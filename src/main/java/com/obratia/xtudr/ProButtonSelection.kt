/*
 * Selects the PRO radio button, then shows the PRO texts.
 */
package com.obratia.xtudr

class ProButtonSelection(private val activity: CentroProActivity) {

    fun run() {
        activity.binding.radioGroupPro.check(R.id.proButton)
        activity.textosPRO()
    }
}
