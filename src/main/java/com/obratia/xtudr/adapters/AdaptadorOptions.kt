/*
 * Binds a list of Opciones title/value pairs into rows inflated from the opciones layout, and
 * forwards each row tap to the ClickListenerOptions with that row's position. The system string
 * picks the units: positions 4 and 5 get unit suffixes, and when system is not "metrico" the
 * centimetre value at position 4 is rewritten as feet and inches.
 */
package com.obratia.xtudr.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obratia.xtudr.R
import com.obratia.xtudr.interfaces.ClickListenerOptions
import com.obratia.xtudr.model.Opciones

import kotlin.math.ceil

class AdaptadorOptions (
    items: ArrayList<Opciones>,
    var listener: ClickListenerOptions,
    var system: String
): RecyclerView.Adapter<AdaptadorOptions.ViewHolder>() {

    /**
     * Must stay non-null while the adapter is in use, because getItemCount unwraps it with !!.
     */
    var items: ArrayList<Opciones>? = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater=LayoutInflater.from(parent.context)
        val view=layoutInflater.inflate(R.layout.opciones,parent,false)
        return ViewHolder(
            vista = view,
            listener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item=items?.get(position)

        // Only positions 4 and 5 get units, and every other row shows its value unchanged.
        if (position == 4) {
            if (system == "metrico") {
                holder.optionsTitle?.text = item?.title
                holder.optionsValue?.text = "${item?.value} cm"
            } else {
                // Height in centimetres shown as feet and inches; an empty value falls back to 140, a missing one to 120
                val heightCm = if (item != null && item.value?.isEmpty() == true) "140" else (item?.value ?: "120")
                // Rounds up to whole inches, e.g. 180 cm gives 180 / 2.54 = 70.87, which rounds up
                // to 71 inches.
                val inches = ceil(heightCm.toDouble() / 2.54)
                // Integer division of the inch count, so 71 / 12 = 5.92 gives 5 feet.
                val feet = (inches / 12).toInt()
                var str = 0
                // The inches left over after whole feet, so 71 - 60 = 11, shown as 5' 11".
                val rounded = Math.round(inches - feet * 12).toInt()
                if (rounded != 12) {
                    str = rounded
                }
                holder.optionsTitle?.text = item?.title
                holder.optionsValue?.text = "$feet' $str\""
            }
        } else if (position == 5) {
            if (system == "metrico") {
                holder.optionsTitle?.text = item?.title
                holder.optionsValue?.text = "${item?.value} kg"
            } else {
                holder.optionsTitle?.text = item?.title
                holder.optionsValue?.text = "${item?.value} lbs"
            }
        } else {
            holder.optionsTitle?.text = item?.title
            holder.optionsValue?.text = item?.value
        }
    }

    override fun getItemCount(): Int {
        return items?.size!!
    }


    class ViewHolder(
        var vista: View,
        listener: ClickListenerOptions
        ) :
        RecyclerView.ViewHolder(vista), View.OnClickListener
    {
        var optionsTitle: TextView?
        var optionsValue: TextView?
        var listener: ClickListenerOptions?

        init {
            optionsTitle = vista.findViewById(R.id.optionsTitle)
            optionsValue = vista.findViewById(R.id.optionsValue)
            this.listener = listener

            vista.setOnClickListener(this)

        }

        override fun onClick(view: View?) {
            // Reports adapterPosition, the holder's current position, so the listener can look the
            // tapped entry up in items.
            listener?.onClick(view!!,adapterPosition)
        }

    }


}
