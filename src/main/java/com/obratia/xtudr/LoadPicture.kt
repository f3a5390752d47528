/*
 * Starts an asynchronous Coil load of a user's large picture into the second image slot, with a
 * spinning progress drawable shown until the image arrives. The returned Disposable lets the
 * caller cancel the load.
 */
package com.obratia.xtudr

import android.view.View

import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import coil.imageLoader
import coil.request.Disposable
import coil.request.ImageRequest

internal fun OptionsActivity.loadPicture(imagen: String): Disposable {
    binding.apply {
        // Only the second slot's pending label is hidden, matching the myImage2 target below.
        textPendiente2.visibility = View.GONE
    }
    val circularProgressDrawable = CircularProgressDrawable(this)
    circularProgressDrawable.strokeWidth = 15f
    circularProgressDrawable.centerRadius = 30f
    circularProgressDrawable.setColorSchemeColors(resources.getColor(R.color.colorStatusDisabled))
    circularProgressDrawable.start()
    val image =
        "https://www.backend.example/images/getToken/$imagen/large/C/$imagen.jpg"
    val imageLoader = binding.myImage2.context.imageLoader
    val request = ImageRequest.Builder(binding.myImage2.context)
        .data(image)
        .target(binding.myImage2)
        .apply {
            this.placeholder(circularProgressDrawable)
        }
        .build()
    return imageLoader.enqueue(request)
}
