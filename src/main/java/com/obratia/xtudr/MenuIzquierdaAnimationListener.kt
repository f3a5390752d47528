package com.obratia.xtudr

import android.app.ActivityOptions
import android.content.Intent
import android.view.animation.Animation

/**
 * AnimationListener de la animación del menú izquierdo. Cuando termina la animación:
 *   1. Cierra el panel interior (insidecloseleftslider) si hay conexión.
 *   2. Navega a OptionsActivity con custom animation.
 */
internal class MenuIzquierdaAnimationListener(private val activity: GridActivity) :
    Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        if (Xtudr.tenemosconexion) {
            activity.insidecloseleftslider();
        }

        val intent = Intent(activity, OptionsActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        val activityOptions = ActivityOptions.makeCustomAnimation(
            activity,
            R.anim.from_right_in,
            R.anim.from_left_out
        )
        activity.startActivity(intent, activityOptions.toBundle())
    }
}
