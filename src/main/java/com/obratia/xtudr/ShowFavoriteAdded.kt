/*
 * Reflects a newly added favorite by showing a success toast, switching profileFav to the
 * ic_favoritos_1 icon tinted orange, and setting existeFav.
 */
package com.obratia.xtudr

import android.graphics.PorterDuff

import androidx.core.content.ContextCompat

import com.obratia.xtudr.classes.CpmToast

internal fun showFavoriteAdded(fragment: UserProfileFragment) {
    fragment.activity?.let {
        CpmToast.toastSuccess(
            it,
            fragment.requireActivity().applicationContext.getString(R.string.userfavad),
        )
    }
    fragment.binding.profileFav.setImageResource(R.drawable.ic_favoritos_1)
    fragment.binding.profileFav.setColorFilter(
        ContextCompat.getColor(fragment.requireActivity(), R.color.colorOrange),
        PorterDuff.Mode.MULTIPLY,
    )
    // Keeps the fragment's favorite flag in step with the icon just drawn.
    fragment.existeFav = true
}
