/*
 * Shows profileGift and sets existeGift only when hayGift is true.
 */
package com.obratia.xtudr

import android.view.View

internal fun updateGiftVisibility(
    hayGift: Boolean,
    fragment: UserProfileFragment,
) {
    // A false value leaves both the view and existeGift as they were.
    if (hayGift) {
        fragment.binding.profileGift.visibility = View.VISIBLE
        fragment.existeGift = true
    }
}
