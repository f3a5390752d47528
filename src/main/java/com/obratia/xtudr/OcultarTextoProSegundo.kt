/*
 * When textViewPro is VISIBLE, calls gone() on it; otherwise it leaves the view unchanged.
 */
package com.obratia.xtudr

import android.view.View

fun GridActivity.ocultarTextoProSegundo() {
    if (binding.textViewPro.visibility == View.VISIBLE) {
        binding.textViewPro.gone()
    }
}
