/*
 * Handles a tap on a PRO price row by bouncing the tapped view and calling the activity method for
 * that row. Rows 0 to 5 map in order to unaSemana, unMes, tresMeses, seisMeses, unAno and
 * vitalicio.
 */
package com.obratia.xtudr

import android.view.View
import android.view.animation.AnimationUtils

import com.obratia.xtudr.interfaces.ClickListenerPrecios
import com.obratia.xtudr.model.Precios

import java.util.ArrayList

class ProPriceClickListener(
    private val precios: ArrayList<Precios>,
    private val activity: CentroProActivity
) : ClickListenerPrecios {

    override fun onClick(vista: View, posicion: Int) {
        val precio: Precios = precios[posicion]
        // Branches are tried in order and stop at the first entry equal to the picked item, so
        // entries are only read up to the match. A position from 6 onward matches nothing and does
        // nothing. A position outside the list throws at the lookup above.
        when (precio) {
            precios[0] -> { vista.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce)); activity.unaSemana() }
            precios[1] -> { vista.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce)); activity.unMes() }
            precios[2] -> { vista.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce)); activity.tresMeses() }
            precios[3] -> { vista.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce)); activity.seisMeses() }
            precios[4] -> { vista.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce)); activity.unAno() }
            precios[5] -> { vista.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce)); activity.vitalicio() }
        }
    }
}
