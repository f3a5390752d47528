/*
 * Tints the profileTap icon with colorText using MULTIPLY and clears existeTap, marking the tap
 * off.
 */
package com.obratia.xtudr

import android.graphics.PorterDuff

import androidx.core.content.ContextCompat

internal fun applyTapOff(fragment: UserProfileFragment) {
    fragment.binding.profileTap.setColorFilter(
        ContextCompat.getColor(fragment.requireActivity(), R.color.colorText),
        PorterDuff.Mode.MULTIPLY,
    )
    fragment.existeTap = false
}
