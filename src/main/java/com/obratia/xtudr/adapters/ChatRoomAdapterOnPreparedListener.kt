/*
 * Forwards MediaPlayer's prepared callback to adapter.onMediaPrepared, together with the player,
 * view holder, release flag, position and duration holders and handler captured at creation.
 */
package com.obratia.xtudr.adapters

import android.media.MediaPlayer
import android.os.Handler
import kotlin.jvm.internal.Ref

class ChatRoomAdapterOnPreparedListener(
    private val mediaPlayer: MediaPlayer,
    private val adapter: ChatRoomAdapter,
    private val holder: ChatRoomAdapter.ViewHolder,
    private val isMediaPlayerReleased: kotlin.jvm.internal.Ref.BooleanRef,
    private val position: Ref.IntRef,
    private val duration: Ref.IntRef,
    private val handler: Handler,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        // Both the captured player and the callback's mp are passed on; the Refs are shared with
        // whoever created this listener.
        adapter.onMediaPrepared(
            mediaPlayer,
            holder,
            isMediaPlayerReleased,
            position,
            duration,
            handler,
            mp
        )
    }
}
