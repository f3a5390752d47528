/*
 * Callback with the clicked view and an integer index argument.
 */
package com.obratia.xtudr.interfaces

import android.view.View

interface ClickListenerOptionsCuenta {
    fun onClick(vista: View, index: Int)
}
