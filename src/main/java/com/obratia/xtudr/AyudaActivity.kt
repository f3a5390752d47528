/*
 * Shows a help page in a WebView, chosen by the device language, and shows in-app banners on
 * request while the screen is resumed. NotificationCenter calls toastSocket or toastMePones by
 * name. onResume registers both and onPause removes them, so only the foreground screen answers.
 * Tapping a banner posts "salimos" and opens either the chat screen or the activity screen. The
 * header back button and the system back both just finish the screen.
 */
package com.obratia.xtudr

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.setOnSingleClickListener
import com.obratia.xtudr.databinding.ActivityAyudaBinding
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AyudaActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAyudaBinding
    var sefuelaconexion: Boolean = false
    /**
     * Default page, kept when the device language is none of the three matched in onCreate.
     */
    var url: String = "https://www.portal.example/usuarios/app_privacy"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAyudaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Help page in the device language, if one exists for it
        when (Locale.getDefault().language) {
            "es" -> url = "https://www.portal.example/usuarios/app_ayuda_es"
            "en" -> url = "https://www.portal.example/usuarios/app_ayuda_en"
            "ca" -> url = "https://www.portal.example/usuarios/app_ayuda_ca"
        }

        // Transparent so the layout behind shows through before and around the loaded page.
        binding.ayudaWebView.setBackgroundColor(Color.TRANSPARENT)
        binding.ayudaWebView.getSettings().setJavaScriptEnabled(true)

        // Lets the page's viewport meta tag set the layout width instead of the WebView's own
        // width.
        binding.ayudaWebView.getSettings().setUseWideViewPort(true)


        // Loads whichever page the language switch left in url.
        binding.ayudaWebView.loadUrl(url)

        binding.ayudaBack.setOnSingleClickListener {
            finish()
        }

        // The callback is enabled and tied to this lifecycle, so system back finishes the screen
        // the same way the header button does.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

    }

    /**
     * Builds a banner from the sender fields in Xtudr and hides it after 4000 ms. It is skipped
     * below API 26 because resources.getFont needs that level. Unlike toastMePones, it runs on
     * whichever thread calls it.
     */
    fun toastSocket() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Sneaker.with(this@AyudaActivity)
                .setTitle(Xtudr.usuariotitusocket, R.color.white)
                .setMessage(
                    Xtudr.usuariomensasocket,
                    R.color.white
                )
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(resources.getFont(R.font.roboto_regular))
                .setOnSneakerClickListener(object :
                    OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        NotificationCenter.defaultCenter().postNotification("salimos")
                        // Extras are read from the Xtudr fields at tap time, so a newer message
                        // that arrived after the banner showed overwrites them. The same image
                        // feeds both thumb extras.
                        val myIntent =
                            Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        myIntent.putExtra(
                            "message_nickname",
                            Xtudr.usuariotitusocket
                        )
                        myIntent.putExtra(
                            "message_image_thumb",
                            Xtudr.usuarioimagesocket
                        )
                        myIntent.putExtra(
                            "message_large_thumb",
                            Xtudr.usuarioimagesocket
                        )
                        myIntent.putExtra(
                            "message_status",
                            Xtudr.usuariostatussocket
                        )
                        myIntent.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        myIntent.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        startActivity(myIntent)
                    }
                })
                .setCornerRadius(20, 20)
                .sneak(R.color.colorSnik)
        }
    }

    fun toastMePones() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Banner work goes to the main thread through lifecycleScope, so it is cancelled if
            // this activity is destroyed first.
            lifecycleScope.launch(Dispatchers.Main) {
                Sneaker.with(this@AyudaActivity)
                    .setTitle("\uD83D\uDD25")
                    .setMessage(
                        getString(R.string.numepde),
                        R.color.white
                    )
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener {
                        override fun onSneakerClick(view: View) {
                            NotificationCenter.defaultCenter().postNotification("salimos")
                            val actividadIntent =
                                Intent(this@AyudaActivity, ActividadActivity::class.java)
                            // Brings an existing ActividadActivity to the front instead of
                            // stacking a new one.
                            actividadIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            startActivity(actividadIntent)
                        }
                    })
                    .setCornerRadius(20, 20)
                    .sneak(R.color.colorSnik)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Method references to this instance, paired with the removal in onPause under the same
        // names.
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("toastSocket", this::toastSocket)
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("toastMePones", this::toastMePones)
    }

    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
    }
}
