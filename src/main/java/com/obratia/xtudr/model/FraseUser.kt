/*
 * Immutable id and text pair, with data-class equality but not Serializable.
 */
package com.obratia.xtudr.model

data class FraseUser(
        val frase_id: String,
        val frase: String)
