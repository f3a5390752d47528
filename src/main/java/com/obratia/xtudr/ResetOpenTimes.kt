/*
 * Sets the shared Xtudr.usuarioopentimes value back to zero.
 */
package com.obratia.xtudr

internal fun resetOpenTimes() {
    Xtudr.usuarioopentimes = 0
}
