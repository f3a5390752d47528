/*
 * A bottom sheet that lets the user change their nickname. The text field starts with the stored
 * nickname. Saving first checks the input locally, then asks the backend whether the name is
 * taken. A free name is saved through updateProfile, whose job is awaited before the shared Xtudr
 * fields are updated, the "actualizaOptions" notification is posted and the sheet closes.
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
import com.obratia.xtudr.databinding.FragmentOptionsNameBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class OptionsNameBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentOptionsNameBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    val binding get() = _binding!!

    lateinit var appContext: Context
    var user_nickname = ""
    /**
     * Set by updateProfile so that existUserName can join the save before it changes any shared
     * state.
     */
    private var profileUpdateJob: Job? = null
    val client = OkHttpClient()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentOptionsNameBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        // Read once per view creation; onViewCreated puts this value into the edit text.
        user_nickname = Xtudr.usuariouser_nickname
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so the fragment does not keep it after the view is
        // destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nameEditText.setText(user_nickname)

        binding.nameSaveButton.setOnClickListener {
            existUserName(binding.nameEditText.text.toString())
        }
    }

    /**
     * An empty name and a name containing a space both show the same message and return without
     * any network call.
     */
    private fun existUserName(username: String) {
        if (username.isEmpty()) {
            binding.nameSubTitle.setText(R.string.opt_name_espacios)
            return
        }
        if (username.contains(" ")) {
            binding.nameSubTitle.setText(R.string.opt_name_espacios)
            return
        }
        // Network work runs on IO, and each view update switches back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.app-backend.example")
                    .addPathSegments("usuarios/app_comprueba_nombre")
                    .addPathSegment(username)
                    .build()

                val request = Request.Builder()
                    .url(url)
                    .get()
                    .build()

                // Runs the call synchronously on this IO thread through Firebase Performance's
                // OkHttp wrapper.
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                if (response.isSuccessful) {
                    val respString = response.body!!.string()
                    // A failed status or an empty body leaves the sheet open with its message
                    // unchanged.
                    if (respString.isNotEmpty()) {
                        val jsonObject = JSONObject(respString)
                        // A missing or non-boolean "respuesta" throws a JSONException; the catch
                        // below only prints it.
                        val userExists = jsonObject.getBoolean("respuesta")
                        if (userExists) {
                            // Usuario ya existe
                            withContext(Dispatchers.Main) {
                                binding.nameSubTitle.setText(R.string.opt_name_yaexist)
                            }
                        } else {
                            // Usuario no existe
                            withContext(Dispatchers.Main) {
                                withContext(Dispatchers.Default) {
                                    // updateProfile only launches its own coroutine and returns at
                                    // once; its job is joined below, so dismiss() cannot cancel
                                    // the save.
                                    updateProfile("user_nickname", username)
                                }
                                // Suspends until the update request has finished; join does not
                                // report whether the save succeeded.
                                profileUpdateJob?.join()
                                // The shared fields change before the notification so that
                                // listeners read the new nickname.
                                Xtudr.usuarioselectedObject = 0
                                Xtudr.usuarioselectedValue = username
                                Xtudr.usuariouser_nickname = username
                                withContext(Dispatchers.Default) {
                                    NotificationCenter.defaultCenter()
                                        .postNotification("actualizaOptions")
                                }
                                // Closes the sheet only after the notification has been posted.
                                dismiss()
                            }
                        }
                    }
                }
                response.close()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Sends one profile field as type/value query parameters together with the user token. It
     * returns as soon as the coroutine is launched and keeps that coroutine in profileUpdateJob.
     */
    fun updateProfile(type: String, value: String) {
        profileUpdateJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.app-backend.example")
                    .addPathSegments("usuarios/app_update_profile_new")
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                    .addQueryParameter("type", type)
                    .addQueryParameter("value", value)
                    .build()

                val request = Request.Builder()
                    .url(url)
                    .get()
                    .build()

                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                if (response.isSuccessful) {
                    val respString = response.body!!.string()
                    // The response text is read but not inspected; callers only wait for the
                    // request to complete.
                    if (respString.isNotEmpty()) {
                    }
                }
                response.close()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Styles the sheet: a dark gray background, always expanded, with a height that wraps its
     * content.
     */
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
