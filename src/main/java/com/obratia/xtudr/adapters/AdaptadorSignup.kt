/*
 * Shows Signup title and value pairs as RecyclerView rows built from the signup layout, and passes
 * row taps to a ClickListenerSignup. The adapter makes each ViewHolder, and the holder registers
 * itself as its row's click listener. Binding copies the item's texts into the holder and turns
 * password masking on or off by position.
 */
package com.obratia.xtudr.adapters

import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obratia.xtudr.R
import com.obratia.xtudr.interfaces.ClickListenerSignup
import com.obratia.xtudr.model.Signup

class AdaptadorSignup(
    items:ArrayList<Signup>,
    var listener: ClickListenerSignup
) : RecyclerView.Adapter<AdaptadorSignup.ViewHolder>() {

    var items: ArrayList<Signup>? = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType:Int): ViewHolder {
        val vista = LayoutInflater.from(parent.context).inflate(R.layout.signup,parent,false)
        return ViewHolder(vista, listener)
    }

    /**
     * Holders are recycled, so the else branch must clear the transformation; without it, a holder
     * that once showed row 2 or 3 would keep masking another row's value.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int){
        val signup = items?.get(position)
        (holder.signupTitle)?.text = signup?.title
        (holder.signupValue)?.text = signup?.value
        // Rows 2 and 3 show masked values
        when(position){
            2 ->  (holder.signupValue)?.transformationMethod = PasswordTransformationMethod.getInstance()
            3 -> (holder.signupValue)?.transformationMethod = PasswordTransformationMethod.getInstance()
            else -> (holder.signupValue)?.transformationMethod = null
        }
    }

    /**
     * The count is read from the current items list, so items must be non-null whenever
     * RecyclerView asks, or the non-null assertion throws.
     */
    override fun getItemCount() = items?.size!!

    class ViewHolder(var vista:View,
        listener: ClickListenerSignup
    ):RecyclerView.ViewHolder(vista),
        View.OnClickListener{
        var signupTitle= vista.findViewById<TextView?>(R.id.signupTitle)
        var signupValue= vista.findViewById<TextView?>(R.id.signupValue)
        var listener: ClickListenerSignup? = listener

        init{

            vista.setOnClickListener(this)
        }

        override fun onClick( v: View?){
            // The holder's current adapter position is sent, not the position it was bound at, so
            // the listener gets the tapped row's present index.
            listener?.onClick(v!!, adapterPosition)
        }
    }

}
