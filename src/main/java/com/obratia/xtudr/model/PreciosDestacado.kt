/*
 * Wraps one mutable price string; two instances compare equal only if identical.
 */
package com.obratia.xtudr.model

class PreciosDestacado (var precio:String)
