/*
 * Lets the user choose between metric and imperial units and saves the choice to the profile
 * service. The stored code in Xtudr.usuariouser_system ("metrico" or "imperial") becomes a
 * localized label that preselects the spinner. On save, the chosen label is turned back into a
 * code. updateProfile sends that code as a GET query on an IO coroutine. Only a successful
 * response with a non-empty body updates the shared Xtudr fields, posts notifications and closes
 * the sheet, while an exception only prints its stack trace and leaves the sheet open.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentOptionsSystemBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class OptionsSystemBottomSheetFragment : SuperBottomSheetFragment() {

    private var _binding: FragmentOptionsSystemBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView, because onDestroyView sets the backing
     * field back to null.
     */
    private val binding get() = _binding!!

    lateinit var appContext: Context

    /**
     * Holds the stored unit code at first, and onViewCreated then replaces it with the matching
     * localized label.
     */
    var user_system = ""

    /**
     * The unit code that is sent to the server and copied into Xtudr.usuariouser_system after a
     * successful save.
     */
    var selectedSystem = ""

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
        _binding = FragmentOptionsSystemBinding.inflate(inflater, container, false)

        appContext = requireContext().applicationContext

        user_system = Xtudr.usuariouser_system

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any code other than the two known ones is kept as it is, so indexOf below returns -1 for
        // it.
        if (user_system == "metrico") {
            user_system = resources.getString(R.string.system_metric)
        } else if (user_system == "imperial") {
            user_system = resources.getString(R.string.system_imperial)
        }

        // The order here, metric first and then imperial, fixes the spinner positions that
        // setSelection relies on.
        val ss = arrayOf(resources.getString(R.string.system_metric), resources.getString(R.string.system_imperial))

        val adapter = ArrayAdapter(appContext, android.R.layout.simple_spinner_dropdown_item, ss)

        binding.systemSpinner.adapter = adapter

        binding.systemSpinner.setSelection(ss.indexOf(user_system))

        binding.systemSaveButton.setOnClickListener {
            val s = binding.systemSpinner.selectedItem.toString()

            // The match is made on the localized label, so it follows the device language in the
            // same way as the array built above.
            if (s == resources.getString(R.string.system_metric)) {
                selectedSystem = "metrico"
            } else if (s == resources.getString(R.string.system_imperial)) {
                selectedSystem = "imperial"
            }

            updateProfile("user_system", selectedSystem)
        }
    }

    private fun updateProfile(type: String, value: String) {
        lifecycleScope.launch(Dispatchers.IO) {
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

                // use closes the response after it is read, and the save counts only if the status
                // is 2xx and the body string is not empty.
                if (response.use { it.isSuccessful && it.body!!.string().isNotEmpty() }) {
                    // The shared Xtudr fields and the view are touched on the main thread.
                    withContext(Dispatchers.Main) {
                        Xtudr.usuarioselectedObject = 2
                        Xtudr.usuarioselectedValue = binding.systemSpinner.selectedItem.toString()
                        Xtudr.usuariouser_system = selectedSystem

                        NotificationCenter.defaultCenter().postNotification("actualizaAccount")

                        // Any code other than "imperial" posts the metric notification.
                        if (selectedSystem == "imperial") {
                            NotificationCenter.defaultCenter().postNotification("actualizaImperial")
                        } else {
                            NotificationCenter.defaultCenter().postNotification("actualizaMetrico")
                        }

                        dismiss()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
