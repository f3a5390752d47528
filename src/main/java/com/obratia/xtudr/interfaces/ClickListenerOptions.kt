/*
 * One click callback: the view that was tapped plus its index.
 */
package com.obratia.xtudr.interfaces

import android.view.View

interface ClickListenerOptions {
    fun onClick(vista: View, index: Int)
}
