/*
 * Toggles the viewed profile as a favourite by calling addFav or deleteFav on the calling
 * coroutine, then switches to mainDispatcher only to show the UI result.
 */
package com.obratia.xtudr

import kotlinx.coroutines.withContext

suspend fun UserProfileFragment.favoriteTapJob() {
    // Users without unlimited on tab 3 who arrived from explore are sent to openCentroPro instead.
    if (!Xtudr.usuarioes_unlimited && Xtudr.tabSelected == 3 && desdeexplorar == "true") {
        withContext(mainDispatcher) {
            openCentroPro(this@favoriteTapJob)
        }
        return
    }

    if (!existeFav) {
        val suc2 = viewModel.addFav(Xtudr.usuarioToken, profile_id)
        // addFav reports success as the Int 1.
        if (suc2 == 1) {
            withContext(mainDispatcher) {
                showFavoriteAdded(this@favoriteTapJob)
            }
        }
    } else {
        val suc2 = viewModel.deleteFav(Xtudr.usuarioToken, profile_id)
        if (suc2) {
            withContext(mainDispatcher) {
                showFavoriteRemoved(this@favoriteTapJob)
            }
        }
    }
}
