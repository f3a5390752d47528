/*
 * Shows, in a bottom sheet that stays expanded, a three-column grid of the media exchanged with
 * the current chat partner. Once the view exists, the Gson, OkHttp client and view model are taken
 * from the hosting ChatRoomActivity, and only then does getPics fetch the list on an IO coroutine.
 * The JSON array is parsed by processJson and passed to show on the main thread, which builds the
 * adapter. When the view is torn down, the binding is dropped and a "textfocusable" notification
 * is posted.
 */
package com.obratia.xtudr

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.obratia.xtudr.adapters.AdaptadorDocs
import com.obratia.xtudr.classes.ChatViewModel
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentDocumentsBinding
import com.obratia.xtudr.model.PrivateImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class DocumentosBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentDocumentsBinding?=null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!
    lateinit var client: OkHttpClient
    lateinit var gson: Gson
    lateinit var viewModel: ChatViewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding=FragmentDocumentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding=null
        NotificationCenter.defaultCenter().postNotification("textfocusable")
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
         // The host must be a ChatRoomActivity, otherwise these casts throw ClassCastException.
         gson=(activity as ChatRoomActivity).gson
        client=(activity as ChatRoomActivity).client
        viewModel=(activity as ChatRoomActivity).viewModel
        // Must follow the three assignments above, since processJson reads gson and show reads
        // viewModel.
        getPics()
    }
    override fun dismiss() {
        super.dismiss()
        // The binding is cleared and "textfocusable" is posted by onDestroyView when the view is
        // torn down.
    }
    override fun getBackgroundColor(): Int {
        return Color.parseColor("#333333")
    }
     private fun getPics(){
        // Hidden before loading so the empty-state text appears only once a result or a failure
        // arrives.
        binding.noItemsTextDocuments.visibility=View.INVISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try{
                val url=HttpUrl.Builder().scheme("https").host("www.service.example")
                    .addPathSegments("conversaciones/app_media_destinatario_new")
                    .addQueryParameter("user_id",Xtudr.usuarioID)
                    .addQueryParameter("destinatario_id",Xtudr.usuariodestinatario_id).build()
                val request=Request.Builder().url(url).build()
                FirebasePerfOkHttpClient.execute(client.newCall(request)).body.use { body->
                    val jsonResponse=body.string()
                    // An empty body skips parsing and leaves the grid unset with the no-items text
                    // hidden.
                    if (jsonResponse.isNotEmpty()){
                        val documentosBottomSheetData=processJson(jsonResponse)
                        withContext(Dispatchers.Main){
                            this@DocumentosBottomSheetFragment.show(documentosBottomSheetData)
                        }
                        // A parsed empty array such as "[]" still installs an empty adapter before
                        // the empty-state text is shown.
                        if (documentosBottomSheetData.isEmpty()){
                            withContext(Dispatchers.Main){
                                binding.noItemsTextDocuments.visibility=View.VISIBLE
                            }
                        }
                    }
                }

            }catch (e: Exception){
                e.printStackTrace()
                withContext(Dispatchers.Main){
                    // Uses a safe call because the view may already be destroyed when the request
                    // fails.
                    _binding?.noItemsTextDocuments?.visibility=View.VISIBLE
                }
            }
        }
    }
    fun processJson(json:String):List<PrivateImage>{
        // Expects a top-level JSON array, which is parsed into an array and then turned into a
        // List.
        return gson.fromJson(json, Array<PrivateImage>::class.java).toList()
    }
     fun show(documentos: List<PrivateImage>){
        binding.documentsRecycler.layoutManager= GridLayoutManager(requireContext(), 3)
        binding.documentsRecycler.adapter=AdaptadorDocs(documentos,requireContext(), Xtudr.usuarioID,Xtudr.usuariodestinatario_id,viewModel)

    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }

    /**
     * Together with the sheet always being expanded, the sheet's height follows the grid's
     * content.
     */
    override fun getExpandedHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT

    }
}
