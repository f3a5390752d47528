package com.obratia.xtudr

import com.obratia.xtudr.model.ActivityUser

/** Mostrar visitas cargadas desde Room; ocultar progress, mostrar recycler; si vacía sin conexión, mostrar noItemsText. */
class ShowVisitasResult(
    private val activity: ActividadActivity,
    private val actividades: List<ActivityUser>,
) {
    fun run() {
        activity.showVisitas(actividades)
        activity.hide(activity.binding.progressBarActivity)
        activity.show(activity.binding.recyclerActivity)
        // An empty list shows the text only when offline; this never hides it, so earlier
        // visibility remains.
        if (actividades.isEmpty() && !Xtudr.tenemosconexion) {
            activity.show(activity.binding.noItemsText)
        }
    }
}
