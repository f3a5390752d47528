/*
 * Private suspend wrapper on GridActivity that only delegates to cargaExplora.
 */
package com.obratia.xtudr

private suspend fun GridActivity.loadExplore() {
    cargaExplora()
}
