/*
 * On a sneaker click, posts "salimos" to the default NotificationCenter and brings
 * ActividadActivity to the front.
 */
package com.obratia.xtudr

import android.app.Activity
import android.content.Intent
import android.view.View
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.interfaces.OnSneakerClickListener

class ToastMePonesSneakerListener(private val activity: Activity): OnSneakerClickListener {
    override fun onSneakerClick(view: View) {
        val msgToPost = "salimos"
        NotificationCenter.defaultCenter().postNotification(msgToPost)
        val intent = Intent(activity, ActividadActivity::class.java)
        // Assigning flags replaces any earlier flags, and REORDER_TO_FRONT reuses an existing
        // ActividadActivity in the task instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        activity.startActivity(intent)
    }
}
