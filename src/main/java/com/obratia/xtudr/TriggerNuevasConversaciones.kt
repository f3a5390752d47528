/*
 * Internal suspend entry point on GridActivity that only calls nuevasConversaciones.
 */
package com.obratia.xtudr

internal suspend fun GridActivity.triggerNuevasConversaciones() {
    nuevasConversaciones()
}
