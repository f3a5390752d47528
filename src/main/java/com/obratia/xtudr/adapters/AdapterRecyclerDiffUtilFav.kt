/*
 * Shows favourite profiles in the shared GridViewHolder cells, diffed on profile_id by
 * GridUserDiff. A tap passes the cell's current position to the GridItemListener.
 */
package com.obratia.xtudr.adapters

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obratia.xtudr.interfaces.GridItemListener
import com.obratia.xtudr.model.GridUser

/**
 * Favourite profiles, in the cells of the main grid.
 */
class AdapterRecyclerDiffUtilFav(
    val context: Context,
    var contenidoseguro: Boolean,
    private val listener: GridItemListener
) : ListAdapter<GridUser, GridViewHolder>(GridUserDiff) {

    fun update(usuarios: List<GridUser>) {
        // Submits a copy so ListAdapter receives a new list and diffs it.
        submitList(ArrayList(usuarios))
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
        // contenidoseguro is read at each bind, so a change to it reaches only rows bound
        // afterwards.
        holder.bind(getItem(position), contenidoseguro)
    }
}
