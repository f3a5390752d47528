package com.obratia.xtudr

/**
 * The two view-type codes must stay distinct from each other.
 */
object Constant {
    const val VIEW_TYPE_ITEM = 0
    const val VIEW_TYPE_LOADING = 1
}
