package com.obratia.xtudr

import java.util.Locale

/**
 * The two view-type codes must stay distinct from each other.
 */
object Constant {
    const val VIEW_TYPE_ITEM = 0
    const val VIEW_TYPE_LOADING = 1
    // The device's language code, e.g. "es"; read on each use, so a language change applies.
    val language: String get() = Locale.getDefault().language
}

typealias Constants = Constant
