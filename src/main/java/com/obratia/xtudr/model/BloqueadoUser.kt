/*
 * Immutable, Serializable record of a blocked user's nickname, id, thumbnail and incidental flag.
 */
package com.obratia.xtudr.model

import java.io.Serializable

data class BloqueadoUser (
        val bloqueado_nickname: String,
        val bloqueado_id: String,
        val bloqueado_image_thumb: String,
        val incidental: Boolean): Serializable{

}
