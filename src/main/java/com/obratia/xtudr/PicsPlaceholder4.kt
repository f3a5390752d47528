/*
 * Replaces the fourth slot's pending label with a spinning placeholder and starts a Coil load of
 * the picture named by imagen into myImage4. The returned Disposable lets the caller cancel the
 * request, for example when the view goes away before the download ends.
 */
package com.obratia.xtudr

import android.view.View
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import coil.ImageLoader
import coil.imageLoader
import coil.request.Disposable
import coil.request.ImageRequest

class PicsPlaceholder4(private val activity: OptionsActivity, private val imagen: String) {
    fun load (): Disposable {
        // Cargar imagen
        activity.binding.textPendiente4.visibility = View.GONE
        // Create our animated "loading" placeholder.
        val drawable = CircularProgressDrawable(activity)
        drawable.strokeWidth = 15f
        drawable.centerRadius = 30f
        drawable.setColorSchemeColors(activity.resources.getColor(R.color.colorStatusDisabled))
        drawable.start()
        val myImage4 = activity.binding.myImage4

        // Load the image.

        val url = "https://www.picture-host.example/images/getToken/${imagen}/large/C/${imagen}.jpg"
        val coil4: ImageLoader = myImage4.context.imageLoader
        val requestCoil4 = ImageRequest.Builder(myImage4.context)
                .data(url)
                .target(myImage4)
                .apply {
                    placeholder(drawable) // Show a placeholder while loading the image.
                }
                .build()
        // enqueue returns at once, and the request keeps running in the background.
        val disposableCoil4 = coil4.enqueue(requestCoil4)
        return disposableCoil4
    }
}
