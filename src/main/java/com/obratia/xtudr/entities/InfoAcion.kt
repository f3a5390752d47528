package com.obratia.xtudr.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cached account summary shown on the actions screen, one row per usuario_id.
 */
@Entity(tableName = "acciones_info")
data class InfoAcion(
    @PrimaryKey val usuario_id: String,
    val visitasmes: String,
    val diasregistrado: String,
    val tipocuenta: String,
    val safecontent: Boolean
)
