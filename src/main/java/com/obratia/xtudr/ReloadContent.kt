/*
 * Calls loadContent with the activity's current tabSelected value.
 */
package com.obratia.xtudr

private fun GridActivity.reloadContent() {
    loadContent(tabSelected)
}
