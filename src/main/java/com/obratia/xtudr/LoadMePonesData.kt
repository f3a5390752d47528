/*
 * Suspending ActividadActivity extension that delegates to getMePonesData.
 */
package com.obratia.xtudr

suspend fun ActividadActivity.loadMePonesData() {
    getMePonesData()
}
