/*
 * Builds a side menu in which each row shows its SideOpciones title and an icon chosen by row
 * position. Taps are forwarded to the supplied ClickListenerSideOpciones together with the row's
 * adapter position. Each holder registers itself as the click listener once, when it is created,
 * so bind only refreshes the title and icon.
 */
package com.obratia.xtudr.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.obratia.xtudr.R
import com.obratia.xtudr.classes.drawable
import com.obratia.xtudr.databinding.SideopcionesBinding
import com.obratia.xtudr.interfaces.ClickListenerSideOpciones
import com.obratia.xtudr.model.SideOpciones

class AdaptadorSideUser (
    private val items: List<SideOpciones>,
    private val listener: ClickListenerSideOpciones,
    private val context: Context
) :

    RecyclerView.Adapter<AdaptadorSideUser.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SideopcionesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Nested rather than inner, so it receives the listener through its constructor instead of
     * reading it from the adapter.
     */
    class ViewHolder(
        private val binding: SideopcionesBinding,
        private val listener: ClickListenerSideOpciones
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        private val sideImage = binding.sideuseroptionImage
        private val sideTitle = binding.sideuseroptionTitle

        init {
            binding.root.setOnClickListener(this)
        }

        fun bind(item: SideOpciones, position: Int) {
            sideTitle.text = item.title

            // Icons follow the row position, not the item. Positions 0 to 4 each get a fixed icon;
            // at position 5 the value is null and the image view keeps whatever drawable it
            // already had.
            @DrawableRes val drawableResId: Int? = when (position) {
                0 -> R.drawable.baseline_hide_image_24
                1 -> R.drawable.baseline_folder_shared_24
                2 -> R.drawable.baseline_person_off_24
                3 -> R.drawable.baseline_notifications_24
                4 -> R.drawable.baseline_help_24
                else -> null
            }

            drawableResId?.let {
                sideImage.setImageDrawable(itemView.context.drawable(it))
            }
        }

        override fun onClick(v: View?) {
            // Falls back to itemView if no view is passed. The position is read at click time, so
            // it reflects the row's current place.
            listener.onClick(v ?: itemView, adapterPosition)
        }
    }
}
