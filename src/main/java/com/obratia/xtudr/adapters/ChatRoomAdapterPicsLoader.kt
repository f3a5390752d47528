/*
 * Loads the pictures for adapter.mi_id and adapter.message_dest. When there are any, it opens
 * UserPicsActivity on the main thread with the list, a start index and userId as profile_id; an
 * empty list does nothing.
 */
package com.obratia.xtudr.adapters

import android.content.Context
import android.content.Intent
import com.obratia.xtudr.UserPicsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatRoomAdapterPicsLoader(
    private val adapter: ChatRoomAdapter,
    private val context: Context,
    private val userId: String,
    private val imgToken: String,
) {
    suspend fun loadPics() {
        val images = adapter.viewModel.getPicis(adapter.mi_id, adapter.message_dest)

        // Verificar si hay imágenes
        if (images.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                val intent = Intent(context, UserPicsActivity::class.java)
                intent.putExtra("userImages", ArrayList(images))

                var posiImage = 0
                try {
                    // indexOfFirst gives the first image whose user_image equals imgToken, or -1
                    // when none does; tokens a, b, c with imgToken b give 1.
                    posiImage = images.indexOfFirst { it.user_image == imgToken }
                } catch (e: Exception) {
                }
                intent.putExtra("imagePosition", posiImage)
                intent.putExtra("profile_id", userId)
                context.startActivity(intent)
            }
        }

    }
}
