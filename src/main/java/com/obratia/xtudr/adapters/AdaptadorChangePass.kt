/*
 * Displays ChangePass entries as rows with a title and a password-masked value, and forwards taps
 * on a row to a ClickListenerChangePass along with that row's adapter position. The adapter keeps
 * the list and listener passed to its constructor and hands the listener to every ViewHolder it
 * creates.
 */
package com.obratia.xtudr.adapters

import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obratia.xtudr.R
import com.obratia.xtudr.interfaces.ClickListenerChangePass
import com.obratia.xtudr.model.ChangePass

class AdaptadorChangePass(items: ArrayList<ChangePass>, listener: ClickListenerChangePass) : RecyclerView.Adapter<AdaptadorChangePass.ViewHolder>() {
    var listener: ClickListenerChangePass
    var items: ArrayList<ChangePass>?

    class ViewHolder(
            var vista: View, listener: ClickListenerChangePass) : RecyclerView.ViewHolder(vista), View.OnClickListener {

        var changepassTitle: TextView?
        var changepassValue: TextView?
        var listener: ClickListenerChangePass? = null

        override fun onClick(v: View?) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is no
            // longer bound, so the listener can receive -1.
            listener?.onClick(v!!, getAdapterPosition());
        }

        init {
            changepassTitle = vista.findViewById(R.id.changepassTitle)
            changepassValue = vista.findViewById(R.id.changepassValue)
            this.listener = listener
            vista.setOnClickListener(this)
        }
    }

    // Inflamos el layout del item y creamos su ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        val vistaDelItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.changepassword, parent, false)
        return ViewHolder(vistaDelItem, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder,
                                  position: Int) {
        val pass = items?.get(position)
        holder.changepassTitle?.setText(pass?.title)
        // The password transformation displays the value as dots, while the TextView still holds
        // the plain string.
        holder.changepassValue?.setTransformationMethod(PasswordTransformationMethod.getInstance())
        holder.changepassValue?.setText(pass?.value)
    }

    // Este metodo me va a devolver el tamaño en cantidad de la lista
    // conectada con el adaptador
    override fun getItemCount(): Int {
        // items is always assigned the non-null constructor list, so this only fails if the
        // property is later set to null.
        return items!!.size
    }

    init {
        this.listener = listener
        this.items = items
    }
}
