/*
 * Calls show on textViewPro only when it is not already visible.
 */
package com.obratia.xtudr

import android.view.View

internal fun GridActivity.showProTextIfHidden() {
    if (binding.textViewPro.visibility != View.VISIBLE) {
        binding.textViewPro.show()
    }
}
