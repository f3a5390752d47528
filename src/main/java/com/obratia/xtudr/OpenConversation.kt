/*
 * Asks the server for the conversation id between the current user (Xtudr.usuarioID) and the
 * viewed profile, then opens ChatRoomActivity for it. The HTTP call goes through the fragment's
 * shared OkHttp client and execute blocks the calling thread. Only the Intent launch is moved onto
 * fragment.mainDispatcher.
 */
package com.obratia.xtudr

import android.content.Intent

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import kotlinx.coroutines.withContext

import okhttp3.Request

import org.json.JSONObject

internal suspend fun openConversation(fragment: UserProfileFragment) {
    val urlConv =
        "https://www.social-app.example/conversaciones/app_recibe_id_conv/" +
            Xtudr.usuarioID +
            "/" +
            fragment.profile_id
    val requestConv: Request =
        Request
            .Builder()
            .url(urlConv)
            .build()
    val responseDataConv = FirebasePerfOkHttpClient.execute(fragment.client.newCall(requestConv)).body.string()
    // An empty body silently skips opening the chat. A body that is not JSON, or lacks conv_id,
    // makes the next two lines throw.
    if (responseDataConv.isNotEmpty()) {
        val jsonData = JSONObject(responseDataConv)
        val convID = jsonData.getString("conv_id")
        // Starting an activity is UI work, so it switches to the main dispatcher.
        withContext(fragment.mainDispatcher) {
            val mensaje = Intent(fragment.activity, ChatRoomActivity::class.java)
            mensaje.putExtra("message_nickname", fragment.user_nickname)
            mensaje.putExtra("message_image_thumb", fragment.user_image)
            // Both thumbnail extras carry the same user_image value.
            mensaje.putExtra("message_large_thumb", fragment.user_image)
            mensaje.putExtra("message_status", fragment.user_status)
            mensaje.putExtra("conv_id", convID)
            mensaje.putExtra("message_dest", fragment.profile_id)
            fragment.activity?.startActivity(mensaje)
        }
    }
}
