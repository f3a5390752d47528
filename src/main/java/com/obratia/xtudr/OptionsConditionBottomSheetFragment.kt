/*
 * Shows a bottom sheet where the user picks one of three condition options on a number picker,
 * with the current stored condition preselected, and saves the choice to the server. onCreateView
 * copies the stored key from the Xtudr globals, onViewCreated turns that key into its localized
 * label to position the picker, and the save click turns the label back into a key before
 * updateProfile sends it. On a successful reply, updateProfile writes the new values back to Xtudr
 * on the main thread, posts "actualizaOptions" and dismisses the sheet. The binding exists only
 * between onCreateView and onDestroyView.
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
import com.obratia.xtudr.databinding.FragmentOptionsConditionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class OptionsConditionBottomSheetFragment : SuperBottomSheetFragment() {
    val client = OkHttpClient()
    private var _binding: FragmentOptionsConditionBinding? = null
    lateinit var appContext: Context
    var user_condition: String=""

    /**
     * Throws once onDestroyView has nulled _binding, so the main-thread block in updateProfile
     * relies on the view still being alive.
     */
    private val binding get() = _binding!!

    /**
     * Holds the stored key chosen at save time, not the label; updateProfile reads it again after
     * the request finishes.
     */
    var selectedCondition=""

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
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentOptionsConditionBinding.inflate(inflater, container, false)
        appContext=this.requireContext().applicationContext
        user_condition=Xtudr.usuariouser_condition

        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Indices 0 to 2 line up with the three entries of displayedValues, so a picker value is a
        // position in that array.
        binding.conditionSpinner?.minValue = 0
        binding.conditionSpinner?.maxValue = 2
        binding.conditionSpinner?.displayedValues = arrayOf(resources.getString(R.string.txt_amo), resources.getString(R.string.txt_esclavo), resources.getString(R.string.txt_switch))
        // Map the stored condition value to its localized label
        when(user_condition) {
            "Amo" ->
                user_condition=resources.getString(R.string.txt_amo)
            "Esclavo" ->
                user_condition=resources.getString(R.string.txt_esclavo)
            "Switch" ->
                user_condition=resources.getString(R.string.txt_switch)
        }
        // An empty condition skips this step and leaves the picker at its default position.
        if (user_condition.length>0)
            binding.conditionSpinner?.value =
                binding.conditionSpinner?.displayedValues?.indexOf(user_condition)!!

        binding.conditionSaveButton?.setOnClickListener {
            // For example, a picker value of 1 yields the txt_esclavo label, which the checks
            // below turn into "Esclavo".
            selectedCondition =
               binding.conditionSpinner?.displayedValues?.get(binding.conditionSpinner?.value!!).toString()

            // Map the localized label back to the stored value
            if (selectedCondition == resources.getString(R.string.txt_amo))
                selectedCondition = "Amo"
            else if (selectedCondition == resources.getString(R.string.txt_esclavo))
                selectedCondition = "Esclavo"
            else if (selectedCondition == resources.getString(R.string.txt_switch))
                selectedCondition = "Switch"

            // A label that matches none of the three strings is sent as it stands.
            updateProfile("user_condition", selectedCondition)

        }

    }

    /**
     * Sends type and value as HttpUrl-encoded query parameters of a GET request, together with the
     * user token, on the IO dispatcher. Any exception is only printed, so a failed request leaves
     * the sheet open and the globals unchanged.
     */
    private fun updateProfile(type: String, value: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.app.example")
                    .addPathSegments("usuarios/app_update_profile_new")
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                    .addQueryParameter("type", type)
                    .addQueryParameter("value", value)
                    .build()
                val request: Request = Request.Builder().url(url).get().build()
                val call = client.newCall(request)
                // use closes the response once the block ends.
                FirebasePerfOkHttpClient.execute(call).use { response ->
                if (response.isSuccessful) {
                    val usersJSON = response.body!!.string()
                    // A successful status with a non-empty body counts as success, and the body is
                    // never parsed.
                    if (usersJSON.length > 0) {

                        withContext(Dispatchers.Main) {
                            // The condition sheet stores 2 here, while the description sheet
                            // stores 1.
                            Xtudr.usuarioselectedObject=2
                            // selectedValue gets the localized label, while user_condition gets
                            // the untranslated key.
                            Xtudr.usuarioselectedValue=binding.conditionSpinner?.displayedValues?.get(binding.conditionSpinner?.value!!) ?: ""
                            Xtudr.usuariouser_condition=selectedCondition.toString()
                            NotificationCenter.defaultCenter().postNotification("actualizaOptions")
                            // The notification is posted before the sheet closes.
                            dismiss()
                        }
                    }
                }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
