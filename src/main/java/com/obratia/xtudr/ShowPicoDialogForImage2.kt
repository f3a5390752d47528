package com.obratia.xtudr

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import coil.Coil
import coil.request.ImageRequest

/**
 * Shows a themed alert with the txt_picko message and a single OK button, and returns the dialog
 * that is already showing. Pressing OK hides textPendiente2 and has Coil load the large image for
 * a fixed id into myImage2, with a spinning placeholder. Nothing loads if the dialog is dismissed
 * without pressing OK.
 */
fun showPicoDialogForImage2(activity: OptionsActivity):AlertDialog{

    val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
    builder.setMessage(activity.resources!!.getString(R.string.txt_picko))
    val returnString = activity.resources!!.getString(R.string.text_ok)
    // The drawable is built inside the click handler, so each press gets a new spinner.
    builder.setPositiveButton(returnString) { _: DialogInterface, _: Int ->

        val drawableCircularProgressDrawable = CircularProgressDrawable(activity)
        drawableCircularProgressDrawable.strokeWidth = 15f
        drawableCircularProgressDrawable.centerRadius = 30f
        drawableCircularProgressDrawable.setColorSchemeColors(activity.resources!!
            .getColor(R.color.colorStatusDisabled))
        drawableCircularProgressDrawable.start()

        val id = "0ce8c6806ec351e5355bc3759540abc6"
        val image = "https://www.media-host.example/images/getToken/$id/large/C/$id.jpg"

        activity.binding.textPendiente2.visibility = View.GONE
        val imageLoader = Coil.imageLoader(activity.binding.myImage2.context)
        val request = ImageRequest.Builder(activity.binding.myImage2.context)
            .data(image)
            .target(activity.binding.myImage2)
            .placeholder(drawableCircularProgressDrawable)
            .build()

        // The returned Disposable is dropped, so this request cannot be cancelled from here.
        imageLoader.enqueue(request)
    }

    return builder.show()
}
