/*
 * Reflects a removed favorite by showing a warning toast, switching profileFav to ic_favoritos_0
 * tinted colorText, and clearing existeFav.
 */
package com.obratia.xtudr

import android.graphics.PorterDuff

import androidx.core.content.ContextCompat

import com.obratia.xtudr.classes.CpmToast

internal fun showFavoriteRemoved(fragment: UserProfileFragment) {
    fragment.activity?.let {
        CpmToast.toastWarning(
            it,
            fragment.requireActivity().applicationContext.getString(R.string.userfavde),
        )
    }
    fragment.binding.profileFav.setImageResource(R.drawable.ic_favoritos_0)
    fragment.binding.profileFav.setColorFilter(
        ContextCompat.getColor(fragment.requireActivity(), R.color.colorText),
        PorterDuff.Mode.MULTIPLY,
    )
    // Keeps the fragment's favorite flag in step with the icon just drawn.
    fragment.existeFav = false
}
