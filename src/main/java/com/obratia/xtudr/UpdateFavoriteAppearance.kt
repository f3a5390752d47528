/*
 * Forwards hayFavorito unchanged to fragment.actualizarAparienciaFavorito.
 */
package com.obratia.xtudr

internal fun updateFavoriteAppearance(
    hayFavorito: Boolean,
    fragment: UserProfileFragment,
) {
    if (hayFavorito) {
        fragment.actualizarAparienciaFavorito(true)
    } else {
        fragment.actualizarAparienciaFavorito(false)
    }
}
