/*
 * Checks the typed email locally, then asks the server whether another account already uses it,
 * and advances the sign-up only when the address is free. The save button passes the trimmed text
 * to existEmail. Empty text or text without "@" is rejected at once. Otherwise a GET request runs
 * on the IO dispatcher, and its JSON answer decides, on the main thread, between an error message
 * and storing the address, posting the notification and dismissing.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentSignupEmailBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Second step of the sign-up chain: an email no other account uses. It is kept in
 * Xtudr.usuariosignup_email and "signuppassword" opens the next step.
 */
class SignupEmailBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentSignupEmailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws.
     */
    private val binding get() = _binding!!

    lateinit var appContext: Context
    /**
     * Shared by every check this sheet starts.
     */
    private val client = OkHttpClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentSignupEmailBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getBackgroundColor(): Int {
        return Color.DKGRAY
    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }

    override fun getExpandedHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefilled from the stored address, so reopening this step shows the last accepted email.
        binding.seEditText.setText(Xtudr.usuariosignup_email)

        binding.seSaveButton.setOnClickListener {
            // Surrounding spaces are trimmed before both the local checks and the request.
            existEmail(binding.seEditText.text.toString().trim())
        }
    }

    private fun existEmail(email: String) {
        if (email.isEmpty()) {
            binding.seSubTitle.setText(R.string.text_complete)
        } else if (!email.contains("@")) {
            binding.seSubTitle.setText(R.string.text_emailnotvalid)
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val apiUrl = HttpUrl.Builder()
                        .scheme("https")
                        .host("www.service.example")
                        .addPathSegments("usuarios/app_comprueba_email")
                        .addPathSegment(email)
                        .build()
                    val peticion = Request.Builder().url(apiUrl).get().build()
                    // use closes the response when the block ends, even after an exception.
                    FirebasePerfOkHttpClient.execute(client.newCall(peticion)).use { respuesta ->

                    if (respuesta.isSuccessful) {
                        val jsonData = respuesta.body!!.string()
                        if (jsonData.isNotEmpty()) {
                            // true means the address is already registered.
                            val existe = JSONObject(jsonData).getBoolean("respuesta")
                            withContext(Dispatchers.Main) {
                                if (existe) {
                                    binding.seSubTitle.setText(R.string.emailyaex)
                                } else {
                                    // Stored before posting, so anything reacting to
                                    // "signuppassword" already sees the new address.
                                    Xtudr.usuariosignup_email = email
                                    NotificationCenter.defaultCenter().postNotification("signuppassword")
                                    dismiss()
                                }
                            }
                        }
                    }
                    }
                } catch (e: Exception) {
                    // Request or parse failures leave the sheet unchanged
                }
            }
        }
    }
}
