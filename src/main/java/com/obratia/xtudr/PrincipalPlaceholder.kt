/*
 * Starts a Coil load of the picture named by imagen into the main image view. It hides that view's
 * pending label and shows a spinning placeholder until the picture arrives. It returns the
 * request's Disposable, so the caller can cancel the request or wait on it.
 */
package com.obratia.xtudr

import android.view.View
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import coil.imageLoader
import coil.request.Disposable
import coil.request.ImageRequest

class PrincipalPlaceholder(private val activity: OptionsActivity, private val imagen: String) {
    fun load (): Disposable {
        // Cargar imagen
        activity.binding.textPendiente.visibility = View.GONE
        // Create our animated "loading" placeholder.
        val drawable = CircularProgressDrawable(activity)
        drawable.strokeWidth = 15f
        drawable.centerRadius = 30f
        drawable.setColorSchemeColors(activity.resources.getColor(R.color.colorStatusDisabled))
        // The drawable is started here so the placeholder spins from the moment Coil attaches it.
        drawable.start()
        val myImage1 = activity.binding.myImage

        // Load the image.

        val url = "https://www.picture-host.example/images/getToken/${imagen}/large/C/${imagen}.jpg"
        val coil1 = myImage1.context.imageLoader
        val requestCoil1 = ImageRequest.Builder(myImage1.context)
            .data(url)
            .target(myImage1)
            .apply {
                placeholder(drawable) // Show a placeholder while loading the image.
            }
            .build()
        val disposableCoil1 = coil1.enqueue(requestCoil1)
        return disposableCoil1
    }
}
