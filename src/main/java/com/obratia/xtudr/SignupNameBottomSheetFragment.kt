/*
 * Checks a typed nickname locally, then asks the server whether it is taken, and advances the
 * sign-up only for a free name. The save button hands the raw text to existUserName. That method
 * rejects empty or spaced names at once and otherwise runs a GET request on the IO dispatcher. The
 * JSON answer is handled on the main thread, which either shows an error or stores the name, posts
 * the notification and closes.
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
import com.obratia.xtudr.databinding.FragmentSignupNameBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * First step of the sign-up chain: a nickname no other account uses. It is kept in
 * Xtudr.usuariosignup_nickname and "signupemail" opens the next step.
 */
class SignupNameBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentSignupNameBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; accessing it outside that window throws.
     */
    private val binding get() = _binding!!

    lateinit var appContext: Context
    /**
     * Reused by every check this sheet makes.
     */
    private val client = OkHttpClient()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentSignupNameBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefilled with the stored nickname, so reopening this step keeps the last accepted
        // entry.
        binding.snEditText.setText(Xtudr.usuariosignup_nickname)

        binding.snSaveButton.setOnClickListener {
            // Unlike the email step, the text is not trimmed, so a leading or trailing space fails
            // the check below.
            existUserName(binding.snEditText.text.toString())
        }
    }

    private fun existUserName(username: String) {
        // Only the space character counts; a tab or other whitespace goes on to the server.
        if (username.isEmpty() || username.contains(" ")) {
            binding.snSubTitle.setText(R.string.opt_name_espacios)
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.app-backend.example")
                    .addPathSegments("usuarios/app_comprueba_nombre")
                    .addPathSegment(username)
                    .build()
                val request = Request.Builder().url(url).get().build()
                // use closes the response once the block ends, including on exceptions.
                FirebasePerfOkHttpClient.execute(client.newCall(request)).use { response ->

                // A failed status or an empty body leaves the sheet as it is.
                if (response.isSuccessful) {
                    val respString = response.body!!.string()
                    if (respString.isNotEmpty()) {
                        // true means another account already has this nickname.
                        val userExists = JSONObject(respString).getBoolean("respuesta")
                        withContext(Dispatchers.Main) {
                            if (userExists) {
                                binding.snSubTitle.setText(R.string.opt_name_yaexist)
                            } else {
                                // Stored before posting, so whatever reacts to "signupemail" sees
                                // the accepted nickname.
                                Xtudr.usuariosignup_nickname = username
                                NotificationCenter.defaultCenter().postNotification("signupemail")
                                dismiss()
                            }
                        }
                    }
                }
                }
            } catch (e: Exception) {
                // Network and parse failures are only logged; the sheet shows no message.
                e.printStackTrace()
            }
        }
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
}
