/*
 * Shows a bottom sheet where the user picks an ethnicity from a six-entry picker and saves it to
 * the profile service. onCreateView reads the stored value from Xtudr. onViewCreated maps that
 * stored Spanish key to its localized label so the picker can be preselected. The save button maps
 * the chosen label back to its key and hands it to updateProfile. Once the server accepts the
 * change, updateProfile updates the shared Xtudr fields on the main thread, posts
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
import com.obratia.xtudr.databinding.FragmentOptionsEthnicyBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class OptionsEthnicyBottomSheetFragment : SuperBottomSheetFragment() {

    // binding - Fragment view and context
    private var _binding: FragmentOptionsEthnicyBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; the !! throws if the view is read outside
     * that window.
     */
    private val binding get() = _binding!!
    lateinit var appContext: Context

    // User values
    var user_ethnicy = ""
    /**
     * Holds the Spanish key chosen at save time, so updateProfile can copy it into
     * Xtudr.usuariouser_ethnicy once the server accepts it.
     */
    var selectedEthnicy = ""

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

        // Fragment view and context
        _binding = FragmentOptionsEthnicyBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext

        // User values
        user_ethnicy = Xtudr.usuariouser_ethnicy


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
        // Picker
        binding.ethnicyPicker.minValue = 0
        // Six labels give indices 0 to 5, in the same order as displayedValues below.
        binding.ethnicyPicker.maxValue = 5
        binding.ethnicyPicker.displayedValues = arrayOf(
                resources.getString (R.string.txt_etarab),
                resources.getString (R.string.txt_etasian),
                resources.getString (R.string.txt_etblanco),
                resources.getString (R.string.txt_etlatin),
                resources.getString (R.string.txt_etnegro),
                resources.getString (R.string.txt_etotra),
        )
        // Xtudr stores a Spanish key such as "Negro", which is swapped for its localized label
        // (R.string.txt_etnegro) so it can be found in displayedValues; any other value is left
        // unchanged.
        when (user_ethnicy) {
            "Latino" -> user_ethnicy = resources.getString (R.string.txt_etlatin)
            "Asiático" -> user_ethnicy = resources.getString (R.string.txt_etasian)
            "Otra" -> user_ethnicy = resources.getString (R.string.txt_etotra)
            "Negro" -> user_ethnicy = resources.getString (R.string.txt_etnegro)
            "Árabe" -> user_ethnicy = resources.getString (R.string.txt_etarab)
            "Blanco" -> user_ethnicy = resources.getString (R.string.txt_etblanco)
        }
        // An empty value means no ethnicity is stored, so the picker keeps its starting index 0.
        if (user_ethnicy.length > 0) {
            // For example, the txt_etlatin label sits at index 3, so the picker opens on 3.
            binding.ethnicyPicker.value = binding.ethnicyPicker.displayedValues.indexOf(user_ethnicy)
        }


        // ----------------------------------------------------
        //    Click Listeners
        // ----------------------------------------------------
        // Ethnicy save button
        binding.ethnicySaveButton.setOnClickListener {
            // Reads the localized label under the picker's current index.
            var ethnicy = binding.ethnicyPicker.displayedValues[binding.ethnicyPicker.value].toString()
            // Reverses the mapping above, turning the localized label back into the Spanish key
            // that the server and Xtudr use.
            when (ethnicy) {
                resources.getString (R.string.txt_etarab) -> ethnicy = "Árabe"
                resources.getString (R.string.txt_etasian) -> ethnicy = "Asiático"
                resources.getString (R.string.txt_etblanco) -> ethnicy = "Blanco"
                resources.getString (R.string.txt_etlatin) -> ethnicy = "Latino"
                resources.getString (R.string.txt_etnegro) -> ethnicy = "Negro"
                resources.getString (R.string.txt_etotra) -> ethnicy = "Otra"
            }
            selectedEthnicy = ethnicy
            // Sends the key with type "user_ethnicy"; the Xtudr fields change only after the
            // request succeeds.
            updateProfile("user_ethnicy", ethnicy)
        }

    }


    // --------------------------------------------------
    //   Update profile
    // --------------------------------------------------
    private fun updateProfile(type: String, value: String) {
        // The blocking OkHttp call runs on Dispatchers.Default inside the fragment's
        // lifecycleScope, so it is cancelled when the fragment is destroyed.
        lifecycleScope.launch (Dispatchers.Default) {
            try {
                // The token, type and value go in as query parameters, and HttpUrl percent-encodes
                // them (for example the "Á" in "Árabe").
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

                // FirebasePerfOkHttpClient.execute wraps the synchronous call so Firebase
                // Performance records it; it blocks until a response arrives.
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                val responseText = response.body.string()
                // Success needs both a 2xx status and a non-empty body; otherwise nothing is
                // updated and the sheet stays open.
                if (response.isSuccessful && responseText.length > 0) {

                    // Update value
                    withContext(Dispatchers.Main) {
                        Xtudr.usuarioselectedObject = 7
                        // Xtudr gets the localized label for display, while usuariouser_ethnicy
                        // below gets the Spanish key.
                        Xtudr.usuarioselectedValue = binding.ethnicyPicker.displayedValues[binding.ethnicyPicker.value]
                        Xtudr.usuariouser_ethnicy = selectedEthnicy
                        // Tells observers of "actualizaOptions" that the Xtudr values have
                        // changed.
                        NotificationCenter.defaultCenter().postNotification("actualizaOptions")
                        dismiss()
                    }
                }
            } catch (e: Exception) {
                // Network or response errors are only logged; the sheet stays open and the stored
                // values stay unchanged.
                e.printStackTrace()
            }
        }
    }



}
