/*
 * Holds one image path with its aprobada, rechazada and incidental flags.
 */
package com.obratia.xtudr.model

import java.io.Serializable

data class ImageUser(
    val user_image:String,
    val aprobada: Boolean,
    val rechazada: Boolean,
    val incidental : Boolean
) : Serializable
