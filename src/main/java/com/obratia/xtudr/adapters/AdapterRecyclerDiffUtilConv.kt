/*
 * Binds conversation rows from ConversationUser items, with ListAdapter diffing keyed on conv_id.
 * Row taps, avatar taps and long presses go to the ConversationItemListener with the row's current
 * position and item. Each bind sets the name, preview, time, unread badge and online tint. It also
 * loads a circular avatar, which is blurred and carries the NSFW label when the conversation is
 * incidental and safe content is off.
 */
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
import coil.transform.CircleCropTransformation

import com.obratia.xtudr.R
import com.obratia.xtudr.Xtudr
import com.obratia.xtudr.interfaces.ConversationItemListener
import com.obratia.xtudr.model.ConversationUser

/**
 * Conversation rows (conversaciones.xml). message_modified is shown as given: the screen has
 * already turned it into relative time. The safe-content setting is read at bind time, so a
 * rebind of every row applies a change of it.
 */
class AdapterRecyclerDiffUtilConv(
    private val listener: ConversationItemListener
) : ListAdapter<ConversationUser, AdapterRecyclerDiffUtilConv.ConvViewHolder>(ConversationDiff) {

    /**
     * message_image_thumb is appended to one of these two hosts; the blur prefix is chosen for
     * each row at bind time.
     */
    val defaultLink: String = "https://www.media-host.example"
    private val ndsfwLink: String = "https://www.media-host.example/cdn-cgi/image/blur=50"

    /**
     * Looks up each view once at creation, so binds don't search the row again.
     */
    class ConvViewHolder(vista: View) : RecyclerView.ViewHolder(vista) {
        val convImg: ImageView = vista.findViewById(R.id.convImg)
        val convStatus: ImageView = vista.findViewById(R.id.convStatus)
        val convName: TextView = vista.findViewById(R.id.convName)
        val convPrev: TextView = vista.findViewById(R.id.convPrev)
        val convTime: TextView = vista.findViewById(R.id.convTime)
        val convUnread: TextView = vista.findViewById(R.id.convUnread)
        val nsfwconv: TextView = vista.findViewById(R.id.nsfwconv)
    }

    fun update(conversaciones: List<ConversationUser>) {
        // A new list instance each time, because ListAdapter ignores a resubmission of the same
        // list object; the copy also keeps later edits to the caller's list out of the diff.
        submitList(ArrayList(conversaciones))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConvViewHolder {
        val holder = ConvViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.conversaciones, parent, false))
        // The row's conversation is looked up at tap time, so a tap during a list update gets the
        // row as it is now shown.
        fun conPosicion(accion: (Int) -> Unit) {
            val position = holder.bindingAdapterPosition
            // NO_POSITION means the row is being removed or not yet laid out, and the tap is then
            // dropped.
            if (position != RecyclerView.NO_POSITION) accion(position)
        }
        holder.itemView.setOnClickListener { vista ->
            conPosicion { listener.onConversationClick(vista, it, getItem(it)) }
        }
        // The avatar has its own listener, so a tap on it goes to onProfileImageClick instead of
        // onConversationClick.
        holder.convImg.setOnClickListener { vista ->
            conPosicion { listener.onProfileImageClick(vista, it, getItem(it)) }
        }
        holder.itemView.setOnLongClickListener { vista ->
            conPosicion { listener.onLongPress(vista, it, getItem(it)) }
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ConvViewHolder, position: Int) {
        val conversacion = getItem(position)
        holder.convName.text = conversacion.message_nickname
        holder.convPrev.text = conversacion.ultimo_texto
        holder.convTime.text = conversacion.message_modified
        holder.convUnread.text = conversacion.message_unread.toString()
        // A count of 0 or less hides the badge, though its text is still set.
        holder.convUnread.visibility = if (conversacion.message_unread > 0) View.VISIBLE else View.GONE
        val borrosa = conversacion.incidental && !Xtudr.usuarioSafe
        holder.convImg.load((if (borrosa) ndsfwLink else defaultLink) + conversacion.message_image_thumb) {
            crossfade(true)
            transformations(CircleCropTransformation())
        }
        holder.nsfwconv.visibility = if (borrosa) View.VISIBLE else View.GONE
        // Only the exact string "Online" gives the enabled tint; any other status, including
        // "online", shows as disabled.
        holder.convStatus.imageTintList = ContextCompat.getColorStateList(
            holder.itemView.context,
            if (conversacion.message_status == "Online") R.color.colorStatusEnabled else R.color.colorStatusDisabled
        )
    }

    object ConversationDiff : DiffUtil.ItemCallback<ConversationUser>() {
        /**
         * Identity is conv_id, so a conversation whose fields change is rebound in place rather
         * than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: ConversationUser, newItem: ConversationUser) = oldItem.conv_id == newItem.conv_id
        override fun areContentsTheSame(oldItem: ConversationUser, newItem: ConversationUser) = oldItem == newItem
    }
}
