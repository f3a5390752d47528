/*
 * Shows a bottom sheet listing the user's private images in a three-column grid. The images arrive
 * over HTTP as a JSON array that Gson parses. onCreateView records half the display height, which
 * getExpandedHeight returns as the sheet's height. onViewCreated loads the list, wires the add
 * button to the image picker and registers three NotificationCenter handlers: one copies the
 * selected hash, one opens a delete confirmation, one reloads the list. A confirmed delete posts
 * "loadPrivsOp" so the reload runs through that same handler, and a picked image is uploaded and
 * the list fetched again three seconds later.
 */
package com.obratia.xtudr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.GsonBuilder
import com.obratia.xtudr.adapters.AdaptadorPrivOpt
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.UploadUtility
import com.obratia.xtudr.databinding.FragmentPrivatePicturesOptionsBinding
import com.obratia.xtudr.model.PrivateImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class PrivateImageBottomSheetFragment : SuperBottomSheetFragment(){

    private var _binding: FragmentPrivatePicturesOptionsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException from the !! operator.
     */
    private val binding get() = _binding!!

    /**
     * Application context, used for the grid's layout manager, the delete dialog and the toasts.
     */
    lateinit var appContext: Context

    private lateinit var recicla: RecyclerView
    lateinit var textPrivate: TextView
    /**
     * Hash of the currently selected image, copied from Xtudr.usuarioseleccionadahash and sent as
     * image_id when deleting.
     */
    var seleccionadahash = ""

    val gson = GsonBuilder()
            .create()

    val client: OkHttpClient = OkHttpClient()


    /**
     * Stays 0 until onCreateView sets it, so getExpandedHeight returns 0 if asked earlier.
     */
    var screenhalf = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentPrivatePicturesOptionsBinding.inflate(inflater, container, false)
        // requireContext throws unless the fragment is attached, which holds during onCreateView.
        appContext = requireContext().applicationContext

        runBlocking {
            val dml = DisplayMetrics()
            // If there is no activity, dml keeps its default heightPixels of 0 and screenhalf
            // becomes 0.
            this@PrivateImageBottomSheetFragment.activity?.windowManager?.defaultDisplay?.getMetrics(dml)

            // Integer division truncates, so a 2341-pixel-tall display gives 1170.
            screenhalf = dml.heightPixels/2
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The handlers registered in onViewCreated go with this view: left behind, a later sheet's
        // posts would also reach this detached one.
        listOf("passDataCallbackOp", "passDeleteCallbackOp", "loadPrivsOp").forEach {
            NotificationCenter.defaultCenter().removeFunctionForNotification(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textPrivate = binding.noItemsopTextPrivate
        recicla = binding.privateopRecycler

        // The first load starts before the handlers below are registered.
        getPrivatePics()

        binding.btnaddprvop. setOnClickListener {
            imagePicker()
        }

        // Each handler is registered by name and removed again in onDestroyView.
        NotificationCenter.defaultCenter().addFunctionForNotification("passDataCallbackOp") {
            passDataCallback()
        }

        NotificationCenter.defaultCenter().addFunctionForNotification("passDeleteCallbackOp") {
            passDeleteCallback()
        }

        NotificationCenter.defaultCenter().addFunctionForNotification("loadPrivsOp") {
            getPrivatePics()
        }

    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }

    override fun dismiss() {
        super.dismiss()
        onDestroyView()
    }

    override fun getBackgroundColor(): Int {
        return (Color.parseColor("#333333"))
    }

    override fun getExpandedHeight(): Int {
        return screenhalf
    }

    /**
     * Hides the empty-list text, fetches on the IO dispatcher, then parses and shows the result on
     * Main. If the response fails or its body is empty, the current grid is kept and the text
     * stays hidden. Parse errors from processJson land in the catch and are only printed.
     */
    private fun getPrivatePics(){
        lifecycleScope.launch(Dispatchers.Main) {
            textPrivate.visibility = View.INVISIBLE
            withContext(Dispatchers.IO) {
                try {
                    val request = Request.Builder()
                            .url("https://api.service.example/usuarios/app_imagenes_privadas/${Xtudr.usuarioToken}")
                            .build()

                    val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                    if (response.isSuccessful) {
                        val res = response.body.string()
                        if(res.isNotEmpty()){
                            val res0 = processJson(res)
                            withContext(Dispatchers.Main){
                                // Runs even for an empty list, so an empty response clears a
                                // previously shown grid.
                                show(res0)
                            }
                            // For example, a body of [] parses to an empty list, which brings the
                            // "no items" text back.
                            if(res0.isEmpty()){
                                withContext(Dispatchers.Main){
                                    textPrivate.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    response.close()
                }catch(ex: Exception){
                    ex.printStackTrace()
                }
            }
        }.start()
    }

    /**
     * Only copies the selection; nothing is requested until the delete is confirmed.
     */
    private fun passDataCallback(){
        seleccionadahash = Xtudr.usuarioseleccionadahash

    }

    private fun passDeleteCallback(){
        // Builds the confirmation dialog on the main thread; the negative button just closes it.
        CoroutineScope(Dispatchers.Main).launch {


            FlexibleAlertDialog.Builder(appContext)
                    .setMessage(appContext.resources.getString(R.string.txt_del_priv))
                    .setParent(R.id.privates_frame_layout)
                    .setFragmentManager(childFragmentManager)
                    .setView(R.layout.layout_builder) // Custom layout
                    .setNegativeButton { dialog ->
                        dialog.dismiss()
                    }
                    .setPositiveButton { dialog ->
                        lifecycleScope.launch(Dispatchers.Main){
                            // Reads the hash again at confirm time, so image_id matches the
                            // current selection even if passDataCallback never ran.
                            seleccionadahash = Xtudr.usuarioseleccionadahash
                            withContext(Dispatchers.IO) {
                                try {
                                    // HttpUrl.Builder percent-encodes the query values, so
                                    // characters such as & or spaces in the hash or id cannot
                                    // split the parameters.
                                    val url = HttpUrl.Builder()
                                        .scheme("https")
                                        .host("api.service.example")
                                        .addPathSegments("usuarios/app_borrar_imagen_privada_v2_new")
                                        .addQueryParameter("user_id", Xtudr.usuarioID)
                                        .addQueryParameter("image_id", seleccionadahash)
                                        .build()

                                    val request = Request.Builder()
                                        .url(url)
                                        .get()
                                        .build()

                                    val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                                    if (response.isSuccessful) {
                                        val res = response.body.string()
                                        if (res.isNotEmpty()) {
                                            // Reloading goes through the registered "loadPrivsOp"
                                            // handler, which calls getPrivatePics. The dialog
                                            // closes only on a successful, non-empty reply;
                                            // otherwise it stays open.
                                            NotificationCenter.defaultCenter()
                                                .postNotification("loadPrivsOp")
                                            withContext(Dispatchers.Main) {
                                                dialog.dismiss()
                                            }
                                        }
                                    }
                                    response.close()
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                        }.start()

                    }
                    .show()
        }.start()
    }

    fun processJson(json: String): List<PrivateImage> {
        // The JSON must be a top-level array of image objects; anything else makes Gson throw.
        val photoArray: Array<PrivateImage> = gson.fromJson(json, Array<PrivateImage>::class.java)
        val photoList: List<PrivateImage> = photoArray.toList()
        return photoList
    }

    fun show(privadas: List<PrivateImage>) {
        // A new three-column layout manager and a new adapter are set on every call.
        recicla.layoutManager = GridLayoutManager(appContext, 3)
        recicla.adapter = AdaptadorPrivOpt(privadas)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK (-1) starts an upload, code 64 shows the img_ko message, and any other code,
        // including RESULT_CANCELED (0), shows img_ok.
        when (resultCode) {
            Activity.RESULT_OK -> {
                //Image Uri will not be null for RESULT_OK
                val fileUri = data?.data!!

                // The upload gets the file path taken from the URI, not the URI itself.
                UploadUtility(requireActivity(), Xtudr.usuarioToken, Xtudr.usuarioID).uploadPrivateFile(fileUri.path!!)
                lifecycleScope.launch(Dispatchers.IO) {
                    // Reloads after a fixed 3000 ms pause; nothing here waits for an upload
                    // result.
                    delay(3000)
                    getPrivatePics()
                }

            }
            64 -> Toast.makeText(appContext, resources.getString(R.string.img_ko), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(appContext, resources.getString(R.string.img_ok), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the picker with cropping, compression set to 2048 and results capped at 2000 by 2000;
     * the outcome returns through onActivityResult.
     */
    private fun imagePicker(){
        ImagePicker.with(this)
            .crop()
            .compress(2048)
            .maxResultSize(2000, 2000)
            .start()
    }
}
