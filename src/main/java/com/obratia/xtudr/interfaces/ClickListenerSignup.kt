/*
 * Click callback carrying the tapped view and an integer index.
 */
package com.obratia.xtudr.interfaces

import android.view.View

interface ClickListenerSignup {
    fun onClick(vista: View, index: Int)
}
