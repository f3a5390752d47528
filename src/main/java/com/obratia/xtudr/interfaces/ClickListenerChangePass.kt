/*
 * Single callback receiving the tapped view and an integer index.
 */
package com.obratia.xtudr.interfaces

import android.view.View

interface ClickListenerChangePass {
    fun onClick(vista: View, index: Int)
}
