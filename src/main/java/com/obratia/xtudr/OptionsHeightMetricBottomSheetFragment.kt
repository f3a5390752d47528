/*
 * Shows a bottom sheet where the user picks a height in centimetres and saves it to the backend.
 * The picker starts from the height held in the shared Xtudr state. Save sends a GET request off
 * the main thread. Only a successful, non-empty reply updates the shared Xtudr fields, posts
 * "actualizaOptions" and closes the sheet; failures are only printed.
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
import com.obratia.xtudr.databinding.FragmentOptionsHeightBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class OptionsHeightMetricBottomSheetFragment : SuperBottomSheetFragment() {

    private var _binding: FragmentOptionsHeightBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after _binding is cleared
     * throws.
     */
    private val binding get() = _binding!!
    lateinit var appContext: Context
    val client = OkHttpClient()
    var user_height: String = "120"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentOptionsHeightBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        // Copied each time the view is created; onViewCreated reads this copy to set the picker.
        user_height = Xtudr.usuariouser_height

        return binding.root
    }

    override fun getExpandedHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }

    override fun getBackgroundColor(): Int {
        return Color.DKGRAY
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Picker (ejemplo: altura de 120 a 220 cm)
        binding.heightPickerMetric.minValue = 120
        binding.heightPickerMetric.maxValue = 220
        // A stored value that is not a whole number, such as "abc", makes toInt throw, so the
        // picker falls back to 120.
        try {binding.heightPickerMetric.value = user_height.toInt()} catch (e: Exception){binding.heightPickerMetric.value = 120}
        // --- Guardar altura ---

        binding.heightSaveButton.setOnClickListener {
            // The picker value is read here on the main thread, before the background request
            // starts.
            updateProfile("user_height", binding.heightPickerMetric.value.toString())
        }

    }

    private fun updateProfile(type: String, value: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.app-backend.example")
                    .addPathSegments("usuarios/app_update_profile_new")
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                    .addQueryParameter("type", type)
                    .addQueryParameter("value", value)
                    .build()

                val request = Request.Builder().url(url).get().build()
                // execute blocks, which is why the call runs on Dispatchers.IO; use closes the
                // response afterwards.
                FirebasePerfOkHttpClient.execute(client.newCall(request)).use { response ->

                if (response.isSuccessful && response.body.string().isNotEmpty()) {
                    // The fields are set before the notification so that listeners read the new
                    // height, and dismiss runs last.
                    withContext(Dispatchers.Main) {
                        Xtudr.usuarioselectedObject = 4
                        Xtudr.usuarioselectedValue = value
                        Xtudr.usuariouser_height = value
                        NotificationCenter.defaultCenter().postNotification("actualizaOptions")
                        dismiss()
                    }

                }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
