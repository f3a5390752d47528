/*
 * Displays private image thumbnails and keeps one of them highlighted as the current selection.
 * The adapter holds selectedPos and previousSelectedPos, which all holders share. A tap moves the
 * highlight, stores the image's token in Xtudr.usuarioseleccionadahash and posts passDataCallback
 * through NotificationCenter. A long press clears the selection, stores the token in the same way
 * and posts passDeleteCallback instead.
 */
package com.obratia.xtudr.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.obratia.xtudr.R
import com.obratia.xtudr.Xtudr
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.PrivatesBinding
import com.obratia.xtudr.model.PrivateImage

class AdaptadorPriv (
    private val privadas: List<PrivateImage>
): RecyclerView.Adapter<AdaptadorPriv.PrivViewHolder>() {

    /**
     * Prefix placed directly before each user_image_thumb to form the address Coil loads.
     */
    private val defaultLink = "https://media.example"
    /**
     * Both start as NO_POSITION, so no row is highlighted until the first tap.
     */
    private var selectedPos = RecyclerView.NO_POSITION
    private var previousSelectedPos = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivViewHolder {
        val binding = PrivatesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PrivViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PrivViewHolder, position: Int) {
        holder.bind(privadas[position], position)
    }

    override fun getItemCount(): Int {
        return privadas.size
    }

    /**
     * Declared inner so it can read and change the adapter's selection fields and call
     * notifyItemChanged.
     */
    inner class PrivViewHolder(private val binding: PrivatesBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(privateImage: PrivateImage?, position: Int) {
            privateImage ?: return

            binding.gridImg.load("$defaultLink${privateImage.user_image_thumb}") {
                crossfade(true)
            }

            // The background is chosen again on every bind from selectedPos, so a recycled holder
            // never keeps a stale highlight.
            binding.root.setBackgroundResource(if (selectedPos == position) R.drawable.highlight else R.drawable.normal)

            binding.root.setOnClickListener {
                previousSelectedPos = selectedPos
                // Read when the click happens, not taken from bind's position argument, so it
                // stays correct after items shift.
                selectedPos = bindingAdapterPosition
                // Both the old and the new row are rebound, which moves the highlight through the
                // background choice in bind.
                notifyItemChanged(previousSelectedPos)
                notifyItemChanged(selectedPos)

                // The token is stored before the notification is posted, so it is already set when
                // the notification goes out.
                Xtudr.usuarioseleccionadahash = privateImage.user_image_token
                NotificationCenter.defaultCenter().postNotification("passDataCallback")
            }

            binding.root.setOnLongClickListener {
                // Clears this row's highlight at once, and the rebind of the previous selection
                // clears it through bind as well.
                binding.root.setBackgroundResource(R.drawable.normal)
                previousSelectedPos = selectedPos
                selectedPos = RecyclerView.NO_POSITION
                notifyItemChanged(previousSelectedPos)

                Xtudr.usuarioseleccionadahash = privateImage.user_image_token
                NotificationCenter.defaultCenter().postNotification("passDeleteCallback")
                // Returning true consumes the long press, so no click is sent after it.
                true
            }
        }
    }
}
