/*
 * One callback: the clicked view and the index passed with it.
 */
package com.obratia.xtudr.interfaces

import android.view.View

interface ClickListenerWelcome {
    fun onClick(vista: View, index: Int)
}
