/*
 * Calls gone() on textViewPro only while it is currently VISIBLE.
 */
package com.obratia.xtudr

import android.view.View

fun GridActivity.ocultarTextoPro() {
    if (binding.textViewPro.visibility == View.VISIBLE) {
        binding.textViewPro.gone()
    }
}
