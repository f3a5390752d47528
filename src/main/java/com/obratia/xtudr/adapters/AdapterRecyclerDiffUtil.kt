package com.obratia.xtudr.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.obratia.xtudr.R
import com.obratia.xtudr.interfaces.GridItemListener
import com.obratia.xtudr.model.GridUser

/**
 * Profile cells of the main grid (nearby, new, explore). A tap goes to the listener with the
 * cell's position in currentList.
 */
class AdapterRecyclerDiffUtil(
    var es_unlimited: Boolean,
    var contenidoseguro: Boolean,
    private val listener: GridItemListener
) : ListAdapter<GridUser, GridViewHolder>(GridUserDiff) {

    /**
     * The tab the grid shows (1 nearby, 2 new, 3 explore). Like es_unlimited it only mirrors the
     * activity's state: the activity itself decides what a tap in explore may open.
     */
    private var tabselected = 1

    fun setTabselected(tab: Int) {
        tabselected = tab
    }

    fun update(usuarios: List<GridUser>) {
        // A copy, so later changes to the caller's list don't reach the adapter unseen.
        submitList(ArrayList(usuarios))
    }

    fun clearList() {
        submitList(emptyList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder =
        GridViewHolder.create(parent).apply {
            itemView.setOnClickListener { vista ->
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    listener.onGridClick(vista, bindingAdapterPosition)
                }
            }
        }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        holder.bind(getItem(position), contenidoseguro)
    }
}

/**
 * One cell of grid.xml, shared by the grid, favourites and results adapters. With safe content
 * off, an incidental photo loads blurred and carries the NSFW mark.
 */
class GridViewHolder(vista: View) : RecyclerView.ViewHolder(vista) {
    private val gridImg: ImageView = vista.findViewById(R.id.gridImg)
    private val userStatus: ImageView = vista.findViewById(R.id.userStatus)
    private val userNickname: TextView = vista.findViewById(R.id.userNickname)
    private val imgverified: ImageView = vista.findViewById(R.id.imgverified)
    private val nsfwgrid: TextView = vista.findViewById(R.id.nsfwgrid)

    fun bind(usuario: GridUser, contenidoseguro: Boolean) {
        userNickname.text = usuario.user_nickname
        val borrosa = usuario.incidental && !contenidoseguro
        gridImg.load((if (borrosa) NDSFW_LINK else DEFAULT_LINK) + usuario.user_image_thumb) {
            crossfade(true)
        }
        nsfwgrid.visibility = if (borrosa) View.VISIBLE else View.GONE
        imgverified.visibility = if (usuario.validado) View.VISIBLE else View.GONE
        userStatus.imageTintList = ContextCompat.getColorStateList(
            itemView.context,
            if (usuario.user_status == "Online") R.color.colorStatusEnabled else R.color.colorStatusDisabled
        )
    }

    companion object {
        // user_image_thumb is a server-relative path starting with "/".
        private const val DEFAULT_LINK = "https://www.media-host.example"
        private const val NDSFW_LINK = "https://www.media-host.example/cdn-cgi/image/blur=50"

        fun create(parent: ViewGroup) =
            GridViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.grid, parent, false))
    }
}

/**
 * Same profile_id is the same cell; any changed field rebinds it.
 */
object GridUserDiff : DiffUtil.ItemCallback<GridUser>() {
    override fun areItemsTheSame(oldItem: GridUser, newItem: GridUser) = oldItem.profile_id == newItem.profile_id
    override fun areContentsTheSame(oldItem: GridUser, newItem: GridUser) = oldItem == newItem
}
