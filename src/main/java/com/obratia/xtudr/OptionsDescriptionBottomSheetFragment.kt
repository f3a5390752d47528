/*
 * Shows a bottom sheet for editing the profile description text and sends the edited text to the
 * server. The text field starts from Xtudr.usuariouser_description. Saving calls
 * changeDescription, which issues a GET request off the main thread. A non-empty successful reply
 * updates the Xtudr globals on the main thread, posts "actualizaOptions" and dismisses the sheet.
 * As in the condition sheet, the binding exists only between onCreateView and onDestroyView.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentOptionsDescriptionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class OptionsDescriptionBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentOptionsDescriptionBinding? = null
    lateinit var appContext: Context
    var user_description: String=""

    /**
     * Throws after onDestroyView, so the binding must not be read once the view is gone.
     */
    private val binding get() = _binding!!

    private val client = OkHttpClient()

    override fun getBackgroundColor(): Int {
        return Color.DKGRAY
    }
    override fun getExpandedHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentOptionsDescriptionBinding.inflate(inflater, container, false)
        appContext=this.requireContext().applicationContext
        user_description=Xtudr.usuariouser_description

        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.descEditText?.setText(user_description)
        binding.descSaveButton?.setOnClickListener {
            changeDescription()
        }

    }

    private fun changeDescription() {
        // The text is captured on the main thread before the switch to IO, so the background block
        // never touches the view.
        val desc = binding.descEditText?.text.toString()
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The token becomes part of the path through addPathSegments, which splits on '/'.
                // The description travels as an encoded query parameter.
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.app.example")
                    .addPathSegments("usuarios/app_description_profile_new/" + Xtudr.usuarioToken)
                    .addQueryParameter("desc", desc)
                    .build()
                val request: Request = Request.Builder().url(url).get().build()
                val call = client.newCall(request)
                // use closes the response when the block exits.
                FirebasePerfOkHttpClient.execute(call).use { response ->
                if (response.isSuccessful) {
                    val usersJSON = response.body!!.string()
                    // Only a non-empty body counts as success, and its content is never parsed.
                    if (usersJSON.length > 0) {

                        withContext(Dispatchers.Main) {
                            // The description sheet stores 1 here, while the condition sheet
                            // stores 2.
                            Xtudr.usuarioselectedObject=1
                            Xtudr.usuarioselectedValue=desc
                            Xtudr.usuariouser_description=desc
                            NotificationCenter.defaultCenter().postNotification("actualizaOptions")
                            dismiss()
                        }
                    }
                }
                }
            } catch (e: Exception) {
                // On failure the sheet stays open and the globals keep their old values.
                e.printStackTrace()
            }
        }
    }
}
