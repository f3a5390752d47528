package com.obratia.xtudr.interfaces

/**
 * Called by MessageSwipeController when a chat bubble is swiped far enough to answer it.
 */
interface SwipeControllerActions {
    fun showReplyUI(position: Int)
}
