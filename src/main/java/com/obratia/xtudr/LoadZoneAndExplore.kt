/*
 * Stores a picked address's coordinates in Xtudr and reverse-geocodes them into a zone label. It
 * shows that label on the main dispatcher, then clears the grid adapter and calls cargaExplora
 * after a 200 ms pause.
 */
package com.obratia.xtudr

import android.location.Geocoder
import com.obratia.xtudr.vanillaplacepicker.data.VanillaAddress
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun GridActivity.loadZoneAndExplore(vanillaAddress: VanillaAddress?) {
    Xtudr.usuarioviaje_latitud = vanillaAddress?.latitude!!.toString()
    Xtudr.usuarioviaje_longitud = vanillaAddress.longitude.toString()

    val geocoder = Geocoder(this, Locale.ENGLISH)
    val locations = try {
        geocoder.getFromLocation(
            Xtudr.usuarioviaje_latitud.toDouble(),
            Xtudr.usuarioviaje_longitud.toDouble(),
            1
        )
    } catch (error: Exception) {
        emptyList()
    }
    // Prefers locality, then subAdminArea, then adminArea; a geocoder exception or no match gives
    // an empty label.
    val zoneLabel = if (locations!!.isNotEmpty()) {
        locations[0].locality ?: locations[0].subAdminArea ?: locations[0].adminArea ?: ""
    } else {
        ""
    }
    Xtudr.usuarioviaje_zona = zoneLabel
    withContext(mainDispatcher) { updateZoneLabel(zoneLabel) }

    adapterGrid?.clearList()
    delay(200)
    cargaExplora()
}
