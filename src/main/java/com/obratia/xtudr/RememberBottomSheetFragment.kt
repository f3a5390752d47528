/*
 * A bottom sheet that asks for an email address and, when the address contains "@", sends it as a
 * query parameter in an HTTPS GET request, then closes itself once the reply body is non-empty.
 * The save button calls forgotPassword(), which checks the input on the main thread and runs the
 * request on the IO dispatcher. It then returns to the main thread to call dismiss() or to show an
 * error. Each call to dismiss() posts "toastRemember" through NotificationCenter so that other
 * code can react to the sheet closing.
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
import com.obratia.xtudr.databinding.FragmentRememberPasswordBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class RememberBottomSheetFragment : SuperBottomSheetFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after its
     * view is destroyed.
     */
    private var _binding: FragmentRememberPasswordBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    /**
     * Created with the fragment and reused by every request sent from this sheet.
     */
    val client = OkHttpClient()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentRememberPasswordBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext

        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.rememberSaveButton.setOnClickListener { forgotPassword() }

    }

    override fun dismiss() {
        super.dismiss()
        // Runs after each dismissal, including the one that follows a successful request.
        NotificationCenter.defaultCenter().postNotification("toastRemember")
    }

    override fun getBackgroundColor(): Int {
        return Color.DKGRAY
    }

    override fun getExpandedHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }

    private fun forgotPassword() {
        val user_email = binding.rememberEditText.text
        // An empty field shows text_complete. A non-empty value only has to contain "@", so "a@b"
        // passes and "ab" shows text_emailnotvalid.
        if (user_email?.length!! > 0) {
            if (!user_email.contains("@")) {
                binding.rememberSubTitle.setText(resources.getString(R.string.text_emailnotvalid))
            } else {
                // Dims the button to half opacity while the request runs; the failure path
                // restores full opacity.
                binding.rememberSaveButton.setActivated(false)
                binding.rememberSaveButton.setAlpha(0.5f)
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        val url = HttpUrl.Builder()
                            .scheme("https")
                            .host("www.service.example")
                            .addPathSegments("usuarios/app_forgot_password_new")
                            .addQueryParameter("email", user_email.toString())
                            .build()

                        val request: Request = Request.Builder()
                            .url(url)
                            .build()
                        // execute blocks until the response arrives, which is why this runs on
                        // Dispatchers.IO.
                        val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                        val resString = response.body.string()
                        // Any non-empty body counts as success. An empty body leaves the sheet
                        // open with the button still dimmed.
                        if (resString.length > 0) {

                            withContext(Dispatchers.Main){
                                dismiss()
                            }

                        }

                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            // The view may have been destroyed while the request ran, so the
                            // nullable binding is used instead of the throwing getter.
                            _binding?.let {
                                it.rememberSaveButton.setAlpha(1f)
                                it.rememberSubTitle.setText(R.string.something_went_worng)
                            }
                        }
                    }
                }
            }
        } else {
            binding.rememberSubTitle.setText(resources.getString(R.string.text_complete))
        }
    }
}
