package com.obratia.xtudr

/** Visitas sin items: mostrar texto de "no hay items". */
class VisitasNoItems(private val activity: ActividadActivity) {
    fun run() {
        // The list is hidden so only the empty text is visible.
        activity.hide(activity.binding.recyclerActivity)
        activity.show(activity.binding.noItemsText)
    }
}
