/*
 * Shows OpcionesCuenta title/value rows in the shared opciones layout and reports taps to
 * ClickListenerOptionsCuenta with the row position. Holders are recycled, so each bind resets the
 * value view's line limit and visibility, and a setting made for one position does not carry over
 * to another.
 */
package com.obratia.xtudr.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obratia.xtudr.R
import com.obratia.xtudr.interfaces.ClickListenerOptionsCuenta
import com.obratia.xtudr.model.OpcionesCuenta

class AdaptadorOptionsCuenta (
    items: ArrayList<OpcionesCuenta>,
    var listener: ClickListenerOptionsCuenta
): RecyclerView.Adapter<AdaptadorOptionsCuenta.ViewHolder>() {

    /**
     * Must stay non-null while attached, since getItemCount unwraps it with !!.
     */
    var items: ArrayList<OpcionesCuenta>? = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater=LayoutInflater.from(parent.context)
        val view=layoutInflater.inflate(R.layout.opciones,parent,false)
        return ViewHolder(
            vista = view,
            listener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.optionsTitle?.text= items?.get(position)?.title
        holder.optionsValue?.text= items?.get(position)?.value

        // Position 1 is held to a single line, and all other positions go back to the limit the
        // layout had when the holder was created.
        if (position == 1) {
            holder.optionsValue!!.maxLines = 1
        } else {
            holder.optionsValue?.maxLines = holder.defaultMaxLines
        }
        // Positions 3 through 9 hide the value and show only the title, and GONE also removes the
        // space the value would take.
        if (position in 3..9) {
            holder.optionsValue!!.visibility = View.GONE
        } else {
            holder.optionsValue?.visibility = View.VISIBLE
        }

    }

    override fun getItemCount(): Int {
        return items?.size!!
    }


    class ViewHolder(
        var vista: View,
        listener: ClickListenerOptionsCuenta
        ) :
        RecyclerView.ViewHolder(vista), View.OnClickListener {

        var optionsTitle: TextView?
        var optionsValue: TextView?
        var defaultMaxLines: Int
        var listener: ClickListenerOptionsCuenta?

         init {
            optionsTitle = vista.findViewById(R.id.optionsTitle)
            optionsValue = vista.findViewById(R.id.optionsValue)
            // Reads the layout's own maxLines before any bind changes it, and falls back to
            // Int.MAX_VALUE if the view is missing.
            defaultMaxLines = optionsValue?.maxLines ?: Int.MAX_VALUE
            this.listener = listener

            vista.setOnClickListener(this)

        }

        override fun onClick(view: View?) {
            listener?.onClick(view!!,adapterPosition)
        }

    }


}
