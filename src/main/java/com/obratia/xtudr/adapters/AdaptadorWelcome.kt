/*
 * Shows Welcome title and value pairs as RecyclerView rows built from the welcome layout, and
 * reports taps through ClickListenerWelcome. Each ViewHolder finds its two TextViews once and
 * listens for clicks on its whole row, then passes the current adapter position on. Binding only
 * copies the item's title and value into those cached views.
 */
package com.obratia.xtudr.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obratia.xtudr.R
import com.obratia.xtudr.interfaces.ClickListenerWelcome
import com.obratia.xtudr.model.Welcome

class AdaptadorWelcome(
    items:ArrayList<Welcome>,
    var listener: ClickListenerWelcome
        ) : RecyclerView.Adapter<AdaptadorWelcome.ViewHolder>(){

    var items: ArrayList<Welcome>? = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val vista= LayoutInflater.from(parent.context).inflate(R.layout.welcome,parent,false)
        return ViewHolder(vista, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder,position: Int) {
        val welcome=items?.get(position)
        holder.welcomeTitle?.text=welcome?.title
        holder.welcomeValue?.text=welcome?.value
    }

    /**
     * items must be non-null whenever RecyclerView asks for the count, or the non-null assertion
     * throws.
     */
    override fun getItemCount()=items?.size!!



    class ViewHolder  (var vista:View,
                       listener: ClickListenerWelcome
                       ):RecyclerView.ViewHolder(vista), View.OnClickListener{
        var welcomeTitle=vista.findViewById<TextView>(R.id.welcomeTitle)
        var welcomeValue=vista.findViewById<TextView>(R.id.welcomeValue)
        var listener: ClickListenerWelcome? = listener

        init{

            vista.setOnClickListener(this)
        }

        /**
         * The listener gets the clicked view and this holder's current position in the adapter.
         */
        override fun onClick(v:View?){
            listener?.onClick(v!!, adapterPosition)
        }
    }




}
