/*
 * Shows the user's phrases as text bubbles and highlights the one last tapped. A tap stores the
 * phrase text and its frase_id in the Xtudr globals, redraws every row and posts
 * "passTextDataCallback". A long press stores the same values and posts "passTextDeleteCallback"
 * without moving the highlight. Both handlers run their work through a coroutine on the main
 * dispatcher, so it happens after the listener returns.
 */
package com.obratia.xtudr.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obratia.xtudr.R
import com.obratia.xtudr.Xtudr
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.model.FraseUser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdaptadorTxt (val textos : List<FraseUser>) : RecyclerView.Adapter<AdaptadorTxt.TxtViewHolder>() {
    /**
     * Index of the highlighted phrase; NO_POSITION means none.
     */
    private var selectedPos: Int = RecyclerView.NO_POSITION

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: TxtViewHolder, position: Int) {
        val selectedText = R.drawable.radiusdarklightmorelight
        val notSelectedText = R.drawable.radiusmoredark

        holder.frase.text = textos[position].frase
        // Recycled holders are re-styled on every bind, so only the selected index shows the
        // lighter background.
        holder.frase.setBackgroundResource(if (selectedPos == position) selectedText else notSelectedText)

        holder.itemView.setOnClickListener {
            CoroutineScope(Dispatchers.Main).launch {
                // The highlight uses the holder's current position, while the stored text and id
                // below come from the position captured at bind time.
                selectedPos = holder.bindingAdapterPosition
                // Rebinding the whole list clears the old highlight without tracking it, which is
                // why the lint warning is suppressed above.
                notifyDataSetChanged()
                Xtudr.usuariotextoseleccionado = textos[position].frase
                Xtudr.usuariotextosideleccionado = textos[position].frase_id
                NotificationCenter.defaultCenter().postNotification("passTextDataCallback")
            }
        }

        holder.itemView.setOnLongClickListener {
            CoroutineScope(Dispatchers.Main).launch {
                Xtudr.usuariotextoseleccionado = textos[position].frase
                Xtudr.usuariotextosideleccionado = textos[position].frase_id
                NotificationCenter.defaultCenter().postNotification("passTextDeleteCallback")
            }

            // Returning true consumes the long press, so the tap handler does not also fire.
            true
        }
    }

    override fun getItemCount(): Int {
        // The server appends a filler phrase after the real ones, so the last element is not
        // shown; an empty list gives 0.
        return maxOf(textos.size - 1, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TxtViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.txts, parent, false)
        return TxtViewHolder(view)
    }


    /**
     * Holds the phrase's TextView so bind does not look it up each time.
     */
    class TxtViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val frase: TextView = itemView.findViewById(R.id.frase)
    }

}
