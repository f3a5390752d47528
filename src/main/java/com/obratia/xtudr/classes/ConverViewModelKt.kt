/*
 * Copies a conversation field by field between the API model and the entity that the DAO stores.
 * The arguments are positional and the two constructors order them differently, so each list must
 * follow its own constructor.
 */
@file:JvmName("ConverViewModelKt")

package com.obratia.xtudr.classes

import com.obratia.xtudr.entities.ConversationEntity
import com.obratia.xtudr.model.ConversationUser

fun ConversationUser.toEntity() = ConversationEntity(
    conv_id, message_nickname, message_image_thumb, message_large_thumb,
    message_modified, message_status, message_unread, message_dest,
    ultimo_texto, incidental
)

fun ConversationEntity.toModel() = ConversationUser(
    message_nickname, message_image_thumb, message_large_thumb, message_modified,
    message_status, message_unread, conv_id, message_dest,
    ultimo_texto, incidental
)
