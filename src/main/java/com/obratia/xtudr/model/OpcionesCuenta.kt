/*
 * Pairs a mutable title with a value string; equals compares identity, not fields.
 */
package com.obratia.xtudr.model

class OpcionesCuenta (var title:String, var value:String)
