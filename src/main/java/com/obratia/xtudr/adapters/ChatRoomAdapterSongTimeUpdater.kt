/*
 * Runnable that, while the player is playing, sends its current position to
 * adapter.updateSeekBarAndTime and reposts itself on the handler every 100 ms. Once playback stops
 * it is not reposted, which ends the loop.
 */
package com.obratia.xtudr.adapters

import android.media.MediaPlayer
import android.os.Handler

class ChatRoomAdapterSongTimeUpdater(
    private val mediaPlayer: MediaPlayer,
    private val adapter: ChatRoomAdapter,
    private val holder: ChatRoomAdapter.ViewHolder,
    private val handler: Handler,
) :
    Runnable {
    override fun run() {
        if (mediaPlayer.isPlaying) {
            val currentPosition = mediaPlayer.currentPosition
            adapter.updateSeekBarAndTime(holder, currentPosition)
            handler.postDelayed(this, 100)
        }
    }
}
