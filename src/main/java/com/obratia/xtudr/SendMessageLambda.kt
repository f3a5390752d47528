/*
 * Suspending wrapper that delegates straight to the activity's text-sending method.
 */
package com.obratia.xtudr

class SendMessageLambda(private val activity: ChatRoomActivity) {
    suspend operator fun invoke() {
        activity.sendMessage()
    }
}
