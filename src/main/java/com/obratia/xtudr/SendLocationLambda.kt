/*
 * Suspending wrapper that delegates straight to the activity's location-sending method.
 */
package com.obratia.xtudr

class SendLocationLambda(private val activity: ChatRoomActivity) {
    suspend operator fun invoke() {
        activity.sendMessageLoc()
    }
}
