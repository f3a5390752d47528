/*
 * Serializable record of one conversation entry: sender details, status, unread count, last text.
 */
package com.obratia.xtudr.model

import java.io.Serializable

/**
 * niceTime is the only mutable field and is optional in the constructor, so callers can set it
 * later.
 */
data class ConversationUser(
        val message_nickname: String,
        val message_image_thumb: String,
        val message_large_thumb: String,
        val message_modified: String,
        val message_status: String,
        val message_unread: Int,
        val conv_id: String,
        val message_dest: String,
        val ultimo_texto: String,
        val incidental: Boolean,
        var niceTime:String = "") : Serializable{

}
