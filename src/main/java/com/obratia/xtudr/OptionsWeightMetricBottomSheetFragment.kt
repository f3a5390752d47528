/*
 * Shows a bottom sheet with a number picker preset from the stored weight, and on save sends the
 * chosen value to the profile-update endpoint on a background coroutine. When the server answers
 * with a 2xx status and a non-empty body, it switches to the main thread, writes the value into
 * the shared Xtudr fields, posts "actualizaOptions" and dismisses the sheet. The view binding is
 * valid only between onCreateView and onDestroyView.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentOptionsWeightBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class OptionsWeightMetricBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentOptionsWeightBinding? = null
    /**
     * Non-null accessor that throws once onDestroyView has cleared _binding, so use it only while
     * the view exists.
     */
    private val binding get() = _binding!!
    val client: OkHttpClient = OkHttpClient()
    lateinit var appContext: Context
    var user_weight = ""
    override fun getExpandedHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun isSheetAlwaysExpanded(): Boolean = true

    override fun getBackgroundColor(): Int = Color.DKGRAY

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding =
            FragmentOptionsWeightBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        // Read again each time the view is created, so the picker starts from the latest saved
        // weight.
        user_weight = Xtudr.usuariouser_weight
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When no weight is stored, fall back to the picker minimum so the toInt below gets a
        // number.
        if(user_weight.isEmpty()) {
            user_weight = "40"
        }
        // The range is set before the value because NumberPicker clamps to min and max, so a
        // stored "250" would show as 200.
        binding.weightPickerMetric.minValue = 40
        binding.weightPickerMetric.maxValue = 200
        binding.weightPickerMetric.value = user_weight.toInt()
        binding.weightSaveButton.setOnClickListener {
            // Sends the picker's current int as text, so 75 is sent as "75".
            updateProfile("user_weight", binding.weightPickerMetric.value.toString())
        }

    }

    private fun updateProfile(type: String, value: String) {
        // Runs on IO because execute() blocks. It is tied to lifecycleScope, so it is cancelled
        // when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // All data travels as query parameters of a GET request, and HttpUrl's builder
                // encodes them.
                val url = "https://www.datingapp.example/usuarios/app_update_profile_new".toHttpUrl()
                    .newBuilder()
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                    .addQueryParameter("type", type)
                    .addQueryParameter("value", value)
                    .build()
                val request =
                    Request.Builder()
                        .url(url)
                        .get()
                        .build()
                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    // string() consumes the body, and an empty reply counts as failure even with a
                    // 2xx status.
                    if (response.body!!.string().isNotEmpty()) {
                        // Shared fields are written before posting, so anything handling
                        // actualizaOptions sees the new weight.
                        withContext(Dispatchers.Main) {
                            Xtudr.usuarioselectedObject = 5
                            Xtudr.usuarioselectedValue = value
                            Xtudr.usuariouser_weight = value
                            NotificationCenter.defaultCenter()
                                .postNotification("actualizaOptions")
                            dismiss()
                        }
                    }
                } else {
                    response.close()
                }
            } catch (e: Exception) {
                // Network and parse failures are only logged, and the sheet stays open.
                e.printStackTrace()
            }
        }


    }

}
