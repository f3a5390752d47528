/*
 * Selects the UNLIMITED radio button, then shows the UNLIMITED texts.
 */
package com.obratia.xtudr

class UnlimitedButtonSelection(private val activity: CentroProActivity) {

    fun run() {
        activity.binding.radioGroupPro.check(R.id.unlimitedButton)
        activity.textosUNLIMITED()
    }
}
