/*
 * Shows image thumbnails in a RecyclerView grid, loading each one with Coil from defaultLink plus
 * the item's thumbnail path. Tapping a cell posts an "ecosistema" notification. It then fetches
 * the full picture list for user_id and message_dest in the view model's coroutine scope. If that
 * list is not empty, it opens UserPicsActivity at the image matching the tapped item.
 */
package com.obratia.xtudr.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.obratia.xtudr.R
import com.obratia.xtudr.UserPicsActivity
import com.obratia.xtudr.classes.ChatViewModel
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.model.PrivateImage
import kotlinx.coroutines.launch

class AdaptadorDocs(private val documentos:List<PrivateImage>, val context: Context,val user_id:String,val message_dest:String, val viewModel: ChatViewModel): RecyclerView.Adapter<AdaptadorDocs.PrivViewHolder>() {

    val defaultLink = "https://media.example"

    class PrivViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gridImg: ImageView = itemView.findViewById(R.id.gridImg)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.privates, parent, false)
        return PrivViewHolder(v)

    }

    override fun getItemCount(): Int {

        // The count is the list size minus one, floored at zero, so the last element of documentos
        // is never bound. For example, 5 items show 4 cells, and 0 or 1 items show none.
        return maxOf(documentos.size - 1, 0)
    }

    override fun onBindViewHolder(holder: PrivViewHolder, position: Int) {

        val coil = Coil.imageLoader(holder.gridImg.context)
        // No separator is added, so the thumbnail path must carry its own leading slash if one is
        // needed.
        val imagen = "${defaultLink}${documentos[position].user_image_thumb}"
        val req = ImageRequest.Builder(holder.gridImg.context).apply {
            data(imagen)
            target(holder.gridImg)
            crossfade(true)
        }.build()
        coil.enqueue(req)


        holder.itemView.setOnClickListener{
            NotificationCenter.defaultCenter().postNotification("ecosistema")
            viewModel.viewModelScope.launch{
                var listaThumbs = viewModel.getPicis(user_id,message_dest)
                if (listaThumbs.isNotEmpty()){
                    val intent = Intent(context, UserPicsActivity::class.java)
                    // This flag lets startActivity launch from a context that is not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;

                    intent.putExtra("userImages", ArrayList(listaThumbs))

                    var positionImagen:Int
                    try {
                        // indexOfFirst yields -1 when no fetched image's user_image equals the
                        // tapped item's token, and that value is passed on as imagePosition.
                        positionImagen = listaThumbs.indexOfFirst { it.user_image == documentos[position].user_image_token }

                    }catch (e:Exception){
                        positionImagen=0
                    }
                    intent.putExtra("imagePosition", positionImagen)
                    intent.putExtra("profile_id",user_id)

                    context.startActivity(intent)
                }
            }
        }

    }
}
