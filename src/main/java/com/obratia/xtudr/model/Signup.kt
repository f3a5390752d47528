/*
 * Holds mutable title and value strings; as a plain class, equality compares identity.
 */
package com.obratia.xtudr.model

class Signup (var title:String, var value:String)
