package com.obratia.xtudr

/**
 * Referencia a la función suspend `cargaNuevos()` de la activity,
 * equivalente a la referencia de Kotlin `activity::cargaNuevos`.
 */
internal class CargaNuevosReference(private val receiver: GridActivity) {
    suspend operator fun invoke() = receiver.cargaNuevos()
}
