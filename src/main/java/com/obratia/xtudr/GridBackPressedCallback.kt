/*
 * Starts enabled and consumes each back press without acting on it.
 */
package com.obratia.xtudr

import androidx.activity.OnBackPressedCallback

internal class GridBackPressedCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Do nothing
    }
}
