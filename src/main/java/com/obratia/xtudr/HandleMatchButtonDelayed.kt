/*
 * Starts MatchActivity, waits 500 ms, then hides eligeunazona if it is visible and checks
 * cercanosButton.
 */
package com.obratia.xtudr

import android.content.Intent
import android.view.View
import kotlinx.coroutines.delay

internal suspend fun GridActivity.handleMatchButtonDelayed() {
    val intent = Intent(this, MatchActivity::class.java).apply {
        // Brings an existing MatchActivity in the task to the front instead of stacking a new one.
        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
    }
    startActivity(intent)
    delay(500)
    if (binding.eligeunazona.visibility == View.VISIBLE) {
        binding.eligeunazona.gone()
    }
    binding.radioGroupGrid.check(R.id.cercanosButton)
}
