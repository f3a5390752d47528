/*
 * Shows a bottom sheet with a three-entry picker for the user_safe profile setting and saves the
 * choice to the server. onCreateView inflates the binding and copies the shared usuariouser_safe
 * into user_safe. onViewCreated fills the picker with localized labels and preselects the one
 * matching the stored value. The save button turns the chosen label back into a server value,
 * stores it in selectedSafe and calls updateProfile. On a successful non-empty reply,
 * updateProfile updates the shared Xtudr fields on the main thread, posts "actualizaOptions" and
 * dismisses the sheet.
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
import com.obratia.xtudr.Xtudr.Companion.usuarioToken
import com.obratia.xtudr.Xtudr.Companion.usuarioselectedObject
import com.obratia.xtudr.Xtudr.Companion.usuarioselectedValue
import com.obratia.xtudr.Xtudr.Companion.usuariouser_safe
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentOptionsSafeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class OptionsSafeBottomSheetFragment : SuperBottomSheetFragment() {

    /**
     * Valid only while the view exists; onDestroyView clears it, after which binding throws.
     */
    private var _binding: FragmentOptionsSafeBinding? = null
    private val binding get() = _binding!!

    lateinit var appContext: Context
    var user_safe:String=""

    /**
     * Holds the server value chosen at save time, read by the response handler when it updates
     * usuariouser_safe.
     */
    private var selectedSafe: String = ""

    /**
     * A client owned by this fragment, used for every save request.
     */
    private val client = OkHttpClient()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentOptionsSafeBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        // onViewCreated runs next and turns this server value into a label, so it is copied rather
        // than read in place.
        user_safe = usuariouser_safe
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Three positions, one per label, so value indexes displayedValues directly.
        binding.safePicker.minValue = 0
        binding.safePicker.maxValue = 2
        binding.safePicker.setDisplayedValues(
            arrayOf<String>(resources.getString(R.string.txt_nunca), resources.getString(R.string.txt_habitual), resources.getString(R.string.txt_siempre))
        )
        // Map the stored server value to its localized label
        when (user_safe)
        {
            "Nunca" ->
            {
                user_safe=resources.getString(R.string.txt_nunca)
            }
            "Habitualmente" ->
            {
                user_safe=resources.getString(R.string.txt_habitual)
            }
            "Siempre" ->
            {
                user_safe=resources.getString(R.string.txt_siempre)
            }
        }
        // Labels are compared as strings, so a stored value other than the three server values
        // matches no label in indexOf; when empty, the picker stays where it starts.
        if (user_safe.isNotEmpty()) binding.safePicker.value = binding.safePicker.displayedValues.indexOf(user_safe)


        binding.safeSaveButton.setOnClickListener {
            // Shadows the user_safe field. For example, picker value 2 gives the txt_siempre
            // label, which maps to "Siempre".
            var user_safe = binding.safePicker.displayedValues[binding.safePicker.value].toString()
            // Map the localized label back to the server value
            when (user_safe)
            {
                resources.getString(R.string.txt_nunca) -> user_safe = "Nunca"
                resources.getString(R.string.txt_siempre) -> user_safe = "Siempre"
                // The when tries labels in this order, and only the first matching branch runs.
                resources.getString(R.string.txt_habitual) -> user_safe = "Habitualmente"
            }
            selectedSafe = user_safe
            // Sends the profile field name and its server value; the request itself runs
            // asynchronously.
            updateProfile("user_safe", user_safe)
        }
    }

    private fun updateProfile(type: String, value: String) {
        // The network call blocks, so it runs on Dispatchers.Default within the fragment's
        // lifecycle scope.
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                // Every parameter, token included, is carried in the query string and encoded by
                // HttpUrl.Builder.
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.service.example")
                    .addPathSegments("usuarios/app_update_profile_new")
                    .addQueryParameter("user_token", usuarioToken)
                    .addQueryParameter("type", type)
                    .addQueryParameter("value", value)
                    .build()
                val request = Request.Builder()
                    .url(url)
                    .get()
                    .build()

                // Timed by Firebase Performance; execute waits for the reply and throws on I/O
                // failure.
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                // Closing through use releases the connection whether or not the reply succeeded.
                response.use { if (response.isSuccessful) {
                    val body = response.body.string()
                    // An empty body is treated like a failure: nothing is stored and the sheet
                    // remains open.
                    if (body.isNotEmpty())
                    {
                        // Switches to the main thread before touching shared state and the view.
                        withContext(Dispatchers.Main)
                        {
                            // The role sheet writes 8 here; the picked label goes to
                            // usuarioselectedValue and the server value to usuariouser_safe.
                            usuarioselectedObject = 9
                            usuarioselectedValue =
                                binding.safePicker.displayedValues[binding.safePicker.value]
                            usuariouser_safe=selectedSafe
                            // Fired only after the shared fields change, so observers read the new
                            // values.
                            NotificationCenter.defaultCenter().postNotification("actualizaOptions")

                            dismiss()

                        }
                    }
                } }
            } catch (e: Exception) {
                // Errors are printed and otherwise ignored, leaving the sheet visible.
                e.printStackTrace()
            }
        }
    }


    /**
     * Same appearance as the role sheet: dark gray, always expanded, wrapping its content.
     */
    override fun getBackgroundColor() = Color.DKGRAY

    override fun isSheetAlwaysExpanded(): Boolean = true

    override fun getExpandedHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

}
