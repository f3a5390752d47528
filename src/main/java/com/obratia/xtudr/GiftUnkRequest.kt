/*
 * Calls the app_regala_unk endpoint with the current user's id then the viewed profile's id, and
 * on a non-empty reply closes the sheet through GiftUnkDismiss on the fragment's main dispatcher.
 */
package com.obratia.xtudr

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.withContext
import okhttp3.Request

class GiftUnkRequest(
    private val fragment: UserProfileFragment,
    private val dialog: BottomSheetDialog) {

    suspend fun run() {
        try {
            val url = "https://www.service.example/suscripciones/app_regala_unk/" + Xtudr.usuarioID + "/" + fragment.profile_id
            val request = Request.Builder().url(url).build()
            val response = FirebasePerfOkHttpClient.execute(fragment.client.newCall(request))
            val responseData = response.body!!.string()
            // The reply's content is never read; a failed call or exception leaves the sheet open
            // and posts nothing.
            if (responseData.isNotEmpty()) {
                withContext(fragment.mainDispatcher) { GiftUnkDismiss(dialog).run() }
            }
        } catch (e: Exception) {
        }
    }
}
