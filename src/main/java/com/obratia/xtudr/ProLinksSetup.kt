/*
 * Sets the terms and privacy labels from string resources and wires three click listeners. The
 * leave button finishes the activity. The other two each start a VIEW intent for a fixed web page,
 * which the system hands to whatever app can open it.
 */
package com.obratia.xtudr

import android.content.Intent
import android.net.Uri

class ProLinksSetup(private val activity: CentroProActivity) {

    fun run() {
        activity.binding.terminosPro.text = activity.resources.getString(R.string.opt_terminos)
        activity.binding.privacidadPro.text = activity.resources.getString(R.string.opt_politica)

        // Finishing returns to whatever activity sits below this one in the back stack.
        activity.binding.proLeave.setOnClickListener { activity.finish() }

        activity.binding.terminosPro.setOnClickListener {
            activity.startActivity(
                Intent("android.intent.action.VIEW",
                    Uri.parse("https://www.appservice.example/paginas/app_terms_es")
                )
            )
        }

        activity.binding.privacidadPro.setOnClickListener {
            activity.startActivity(
                Intent("android.intent.action.VIEW",
                    Uri.parse("https://www.appservice.example/paginas/app_privacy_es")
                )
            )
        }
    }
}
