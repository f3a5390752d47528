/*
 * Fills in the album-sharing bottom sheet of the chat room. It hides the sheet's title and buttons
 * behind a progress bar, then asks the server on the IO dispatcher whether the user has album
 * photos and whether the chat partner already has access. The two Boolean refs are written by the
 * network step and read by the layout step on the main dispatcher, so their values on entry stay
 * in effect when a request fails or returns an empty body. Granted access shows a revoke button,
 * no photos shows a link to the album screen, and otherwise the button posts "sendMessageAlbum".
 */
package com.obratia.xtudr

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obratia.xtudr.classes.CpmToast
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.frogobox.animation.FrogoAnimation
import com.obratia.xtudr.frogobox.animation.core.Attention
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

internal suspend fun ChatRoomActivity.setupAlbumDialog(viewalbum: View, hayfotos: Ref.BooleanRef, hayacceso: Ref.BooleanRef, dialog: BottomSheetDialog) {

    // The rubber-band animation runs on the activity's private-folder button, not on the sheet,
    // and the returned object is not used again.
    val btnAnimation = FrogoAnimation().apply {
        animation = Attention.Ruberband(binding.btnPrivateFolder)
        duration = 600
        start()
    }

    val sharealTitle = viewalbum.findViewById<TextView>(R.id.sharealTitle)
    val chatalbumButton = viewalbum.findViewById<Button>(R.id.chatalbumButton)
    val albumcancelarButton = viewalbum.findViewById<Button>(R.id.albumcancelarButton)
    val chatalbProBar = viewalbum.findViewById<ProgressBar>(R.id.progressBarAlb)

    // Until both checks finish only the progress bar is visible, so no button can be tapped before
    // the flags are set.
    sharealTitle.visibility = View.INVISIBLE
    chatalbumButton.visibility = View.INVISIBLE
    albumcancelarButton.visibility = View.INVISIBLE
    chatalbProBar.visibility = View.VISIBLE

    withContext(ioDispatcher) {
        try {
            val request = Request.Builder()
                .url("https://www.chatapp.example/usuarios/app_fotos_album/" + "${Xtudr.usuarioToken}")
                .build()
            val response = client.newCall(request).execute()
            val responseBody = response.body

            responseBody.use {
                val responseText = it.string()
                // An empty body leaves hayfotos at the value the caller passed, and a body without
                // the "hayfotos" key makes getBoolean throw into the catch below.
                if (responseText.isNotEmpty()) {
                    hayfotos.element = JSONObject(responseText).getBoolean("hayfotos")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed photos check also skips the access check
            return@withContext
        }

        // The access check runs only after the photos check completes without an exception.
        try{
            val request = Request.Builder()
                .url("https://www.chatapp.example/usuarios/app_hay_acceso_album/" + "${Xtudr.usuarioToken}/$message_dest")
                .build()
            val response = client.newCall(request).execute()
            val responseBody = response.body

            responseBody.use {
                val responseText = it.string()
                if (responseText.isNotEmpty()) {
                    // As above, an empty body keeps the caller's hayacceso value, for example
                    // false, which leads to one of the two other layouts.
                    hayacceso.element = JSONObject(responseText).getBoolean("hayacceso")
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    withContext(mainDispatcher){
        // Access takes precedence: when hayacceso is true this layout is shown whatever hayfotos
        // holds.
        if (hayacceso.element) {
            sharealTitle.visibility = View.VISIBLE
            chatalbumButton.visibility = View.GONE
            albumcancelarButton.visibility = View.VISIBLE
            chatalbProBar.visibility = View.INVISIBLE
            sharealTitle.text = getString(R.string.elimicomp)
            albumcancelarButton.setOnClickListener {
                // The message deletion is requested only after the revoke call returns a success
                // code, and the sheet closes only when both succeed; otherwise it stays open.
                lifecycleScope.launch(ioDispatcher) {
                    try {
                        val request = Request.Builder()
                            .url("https://www.chatapp.example/usuarios/app_denegar_album/" + "${Xtudr.usuarioToken}/$message_dest")
                            .build()
                        client.newCall(request).execute().use { response ->
                        if (response.isSuccessful) {
                            val request2 = Request.Builder()
                                .url("https://www.chatapp.example/conversaciones/app_borrar_mensaje_new/" + "${Xtudr.usuarioID}/$message_dest")
                                .build()
                            client.newCall(request2).execute().use { response2 ->
                            if (response2.isSuccessful) {
                                withContext(mainDispatcher) {
                                    dialog.dismiss()
                                    CpmToast.toastWarning(this@setupAlbumDialog, getString(R.string.txtdelalb))
                                    // Observers registered under "resetChat" with
                                    // NotificationCenter are notified after the deletion succeeds.
                                    NotificationCenter.defaultCenter().postNotification("resetChat")
                                }
                            }
                            }
                        }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else if (!hayfotos.element) {
            sharealTitle.visibility = View.VISIBLE
            chatalbumButton.visibility = View.VISIBLE
            albumcancelarButton.visibility = View.GONE
            chatalbProBar.visibility = View.INVISIBLE
            sharealTitle.text = getString(R.string.txtnoalbum)
            chatalbumButton.text = getString(R.string.txtchatgoalbum)
            chatalbumButton.setOnClickListener {
                val albumintent = Intent(this@setupAlbumDialog, AlbumActivity::class.java)
                // REORDER_TO_FRONT brings an existing AlbumActivity task entry to the front
                // instead of starting a second instance.
                albumintent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(albumintent)
                dialog.dismiss()
            }
        } else {
            // Photos exist but no access yet: title and button keep their layout text, and the
            // actual send is left to whichever observer handles "sendMessageAlbum".
            sharealTitle.visibility = View.VISIBLE
            chatalbumButton.visibility = View.VISIBLE
            albumcancelarButton.visibility = View.INVISIBLE
            chatalbProBar.visibility = View.INVISIBLE
            chatalbumButton.setOnClickListener {
                NotificationCenter.defaultCenter().postNotification("sendMessageAlbum")
                dialog.dismiss()
            }
        }
    }
}
