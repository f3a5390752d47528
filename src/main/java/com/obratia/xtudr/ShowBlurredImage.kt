/*
 * Loads the image named by the given token through Picasso, blurs it, and shows the pending label
 * over it.
 */
package com.obratia.xtudr

import android.view.View
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import jp.wasabeef.picasso.transformations.BlurTransformation

internal fun OptionsActivity.showBlurredImage(imagen: String) {
    val creator: RequestCreator =
        Picasso.get().load("https://www.app-service.example/images/getToken/$imagen/large/C/$imagen.jpg")
            .transform(BlurTransformation(this, 15, 3))
    creator.into(binding.myImage)
    binding.textPendiente.visibility = View.VISIBLE
}
