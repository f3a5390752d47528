/*
 * Shows the privacy page in a WebView with JavaScript disabled, and reloads it each time the
 * activity starts. The next button branches on Xtudr.usuariois_from_remote. When it is set, the UI
 * is hidden behind a spinner and navigation goes to GridActivity, clearing the affinity stack.
 * Otherwise the user goes to NewSignupActivity. While that flag is set, onResume also grants
 * WonderPush consent, subscribes the user, tags them with their ID and logs them into Purchases.
 */
package com.obratia.xtudr

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith
import com.obratia.xtudr.classes.setOnSingleClickListener
import com.obratia.xtudr.databinding.ActivityPrivacyBinding
import com.wonderpush.sdk.WonderPush

import org.json.JSONObject

class PrivacyActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPrivacyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.privacyWebview.setBackgroundColor(Color.DKGRAY)
        binding.privacyWebview.settings.javaScriptEnabled = false
        binding.privacyWebview.settings.useWideViewPort = true
        binding.privacyWebview.loadUrl("https://www.datingapp.example/usuarios/app_privacy")
        binding.siguienteBtn.setOnSingleClickListener {
            if (Xtudr.usuariois_from_remote) {
                //acepta
                binding.siguienteBtn.visibility = View.INVISIBLE
                binding.siguienteBtn.isClickable = false
                binding.privacyWebview.visibility = View.INVISIBLE
                binding.progressBarRemote.visibility = View.VISIBLE
                nosVamos()
            } else {
                startActivity(Intent(this, NewSignupActivity::class.java))
                finish()
            }
        }
    }

        override fun onStart() {
            super.onStart()
            // Reloads the page whenever the activity becomes visible again, for example when it
            // returns from the background.
            binding.privacyWebview.loadUrl("https://www.datingapp.example/usuarios/app_privacy")
        }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the push and purchase registration repeats each time the
        // activity comes back to the foreground while the flag is set.
        if (Xtudr.usuariois_from_remote) {
            WonderPush.setUserConsent(true)
            WonderPush.subscribeToNotifications()
            WonderPush.setUserId(Xtudr.usuarioID)
            val customFields = JSONObject()
            customFields.put("string_followedTopics", Xtudr.usuarioID)
            customFields.put("bool_promociones", true)
            WonderPush.putProperties(customFields)
            // The !! throws if usuarioID is null. Login errors go to showError, and the success
            // callback does nothing.
            Purchases.sharedInstance.logInWith(Xtudr.usuarioID!!, ::showError) {customerInfo, created ->  }

        }
    }

    private fun nosVamos() {
        val intent = Intent(this, GridActivity::class.java)
        // REORDER_TO_FRONT brings an existing GridActivity forward instead of stacking a new one.
        // finishAffinity then closes this activity and those below it with the same affinity.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
        finishAffinity()
    }
}
