package com.obratia.xtudr.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cached profile that tapped the user. Callers pass the first 17 fields by position, so niceTime
 * defaults to "".
 */
@Entity(tableName = "mepones")
data class MePonesRoom(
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
    @PrimaryKey val profile_id: String,
    val activity_created: String,
    val incidental: Boolean,
    var niceTime: String = ""
)
