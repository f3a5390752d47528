/*
 * Asks the Play review API for review info and, only on success, launches the in-app review flow
 * on this activity. It returns early when the activity is finishing or destroyed, and an
 * IllegalStateException is swallowed.
 */
package com.obratia.xtudr

import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManagerFactory

internal fun GridActivity.requestReview() {
    if (isFinishing || isDestroyed) return
    try {
        // Peticion de valoracion
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Getting object
                val reviewInfo = task.result
                // Starting rating flow
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { _: Task<Void?>? ->

                }
            }
        }
    }
    catch (ignored: IllegalStateException){
    }
}
