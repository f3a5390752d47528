/*
 * Asks the backend to delete one of the user's pictures and, if the reply body is non-empty,
 * clears the on-screen slot chosen by selectedPic. The request blocks the calling coroutine's
 * thread, and only the view changes switch to the main dispatcher.
 */
package com.obratia.xtudr

import android.view.View

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl
import okhttp3.Request

suspend fun OptionsActivity.deleteImage(imagenABorrar:String) {
    try {
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("www.backend.example")
            .addPathSegments("usuarios/app_borrar_imagen_v2_new")
            .addQueryParameter("user_id", Xtudr.usuarioID)
            .addQueryParameter("image_id", imagenABorrar)
            .build()
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        // execute() is synchronous, so an IOException here skips every UI change and is caught
        // below.
        val response = client.newCall(request).execute()
        if (response.isSuccessful) {
            // string() consumes the body; any non-empty text counts as success, and an empty one
            // changes nothing on screen.
            if (response.body!!.string().isNotEmpty()) {
                // limpia la imagen borrada en el hilo principal
                withContext(Dispatchers.Main) {
                    // For example, selectedPic 3 clears myImage3 and hides textPendiente3; a value
                    // outside 1 to 5 matches no branch, and only the reset to 0 runs.
                    when (selectedPic) {
                        1 -> {
                            binding.apply {
                                myImage.setImageDrawable(null)
                                textPendiente.visibility = View.INVISIBLE
                            }
                        }
                        2 -> {
                            binding.apply {
                                myImage2.setImageDrawable(null)
                                textPendiente2.visibility = View.INVISIBLE
                            }
                        }
                        3 -> {
                            binding.apply {
                                myImage3.setImageDrawable(null)
                                textPendiente3.visibility = View.INVISIBLE
                            }
                        }
                        4 -> {
                            binding.apply {
                                myImage4.setImageDrawable(null)
                                textPendiente4.visibility = View.INVISIBLE
                            }
                        }
                        5 -> {
                            binding.apply {
                                myImage5.setImageDrawable(null)
                                textPendiente5.visibility = View.INVISIBLE
                            }
                        }
                    }
                    selectedPic = 0
                }
            }
        } else {
            response.close()
        }
    } catch (e: Exception) {
        // Every failure is only logged, and the caller receives no result either way.
        e.printStackTrace()
    }
}
