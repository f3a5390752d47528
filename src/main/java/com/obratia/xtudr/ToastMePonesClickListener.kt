package com.obratia.xtudr

import android.content.Intent
import android.view.View
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.interfaces.OnSneakerClickListener

/**
 * The chat's "me pones" banner: the same steps as ToastMePonesSneakerListener, from ChatRoomActivity.
 */
class ToastMePonesClickListener(private val activity: ChatRoomActivity): OnSneakerClickListener {
    override fun onSneakerClick(view: View) {
        // Posted before navigating, so the chat leaves its room first.
        NotificationCenter.defaultCenter().postNotification("salimos")
        val intent = Intent(activity, ActividadActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        activity.startActivity(intent)
    }
}
