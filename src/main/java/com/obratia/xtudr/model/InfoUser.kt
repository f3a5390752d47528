/*
 * Holds account counters as strings plus a safe-content flag; not Serializable.
 */
package com.obratia.xtudr.model

data class InfoUser(
    val visitasmes:String,
    val diasregistrado:String,
    val tipocuenta:String,
    val safecontent: Boolean
)
