package com.obratia.xtudr

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * SmoothScroller usado por smoothSnapToPosition; aplica el mismo snapMode
 * como preferencia de snap vertical y horizontal.
 */
internal class SnapSmoothScroller(
    private val snapMode: Int,
    context: Context
) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int = snapMode

    override fun getHorizontalSnapPreference(): Int = snapMode
}
