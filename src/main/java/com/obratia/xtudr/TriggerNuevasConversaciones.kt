package com.obratia.xtudr

/**
 * Suspends; callers must already be inside a coroutine.
 */
private suspend fun GridActivity.triggerNuevasConversaciones() {
    nuevasConversaciones()
}
