/*
 * Shows a message dialog whose positive button moves the third image slot out of its pending state
 * and starts a Coil load of one fixed picture into it. Nothing changes in the slot until the user
 * presses that button, because all the loading work sits inside the button's listener.
 */
package com.obratia.xtudr

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import coil.imageLoader
import coil.request.ImageRequest

class PicsPickoDialog3 (private val activity: OptionsActivity) {
    /**
     * The dialog is already shown when it is returned, so the caller only holds it to dismiss it
     * or query it.
     */
    fun show(): AlertDialog {
        // Build the dialog
        return AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setMessage(activity.resources.getString(R.string.txt_picko))
                .setPositiveButton(activity.resources.getString(R.string.text_ok)) { _, _ ->
                    // Create our animated "loading" placeholder.
                    val drawable = CircularProgressDrawable(activity)
                    drawable.strokeWidth = 15f
                    drawable.centerRadius = 30f
                    drawable.setColorSchemeColors(activity.resources.getColor(R.color.colorStatusDisabled))
                    // The drawable must be started, or the placeholder stays a still ring instead
                    // of spinning.
                    drawable.start()

                    // This hides the pending label that PicsBlurLoad3 made visible, so only the
                    // spinner and then the picture remain.
                    activity.binding.textPendiente3.visibility = View.GONE

                    val myImage3 = activity.binding.myImage3

                    // Load the image.
                    val coil3 = myImage3.context.imageLoader
                    val requestCoil3 = ImageRequest.Builder(myImage3.context)
                            .data("https://www.picture-host.example/images/getToken/0ce8c6806ec351e5355bc3759540abc6/large/C/0ce8c6806ec351e5355bc3759540abc6.jpg")
                            .target(myImage3).apply {
                                // The spinner stays in myImage3 until Coil sets the loaded
                                // picture.
                                placeholder(drawable) // Show a placeholder while loading the image.
                            }
                            .build()
                    coil3.enqueue(requestCoil3)
                }
                .show()
    }
}
