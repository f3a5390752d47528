// Stand-in for pedromassango's doubleClick library (not served): a click listener that tells a
// single click from two clicks within [interval] ms.
package com.obratia.xtudr

import android.os.Handler
import android.os.Looper
import android.view.View

interface DoubleClickListener {
    fun onSingleClickEvent(view: View)
    fun onDoubleClickEvent(view: View)
}

class DoubleClick(private val listener: DoubleClickListener, private val interval: Long = 200) : View.OnClickListener {
    private val handler = Handler(Looper.getMainLooper())
    private var clicks = 0

    override fun onClick(view: View) {
        clicks++
        if (clicks == 1) {
            handler.postDelayed({
                if (clicks >= 2) listener.onDoubleClickEvent(view) else listener.onSingleClickEvent(view)
                clicks = 0
            }, interval)
        }
    }
}
