/*
 * Shows the user's private images in a bottom sheet and lets them pick one to send, delete one, or
 * add a new one. The image list comes from a GET request on the hosting ChatRoomActivity's
 * OkHttpClient. Its JSON is parsed with that activity's Gson and shown in a three-column grid. The
 * sheet talks to the rest of the app through named NotificationCenter notifications. It registers
 * its handlers in onViewCreated and removes them in onDestroyView. It posts "esprivada" when it
 * opens and "textfocusable" and "noesprivada" when its view goes. client and gson are set in
 * onViewCreated, before the first load, so every request depends on that order.
 */
package com.obratia.xtudr

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.obratia.xtudr.adapters.AdaptadorPriv
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.UploadUtility
import com.obratia.xtudr.databinding.FragmentPrivatePicturesBinding
import com.obratia.xtudr.model.PrivateImage

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class SendPrivateImageBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentPrivatePicturesBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so code that can run after the view is
     * gone (network callbacks, delayed reloads) checks _binding instead.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated from the host activity, and every request method uses it, so no
     * request may run before that point.
     */
    lateinit var client: OkHttpClient
    /**
     * Copied from Xtudr.usuarioscreenhalf in onCreateView and returned as the expanded height; the
     * sheet is always expanded.
     */
    var screenhalf = 0
    /**
     * Refreshed from Xtudr.usuarioseleccionadahash when a selection notification arrives and again
     * when a delete is confirmed.
     */
    var seleccionadahash = ""
    lateinit var gson: Gson
    override fun getBackgroundColor(): Int {
        return Color.parseColor("#333333")
    }

    override fun getExpandedHeight(): Int {
        return screenhalf
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentPrivatePicturesBinding.inflate(inflater, container, false)
        screenhalf = Xtudr.usuarioscreenhalf
        return binding.root
    }

    /**
     * Hides the empty-state text first, so a reload starts from a blank state. The empty-state
     * text reappears on a network failure, on a non-success or empty response, or when the parsed
     * list has no images.
     */
    private fun getPrivatePics() {
        binding.noItemsTextPrivate.visibility = View.INVISIBLE
        val url = "https://www.service.example/usuarios/app_imagenes_privadas/${Xtudr.usuarioToken}"
        val request = Request.Builder()
            .url(url)
            .build()
        // enqueue runs its callbacks on an OkHttp worker thread, so every view change is sent back
        // to the main thread through lifecycleScope.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                lifecycleScope.launch(Dispatchers.Main) {
                    _binding?.noItemsTextPrivate?.visibility = View.VISIBLE
                }
            }
            override fun onResponse(call: Call, response: okhttp3.Response) {
                // The body is read before the status check, and an empty body is handled the same
                // way as an error status.
                val responseData = response.body.string()
                if (response.isSuccessful && responseData.isNotEmpty()) {
                    val privadas = processJson(responseData)
                    lifecycleScope.launch(Dispatchers.Main) {
                        // The response can arrive after the view is destroyed; without this check,
                        // binding would throw.
                        if (_binding == null) return@launch
                        show(privadas)
                        if (privadas.isEmpty()){
                            binding.noItemsTextPrivate.visibility = View.VISIBLE
                        }
                    }

                } else{
                    lifecycleScope.launch(Dispatchers.Main) {
                        _binding?.noItemsTextPrivate?.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Runs on the "passDataCallback" notification and enables the send button, which onViewCreated
     * leaves dimmed and disabled.
     */
    private fun passDataCallback() {
        seleccionadahash = Xtudr.usuarioseleccionadahash
        binding.privSendButton.isEnabled = true
        binding.privSendButton.alpha = 1f
    }

    /**
     * Opens a confirmation dialog. On confirm, it sends a GET to the delete endpoint with the user
     * id and the selected image hash. Only a non-empty response body posts "loadPrivs", which
     * reloads the grid, and closes the dialog. An empty body or an exception leaves the dialog
     * open, and the exception is only printed.
     */
    private fun passDeleteCallback() {
        CoroutineScope(Dispatchers.Main).launch {
            // Create the AlertDialog
            val builder = FlexibleAlertDialog.Builder(requireContext())
                .setMessage(requireContext().resources.getString(R.string.txt_del_priv))
                .setParent(R.id.privates_frame_layout)
                .setFragmentManager(childFragmentManager)
                .setView(R.layout.layout_builder)
                .setNegativeButton {
                    it.dismiss()
                }
                .setPositiveButton {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // The hash is read again at confirm time, so the request uses the latest
                        // selection, not the one active when the dialog opened.
                        seleccionadahash = Xtudr.usuarioseleccionadahash
                        val url = HttpUrl.Builder()
                            .scheme("https")
                            .host("www.service.example")
                            .addPathSegments("usuarios/app_borrar_imagen_privada_v2_new")
                            .addQueryParameter("user_id", Xtudr.usuarioID)
                            .addQueryParameter("image_id", seleccionadahash)
                            .build()

                        val request = Request.Builder()
                            .url(url)
                            .build()
                        // execute blocks, so the request runs on the IO dispatcher and only the UI
                        // steps go back to Main.
                        withContext(Dispatchers.IO) {
                            try {
                                FirebasePerfOkHttpClient.execute(client.newCall(request)).use { response ->
                                    val responseBody = response.body
                                    val responseBodyString = responseBody.string()
                                    if (responseBodyString.isNotEmpty()) {
                                        withContext(Dispatchers.Main) {
                                            NotificationCenter.defaultCenter()
                                                .postNotification("loadPrivs")
                                            it.dismiss()
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }.start()
                }
            // Show the AlertDialog
            builder.show()
        }.start()
    }

    override fun dismiss() {
        super.dismiss()
        // The binding is cleared and the notifications are posted by onDestroyView when the view
        // is torn down.
    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The handlers registered in onViewCreated go with this view: left behind, a later sheet's
        // posts would also reach this detached one.
        listOf("passDataCallback", "passDeleteCallback", "loadPrivs").forEach {
            // Removes handlers by notification name alone, which also drops any other handler
            // registered under these names.
            NotificationCenter.defaultCenter().removeFunctionForNotification(it)
        }
        NotificationCenter.defaultCenter().postNotification("textfocusable")
        NotificationCenter.defaultCenter().postNotification("noesprivada")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a ChatRoomActivity, or this cast throws a ClassCastException.
        client = (activity as ChatRoomActivity).client
        gson = (activity as ChatRoomActivity).gson
        binding.privSendButton.isEnabled = false
        binding.privSendButton.alpha = 0.2f
        // Paired with the "noesprivada" post in onDestroyView.
        NotificationCenter.defaultCenter().postNotification("esprivada")
        getPrivatePics()
        binding.btnaddprv.setOnClickListener {
           imagePicker()
        }
        binding.btngiphy.setOnClickListener {
            // The sheet is dismissed before "openGiphy" is posted, so the next picker opens over a
            // closing sheet.
            dismiss()
            NotificationCenter.defaultCenter().postNotification("openGiphy")
        }
        binding.privSendButton.setOnClickListener {
            // The image to send is not passed along; the receiver gets only the notification name.
            NotificationCenter.defaultCenter().postNotification("sendMessageImg")
            dismiss()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("passDataCallback"){
            passDataCallback()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("passDeleteCallback"){
            passDeleteCallback()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("loadPrivs"){
            getPrivatePics()
        }

    }

    /**
     * Expects a JSON array of PrivateImage. For example, "[]" gives an empty list, and
     * getPrivatePics then shows the empty-state text.
     */
    fun processJson(json: String): List<PrivateImage> {
        val privateImageday = gson.fromJson(json, Array<PrivateImage>::class.java)
        return privateImageday.toList()
    }

    fun show(privadas: List<PrivateImage>) {
        // Each load sets a new layout manager and adapter, replacing the earlier grid rather than
        // updating it.
        binding.privateRecycler.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.privateRecycler.adapter = AdaptadorPriv(privadas)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Receives the ImagePicker result. On RESULT_OK, it uploads the file at the returned URI's
        // path. Any other code shows one of two toasts, depending on whether it equals
        // ImagePicker.RESULT_ERROR.
        if (resultCode == Activity.RESULT_OK) {
            // Both data and its path are force-unwrapped, so a RESULT_OK without a URI or path
            // throws.
            val uri = data?.data!!
            UploadUtility(
                requireActivity(),
                Xtudr.usuarioToken, Xtudr.usuarioID
            ).uploadPrivateFile(uri.path!!)
            // Reload the private pictures once the upload has had time to finish
            // The reload runs once on the main thread after a fixed 3000 ms, whether or not the
            // upload has finished, and is cancelled with the sheet.
            lifecycleScope.launch(Dispatchers.IO) {
                delay(3000)
                withContext(Dispatchers.Main) {
                    // The delay can outlast the view, so the reload is skipped once the binding is
                    // cleared.
                    if (_binding != null) getPrivatePics()
                }
            }
        } else if (resultCode != ImagePicker.RESULT_ERROR) {
            Toast.makeText(requireContext(),resources.getString(R.string.img_ok), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(),resources.getString(R.string.img_ko), Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Starts the picker with cropping, a 2048 compression limit and 2000 by 2000 as the maximum
     * size; the chosen image comes back through onActivityResult.
     */
    private fun imagePicker(){
        ImagePicker.with(this)
            .crop()	    			//Crop image
            .compress(2048)			//Final image size will be less than 2 MB
            .maxResultSize(2000, 2000)	//Final image resolution will be less than 2000 x 2000
            .start()
    }
}
