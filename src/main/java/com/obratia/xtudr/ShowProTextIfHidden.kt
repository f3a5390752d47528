package com.obratia.xtudr

import android.view.View

private fun GridActivity.showProTextIfHidden() {
    // Acts only when not visible; an already visible label is left alone.
    if (binding.textViewPro.visibility != View.VISIBLE) {
        show(binding.textViewPro)
    }
}
