/*
 * Suspending wrapper that delegates straight to the activity's favorite-sending method.
 */
package com.obratia.xtudr

class SendFavoriteLambda(private val activity: ChatRoomActivity) {
    suspend operator fun invoke() {
        activity.sendMessageFavorite()
    }
}
