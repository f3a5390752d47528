/*
 * Shows a bottom sheet for editing the user's height in feet and inches, while the stored value
 * stays in whole centimeters. onCreateView loads the centimeter string from Xtudr. onViewCreated
 * converts it to feet and inches for two pickers, and the save button converts the picked values
 * back to centimeters for updateProfile. The feet and inches fields carry the picked values from
 * the click listener into that final update. Once the server accepts the change, updateProfile
 * writes the centimeter, feet, inch and formatted imperial values into Xtudr, posts
 * "actualizaOptions" and dismisses the sheet.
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
import com.obratia.xtudr.databinding.FragmentOptionsHeightImperialBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class OptionsHeightImperialBottomSheetFragment : SuperBottomSheetFragment() {

    // binding - Fragment view and context
    private var _binding: FragmentOptionsHeightImperialBinding? = null
    private val binding get() = _binding!!
    lateinit var appContext: Context

    // user info
    var user_height = "120"
    var feet = 0
    var inches = 0

    // okhttp client
    val client = OkHttpClient()


    // -------------------------------------------------------------
    //   Sheet appearance
    // -------------------------------------------------------------
    // Always keep the sheet expanded
    override fun isSheetAlwaysExpanded(): Boolean {

        return true

    }

    // Sheet background color
    override fun getBackgroundColor(): Int {

        return Color.DKGRAY

    }

    // Set dynamic sheet height
    override fun getExpandedHeight(): Int {

        return ViewGroup.LayoutParams.WRAP_CONTENT

    }


    // ---------------------------------------------------------
    //   Lifecycle
    // ---------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)
        super.onCreateView(inflater, container, savedInstanceState)

        // Fragment view and context
        _binding = FragmentOptionsHeightImperialBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext

        // User values
        user_height = Xtudr.usuariouser_height


        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // ----------------------------------------------------
        //   Init vars
        // ----------------------------------------------------
        // Convert from centimeters
        try {
            // Parsed only as a check: an empty string or a decimal such as "175.5" throws and
            // resets the height to "120".
            user_height.toInt()
        } catch (e: Exception) {
            user_height = "120"
        }
        // Rounds up to whole inches, so 180 cm / 2.54 = 70.87 becomes 71.0.
        val inchesTotal = Math.ceil(user_height.toDouble() / 2.54)
        // Whole feet by truncation: 71 / 12 = 5.9, giving 5.
        feet = (inchesTotal / 12).toInt()
        // The remainder in inches: 71 - 60 = 11. For the default 120 cm, 47.24 rounds up to 48,
        // giving 4 feet 0 inches.
        inches = Math.round(inchesTotal - (feet * 12)).toInt()
        if (inches == 12) { inches = 0 }
        binding.heightPickerFeet.minValue = 4
        binding.heightPickerFeet.maxValue = 6
        binding.heightPickerFeet.value = feet
        binding.heightPickerInches.minValue = 0
        binding.heightPickerInches.maxValue = 11
        binding.heightPickerInches.value = inches


        // ----------------------------------------------------
        //    Click Listeners
        // ----------------------------------------------------
        // Height save button
        binding.heightimperialSaveButton.setOnClickListener {
            feet = binding.heightPickerFeet.value
            inches = binding.heightPickerInches.value
            // For example, 5 feet 11 inches gives 71 inches.
            val inchesTotal = (feet * 12) + inches
            // 71 × 2.54 = 180.34, truncated to 180, so a height of 180 cm survives a load-and-save
            // round trip unchanged.
            val heighInCm = (inchesTotal * 2.54).toInt()
            updateProfile("user_height", heighInCm.toString())
        }

    }


    // --------------------------------------------------
    //   Update profile
    // --------------------------------------------------
    private fun updateProfile(type: String, value: String) {
        // The blocking call runs on Dispatchers.Default within the fragment's lifecycleScope.
        lifecycleScope.launch (Dispatchers.Default) {
            try {
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.profile-service.example")
                    .addPathSegments("usuarios/app_update_profile_new")
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                    .addQueryParameter("type", type)
                    .addQueryParameter("value", value)
                    .build()

                val request = Request.Builder()
                    .url(url)
                    .get()
                    .build()

                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                // use() closes the response after reading the body; the save counts only for a 2xx
                // status with a non-empty body.
                val saved = response.use { response.isSuccessful && response.body.string().length > 0 }
                // Switches to the main thread because dismiss() touches the UI.
                if (saved) withContext(Dispatchers.Main) {

                    // Update value
                    Xtudr.usuarioselectedObject = 4
                    // value is the centimeter string that was just sent to the server.
                    Xtudr.usuarioselectedValue = value
                    Xtudr.usuariouser_height = value
                    Xtudr.usuariouser_height_feet = feet.toString()
                    Xtudr.usuariouser_height_inches = inches.toString()
                    // Formats the imperial height, for example 5' 11".
                    Xtudr.usuariouser_height_imperial = "$feet' $inches\""
                    NotificationCenter.defaultCenter().postNotification("actualizaOptions")
                    dismiss()
                }
            } catch (e: Exception) {
                // Errors are only logged; the sheet stays open and Xtudr is left unchanged.
                e.printStackTrace()
            }
        }
    }



}
