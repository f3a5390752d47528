/*
 * Runs cargaGrid on a GridActivity and suspends until that load returns.
 */
package com.obratia.xtudr

suspend fun GridActivity.cargaGridDesdeNotificaciones() {
    cargaGrid()
}
