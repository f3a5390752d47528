/*
 * Sets the shown flag as soon as the sheet's view exists. A tap on activate sends one request on
 * IO. A non-empty answer sets Xtudr.usuariosubverified, asks the grid to reload and closes the
 * sheet. A failure shows a toast instead.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentVerifiedBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * One-time offer to a Pro user to see only verified profiles: the same switch as
 * OptionsActivity's veriSwitch. Either answer marks the offer as shown.
 */
class VerifiedBottomSheetFragment : SuperBottomSheetFragment() {
    /**
     * Null outside onCreateView to onDestroyView, so binding throws there.
     */
    private var _binding: FragmentVerifiedBinding? = null
    private val binding get() = _binding!!
    /**
     * The toast in activarVerificacion uses this application context; it is set in onCreateView,
     * so it exists before any tap.
     */
    lateinit var appContext: Context

    private val client = OkHttpClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentVerifiedBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before any answer, so closing the sheet without tapping also counts as shown.
        Xtudr.usuariosehamostradoverificacion = true

        binding.filteractivate.setOnClickListener {
            // Runs in the fragment's lifecycleScope, so the request is cancelled with the
            // fragment. Each tap starts a new request.
            lifecycleScope.launch(Dispatchers.IO) { activarVerificacion() }
        }
        binding.filternothanks.setOnClickListener { dismiss() }
    }

    private suspend fun activarVerificacion() {
        val request = Request.Builder()
            .url("https://www.app-service.example/usuarios/app_activa_subvalidado/${Xtudr.usuarioToken}")
            .build()
        try {
            // A null body throws here and ends in the toast below.
            val jsonData = FirebasePerfOkHttpClient.execute(client.newCall(request)).body!!.string()
            // An empty body leaves the flag unchanged and the sheet open.
            if (jsonData.isNotEmpty()) {
                // Back on the main thread for the UI; the flag is set before "loadGrid" is posted,
                // so the reloaded grid already sees it.
                withContext(Dispatchers.Main) {
                    Xtudr.usuariosubverified = "true"
                    NotificationCenter.defaultCenter().postNotification("loadGrid")
                    dismiss()
                }
            }
        } catch (e: Exception) {
            // Request failures leave the sheet open and tell the user
            withContext(Dispatchers.Main) {
                Toast.makeText(appContext, R.string.something_went_worng, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getBackgroundColor() = Color.DKGRAY

    override fun getExpandedHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }
}
