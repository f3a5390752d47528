package com.obratia.xtudr

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 🎯 Smooth scroller con snapping configurable para el RecyclerView.
 */
class ConversacionesActivitySmoothScroller(
    private val snapMode: Int,
    context: Context
) : LinearSmoothScroller(context) {

    /**
     * Expects a LinearSmoothScroller SNAP_TO_* value; the same mode applies to both axes.
     */
    override fun getVerticalSnapPreference() = snapMode

    override fun getHorizontalSnapPreference() = snapMode
}
