package com.obratia.xtudr

/**
 * Referencia a la función suspend `cargaExplora()` de la activity,
 * equivalente a la referencia de Kotlin `activity::cargaExplora`.
 */
internal class CargaExploraReference(private val receiver: GridActivity) {
    suspend operator fun invoke() = receiver.cargaExplora()
}
