package com.obratia.xtudr.interfaces

import android.view.View

/**
 * Tap on a profile cell; position is the cell's place in the adapter's current list.
 */
interface GridItemListener {
    fun onGridClick(view: View, position: Int)
}
