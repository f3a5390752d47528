/*
 * Holds a mutable title and value; as a plain class, equality is by identity.
 */
package com.obratia.xtudr.model

class Opciones (var title:String, var value:String)
