package com.obratia.xtudr.model

/**
 * A row of the "me pones", visits and shared-album lists, parsed by Gson. The fields follow
 * GridUser's order up to profile_id; activity_created is the date of the like, visit or share.
 */
data class ActivityUser(
    val user_nickname: String,
    val user_image_thumb: String,
    val user_image_large: String,
    val user_status: String?,
    val user_distance: String?,
    val user_last_seen: String,
    val user_condition: String?,
    val user_body: String?,
    val user_age: Int,
    val user_weight: String?,
    val user_height: String?,
    val user_ethnicy: String?,
    val user_role: String?,
    val user_safe: String?,
    val profile_id: String,
    val activity_created: String,
    val incidental: Boolean
)
