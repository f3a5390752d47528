/*
 * Shows the no-items text while offline and leaves that view unchanged otherwise.
 */
package com.obratia.xtudr

import android.view.View

fun ConversacionesActivity.showNoItemsIfOffline() {
    if (!Xtudr.tenemosconexion) {
        binding.noItemsTextConv.visibility = View.VISIBLE
    }
}
