/*
 * One-shot adapter observer that scrolls gridRecyclerView to the top on the first data change,
 * then unregisters itself.
 */
package com.obratia.xtudr

import androidx.recyclerview.widget.RecyclerView

internal class TabSelectionObserver(private val activity: GridActivity) :
    RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        super.onChanged()
        activity.binding.gridRecyclerView.scrollToPosition(0)
        activity.adapterGrid?.unregisterAdapterDataObserver(this)
    }
}
