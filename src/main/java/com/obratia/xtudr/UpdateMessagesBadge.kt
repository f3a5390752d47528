/*
 * Awaits a message count, mirrors it on the menu_mensajes bottom-nav badge and in
 * Xtudr.usuarioNumensajes, and returns Unit or the badge.
 */
package com.obratia.xtudr

import android.graphics.Color
import kotlinx.coroutines.Deferred

internal suspend fun GridActivity.updateMessagesBadge(resultadoDeferred: Deferred<Int>): Any {
    val resultado = resultadoDeferred.await()
    // Zero removes the badge and yields Unit; any other value, negatives included, configures the
    // badge and returns it.
    return if (resultado == 0) {
        binding.bottomNavPerfiles.removeBadge(R.id.menu_mensajes)
        Xtudr.usuarioNumensajes = 0
        Unit
    } else {
        val badge = binding.bottomNavPerfiles.getOrCreateBadge(R.id.menu_mensajes).apply {
            backgroundColor = Color.RED
            badgeTextColor = Color.WHITE
            maxCharacterCount = 3
            number = resultado
            isVisible = true
        }
        Xtudr.usuarioNumensajes = resultado
        badge
    }
}
