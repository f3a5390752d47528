/*
 * Launches CentroProActivity with sectionSelected set to "unlimited".
 */
package com.obratia.xtudr

import android.content.Intent

internal fun openCentroPro(fragment: UserProfileFragment) {
    val intent = Intent(fragment.activity, CentroProActivity::class.java)
    intent.putExtra("sectionSelected", "unlimited")
    // Brings an already running CentroProActivity forward instead of stacking another copy.
    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
    fragment.activity?.startActivity(intent)
}
