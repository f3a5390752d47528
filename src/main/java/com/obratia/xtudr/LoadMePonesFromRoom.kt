package com.obratia.xtudr

import kotlinx.coroutines.withContext

/** Cargar mePones desde Room; usa ShowMePonesResult para mostrar en la UI. */
class LoadMePonesFromRoom(private val activity: ActividadActivity) {
    suspend fun run() {
        val dao = activity.mePonesDao
        val mePones = dao.getAllMePones()
        val list = mePones.map { activity.toActivityUser(it) }
        // The query and mapping run on the caller's dispatcher; only the view update moves to
        // mainDispatcher.
        withContext(activity.mainDispatcher) {
            ShowMePonesResult(activity, list).run()
        }
    }
}
