/*
 * Calls fix on the activity's own layout root with "Leido" and the txt_enviado string.
 */
package com.obratia.xtudr

import android.view.View
import android.view.ViewGroup

fun ChatRoomActivity.markEnviadoLeido() {
    val rootView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
    fix(rootView, "Leido", resources.getString(R.string.txt_enviado))
}
