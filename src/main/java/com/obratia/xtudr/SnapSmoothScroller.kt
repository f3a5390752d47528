package com.obratia.xtudr

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * SmoothScroller usado por smoothSnapToPosition; aplica el mismo snapMode
 * como preferencia de snap vertical y horizontal.
 * One snap mode serves both axes; pass a LinearSmoothScroller SNAP_TO_* constant.
 */
class SnapSmoothScroller(private val snapMode: Int, context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = snapMode

    override fun getHorizontalSnapPreference(): Int = snapMode
}
