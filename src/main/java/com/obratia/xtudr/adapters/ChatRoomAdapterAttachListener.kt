/*
 * Releases a voice message's MediaPlayer when its view is detached, and clears the handler's
 * queue.
 */
package com.obratia.xtudr.adapters

import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import kotlin.jvm.internal.Ref

class ChatRoomAdapterAttachListener(
    private val isMediaPlayerReleased: Ref.BooleanRef,
    private val mediaPlayer: MediaPlayer,
    private val handler: Handler,
) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}
    override fun onViewDetachedFromWindow(v: View) {
        // Solo liberar los recursos si no se han liberado previamente
        if (!isMediaPlayerReleased.element) {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            mediaPlayer.release()
            // Marks the shared Ref so that a later detach does not release the player twice.
            isMediaPlayerReleased.element = true
        }
        // Runs on every detach and drops all queued callbacks and messages, so none of them
        // reaches a released player.
        handler.removeCallbacksAndMessages(null)
    }
}
