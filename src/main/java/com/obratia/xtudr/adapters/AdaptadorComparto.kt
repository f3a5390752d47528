/*
 * Binds a list of activity records into rows showing nickname, a label chosen by tipo, a relative
 * timestamp, a circular thumbnail and an online tint. Tapping a row cancels any earlier tap's
 * request, fetches that profile's data off the main thread and opens ProfilePagerActivity with the
 * decoded list. When tipo is 1, long-pressing a row asks for confirmation, calls the remote
 * un-share endpoint and posts "getComparto" through NotificationCenter so listeners can reload.
 * The single job field is shared by every row, so only the latest tap's request stays active.
 */
package com.obratia.xtudr.adapters

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import coil.load
import coil.transform.CircleCropTransformation

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obratia.xtudr.ProfilePagerActivity
import com.obratia.xtudr.R
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.model.ActivityUser
import com.obratia.xtudr.model.GridUser

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Lists activity rows for shared profiles. A tipo of 1 selects the compartotx label and enables
 * long-press removal; 3 and 4 label ActividadActivity's "me pones" and visits; any other value
 * uses compartentx. Only tipo 1 has a long-press action.
 */
class AdaptadorComparto(
    private val actividades: List<ActivityUser>,
    val context: Context,
    val user_token: String,
    private val tipo: Int,
    private val contenidoseguro: Boolean) : RecyclerView.Adapter<AdaptadorComparto.CompartoViewHolder>() {
    /**
     * Base host for normal thumbnails; user_image_thumb is appended as-is, so it must begin with a
     * path separator.
     */
    val defaultLink: String = "https://www.site.example"
    // Blurred variant used for sensitive thumbnails when safe content is off
    private val ndsfwLink: String = "https://www.site.example/cdn-cgi/image/blur=50"
    /**
     * Each lookup is force-cast, so the actividades layout must contain all six IDs with these
     * view types.
     */
    class CompartoViewHolder(vista: View) : RecyclerView.ViewHolder(vista) {
        val actImg = itemView.findViewById<View>(R.id.actImg) as ImageView
        val actStatus = itemView.findViewById<View>(R.id.actStatus) as ImageView
        val actNick = itemView.findViewById<View>(R.id.actNick) as TextView
        val actName = itemView.findViewById<View>(R.id.actName) as TextView
        val actTime = itemView.findViewById<View>(R.id.actTime) as TextView
        val nsfw = itemView.findViewById<View>(R.id.nsfw) as TextView
    }
    /**
     * Holds the most recent row-tap request; a new tap on any row cancels the previous one first.
     */
    var job: Job? = null
    /**
     * activity_created must match this pattern, read in the device's default time zone; any other
     * text makes parse throw.
     */
    private val inputFormat = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss"
    )
    val gson: Gson = GsonBuilder().create()
    override fun getItemCount(): Int = actividades.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdaptadorComparto.CompartoViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return AdaptadorComparto.CompartoViewHolder(layoutInflater.inflate(
            R.layout.actividades, parent, false
        ))
    }
    override fun onBindViewHolder(holder: AdaptadorComparto.CompartoViewHolder, position: Int) {
        holder.actNick.text = actividades[position].user_nickname
        if(tipo == 1) {
            holder.actName.text = context.getString(R.string.compartotx)
        } else if(tipo == 3) {
            holder.actName.text = context.getString(R.string.text_mep_envi)
        } else if(tipo == 4) {
            holder.actName.text = context.getString(R.string.tehavisitado)
        } else {
            holder.actName.text = context.getString(R.string.compartentx)
        }
        // The parse result feeds DateUtils with minute resolution, so an activity 30 seconds old
        // falls under one minute.
        val date = this.inputFormat.parse(actividades[position].activity_created)
        val ago = DateUtils.getRelativeTimeSpanString(
            date.time,
            Calendar.getInstance().timeInMillis,
            DateUtils.MINUTE_IN_MILLIS
        )
        // Exact string equality with the txttimeago resource; a match shows txtnowago instead.
        if(ago == context.resources.getString(R.string.txttimeago)) {
            holder.actTime.text = context.resources.getString(R.string.txtnowago)
        } else {
            holder.actTime.text = ago
        }
        // The blurred host is used only when the record is incidental and contenidoseguro is
        // false; with contenidoseguro true the normal host is used even for incidental rows.
        if(actividades[position].incidental && !contenidoseguro) {
            holder.actImg.load(this.ndsfwLink + actividades[position].user_image_thumb) {
                crossfade(true)
                transformations(CircleCropTransformation())
            }
            holder.nsfw.visibility = View.VISIBLE
        } else {
            holder.actImg.load(this.defaultLink + actividades[position].user_image_thumb) {
                crossfade(true)
                transformations(CircleCropTransformation())
            }
            holder.nsfw.visibility = View.GONE
        }
        // Case-sensitive match; any other status value, including null, gets the disabled tint.
        if(actividades[position].user_status == "Online") {
            holder.actStatus.imageTintList = ContextCompat.getColorStateList(context, R.color.colorStatusEnabled)
        } else {
            holder.actStatus.imageTintList = ContextCompat.getColorStateList(context, R.color.colorStatusDisabled)
        }
        holder.itemView.setOnClickListener {
            // Cancelling stops only the pending coroutine; an OkHttp call already executing on the
            // IO thread runs until it returns.
            this.job?.cancel()
            // The position is captured when the row is bound, not read again when it is tapped.
            this.job = CoroutineScope(Dispatchers.Main).launch { getProfile(actividades[position].profile_id, position) }
            // launch starts the coroutine at once, so this start call has no further effect.
            this.job!!.start()
        }
        if(tipo == 1) {
            // A listener is attached only when tipo is 1, and tipo is fixed for the adapter's
            // lifetime.
            holder.itemView.setOnLongClickListener {
                val builder = AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog)
                builder.setMessage(context.resources.getString(R.string.elimicomp))
                builder.setPositiveButton(context.resources.getString(R.string.text_ok)) { _: DialogInterface, _: Int ->
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val client = OkHttpClient()
                            val url = HttpUrl.Builder()
                                .scheme("https")
                                .host("www.site.example")
                                .addPathSegments("usuarios/app_descompartir_new/${actividades[position].profile_id}")
                                .addQueryParameter("user_token", user_token)
                                .build()
                            val request = Request.Builder()
                                .url(url)
                                .build()
                            val response = client.newCall(request).execute()
                            // Any non-empty body counts as success; the status code is not
                            // checked.
                            if (response.body.string().isNotEmpty()) {
                                withContext(Dispatchers.Main) {
                                    // Posted on the main thread so observers can update views
                                    // directly.
                                    NotificationCenter.defaultCenter().postNotification("getComparto")
                                }
                            }
                        } catch (error: Exception) {
                            // Network or read errors end the coroutine without informing the user.
                            return@launch
                        }
                    }
                }
                builder.setNegativeButton(context.resources.getString(R.string.text_cancel)) { dialog: DialogInterface, _: Int ->
                    dialog.cancel()
                }
                builder.show()
                // Returning true consumes the long press so the click listener does not also fire.
                return@setOnLongClickListener true
            }
        }
    }

    /**
     * Downloads the profile list for one profile and opens the pager at the tapped row's adapter
     * position; gridPosition is that position, not an index into the downloaded list.
     */
    private suspend fun getProfile (profile_id: String, position: Int) = withContext(Dispatchers.IO) {
        // A new client is built on each call, sharing no pool with the un-share request.
        val client = OkHttpClient()
        try {
            val url = HttpUrl.Builder()
                .scheme("https")
                .host("www.site.example")
                .addPathSegments("usuarios/app_user_data_android/${user_token}/${profile_id}")
                .build()
            val request = Request.Builder()
                .url(url)
                .build()
            val response = client.newCall(request).execute()
            val data = response.body.string()
            if (data.isNotEmpty()) {
                // The body must be a JSON array; an object or malformed text throws and is caught
                // below.
                val gridList = gson.fromJson(data, Array<GridUser>::class.java).toList()
                val intent = Intent(context, ProfilePagerActivity::class.java)
                // toList gives a List with no Serializable type, so it is copied into an ArrayList
                // for the extra.
                intent.putExtra("gridUsers", ArrayList(gridList) as Serializable)
                intent.putExtra("gridPosition", position)
                intent.putExtra("contenidoseguro", contenidoseguro)
                withContext(Dispatchers.Main) {
                    // Activities must be started from the main thread here; the adapter's context
                    // is used directly.
                    context.startActivity(intent)
                }
            } else {
                // An empty body opens nothing; this value is returned from withContext and never
                // used.
                emptyList<Array<GridUser>>()
            }
        } catch (error: Exception) {
            // Any failure, including JSON parsing, is ignored the same way as an empty body.
            emptyList<Array<GridUser>>()
        }
    }
}
