// Stand-in for the Sneaker banner library's click listener (the library isn't served; see
// com.obratia.xtudr.Sneaker).
package com.obratia.xtudr.interfaces

import android.view.View

interface OnSneakerClickListener {
    fun onSneakerClick(view: View)
}
