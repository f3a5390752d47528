/*
 * Sets hayalbum to match hayFotos and shows the profAlb view, or hides it with GONE.
 */
package com.obratia.xtudr

import android.view.View

internal fun updateAlbumVisibility(
    hayFotos: Boolean,
    fragment: UserProfileFragment,
) {
    if (hayFotos) {
        fragment.hayalbum = true
        fragment.binding.profAlb.visibility = View.VISIBLE
    } else {
        fragment.hayalbum = false
        // GONE, not INVISIBLE, so the album view takes no layout space.
        fragment.binding.profAlb.visibility = View.GONE
    }
}
