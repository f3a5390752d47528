/*
 * Binds a list of private images to grid cells, loading each thumbnail with Coil from a base
 * address joined to the image's thumbnail path. A tap stores the image token in the shared Xtudr
 * field, posts passDataCallbackAlbum and opens UserPicsActivity showing just that image, with
 * es_mi_perfil set and this adapter's user_id as profile_id. A long tap stores the token and posts
 * passDeleteCallbackAlbum instead. Both handlers update selectedPos and redraw every cell.
 */
package com.obratia.xtudr.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import com.obratia.xtudr.R
import com.obratia.xtudr.UserPicsActivity
import com.obratia.xtudr.Xtudr
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.model.ImageUser
import com.obratia.xtudr.model.PrivateImage
import java.io.Serializable

class AdaptadorAlbum (private val privadas: List<PrivateImage>, val context: Context, val user_id: String) :
    RecyclerView.Adapter<AdaptadorAlbum.AlbumViewHolder>() {

    val defaultLink: String = "https://www.photos-site.example"

    /**
     * Adapter position of the last tapped cell; -1 means none, which a long tap restores.
     */
    private var selectedPos = -1

    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gridImg: ImageView = itemView.findViewById(R.id.gridImg)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.privates, parent, false)
        return AlbumViewHolder(view)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val imageLoader: ImageLoader = Coil.imageLoader(holder.gridImg.context)
        val request = ImageRequest.Builder(holder.gridImg.context)
            .data(defaultLink + privadas[position].user_image_thumb)
            .target(holder.gridImg)
            .crossfade(true)
            .build()
        imageLoader.enqueue(request)

        holder.itemView.setBackgroundResource(if (selectedPos == position ) R.drawable.normal else R.drawable.normal)


        //If I click on an image
        holder.itemView.setOnClickListener {

            // Read when the click happens, so it gives the holder's current position.
            selectedPos = holder.bindingAdapterPosition
            notifyDataSetChanged()

            // The token is stored before posting, so observers of passDataCallbackAlbum read it
            // from Xtudr.usuarioseleccionadahash.
            Xtudr.usuarioseleccionadahash = privadas[position].user_image_token
            NotificationCenter.defaultCenter().postNotification(
                "passDataCallbackAlbum"
            )
            var myUserPic = ImageUser(privadas[position].user_image_token, true, false, false)
            var intent = Intent(context, UserPicsActivity::class.java)
            // The one-item list is passed as a Serializable extra, and imagePosition 0 points at
            // its only entry.
            intent.putExtra("userImages", arrayListOf(myUserPic) as Serializable)
            intent.putExtra("imagePosition", 0)
            intent.putExtra("profile_id", user_id)
            intent.putExtra("es_mi_perfil", true)
            context.startActivity(intent)
        }

        //If I long-click on an image
        holder.itemView.setOnLongClickListener {
            holder.itemView.setBackgroundResource(R.drawable.normal)
            selectedPos = -1
            notifyDataSetChanged()
            Xtudr.usuarioseleccionadahash = privadas[position].user_image_token
            NotificationCenter.defaultCenter().postNotification("passDeleteCallbackAlbum")
            true
        }
    }

    override fun getItemCount(): Int {
        // Counts one fewer than the list size, floored at zero: 5 images give 4 cells, and an
        // empty list gives 0.
        return maxOf(privadas.size - 1, 0)
    }


}
