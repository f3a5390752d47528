package com.obratia.xtudr

/** mePones sin items: mostrar texto de "no hay items". */
class MePonesNoItems(private val activity: ActividadActivity) {
    fun run() {
        // Hide the list so only the empty text stays visible.
        activity.hide(activity.binding.recyclerActivity)
        activity.show(activity.binding.noItemsText)
    }
}
