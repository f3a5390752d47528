package com.obratia.xtudr.model

/**
 * One entry of the grid's left side menu.
 */
data class SideOpciones(val title: String)
