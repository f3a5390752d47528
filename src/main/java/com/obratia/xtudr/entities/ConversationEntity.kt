package com.obratia.xtudr.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cached conversation row. conv_id comes first here but seventh in ConversationUser; niceTime
 * defaults to "".
 */
@Entity(tableName = "conversations")
data class ConversationEntity(
    @PrimaryKey val conv_id: String,
    val message_nickname: String,
    val message_image_thumb: String,
    val message_large_thumb: String,
    val message_modified: String,
    val message_status: String,
    val message_unread: Int,
    val message_dest: String,
    val ultimo_texto: String,
    val incidental: Boolean,
    var niceTime: String = ""
)
