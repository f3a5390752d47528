/*
 * Forces the options list adapter to rebind every row.
 */
package com.obratia.xtudr

internal class ReloadOptionsTable(private val activity: OptionsActivity) {
    fun reload() { activity.adaptador!!.notifyDataSetChanged() }
}
