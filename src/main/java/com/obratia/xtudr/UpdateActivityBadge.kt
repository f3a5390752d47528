/*
 * Awaits a count and mirrors it on the menu_actividad bottom-nav badge and in
 * Xtudr.usarioNumepones.
 */
package com.obratia.xtudr

import android.graphics.Color
import kotlinx.coroutines.Deferred

private suspend fun GridActivity.updateActivityBadge(resultadoDeferred: Deferred<Int>) {
    val resultado = resultadoDeferred.await()
    // A zero count removes the badge entirely rather than showing 0.
    if (resultado == 0) {
        binding.bottomNavPerfiles.removeBadge(R.id.menu_actividad)
        Xtudr.usarioNumepones = 0
    } else {
        binding.bottomNavPerfiles.getOrCreateBadge(R.id.menu_actividad).apply {
            backgroundColor = Color.RED
            badgeTextColor = Color.WHITE
            // With three characters, counts above 99 are shown as 99+.
            maxCharacterCount = 3
            number = resultado
            isVisible = true
        }
        Xtudr.usarioNumepones = resultado
    }
}
