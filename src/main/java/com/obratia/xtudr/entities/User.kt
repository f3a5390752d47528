package com.obratia.xtudr.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The signed-in user's id and session token, one row per user_id.
 */
@Entity(tableName = "user_table")
data class User(
    @PrimaryKey val user_id: Int,
    val user_token: String
)
