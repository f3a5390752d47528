/*
 * Handles a sneaker tap in OptionsActivity: posts the "salimos" notification first, then brings
 * ActividadActivity to the front.
 */
package com.obratia.xtudr

import android.content.Intent
import android.view.View

import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.interfaces.OnSneakerClickListener

class OptionsSneakerClickHandler(private val activity: OptionsActivity) : OnSneakerClickListener {

    override fun onSneakerClick(view: View) {
        NotificationCenter.defaultCenter().postNotification("salimos")
        val intent = Intent(activity, ActividadActivity::class.java)
        // Reuses an existing ActividadActivity instance instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        activity.startActivity(intent)
    }
}
