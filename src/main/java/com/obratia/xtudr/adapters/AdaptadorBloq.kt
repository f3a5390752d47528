/*
 * Shows a list of blocked users, each row with a nickname and a circular thumbnail loaded by Coil
 * with memory and disk caching. The thumbnail URL is the row's image path appended to one of two
 * base links, chosen by the row's incidental flag together with the contenidoseguro constructor
 * flag. A long press opens a confirmation dialog, and confirming sends a GET request on an IO
 * coroutine to unblock that user on behalf of Xtudr.usuarioID. A successful response with a
 * non-empty body posts "getBloqueados" through NotificationCenter on the main thread. The adapter
 * never changes its own list; the posted notification is the only follow-up.
 */
package com.obratia.xtudr.adapters

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.load
import coil.request.CachePolicy
import coil.transform.CircleCropTransformation

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.R
import com.obratia.xtudr.Xtudr
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.model.BloqueadoUser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class AdaptadorBloq(// Vinculamos la lista del adaptador con el parametro del constructor
        private val bloqueados: List<BloqueadoUser>,
        val context: Context, private val contenidoseguro: Boolean) : RecyclerView.Adapter<AdaptadorBloq.BloqViewHolder>() {

    /**
     * Base for plain thumbnails; bloqueado_image_thumb is appended with no separator added between
     * them.
     */
    val defaultLink: String = "https://www.media-host.example"
    /**
     * Same host with an image transform path that blurs the picture, used only for rows shown as
     * sensitive.
     */
    private val ndsfwLink: String = "https://www.media-host.example/cdn-cgi/image/blur=50"

    class BloqViewHolder(vista: View) : RecyclerView.ViewHolder(vista) {
        val bloqName: TextView
        val bloqImg: ImageView
        val bloqNsf: TextView

        init {
            bloqName = itemView.findViewById(R.id.bloqName)
            bloqImg = itemView.findViewById(R.id.bloqImg)
            bloqNsf = itemView.findViewById(R.id.nsfwbloq)
        }
    }

    override fun onBindViewHolder(holder: BloqViewHolder, position: Int) {
        holder.bloqName.setText(bloqueados[position].bloqueado_nickname)
        // Example: incidental true and contenidoseguro false give the blurred link and a visible
        // label; any other combination gives the plain link and hides the label. Both branches set
        // the label's visibility because recycled holders keep the state of the row they showed
        // before.
        if (bloqueados[position].incidental && !contenidoseguro) {
            holder.bloqImg.load(ndsfwLink + bloqueados[position].bloqueado_image_thumb) {
                crossfade(true)
                transformations(CircleCropTransformation())
                memoryCachePolicy(CachePolicy.ENABLED)
                diskCachePolicy(CachePolicy.ENABLED)
            }
            holder.bloqNsf.setVisibility(View.VISIBLE)
        } else {
            holder.bloqImg.load(defaultLink + bloqueados[position].bloqueado_image_thumb) {
                crossfade(true)
                transformations(CircleCropTransformation())
                memoryCachePolicy(CachePolicy.ENABLED)
                diskCachePolicy(CachePolicy.ENABLED)
            }
            holder.bloqNsf.setVisibility(View.GONE)
        }
        // Pulsacion larga: pedimos confirmacion para desbloquear al usuario
        holder.itemView.setOnLongClickListener(View.OnLongClickListener { v: View? ->
            val builder = AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog)
            builder.setMessage(context.getResources().getString(R.string.txt_del_bloq))
            builder.setPositiveButton(context.getResources().getString(R.string.text_ok), DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                val http_Function_Pool = CoroutineScope(Dispatchers.IO)
                http_Function_Pool.launch {
                    try {
                        val cliente = OkHttpClient()
                        val url = HttpUrl.Builder()
                                .scheme("https")
                                .host("www.media-host.example")
                                .addPathSegments("bloqueados/app_desbloquear_new/" + bloqueados.get(position).bloqueado_id)
                                .addQueryParameter("fromId", Xtudr.usuarioID)
                                .build()
                        val request = Request.Builder().url(url).get().build()
                        FirebasePerfOkHttpClient.execute(cliente.newCall(request)).use { respuesta ->
                        if (respuesta.isSuccessful) {
                            val body = respuesta.body!!.string()
                            // Only a successful status with a non-empty body leads to the
                            // notification; other statuses, empty bodies and exceptions end with
                            // at most a printed stack trace.
                            if (body.length > 0) {
                                // The notification is posted from the main thread, so its
                                // observers run on the UI thread.
                                withContext(Dispatchers.Main) {
                                    NotificationCenter.defaultCenter().postNotification("getBloqueados")
                                }
                            }
                        }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            builder.setNegativeButton(context.getResources().getString(R.string.text_cancel), DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
            builder.show()
            // Returning true consumes the long press, so no normal click is delivered after it.
            true
        })
    }

    // Devuelve el tamaño de la lista sin contar el ultimo elemento
    override fun getItemCount(): Int {
        // Example: 5 entries give 4 rows, and the fifth is never bound; an empty list gives 0 rows
        // instead of -1.
        return maxOf(bloqueados.size - 1, 0)
    }

    // Inflamos el layout del item y creamos su ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BloqViewHolder {
        val vistaDelItem = LayoutInflater.from(parent.context).inflate(R.layout.bloqueados, parent, false)
        return BloqViewHolder(vistaDelItem)
    }
}
