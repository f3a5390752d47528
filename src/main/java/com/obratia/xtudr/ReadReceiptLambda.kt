/*
 * Waits 100 ms, then hands the activity's root layout to its helper together with the label Leido
 * and a resource string.
 */
package com.obratia.xtudr

import android.view.View
import android.view.ViewGroup

import kotlinx.coroutines.delay

class ReadReceiptLambda(private val activity: ChatRoomActivity) {
    suspend operator fun invoke() {
        delay(100)
        // The first child of android.R.id.content is the root of the activity's own layout.
        val vista = (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        activity.fix(vista, "Leido", activity.resources.getString(R.string.esperandocon))
    }
}
