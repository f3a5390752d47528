/*
 * Immutable image record of two image strings, id, token and a flag, Java-serializable.
 */
package com.obratia.xtudr.model

import java.io.Serializable

data class PrivateImage(
    val user_image_thumb: String,
    val user_image_large: String,
    val user_image_id: String,
    val user_image_token: String,
    val incidental: Boolean
) : Serializable
