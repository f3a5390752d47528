/*
 * Tints the profileTap icon with colorOrange using MULTIPLY and sets existeTap, marking the tap
 * on.
 */
package com.obratia.xtudr

import android.graphics.PorterDuff

import androidx.core.content.ContextCompat

internal fun applyTapOn(fragment: UserProfileFragment) {
    fragment.binding.profileTap.setColorFilter(
        ContextCompat.getColor(fragment.requireActivity(), R.color.colorOrange),
        PorterDuff.Mode.MULTIPLY,
    )
    fragment.existeTap = true
}
