/*
 * Shows a grid of private image thumbnails and keeps at most one of them highlighted. Each
 * thumbnail is loaded with Coil from defaultLink followed by the image's user_image_thumb. A tap
 * moves the highlight, stores the image's user_image_token in Xtudr.usuarioseleccionadahash and
 * posts "passDataCallbackOp" through NotificationCenter. A long press posts "passDeleteCallbackOp"
 * instead. The token is always written before the post, so anything reacting to the notification
 * sees the new value. The two position fields are shared by every holder, so a change rebinds only
 * the affected rows.
 */
package com.obratia.xtudr.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest

import com.obratia.xtudr.R
import com.obratia.xtudr.Xtudr
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.model.PrivateImage

class AdaptadorPrivOpt (private val privadas : List<PrivateImage>) : RecyclerView.Adapter<AdaptadorPrivOpt.PrivViewHolder>() {
    /**
     * Adapter position of the highlighted thumbnail; NO_POSITION (-1) means none is highlighted.
     */
    private var selectedPos: Int = RecyclerView.NO_POSITION
    /**
     * Remembers the old selection so that row can be rebound and lose its highlight.
     */
    private var previousSelectedPos: Int = RecyclerView.NO_POSITION
    private val defaultLink = "https://www.photos.example"

    inner class PrivViewHolder (itemView : View) : RecyclerView.ViewHolder(itemView) {
        val gridImg : ImageView = itemView.findViewById(R.id.gridImg)

        fun bind(privateImage: PrivateImage?, position: Int) {
            if (privateImage == null) return

            privateImage.let {
                // The request runs asynchronously and draws into gridImg when it finishes, fading
                // in.
                val loader: ImageLoader = Coil.imageLoader(gridImg.context)
                val request = ImageRequest.Builder(gridImg.context)
                    .data(defaultLink + it.user_image_thumb)
                    .target(gridImg)
                    .crossfade(true)
                    .build()
                loader.enqueue(request)
            }

            // This runs on every bind because holders are recycled; otherwise a reused view would
            // keep another row's highlight.
            itemView.setBackgroundResource(if (selectedPos == position) R.drawable.highlight else R.drawable.normal)

            itemView.setOnClickListener {
                previousSelectedPos = selectedPos
                // Read at click time because the holder may have moved since it was bound.
                // Example: row 1 selected, tap row 4 gives previous=1 and selected=4, so both rows
                // are rebound with the new backgrounds.
                selectedPos = bindingAdapterPosition
                notifyItemChanged(previousSelectedPos)
                notifyItemChanged(selectedPos)
                Xtudr.usuarioseleccionadahash = privateImage.user_image_token

                NotificationCenter.defaultCenter().postNotification("passDataCallbackOp")
            }

            // Long press clears the selection and requests deletion of the image
            itemView.setOnLongClickListener {
                // Sets the background directly for immediate feedback; only the previously
                // selected row is rebound below.
                itemView.setBackgroundResource(R.drawable.normal)
                previousSelectedPos = selectedPos
                selectedPos = RecyclerView.NO_POSITION
                notifyItemChanged(previousSelectedPos)
                Xtudr.usuarioseleccionadahash = privateImage.user_image_token

                NotificationCenter.defaultCenter().postNotification("passDeleteCallbackOp")
                true
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PrivViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.privates, parent, false)
        return PrivViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PrivViewHolder, position: Int) {
        // The position is passed so bind can compare it with selectedPos.
        holder.bind(privadas[position], position)
    }

    override fun getItemCount(): Int {
        return privadas.size
    }
}
