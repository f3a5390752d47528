/*
 * Dispatches on tabSelected to cargaGrid, cargaNuevos or cargaExplora; any other value loads
 * nothing.
 */
package com.obratia.xtudr

private suspend fun GridActivity.loadTabContent() {
    when (tabSelected) {
        1 -> cargaGrid()
        2 -> cargaNuevos()
        3 -> cargaExplora()
    }
}
