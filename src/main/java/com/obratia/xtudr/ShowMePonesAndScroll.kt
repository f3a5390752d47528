package com.obratia.xtudr

import com.obratia.xtudr.model.ActivityUser
import kotlinx.coroutines.delay

/** Mostrar mePones y, si el usuario no está haciendo scroll, volver suavemente al inicio. */
class ShowMePonesAndScroll(
    private val activity: ActividadActivity,
    private val mePonesData: List<ActivityUser>,
) {
    suspend fun run() {
        activity.showMePones(mePonesData)
        // Wait 300 ms after showing the list; a scroll that starts during the wait cancels the
        // snap.
        delay(300)
        if (!activity.haciendoscroll) {
            with(activity) {
                activity.binding.recyclerActivity.smoothSnapToPosition(0)
            }
        }
    }
}
