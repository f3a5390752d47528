package com.obratia.xtudr

/**
 * Referencia a la función suspend `cargaGrid()` de la activity,
 * equivalente a la referencia de Kotlin `activity::cargaGrid`.
 */
internal class CargaGridReference(private val receiver: GridActivity) {
    suspend operator fun invoke() = receiver.cargaGrid()
}
