/*
 * An internal entry point that only forwards to the activity's compritas.
 */
package com.obratia.xtudr

internal fun GridActivity.runCompritas() {
    compritas()
}
