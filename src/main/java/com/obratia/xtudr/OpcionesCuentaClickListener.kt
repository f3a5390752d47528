/*
 * Routes taps on the account options list to actions on the hosting OptionsActivity. The tapped
 * entry is compared with the list's first ten entries. Entry 0 opens the pro screen straight away.
 * Every other entry first checks Xtudr.tenemosconexion and shows NoConOpBottomSheetFragment when
 * it is false. When online, entries 1 and 2 open a bottom sheet and entries 3 to 8 call an
 * activity navigation method. Entry 9 fetches a conversation id over HTTP on the activity's
 * default dispatcher, then opens ChatRoomActivity on the main dispatcher.
 */
package com.obratia.xtudr

import android.content.Intent
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.interfaces.ClickListenerOptionsCuenta
import com.obratia.xtudr.model.OpcionesCuenta

import kotlinx.coroutines.launch

import okhttp3.HttpUrl
import okhttp3.Request

import org.json.JSONObject

/**
 * Position in opcionesCuenta decides the action, so the list must be built in the order the
 * branches below expect.
 */
class OpcionesCuentaClickListener(
    private val opcionesCuenta: ArrayList<OpcionesCuenta>,
    private val activity: OptionsActivity,
) : ClickListenerOptionsCuenta {

    override fun onClick(vista: View, index: Int) {

        // Branches are tried top to bottom with equality, so if two entries are equal the earlier
        // branch wins. Only the branches up to the match are evaluated. For example, index 3 needs
        // a list of at least four entries, and none past that.
        when (opcionesCuenta[index]) {
            // The only branch with no connectivity check.
            opcionesCuenta[0] -> {
                activity.goToPro()
            }
            opcionesCuenta[1] -> {
                if (Xtudr.tenemosconexion) {
                    OptionsEmailBottomSheetFragment().show(
                        activity.supportFragmentManager,
                        "OptionsEmailBottomSheetFragment"
                    )
                } else {
                    NoConOpBottomSheetFragment().show(
                        activity.supportFragmentManager,
                        "NoConOpBottomSheetFragment"
                    )
                }
            }
            opcionesCuenta[2] -> {
                if (Xtudr.tenemosconexion) {
                    OptionsSystemBottomSheetFragment().show(
                        activity.supportFragmentManager,
                        "OptionsSystemBottomSheetFragment"
                    )
                } else {
                    NoConOpBottomSheetFragment().show(
                        activity.supportFragmentManager,
                        "NoConOpBottomSheetFragment"
                    )
                }
            }
            opcionesCuenta[3] -> {
                if (Xtudr.tenemosconexion) {
                    activity.goToBlock()
                } else {
                    NoConOpBottomSheetFragment().show(
                        activity.supportFragmentManager,
                        "NoConOpBottomSheetFragment"
                    )
                }
            }
            opcionesCuenta[4] -> {
                if (Xtudr.tenemosconexion) {
                    activity.goToChange()
                } else {
                    NoConOpBottomSheetFragment().show(
                        activity.supportFragmentManager,
                        "NoConOpBottomSheetFragment"
                    )
                }
            }
            opcionesCuenta[5] -> {
                if (Xtudr.tenemosconexion) {
                    activity.goToDelete()
                } else {
                    NoConOpBottomSheetFragment().show(
                        activity.supportFragmentManager,
                        "NoConOpBottomSheetFragment"
                    )
                }
            }
            opcionesCuenta[6] -> {
                if (Xtudr.tenemosconexion) {
                    activity.goToTerms()
                } else {
                    NoConOpBottomSheetFragment().show(
                        activity.supportFragmentManager,
                        "NoConOpBottomSheetFragment"
                    )
                }
            }
            opcionesCuenta[7] -> {
                if (Xtudr.tenemosconexion) {
                    activity.goToPrivacy()
                } else {
                    NoConOpBottomSheetFragment().show(
                        activity.supportFragmentManager,
                        "NoConOpBottomSheetFragment"
                    )
                }
            }
            opcionesCuenta[8] -> {
                if (Xtudr.tenemosconexion) {
                    activity.goToNotif()
                } else {
                    NoConOpBottomSheetFragment().show(
                        activity.supportFragmentManager,
                        "NoConOpBottomSheetFragment"
                    )
                }
            }
            opcionesCuenta[9] -> {
                if (Xtudr.tenemosconexion) {
                    // The HTTP call below blocks, so it runs on the activity's default dispatcher
                    // rather than the main thread.
                    activity.lifecycleScope.launch(activity.defaultDispatcher) {
                        try {
                            // The path carries the current user id and a fixed 2. For example,
                            // usuarioID 15 gives conversaciones/app_recibe_id_conv/15/2.
                            val url = HttpUrl.Builder()
                                .scheme("https")
                                .host("www.service.example")
                                .addPathSegments("conversaciones/app_recibe_id_conv/${Xtudr.usuarioID}/2")
                                .build()

                            val request = Request.Builder()
                                .url(url)
                                .get()
                                .build()

                            // Synchronous execute wrapped by Firebase Performance so the request
                            // is recorded in its network metrics.
                            val salida = FirebasePerfOkHttpClient.execute(activity.client.newCall(request))

                            if (salida.isSuccessful) {

                                // Reading the body as a string consumes it, so it can be read only
                                // once.
                                val cadena = salida.body.string()

                                // An empty body ends the tap silently, with no screen opened.
                                if (cadena.length > 0) {

                                    val obj = JSONObject(cadena)

                                    // Throws JSONException if conv_id is absent; the catch below
                                    // absorbs it.
                                    val convID = obj.getString("conv_id")

                                    // Starting an activity is UI work, so it switches back to the
                                    // main dispatcher.
                                    activity.lifecycleScope.launch(activity.mainDispatcher) {

                                        val intent = Intent(activity, ChatRoomActivity::class.java)
                                        intent.putExtra(
                                            "message_nickname",
                                            activity.resources.getString(R.string.txtsoptec)
                                        )
                                        intent.putExtra(
                                            "message_image_thumb",
                                            "/images/getToken/56bfd7293fbf2555fcb398cf7f577ceb/large/C/56bfd7293fbf2555fcb398cf7f577ceb.png"
                                        )
                                        intent.putExtra(
                                            "message_large_thumb",
                                            "/images/getToken/56bfd7293fbf2555fcb398cf7f577ceb/large/C/56bfd7293fbf2555fcb398cf7f577ceb.png"
                                        )
                                        intent.putExtra("message_status", "Online")
                                        intent.putExtra("conv_id", convID)
                                        // Same fixed value as the last path segment of the request
                                        // above.
                                        intent.putExtra("message_dest", "2")

                                        activity.startActivity(intent)

                                    }.start()

                                }

                            } else {
                                // A failed status only closes the response; the user gets no
                                // feedback.
                                salida.close()
                            }

                        } catch (e: Exception) {
                            // Network, parsing and other errors are only logged, and the tap then
                            // does nothing.
                            e.printStackTrace()
                        }
                    }.start()
                } else {
                    NoConOpBottomSheetFragment().show(
                        activity.supportFragmentManager,
                        "NoConOpBottomSheetFragment"
                    )
                }
            }
        }

    }
}
