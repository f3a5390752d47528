/*
 * Shows the zona string plus the given name, or the eligezona string when Xtudr.usuarioviaje_zona
 * equals "nil".
 */
package com.obratia.xtudr

internal fun GridActivity.updateZoneLabel(state: String) {
    if (Xtudr.usuarioviaje_zona != "nil") {
        binding.eligeunazona.text = getString(R.string.zona) + " " + state
    } else {
        binding.eligeunazona.text = getString(R.string.eligezona)
    }
}
