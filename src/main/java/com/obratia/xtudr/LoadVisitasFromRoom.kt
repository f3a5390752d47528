package com.obratia.xtudr

import kotlinx.coroutines.withContext

/** Cargar visitas desde Room; usa ShowVisitasResult para mostrar en la UI. */
class LoadVisitasFromRoom(private val activity: ActividadActivity) {
    suspend fun run() {
        val dao = activity.visitasDao
        val visitas = dao.getAllVisitas()
        val list = visitas.map { activity.toActivityUser(it) }
        // Room reading and mapping stay on the calling dispatcher; only showing the result
        // switches to mainDispatcher.
        withContext(activity.mainDispatcher) {
            ShowVisitasResult(activity, list).run()
        }
    }
}
