/*
 * Hides textViewPro through gone, but only while it is currently visible.
 */
package com.obratia.xtudr

import android.view.View

private fun GridActivity.hideProTextIfVisible() {
    if (binding.textViewPro.visibility == View.VISIBLE) {
        gone(binding.textViewPro)
    }
}
