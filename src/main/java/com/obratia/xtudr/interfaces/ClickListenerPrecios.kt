/*
 * Click callback passing the view and its integer posicion.
 */
package com.obratia.xtudr.interfaces

import android.view.View

interface ClickListenerPrecios {
    fun onClick(vista: View, posicion: Int)
}
