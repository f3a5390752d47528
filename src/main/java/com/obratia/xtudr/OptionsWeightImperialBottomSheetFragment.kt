/*
 * Lets the user pick a body weight in pounds and saves it to the profile service as whole
 * kilograms. The picker starts from the stored pound value in Xtudr.usuariouser_weight_imperial
 * and is limited to the range 88 to 442. On save, the pounds are converted to kilograms, rounded
 * up, and sent by updateProfile as a GET query on a background coroutine. Only a successful
 * response with a non-empty body writes both weights back to the Xtudr fields, posts
 * "actualizaOptions" and closes the sheet, while any exception just prints its stack trace.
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
import com.obratia.xtudr.databinding.FragmentOptionsWeightImperialBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.math.ceil

class OptionsWeightImperialBottomSheetFragment : SuperBottomSheetFragment() {

    private var _binding: FragmentOptionsWeightImperialBinding? = null

    private val binding get() = _binding!!

    lateinit var appContext: Context

    var user_system = ""
    var user_weight = ""
    var user_weight_imperial = ""

    /**
     * The pound value that is stored into Xtudr.usuariouser_weight_imperial after a save; the save
     * button sets it to the picker value before the request is sent.
     */
    var total_lbs = 0

    val client = OkHttpClient()

    override fun getBackgroundColor(): Int {
        return Color.DKGRAY
    }

    override fun getExpandedHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentOptionsWeightImperialBinding.inflate(inflater, container, false)

        appContext = requireContext().applicationContext

        user_system = Xtudr.usuariouser_system
        user_weight = Xtudr.usuariouser_weight
        user_weight_imperial = Xtudr.usuariouser_weight_imperial

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty stored weight falls back to 40 kg, which converts to 88.2 and truncates to 88
        // lbs, the picker minimum.
        if (user_weight.isEmpty()) {
            user_weight = "40"
        }

        // Kilograms to pounds
        total_lbs = (user_weight.toDouble() * 2.205).toInt()

        binding.weightImperialPicker.minValue = 88
        binding.weightImperialPicker.maxValue = 442

        binding.weightImperialPicker.value = user_weight_imperial.toInt()

        binding.weightImperialSaveButton.setOnClickListener {
            // Converts pounds to kilograms, rounding up: 200 lbs / 2.205 = 90.70 gives 91, and the
            // range ends 88 and 442 give 40 and 201.
            val i = ceil(binding.weightImperialPicker.value / 2.205).toInt()

            total_lbs = binding.weightImperialPicker.value
            user_weight_imperial = binding.weightImperialPicker.value.toString()

            updateProfile("user_weight", i.toString())
        }
    }

    private fun updateProfile(type: String, value: String) {
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                val finalURL = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.profile-service.example")
                    .addPathSegments("usuarios/app_update_profile_new")
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                    .addQueryParameter("type", type)
                    .addQueryParameter("value", value)
                    .build()

                val request = Request.Builder().url(finalURL).get().build()
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                // The body is read inside use so that the response is closed, and a non-2xx status
                // gives an empty string, which skips the update.
                val body = response.use { if (it.isSuccessful) it.body!!.string() else "" }

                if (body.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        Xtudr.usuarioselectedObject = 5
                        // The value shown is in kilograms for metric users and in pounds for any
                        // other system code.
                        if (user_system == "metrico") {
                            Xtudr.usuarioselectedValue = value
                        } else {
                            Xtudr.usuarioselectedValue = total_lbs.toString()
                        }
                        // value is the kilogram string sent to the server, so the stored metric
                        // weight matches what was saved.
                        Xtudr.usuariouser_weight = value
                        Xtudr.usuariouser_weight_imperial = total_lbs.toString()
                        NotificationCenter.defaultCenter().postNotification("actualizaOptions")

                        dismiss()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
