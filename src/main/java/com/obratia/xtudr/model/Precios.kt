/*
 * Keeps title, price and percentage as mutable strings; equality is by reference.
 */
package com.obratia.xtudr.model

class Precios (var titulo:String, var precio:String, var porcentaje:String)
