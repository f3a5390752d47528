/*
 * Immutable name, integer id and user; equality and hashing use all three fields.
 */
package com.obratia.xtudr.model

data class Practicas(val practica_nombre:String, val practica_id:Int, val practica_user:String)
