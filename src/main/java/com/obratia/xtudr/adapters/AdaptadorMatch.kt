/*
 * Binds a list of MatchUser records into RecyclerView rows, choosing each row's caption, image
 * treatment and tap behaviour from the constructor flags. onCreateViewHolder inflates one row into
 * a MatchViewHolder, and onBindViewHolder fills it from the actividades entry at that position.
 * When es_pro is set, a tap fetches the matched user's data on an IO coroutine, parses it with the
 * shared gson field and opens ProfilePagerActivity on the main thread. Other screens learn of
 * results and failures only through NotificationCenter posts named "getCompatiblesData" and
 * "muestraNoConAct".
 */
package com.obratia.xtudr.adapters

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.load
import coil.request.CachePolicy
import coil.transform.CircleCropTransformation

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.picasso.Picasso
import com.obratia.xtudr.CentroProActivity
import com.obratia.xtudr.ProfilePagerActivity
import com.obratia.xtudr.R
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.model.GridUser
import com.obratia.xtudr.model.MatchUser

import jp.wasabeef.picasso.transformations.BlurTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * tipo selects the caption: 1 gives the compatibility percentage plus long-press delete, 2 gives
 * the visit count, and any other value gives a fixed text; hayconexion is the value passed at
 * construction and is read on each tap.
 */
class AdaptadorMatch(
    private val actividades: List<MatchUser>,
    val context: Context,
    val user_token: String,
    private val tipo: Int,
    private val hayconexion: Boolean,
    val es_pro: Boolean,
    val user_id: String,
    private val contenidoseguro: Boolean
) : RecyclerView.Adapter<AdaptadorMatch.MatchViewHolder>() {

    /**
     * One Gson instance is shared by every row's tap handler to parse the user data response.
     */
    val gson: Gson = GsonBuilder().create()

    /**
     * Looks up the row's views once, when the holder is created, so rebinding a recycled row does
     * not search the layout again.
     */
    class MatchViewHolder(vista: View) : RecyclerView.ViewHolder(vista) {
        val actImg = itemView.findViewById<ImageView>(R.id.actImg)
        val actStatus: ImageView = itemView.findViewById(R.id.actStatus)
        val actNick: TextView = itemView.findViewById(R.id.actNick)
        val actName: TextView = itemView.findViewById(R.id.actName)
        val actTime: TextView = itemView.findViewById(R.id.actTime)
        val nsfw: TextView = itemView.findViewById(R.id.nsfw)
    }

    override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {

        // The image id is used twice, as a path segment and as the file name; for example,
        // match_image "abc" gives .../getToken/abc/mini/C/abc.jpg.
        val fotomatch =
            "https://www.service.example/images/getToken/${actividades[position].match_image}/mini/C/${actividades[position].match_image}.jpg"

        if(es_pro){
            holder.actNick.text = actividades[position].match_nombre
        }else{
            holder.actNick.visibility = View.GONE
        }

        when (tipo) {
            1 -> {
                // For example, match_porcentaje 87 gives the txtcompatcon text followed by " 87%".
                holder.actName.text = context.getString(R.string.txtcompatcon)+" "+actividades[position].match_porcentaje+"%"

                // The delete-on-long-press listener is attached only in pro mode.
                if(es_pro){
                    // Long press offers to delete the match
                    holder.itemView.setOnLongClickListener {

                        val dialogBuilder = AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog)
                        dialogBuilder.setMessage(context.resources.getString(R.string.txtdelmatch))

                        dialogBuilder.setPositiveButton(context.resources.getString(R.string.text_ok)) { _, _ ->

                            CoroutineScope(Dispatchers.IO).launch {
                                try {

                                    val client = OkHttpClient()

                                    // addQueryParameter encodes both ids into
                                    // ?user_id=...&match_id=... on the delete endpoint.
                                    val urlApi = HttpUrl.Builder().scheme("https").host("www.service.example").addPathSegments("usuarios/app_eliminar_match_new")
                                        .addQueryParameter("user_id", user_id).addQueryParameter("match_id",actividades[position].match_id).build()

                                    val myGet = Request.Builder().url(urlApi).get().build()
                                    val responseGet = client.newCall(myGet).execute()
                                    val dataResultsGet =  responseGet.body.string()

                                    // Any non-empty body counts as success, and the refresh notice
                                    // is posted on the main thread so observers can touch views;
                                    // exceptions are only printed.
                                    if(dataResultsGet.isNotEmpty()){
                                        withContext(Dispatchers.Main) {
                                            NotificationCenter.defaultCenter().postNotification("getCompatiblesData")
                                        }
                                    }

                                }catch (ex: Exception){ ex.printStackTrace() }
                            }
                        }

                        dialogBuilder.setNegativeButton(context.resources.getString(R.string.text_cancel)) { dialog, _ ->
                            dialog.cancel()
                        }

                        dialogBuilder.show()
                        // Returning true consumes the long press, so the normal click listener
                        // does not also fire.
                        true
                    }
                }

            }
            2 -> {
                // For example, match_visitas 3 gives the tehavisitado text, then "3", then the
                // txtveces text.
                holder.actName.text =
                    context.getString(R.string.tehavisitado) + " " + actividades[position].match_visitas + " " + context.getString(
                        R.string.txtveces
                    )
            }
            else -> {
                holder.actName.text =
                    context.getString(R.string.txtpodria)
            }
        }

        holder.actTime.text =
            actividades[position].match_condicion + " (" + actividades[position].match_fechanacimiento + ")"

        // Picasso with a blur of radius 25 and sampling 1 is used unless both es_pro and
        // contenidoseguro are true; only that case loads the sharp image through Coil with a
        // circle crop.
        if(!es_pro || !contenidoseguro) {
            Picasso.get().load(fotomatch).transform(BlurTransformation(context, 25, 1))
                .into(holder.actImg)

            if(!contenidoseguro){
                holder.nsfw.visibility = View.VISIBLE
            }
        }else{
            holder.actImg.load(fotomatch) {
                crossfade(true)
                transformations(CircleCropTransformation())
                memoryCachePolicy(CachePolicy.ENABLED)
                diskCachePolicy(CachePolicy.ENABLED)

            }
        }
        // The comparison is exact and case-sensitive, and INVISIBLE keeps the icon's space so the
        // row layout does not shift.
        if(actividades[position].match_estado=="Online"){
            holder.actStatus.visibility = View.VISIBLE
        }else{
            holder.actStatus.visibility = View.INVISIBLE
        }

        holder.itemView.setOnClickListener {
            // Offline taps skip all network work and post "muestraNoConAct" instead.
            if (hayconexion){


                if (es_pro) {
                    CoroutineScope(Dispatchers.IO).launch {
                        try {

                            val client = OkHttpClient()
                            // addPathSegments splits on slashes, so user_token and match_id become
                            // two separate path segments.
                            val urlApi = HttpUrl.Builder().scheme("https").host("www.service.example").addPathSegments("usuarios/app_user_data_android/${user_token}/${actividades[position].match_id}").build()
                            val myGet = Request.Builder().url(urlApi).build()
                            val responseGet = client.newCall(myGet).execute()
                            val dataResultsGet = responseGet.body.string()

                            if (dataResultsGet.isNotEmpty()) {

                                // The body must be a JSON array of GridUser. It is copied into an
                                // ArrayList for the extra, and gridPosition 0 opens the pager at
                                // its first entry.
                                val mislistauser: Array<GridUser> =
                                    gson.fromJson(dataResultsGet, Array<GridUser>::class.java)
                                val matchusuario = mislistauser.toList()


                                    val i = Intent(
                                        context,
                                        ProfilePagerActivity::class.java
                                    ).putExtra(
                                        "gridUsers",
                                        ArrayList(matchusuario)
                                    ).putExtra("gridPosition", 0)
                                        .putExtra("contenidoseguro",contenidoseguro).setFlags(
                                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                        )

                                    withContext(Dispatchers.Main) {
                                        context.startActivity(i)
                                    }

                            }

                        } catch (ex: Exception) {
                            // Network, HTTP-body and JSON parse errors all end here, and the
                            // notice is posted on the main thread.
                            ex.printStackTrace()
                            withContext(Dispatchers.Main) {
                                NotificationCenter.defaultCenter().postNotification("muestraNoConAct")
                            }
                        }


                    }
                } else {
                    // Non-pro taps open CentroProActivity straight away, without a network call.
                    val centropro = Intent(context, CentroProActivity::class.java)
                    context.startActivity(centropro)
                }
            }else{
                NotificationCenter.defaultCenter().postNotification("muestraNoConAct")
            }
        }
    }

    override fun getItemCount(): Int {
        return actividades.size
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself. The parent's context gives
     * the inflated views the parent's theme.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchViewHolder {
        return MatchViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.actividades,
                parent,
                false
            )
        )
    }
}
