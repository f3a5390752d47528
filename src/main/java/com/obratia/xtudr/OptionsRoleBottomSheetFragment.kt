/*
 * Shows a bottom sheet with a three-entry picker for the user's role and saves the chosen role to
 * the server. onCreateView inflates the binding and copies the shared usuariouser_role into
 * user_role. onViewCreated then fills the picker with localized labels, turns the stored server
 * value into its label to preselect it, and wires the save button. The button turns the chosen
 * label back into a server value, keeps it in selectedRole and calls updateProfile. updateProfile
 * sends a GET off the main thread and, on a successful non-empty reply, updates the shared Xtudr
 * companion fields, posts "actualizaOptions" and dismisses the sheet.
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
import com.obratia.xtudr.Xtudr.Companion.usuariouser_role
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentOptionsRoleBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class OptionsRoleBottomSheetFragment : SuperBottomSheetFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that span
     * throws.
     */
    private var _binding: FragmentOptionsRoleBinding? = null
    private val binding get() = _binding!!

    lateinit var appContext: Context
    var user_role: String = ""

    /**
     * Server value of the last choice, set by the click listener before updateProfile runs so the
     * response handler can copy it into usuariouser_role.
     */
    private var selectedRole: String = ""

    /**
     * One client per fragment instance, reused by every save request the sheet makes.
     */
    private val client = OkHttpClient()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentOptionsRoleBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        // Copied here because onViewCreated, which runs after this, rewrites it as a label without
        // touching the shared value.
        user_role = usuariouser_role
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Indices 0 to 2 match the three displayed labels, so the picker's value doubles as an
        // index into displayedValues.
        binding.rolePicker.minValue = 0
        binding.rolePicker.maxValue = 2
        binding.rolePicker.setDisplayedValues(
            arrayOf<String>(
                resources.getString(R.string.txt_rolact),
                resources.getString(R.string.txt_rolpas),
                resources.getString(R.string.txt_rolvers)
            )
        )
        // Map the stored server value to its localized label
        when (user_role)
        {
            "activo" ->
            {
                user_role=resources.getString(R.string.txt_rolact)
            }
            "pasivo" ->
            {
                user_role=resources.getString(R.string.txt_rolpas)
            }
            "versátil" ->
            {
                user_role=resources.getString(R.string.txt_rolvers)
            }
        }
        // A stored value matching none of the three cases stays untranslated, so indexOf finds no
        // label for it; an empty value leaves the picker at its default position.
        if (user_role.isNotEmpty()) binding.rolePicker.value =
            binding.rolePicker.displayedValues.indexOf(user_role)


        binding.roleSaveButton.setOnClickListener {
            // This local shadows the field. For example, picker value 1 yields the txt_rolpas
            // label, which the when below turns into "pasivo".
            var user_role =
                binding.rolePicker.displayedValues[binding.rolePicker.value].toString()
            // Map the localized label back to the server value
            when (user_role)
            {
                resources.getString(R.string.txt_rolact) -> user_role = "activo"
                resources.getString(R.string.txt_rolpas) -> user_role = "pasivo"
                resources.getString(R.string.txt_rolvers) -> user_role = "versátil"
            }
            selectedRole = user_role
            // type names the profile field being changed, and value is its new server-side value.
            updateProfile("user_role", user_role)
        }
    }

    private fun updateProfile(type: String, value: String) {
        // Runs the blocking execute call off the main thread; lifecycleScope cancels the job once
        // the fragment's lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                // Token, field name and value all go in the query string; HttpUrl.Builder
                // percent-encodes them, so the accented "versátil" is sent encoded.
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

                // Wrapping execute lets Firebase Performance time the call; it blocks until the
                // reply arrives and throws on network failure, which the catch below handles.
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                // use closes the response and its body on every path, including early exits.
                response.use {
                if (response.isSuccessful) {
                    val body = response.body.string()
                    // Only a 2xx reply with a non-empty body counts as saved; anything else leaves
                    // the sheet open with no message.
                    if (body.isNotEmpty())
                    {
                        // Shared companion fields and the view are touched only on the main
                        // thread.
                        withContext(Dispatchers.Main)
                        {
                            // The safe sheet writes 9 at this point instead; the picked label goes
                            // to usuarioselectedValue, while usuariouser_role receives the server
                            // value from selectedRole.
                            usuarioselectedObject = 8
                            usuarioselectedValue =
                                binding.rolePicker.displayedValues[binding.rolePicker.value]
                            usuariouser_role=selectedRole
                            // Posted after the fields above are set, so observers of
                            // "actualizaOptions" see the new values.
                            NotificationCenter.defaultCenter().postNotification("actualizaOptions")

                            dismiss()

                        }
                    }
                }
                }
            } catch (e: Exception) {
                // Any failure, network or parsing, is only printed, and the sheet stays open.
                e.printStackTrace()
            }
        }
    }


    /**
     * Dark gray sheet, kept fully expanded, with its height sized to its content.
     */
    override fun getBackgroundColor() = Color.DKGRAY

    override fun isSheetAlwaysExpanded(): Boolean = true

    override fun getExpandedHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

}
