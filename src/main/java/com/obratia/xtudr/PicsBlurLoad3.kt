/*
 * Loads the picture named by imagen into the third image view through Picasso, with a blur
 * applied, and marks that slot as pending.
 */
package com.obratia.xtudr

import android.view.View
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.BlurTransformation

class PicsBlurLoad3(private val imagen: String, private val activity: OptionsActivity) {
    fun load () {
        Picasso.get()
                .load("https://www.picture-host.example/images/getToken/${imagen}/large/C/${imagen}.jpg")
                .transform(BlurTransformation(activity, 15, 3))
                .into(activity.binding.myImage3)
        // This runs as soon as the request is queued, before the blurred picture arrives.
        activity.binding.textPendiente3.visibility = View.VISIBLE
    }
}
