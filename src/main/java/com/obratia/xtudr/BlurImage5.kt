/*
 * Loads the large image named by imagen into myImage5 through Picasso, blurred, then makes
 * textPendiente5 visible.
 */
package com.obratia.xtudr

import android.view.View
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.BlurTransformation

fun blurImage5(activity: OptionsActivity,imagen: String){

    val image = "https://www.media-host.example/images/getToken/$imagen/large/C/$imagen.jpg"
    Picasso.get()
        .load(image)
        .transform(BlurTransformation(activity,15,3))
        .into(activity.binding.myImage5)

    // This runs before the image arrives, because Picasso loads in the background.
    activity.binding.textPendiente5.visibility = View.VISIBLE
}
