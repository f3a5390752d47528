/*
 * Four message kinds, each carrying a fixed index from 0 to 3.
 */
package com.obratia.xtudr.model

/**
 * Each index currently equals its constant's ordinal; reordering constants keeps the indexes but
 * breaks that match.
 */
enum class MessageType(val index: Int) {
    CHAT_MINE(0),
    CHAT_PARTNER(1),
    USER_JOIN(2),
    USER_LEAVE(3)
}
