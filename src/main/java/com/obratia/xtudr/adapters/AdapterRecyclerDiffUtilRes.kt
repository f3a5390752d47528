package com.obratia.xtudr.adapters

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.obratia.xtudr.ProfilePagerActivity
import com.obratia.xtudr.model.GridUser

/**
 * Profiles found for a practice, in the cells of the main grid. A tap opens the profile pager on
 * the whole result list.
 */
class AdapterRecyclerDiffUtilRes(
    val context: Context,
    private val contenidoseguro: Boolean
) : RecyclerView.Adapter<GridViewHolder>() {

    private var usuarios: List<GridUser> = emptyList()

    /**
     * Only the cells that changed are notified, which a RecyclerView of fixed size takes from any
     * thread by posting the relayout.
     */
    fun setDataList(lista: ArrayList<GridUser>) {
        val nuevos = ArrayList(lista)
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = usuarios.size
            override fun getNewListSize() = nuevos.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                GridUserDiff.areItemsTheSame(usuarios[oldItemPosition], nuevos[newItemPosition])
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                GridUserDiff.areContentsTheSame(usuarios[oldItemPosition], nuevos[newItemPosition])
        })
        usuarios = nuevos
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = usuarios.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder =
        GridViewHolder.create(parent).apply {
            itemView.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val intent = Intent(context, ProfilePagerActivity::class.java)
                    intent.putExtra("gridUsers", ArrayList(usuarios))
                    intent.putExtra("gridPosition", bindingAdapterPosition)
                    intent.putExtra("contenidoseguro", contenidoseguro)
                    context.startActivity(intent)
                }
            }
        }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        holder.bind(usuarios[position], contenidoseguro)
    }
}
