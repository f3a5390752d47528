/*
 * Runs cargaExplora on a GridActivity and suspends until it returns.
 */
package com.obratia.xtudr

suspend fun GridActivity.cargaExploraAlPulsar() {
    cargaExplora()
}
