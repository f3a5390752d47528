/*
 * Suspending wrapper that delegates straight to the activity's album-sending method.
 */
package com.obratia.xtudr

class SendAlbumLambda(private val activity: ChatRoomActivity) {
    suspend operator fun invoke() {
        activity.sendMessageAlbum()
    }
}
