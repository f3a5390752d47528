/*
 * Holds one user's profile as an immutable value; being a data class gives it field-based equals,
 * hashCode and copy, and Serializable allows Java serialization.
 */
package com.obratia.xtudr.model

import java.io.Serializable

/**
 * Only age is numeric; distance, height and weight are kept as strings.
 */
data class GridUser(
    val user_nickname:String,
    val user_image_thumb:String,
    val user_image_large:String,
    val user_status:String,
    val user_distance:String,
    val user_last_seen:String,
    val user_condition:String?,
    val user_body:String?,
    val user_age:Int,
    val user_weight:String?,
    val user_height:String?,
    val user_ethnicy:String?,
    val user_role:String?,
    val user_safe: String?,
    // CAMPOS ESPECIALES
    val profile_id: String,
    val oculta_distancia: String,
    val validado: Boolean,
    val profilepro: Boolean,
    val incidental: Boolean
) : Serializable
