/*
 * Mutable title and value pair, without data-class equality or Serializable.
 */
package com.obratia.xtudr.model

class ChangePass(
        var title: String,
        var value: String)
