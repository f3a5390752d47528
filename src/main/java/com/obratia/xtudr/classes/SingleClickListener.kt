package com.obratia.xtudr.classes

import android.os.SystemClock
import android.view.View

/**
 * Like setOnClickListener, but taps that come within a second of the last accepted one are
 * ignored, so a double tap does not open a screen or send a request twice.
 */
fun View.setOnSingleClickListener(action: () -> Unit) {
    var ultimoClick = 0L
    setOnClickListener {
        val ahora = SystemClock.elapsedRealtime()
        if (ahora - ultimoClick >= 1000L) {
            ultimoClick = ahora
            action()
        }
    }
}
