/*
 * Suspending wrapper that delegates straight to the activity's audio-sending method.
 */
package com.obratia.xtudr

class SendAudioLambda(private val activity: ChatRoomActivity) {
    suspend operator fun invoke() {
        activity.sendMessageAudio()
    }
}
