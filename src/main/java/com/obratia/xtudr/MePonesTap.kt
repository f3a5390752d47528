/*
 * Sends a tap once per profile, using the same unlimited gate as favoriteTapJob; success handling
 * runs on mainDispatcher.
 */
package com.obratia.xtudr

import kotlinx.coroutines.withContext

suspend fun UserProfileFragment.mePonesTapJob() {
    if (!Xtudr.usuarioes_unlimited && Xtudr.tabSelected == 3 && desdeexplorar == "true") {
        withContext(mainDispatcher) {
            mePonesUnlimited()
        }
        return
    }

    val socket = socketViewModel.socket
    // If existeTap is already true, nothing happens.
    if (!existeTap) {
        val suc2 = viewModel.addTap(profile_id, Xtudr.usuarioID, textoTap)
        if (suc2) {
            withContext(mainDispatcher) {
                mePonesSuccess(socket)
            }
        }
    }
}
