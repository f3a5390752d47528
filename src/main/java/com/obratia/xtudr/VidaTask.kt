package com.obratia.xtudr

/**
 * Tarea suspend lanzada desde setupVida.
 *
 * Mantiene:
 *   - Delegación directa a `getLocation()`.
 */
internal class VidaTask(private val activity: GridActivity) {

    suspend fun run() {
        activity.getLocation()
    }
}
