/*
 * Same shape as Signup: two mutable, non-null strings with no defaults or checks.
 */
package com.obratia.xtudr.model

class Welcome (var title:String, var value:String)
