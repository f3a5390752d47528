package com.obratia.xtudr

/**
 * Tarea suspend lanzada desde registerNotifications.
 * Delega en `nuevosTaps()` de la activity.
 */
internal class NuevosTapsTask(private val activity: GridActivity) {

    suspend fun run() {
        activity.nuevosTaps()
    }
}
