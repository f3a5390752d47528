/*
 * Fills rows from the prices layout with each Precios entry's title, price and percentage text,
 * and passes row taps to ClickListenerPrecios together with the tapped position.
 */
package com.obratia.xtudr.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obratia.xtudr.R
import com.obratia.xtudr.interfaces.ClickListenerPrecios
import com.obratia.xtudr.model.Precios

class AdaptadorPrecios (
    items: ArrayList<Precios>,
    var listener: ClickListenerPrecios
): RecyclerView.Adapter<AdaptadorPrecios.ViewHolder>() {

    /**
     * Must remain non-null while attached, because getItemCount unwraps it with !!.
     */
    var items: ArrayList<Precios>? = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater= LayoutInflater.from(parent.context)
        val view=layoutInflater.inflate(R.layout.prices,parent,false)
        return ViewHolder(view,listener)
    }

    /**
     * Text is copied as given, with no formatting, and a null field leaves its TextView empty.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.preciotitulo?.text=items?.get(position)?.titulo
        holder.precioprecio?.text=items?.get(position)?.precio
        holder.precioporcentaje?.text=items?.get(position)?.porcentaje
    }

    override fun getItemCount(): Int {
        return items?.size!!
    }

    class ViewHolder(var vista: View, listener: ClickListenerPrecios):
        RecyclerView.ViewHolder(vista), View.OnClickListener
    {
        var preciotitulo: TextView?
        var precioprecio: TextView?
        var precioporcentaje: TextView?
        var listener: ClickListenerPrecios?

        init {
            preciotitulo= vista.findViewById(R.id.precioTitulo)
            precioprecio=vista.findViewById(R.id.precioPrecio)
            // The percentage text goes into the view with id precioDescuento.
            precioporcentaje=vista.findViewById(R.id.precioDescuento)
            this.listener = listener

            vista.setOnClickListener(this)

        }

        override fun onClick(view: View?) {
            // Sends the holder's current adapter position, so the listener can index items with
            // it.
            listener?.onClick(view!!,adapterPosition)
        }

    }


}
