/*
 * Shows a bottom sheet where the user picks a body type from a nine-entry number picker and saves
 * it to the server. onCreateView inflates the binding and reads the stored key from
 * Xtudr.usuariouser_body. onViewCreated turns that key into its localized label to preselect the
 * picker, and the save button turns the chosen label back into a key. updateProfile sends the key
 * as a GET query; if the response is successful and its body is not empty, it updates the shared
 * Xtudr fields, posts "actualizaOptions" and dismisses the sheet.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentOptionsBodyBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class OptionsBodyBottomSheetFragment : SuperBottomSheetFragment() {

    private var _binding: FragmentOptionsBodyBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    lateinit var appContext: Context

    /**
     * Holds the stored key at first, then is replaced by its localized label in onViewCreated.
     */
    var user_body: String = ""
    private var selectedBody: String = ""

    private val client = OkHttpClient()

    override fun getBackgroundColor(): Int = Color.DKGRAY
    override fun isSheetAlwaysExpanded(): Boolean = true
    override fun getExpandedHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = FragmentOptionsBodyBinding.inflate(inflater, container, false)

        appContext = requireContext().applicationContext

        user_body = Xtudr.usuariouser_body

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Indices 0 to 8 match the nine labels below, in the same order.
        binding.conditionbodyPicker.minValue = 0
        binding.conditionbodyPicker.maxValue = 8
        binding.conditionbodyPicker.displayedValues =
                arrayOf(
                        resources.getString(R.string.txt_bodat),
                        resources.getString(R.string.txt_bodcul),
                        resources.getString(R.string.txt_boddel),
                        resources.getString(R.string.txt_bodfib),
                        resources.getString(R.string.txt_bodfuer),
                        resources.getString(R.string.txt_bodgor),
                        resources.getString(R.string.txt_bodmus),
                        resources.getString(R.string.txt_bodnorm),
                        resources.getString(R.string.txt_bodob)
                )

        // Maps the stored key to its label; a key not listed here is left unchanged. For example,
        // "normal" becomes the txt_bodnorm text, which sits at index 7.
        when (user_body) {
            "fuerte" -> user_body = resources.getString(R.string.txt_bodfuer)
            "normal" -> user_body = resources.getString(R.string.txt_bodnorm)
            "fibrado" -> user_body = resources.getString(R.string.txt_bodfib)
            "culturista" -> user_body = resources.getString(R.string.txt_bodcul)
            "gordo" -> user_body = resources.getString(R.string.txt_bodgor)
            "obeso" -> user_body = resources.getString(R.string.txt_bodob)
            "musculoso" -> user_body = resources.getString(R.string.txt_bodmus)
            "atlético" -> user_body = resources.getString(R.string.txt_bodat)
            "delgado" -> user_body = resources.getString(R.string.txt_boddel)
        }

        // An empty stored value skips preselection, so the picker keeps its initial position.
        if (user_body.isNotEmpty()) {
            binding.conditionbodyPicker.value =
                    binding.conditionbodyPicker.displayedValues.indexOf(user_body)
        }

        binding.bodySaveButton.setOnClickListener {
            // Reads the label at the current index. For example, index 4 gives the txt_bodfuer
            // text, which the when below turns into "fuerte".
            selectedBody =
                    binding.conditionbodyPicker.displayedValues[binding.conditionbodyPicker.value]
                            .toString()
            // Branches compare string contents in order, so if two resources share the same text,
            // the first match wins.
            when (selectedBody) {
                resources.getString(R.string.txt_bodat) -> selectedBody = "atlético"
                resources.getString(R.string.txt_bodcul) -> selectedBody = "culturista"
                resources.getString(R.string.txt_boddel) -> selectedBody = "delgado"
                resources.getString(R.string.txt_bodfib) -> selectedBody = "fibrado"
                resources.getString(R.string.txt_bodfuer) -> selectedBody = "fuerte"
                resources.getString(R.string.txt_bodgor) -> selectedBody = "gordo"
                resources.getString(R.string.txt_bodmus) -> selectedBody = "musculoso"
                resources.getString(R.string.txt_bodnorm) -> selectedBody = "normal"
                resources.getString(R.string.txt_bodob) -> selectedBody = "obeso"
            }

            // Sends the key rather than the label, so the server always gets the same value
            // whatever the display language.
            updateProfile("user_body", selectedBody)
        }
    }

    private fun updateProfile(type: String, value: String) {

        // Runs on a background dispatcher because execute below blocks until the response arrives.
        lifecycleScope.launch(Dispatchers.Default) {
            try {

                // The user token, field type and value all travel as query parameters of a GET
                // request.
                val url =
                        HttpUrl.Builder()
                                .scheme("https")
                                .host("www.service.example")
                                .addPathSegments("usuarios/app_update_profile_new")
                                .addQueryParameter("user_token", Xtudr.usuarioToken)
                                .addQueryParameter("type", type)
                                .addQueryParameter("value", value)
                                .build()

                val request: Request =
                        Request.Builder()
                                .url(url)
                                .get()
                                .build()

                // Runs the call synchronously through Firebase Performance's wrapper, which
                // records network metrics.
                val response: Response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                if (response.isSuccessful) {

                    val body: String = response.body!!.string()

                    // Any non-empty body counts as success; its content is not inspected.
                    if (body.length > 0) {

                        // Switches to the main thread because the binding, the shared fields and
                        // dismiss are touched here.
                        withContext(Dispatchers.Main) {

                            Xtudr.usuarioselectedObject = 6
                            // Stores the displayed label next to the key written on the following
                            // line.
                            Xtudr.usuarioselectedValue =
                                    binding.conditionbodyPicker.displayedValues[binding.conditionbodyPicker.value]
                            Xtudr.usuariouser_body = selectedBody

                            NotificationCenter.defaultCenter().postNotification("actualizaOptions")

                            dismiss()
                        }
                    }
                } else {
                    // Only the failed response is closed here; on success the body is consumed by
                    // string().
                    response.close()
                }
            } catch (e: Exception) {
                // Network and parsing errors are only printed, so the sheet stays open with no
                // message to the user.
                e.printStackTrace()
            }
        }
    }

}
