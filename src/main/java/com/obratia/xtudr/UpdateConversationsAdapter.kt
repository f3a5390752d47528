/*
 * Hides the no-items text, then gives localData to adapterLinear; the text is hidden even when
 * adapterLinear is null.
 */
package com.obratia.xtudr

import android.view.View

fun ConversacionesActivity.updateConversationsAdapter(localData: List<com.obratia.xtudr.model.ConversationUser>) {
    binding.noItemsTextConv.visibility = View.INVISIBLE
    adapterLinear?.update(localData)
}
