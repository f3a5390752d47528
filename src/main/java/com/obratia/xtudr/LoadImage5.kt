package com.obratia.xtudr

import android.view.View
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest

/**
 * Hides textPendiente5, then has Coil load the large image named by imagen into myImage5, with a
 * spinning progress placeholder shown while it downloads. Returns Coil's Disposable so the caller
 * can cancel the request.
 */
fun loadImage5(activity: OptionsActivity,imagen:String):Disposable{
    activity.binding.textPendiente5.visibility = View.GONE

    val drawableCircularProgressDrawable = CircularProgressDrawable(activity)
    drawableCircularProgressDrawable.strokeWidth = 15f
    drawableCircularProgressDrawable.centerRadius = 30f
    drawableCircularProgressDrawable.setColorSchemeColors(activity.resources!!
        .getColor(R.color.colorStatusDisabled))
    // A CircularProgressDrawable animates only after start() is called. Coil shows it until the
    // loaded image replaces it.
    drawableCircularProgressDrawable.start()

    val image = "https://www.media-host.example/images/getToken/$imagen/large/C/$imagen.jpg"

    val imageLoader = Coil.imageLoader(activity.binding.myImage5.context)
    val request = ImageRequest.Builder(activity.binding.myImage5.context)
        .data(image)
        .target(activity.binding.myImage5)
        .placeholder(drawableCircularProgressDrawable)
        .build()

    return imageLoader.enqueue(request)
}
