/*
 * Suspending ActividadActivity extension that simply delegates to getVisitasData.
 */
package com.obratia.xtudr

suspend fun ActividadActivity.loadVisitasData() {
    getVisitasData()
}
