/*
 * Holds one match as strings only; match_condicion alone is nullable, and Serializable allows Java
 * serialization.
 */
package com.obratia.xtudr.model

import java.io.Serializable

data class MatchUser(
    val match_image:String,
    val match_nombre:String,
    val match_estado:String,
    val match_condicion:String?,
    val match_id:String,
    val match_fechanacimiento:String,
    val match_porcentaje:String,
    val match_visitas:String
) : Serializable
