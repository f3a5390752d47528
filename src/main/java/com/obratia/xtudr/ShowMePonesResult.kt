package com.obratia.xtudr

import com.obratia.xtudr.model.ActivityUser

/** Mostrar mePones cargados desde Room; ocultar progress, mostrar recycler; si vacía sin conexión, mostrar noItemsText. */
class ShowMePonesResult(
    private val activity: ActividadActivity,
    private val actividades: List<ActivityUser>,
) {
    fun run() {
        activity.showMePones(actividades)
        activity.hide(activity.binding.progressBarActivity)
        activity.show(activity.binding.recyclerActivity)
        // Empty text shows only offline; online, an empty list leaves it unchanged, since this
        // never hides it.
        if (!Xtudr.tenemosconexion && actividades.isEmpty()) {
            activity.show(activity.binding.noItemsText)
        }
    }
}
