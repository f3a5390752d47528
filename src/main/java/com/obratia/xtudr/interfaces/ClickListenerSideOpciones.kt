/*
 * Single method taking the tapped view and an index.
 */
package com.obratia.xtudr.interfaces

import android.view.View

interface ClickListenerSideOpciones {
    fun onClick(vista: View, index: Int)
}
