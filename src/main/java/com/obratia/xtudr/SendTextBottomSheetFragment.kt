/*
 * Shows a bottom sheet that lists the user's saved phrases from the server and lets them add one,
 * delete one, or send the selected one to the chat. Everything depends on the unlimited flag read
 * in onViewCreated. Only when it is set does the sheet fetch the list, wire the add and send
 * buttons, and register three NotificationCenter handlers, which onDestroyView removes again.
 * Selection and deletion arrive as notifications that copy the chosen phrase from shared Xtudr
 * fields. Both add and delete finish by posting loadTexts, so getTexts reloads the list.
 */
package com.obratia.xtudr

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.obratia.xtudr.adapters.AdaptadorTxt
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentFavoriteTextsBinding
import com.obratia.xtudr.model.FraseUser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class SendTextBottomSheetFragment : SuperBottomSheetFragment() {

   private var _binding: FragmentFavoriteTextsBinding? = null
   /**
    * Valid only between onCreateView and onDestroyView; any read outside that window throws
    * because of the !! operator.
    */
   private val binding get() = _binding!!

   /**
    * Copies of the chosen phrase text and its id, refreshed from Xtudr whenever a selection or
    * delete notification is handled; the id is what the delete request sends as frase_id.
    */
   var textoseleccionado = ""
   var textosideleccionado = ""
   /**
    * Both are taken from the hosting ChatRoomActivity in onViewCreated, so the cast fails under
    * any other activity, and reading them earlier throws UninitializedPropertyAccessException.
    */
   lateinit var client :OkHttpClient
   lateinit var gson:Gson
   var es_unlimited = false

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      super.onCreateView(inflater, container, savedInstanceState)
      _binding = FragmentFavoriteTextsBinding.inflate(inflater, container, false)
      return binding.root
   }

   override fun onDestroyView() {
      super.onDestroyView()
      _binding = null
      // These are exactly the three names registered in onViewCreated; since _binding is already
      // null here, a handler left registered would crash on binding when a later notification
      // fires.
      val listaEliminar = listOf("loadTexts", "passTextDeleteCallback","passTextDataCallback")
      listaEliminar.iterator().forEach {
         NotificationCenter.defaultCenter().removeFunctionForNotification(it)
      }
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      client = (activity as ChatRoomActivity).client
      gson = (activity as ChatRoomActivity).gson
      // Controla cuales usuarios pueden utilizar este "feature"
      es_unlimited = Xtudr.usuarioes_unlimited
      if (es_unlimited) {
         // Send stays disabled and dimmed until passTextDataCallback reports a selection.
         binding.txtSendButton.isEnabled =false
         binding.txtSendButton.alpha = 0.2F

         getTexts()

         binding.btnaddtxt.setOnClickListener {
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext(),R.style.AlertDialogTheme)
            builder.setTitle(resources.getString(R.string.txtesctxt))
            val etTexts = EditText(requireContext())
            etTexts.hint = etTexts.resources.getString(R.string.txtesctxt)
            etTexts.maxLines = 1
            val container = FrameLayout(requireContext())
            container.setPaddingRelative(45, 15, 45, 0)
            container.addView(etTexts)

            builder.setView(container)

            builder.setPositiveButton(resources.getString(R.string.text_ok)) { _, _ ->
               lifecycleScope.launch(Dispatchers.IO) {
                  try {

                     // The phrase goes out as a query parameter, percent-encoded by HttpUrl; an
                     // empty field is still sent.
                     val personEndpoint = HttpUrl.Builder()
                        .scheme("https")
                        .host("www.chatapp.example")
                        .addPathSegments("usuarios/app_agrega_favorita_new/")
                        .addQueryParameter("user_id", Xtudr.usuarioID)
                        .addQueryParameter("frase", etTexts.text.toString())
                        .build()

                     val request = okhttp3.Request.Builder()
                        .url(personEndpoint)
                        .build()

                     FirebasePerfOkHttpClient.execute(client.newCall(request)).body.use { responseBody ->
                        val dataText = responseBody.string()
                        // Any non-empty body is treated as success without parsing it; the reload
                        // is posted on Main because the loadTexts handler touches views.
                        if (dataText.length > 0) {
                           withContext(Dispatchers.Main) {
                              NotificationCenter.defaultCenter().postNotification("loadTexts")
                           }
                        }
                     }

                  } catch (e: Exception) {
                     // Failures are only logged; the dialog has already closed, so the user sees
                     // no error.
                     e.printStackTrace()
                  }
               }
            }

            // Set up the buttons
            builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, _ -> dialog.cancel() }

            builder.show()

         }

         binding.txtSendButton.setOnClickListener {
            // Only a notification is posted; whoever handles sendMessageFavorite must read the
            // selection from shared state before the sheet is gone.
            NotificationCenter.defaultCenter().postNotification("sendMessageFavorite")
            dismiss()
         }

         /**
          * Reviso cuales son las texts que el usuario tiene agregados
          * */
         NotificationCenter.defaultCenter().addFunctionForNotification("loadTexts") {
            //recibo que tiene que actualizar las texts
            getTexts()
         }

         // These handlers exist only in the unlimited branch, so for other users these
         // notifications have nothing to call here.
         NotificationCenter.defaultCenter().addFunctionForNotification("passTextDataCallback"){
            passTextDataCallback()
         }

         NotificationCenter.defaultCenter().addFunctionForNotification("passTextDeleteCallback") {
            passTextDeleteCallback()
         }
      }else{
         // Feature only available to unlimited users
         binding.txtSendButton.isEnabled =false
         binding.txtSendButton.alpha = 0.2F
         binding.btnaddtxt.isEnabled = false
         binding.btnaddtxt.alpha = 0.2F
         binding.noItemsTexttxt.visibility = View.VISIBLE
         binding.noItemsTexttxt.text = getString(R.string.txtguunl)

      }
   }

   override fun dismiss() {
      // Adds nothing to the superclass behaviour.
      super.dismiss()
   }

   override fun isSheetAlwaysExpanded(): Boolean = true

   /**
    * WRAP_CONTENT makes the expanded sheet only as tall as its content.
    */
   override fun getExpandedHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

   override fun getBackgroundColor(): Int {
      return Color.parseColor("#333333")
   }

   /**
    * Hides the empty label, fetches the list, parses it with processJson, hands it to show, then
    * shows the label again if the list is empty.
    */
   private fun getTexts() {
      val resultado = lifecycleScope.launch(Dispatchers.Default) {
         withContext(Dispatchers.Main) {
            binding.noItemsTexttxt.visibility = View.INVISIBLE
         }
         try {

            val personEndpoint = HttpUrl.Builder()
               .scheme("https")
               .host("www.chatapp.example")
               .addPathSegments("usuarios/app_get_favoritas_new/"+ Xtudr.usuarioID)
               .addQueryParameter("user_id", Xtudr.usuarioID)
               .build()

            val request = okhttp3.Request.Builder()
               .url(personEndpoint)
               .build()

            FirebasePerfOkHttpClient.execute(client.newCall(request)).body.use { responseBody ->
               val dataText = responseBody.string()
               // An empty body leaves the previous list on screen and the empty label hidden.
               if (dataText.isNotEmpty()) {
                  val frases = processJson(dataText)
                  withContext(Dispatchers.Main) {
                     show(frases)
                  }
                  // For example, a body of "[]" yields an empty list, so show installs an empty
                  // adapter and this branch reveals the label.
                  if (frases.isEmpty()) {
                     withContext(Dispatchers.Main) {
                        binding.noItemsTexttxt.visibility = View.VISIBLE
                     }
                  }
               }
            }

         } catch (e: Exception) {
            // Network errors and malformed JSON from processJson both end here.
            e.printStackTrace()
            withContext(Dispatchers.Main) {
               // The safe call is needed because the view may already be destroyed by the time the
               // request fails.
               _binding?.noItemsTexttxt?.visibility = View.VISIBLE
            }
         }
      }
      resultado.start()
   }

   /**
    * Caches the selected phrase and enables Send at full opacity.
    */
   private fun passTextDataCallback() {
      textoseleccionado = Xtudr.usuariotextoseleccionado
      textosideleccionado = Xtudr.usuariotextosideleccionado
      binding.txtSendButton.isEnabled = true
      binding.txtSendButton.alpha = 1f
   }

   /**
    * Asks for confirmation before deleting the phrase whose id Xtudr holds at the moment the
    * notification arrives.
    */
   private fun passTextDeleteCallback() {
      val resultado = lifecycleScope.launch(Dispatchers.Default) {

         withContext(Dispatchers.Main) {

            textoseleccionado = Xtudr.usuariotextoseleccionado
            textosideleccionado = Xtudr.usuariotextosideleccionado

            FlexibleAlertDialog.Builder(requireContext())
               .setMessage(requireContext().resources.getString(R.string.txteltxt))
               .setParent(R.id.txts_frame_layout)
               .setFragmentManager(childFragmentManager)
               .setView(R.layout.layout_builder)
               .setNegativeButton { dialog: FlexibleAlertDialog ->
                  dialog.dismiss()
               }
               .setPositiveButton { dialog: FlexibleAlertDialog ->
                  val resultadoBorrar = lifecycleScope.launch(Dispatchers.Default) {
                     try {

                        val personEndpoint = HttpUrl.Builder()
                           .scheme("https")
                           .host("www.chatapp.example")
                           .addPathSegments("usuarios/app_delete_favorita_new")
                           .addQueryParameter("frase_id", textosideleccionado)
                           .build()

                        val request = okhttp3.Request.Builder()
                           .url(personEndpoint)
                           .build()

                        FirebasePerfOkHttpClient.execute(client.newCall(request)).body.use { responseBody ->
                           val dataText = responseBody.string()
                           if (dataText.length > 0) {
                              withContext(Dispatchers.Main) {
                                 NotificationCenter.defaultCenter().postNotification("loadTexts")
                                 // The dialog closes only after a non-empty reply; on an error or
                                 // an empty body it stays open.
                                 dialog.dismiss()
                              }
                           }
                        }

                     } catch (e: Exception) {
                        e.printStackTrace()
                     }
                  }
                  resultadoBorrar.start()
               }.show()
         }
      }
      resultado.start()

   }

   fun processJson(json: String): List<FraseUser> {
      // Expects a top-level JSON array of FraseUser objects; input of any other shape throws, and
      // getTexts catches it.
      val data: Array<FraseUser> = gson.fromJson(json, Array<FraseUser>::class.java)
      return data.toList()
   }

   fun show(frases: List<FraseUser>) {
      // A one-column grid behaves as a vertical list; every reload replaces both the layout
      // manager and the adapter.
      binding.txtRecycler.layoutManager = GridLayoutManager(requireContext(),1)
      binding.txtRecycler.adapter = AdaptadorTxt(frases)
   }

}
