/*
 * Lets the user change their stored email address from a bottom sheet that opens fully expanded
 * and sized to its content. onCreateView reads the current address from Xtudr, and onViewCreated
 * shows it and wires the save button to existEmail. existEmail rejects input that is empty or has
 * no "@", then asks the server whether the address is already registered. If it is not,
 * updateProfile sends the change on an IO coroutine, and existEmail waits on the job and success
 * flag that updateProfile stores in fields. Only after a successful update are the Xtudr fields
 * changed, "actualizaAccount" posted and the sheet dismissed.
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
import com.obratia.xtudr.databinding.FragmentOptionsEmailBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class OptionsEmailBottomSheetFragment : SuperBottomSheetFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so reading binding outside that span
     * throws.
     */
    private var _binding: FragmentOptionsEmailBinding? = null
    private val binding get() = _binding!!

    lateinit var appContext: Context
    var user_email = ""

    private val client = OkHttpClient()
    /**
     * Both fields are written by updateProfile and read by existEmail after the join.
     */
    private var profileUpdateJob: Job? = null
    private var profileUpdateOk = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentOptionsEmailBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext

        // The address is read when the view is created, so the sheet shows the value current at
        // that moment.
        user_email = Xtudr.usuariouser_email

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

        binding.oeEditText.setText(user_email)

        binding.oeSaveButton.setOnClickListener {
            existEmail(binding.oeEditText.text.toString())
        }
    }

    /**
     * The check only looks for an "@", so input such as "a@" passes locally and goes on to the
     * server.
     */
    private fun existEmail(email: String) {
        if (email.isEmpty()) {
            binding.oeSubTitle.setText(resources.getString(R.string.text_complete))
        }else if (!email.contains("@")) {
            binding.oeSubTitle.setText(resources.getString(R.string.text_emailnotvalid))
        }else {
            lifecycleScope.launch {
                try {
                    // addPathSegment encodes the email as a single segment, so a "/" in the input
                    // cannot add extra path levels.
                    val apiUrl = HttpUrl.Builder()
                        .scheme("https")
                        .host("www.service.example")
                        .addPathSegments("usuarios/app_comprueba_email")
                        .addPathSegment(email)
                        .build()

                    val peticion = Request.Builder()
                        .url(apiUrl)
                        .get()
                        .build()

                    // Only the blocking call runs on IO. The coroutine resumes on the main thread,
                    // which is what lets it update binding views afterwards.
                    val respuesta = withContext(Dispatchers.IO) { FirebasePerfOkHttpClient.execute(client.newCall(peticion)) }
                    var jsonRequest : JSONObject?

                    if (respuesta.isSuccessful) {
                        val jsonData = withContext(Dispatchers.IO) { respuesta.body!!.string() }

                        if (jsonData.isNotEmpty()) {
                            jsonRequest = JSONObject(jsonData)

                            // A true "respuesta" means the address is already taken, so the sheet
                            // shows a message and sends no update.
                            if (jsonRequest.getBoolean("respuesta")) {
                                binding.oeSubTitle.setText(R.string.emailyaex)
                            }else {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    withContext(Dispatchers.Default) {
                                        // updateProfile only starts its own IO coroutine and
                                        // returns at once; its job is joined below, so the steps
                                        // after it run only if the server update succeeded.
                                        updateProfile("user_email", email)
                                    }
                                    // If updateProfile never set a job, the join is skipped and
                                    // the stale false flag stops the flow.
                                    profileUpdateJob?.join()
                                    if (!profileUpdateOk) return@launch

                                    // These globals change only after the server has accepted the
                                    // new address.
                                    Xtudr.usuarioselectedObject = 1
                                    Xtudr.usuarioselectedValue = email

                                    Xtudr.usuariouser_email = email
                                    withContext(Dispatchers.Default) {
                                        NotificationCenter.defaultCenter().postNotification("actualizaAccount")
                                    }
                                    dismiss()
                                }
                            }
                        }
                    } else {
                        // On a non-success status, the response is closed and the sheet stays as
                        // it is, with no message.
                        respuesta.close()
                    }
                }catch (e: Exception) {
                    // Request or parse failures leave the sheet unchanged
                }
            }
        }
    }

    private fun updateProfile(type: String, value: String) {
        // The result is kept in profileUpdateOk for the caller; failures are only printed.
        profileUpdateOk = false
        // The job is stored before updateProfile returns, so the caller's join waits for this
        // request.
        profileUpdateJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                val apiUrl = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.service.example")
                    .addPathSegments("usuarios/app_update_profile_new")
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                    .addQueryParameter("type", type)
                    .addQueryParameter("value", value)
                    .build()

                val peticion = Request.Builder()
                    .url(apiUrl)
                    .get()
                    .build()

                val respuesta = FirebasePerfOkHttpClient.execute(client.newCall(peticion))
                // Success is judged by HTTP status alone. The body is read when the status is
                // successful, but it is never parsed.
                profileUpdateOk = respuesta.isSuccessful

                if (respuesta.isSuccessful) {
                    val jsonData : String = respuesta.body!!.string()

                    if (jsonData.isNotEmpty()) {
                        return@launch
                    }
                }else {
                    respuesta.close()
                    return@launch
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
