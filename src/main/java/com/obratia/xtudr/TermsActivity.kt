/*
 * Shows the terms page in a WebView after setting session values on Xtudr. For a remote user it
 * picks a unit system from the device locale and refreshes the session with it; otherwise it
 * resets several preferences to defaults. The next button turns on analytics collection, then
 * opens PrivacyActivity.
 */
package com.obratia.xtudr

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.ConfigurationCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.obratia.xtudr.classes.RefreshSessionRemote
import com.obratia.xtudr.databinding.ActivityTermsBinding
import java.util.Locale

class TermsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTermsBinding
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        if (Xtudr.usuariois_from_remote) {
            val currentLocale = ConfigurationCompat.getLocales(resources.configuration)[0]
            // Only the US, Myanmar and Liberia use imperial units; no locale falls back to imperial
            val isMetric = currentLocale?.let {
                // Upper-casing with Locale.ROOT keeps the match independent of device language
                // rules, so "us" becomes "US" and yields imperial.
                when (it.country?.uppercase(Locale.ROOT)) {
                    "US", "MM", "LR" -> false
                    else -> true
                }
            } ?: false

            val userSystem = if (isMetric) "metrico" else "imperial"
            // Both fields get the same string that the session refresh receives.
            Xtudr.usuariouser_system = userSystem
            Xtudr.usuariouser_system_internal = userSystem
            RefreshSessionRemote().refreshSession(this, userSystem)
        } else {
            Xtudr.usuarioPro = false
            Xtudr.usuariopantallaon = true
            Xtudr.usuarioSonido = true
            Xtudr.usuariovibra = true
        }

        binding.termsWebview.setBackgroundColor(Color.DKGRAY)
        // Scripts on the loaded page do not run.
        binding.termsWebview.settings.javaScriptEnabled = false
        binding.termsWebview.settings.useWideViewPort = true

        binding.siguienteBtn.setOnClickListener {
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
            startActivity(Intent(this@TermsActivity, PrivacyActivity::class.java))
            // Closing this screen keeps back navigation from returning to it.
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Loading here reloads the page each time the activity becomes visible again.
        binding.termsWebview.loadUrl("https://www.app.example/usuarios/app_conditions")
    }
}
