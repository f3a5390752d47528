/*
 * Runs cargaNuevos on a GridActivity and suspends until it returns.
 */
package com.obratia.xtudr

suspend fun GridActivity.cargaNuevosAlPulsar() {

    cargaNuevos()

}
