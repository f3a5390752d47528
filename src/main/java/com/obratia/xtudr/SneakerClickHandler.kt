/*
 * On a sneaker tap, posts the "salimos" notification to the shared NotificationCenter and then
 * opens ActividadActivity.
 */
package com.obratia.xtudr

import android.content.Intent
import android.view.View

import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.interfaces.OnSneakerClickListener

class SneakerClickHandler(private val activity: CentroProActivity) : OnSneakerClickListener {

    override fun onSneakerClick(view: View) {
        NotificationCenter.defaultCenter().postNotification("salimos")
        val intent = Intent(activity, ActividadActivity::class.java)
        // REORDER_TO_FRONT brings an existing ActividadActivity in this task to the front instead
        // of stacking a new instance.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        activity.startActivity(intent)
    }
}
