/*
 * Opens CentroProActivity on its "unlimited" section, bringing an existing instance to the front
 * instead of stacking a new one.
 */
package com.obratia.xtudr

import android.content.Intent

fun UserProfileFragment.mePonesUnlimited() {
    val intentdash = Intent(activity, CentroProActivity::class.java)
    intentdash.putExtra("sectionSelected", "unlimited")
    intentdash.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
    activity?.startActivity(intentdash)
}
