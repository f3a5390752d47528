/*
 * Builds and shows a dialog with the picko message and returns it so the caller can dismiss it.
 * Pressing OK loads a fixed image into the same view with Coil.
 */
package com.obratia.xtudr

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import coil.load

internal fun OptionsActivity.showPickoDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
    builder.setMessage(resources.getString(R.string.txt_picko))
    builder.setPositiveButton(resources.getString(R.string.text_ok)) { _, _ ->
        val circularProgressDrawable = CircularProgressDrawable(this).apply {
            strokeWidth = 15f
            centerRadius = 30f
            setColorSchemeColors(resources.getColor(R.color.colorStatusDisabled))
            // Without start() the placeholder spinner would not animate.
            start()
        }
        // Hides the label that showBlurredImage makes visible, since the fixed image replaces the
        // blurred one.
        binding.textPendiente.visibility = View.GONE
        binding.myImage.load(
            "https://www.app-service.example/images/getToken/" +
                "0ce8c6806ec351e5355bc3759540abc6" +
                "/large/C/" +
                "0ce8c6806ec351e5355bc3759540abc6" + ".jpg"
        ) {
            placeholder(circularProgressDrawable)
        }
    }
    return builder.show()
}
