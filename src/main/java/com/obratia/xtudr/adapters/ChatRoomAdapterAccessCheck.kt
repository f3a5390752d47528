/*
 * Asks the backend whether user adapter.mi_id may see the album of the sender of the chat message
 * at position. On the main thread it then either posts getPicsAlbumData through NotificationCenter
 * or shows the no-access toast. The HTTP call is synchronous, so it runs on the calling
 * coroutine's dispatcher; only the UI work moves to Dispatchers.Main.
 */
package com.obratia.xtudr.adapters

import android.content.Context
import android.widget.Toast
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.Message
import com.obratia.xtudr.R
import com.obratia.xtudr.classes.NotificationCenter
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class ChatRoomAdapterAccessCheck(
    private val adapter: ChatRoomAdapter,
    private val position: Int,
    private val context: Context,
) {
    suspend fun checkAccess() {
        try {
            val url = HttpUrl.Builder()
                .scheme("https")
                .host("www.app-backend.example")
                .addPathSegments("usuarios/app_tengo_acceso_album/${(adapter.chatList[position] as Message).sender}/${adapter.mi_id}")
                .build()

            val request = Request.Builder()
                .url(url)
                .build()
            val client = OkHttpClient()
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            val srespuesta = response.body.string()
            // An empty body ends the check with neither a notification nor a toast.
            if (srespuesta.isNotEmpty()) {
                val jsonObject = JSONObject(srespuesta)
                // getBoolean throws JSONException when hayacceso is missing or not a boolean,
                // which also ends in the error toast.
                val hayacceso = jsonObject.getBoolean("hayacceso")

                if (hayacceso) {
                    withContext(Dispatchers.Main) {
                        NotificationCenter.defaultCenter().postNotification("getPicsAlbumData")
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.txtnoaccess),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine stops instead of showing the
            // error toast.
            throw e
        } catch (e: Exception) {
            Log.e("ChatRoomAdapterAccessCheck", "Access check failed", e)
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    context,
                    context.getString(R.string.something_went_worng),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
