package com.obratia.xtudr

/**
 * Resets Xtudr.usuarioopentimes to zero.
 */
private fun resetOpenTimes() {
    Xtudr.usuarioopentimes = 0
}
