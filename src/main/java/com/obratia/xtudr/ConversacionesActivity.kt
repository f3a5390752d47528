package com.obratia.xtudr

/**
 * Copia la lista en un ArrayList nuevo.
 */
fun <T> List<T>.toArrayList(): ArrayList<T> =
    ArrayList(
        this
    )
