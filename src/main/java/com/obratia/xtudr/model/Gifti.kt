/*
 * Immutable data class holding remitente, tipo and idregalo as strings.
 */
package com.obratia.xtudr.model

data class Gifti(val remitente: String, val tipo: String, val idregalo: String) {
}
