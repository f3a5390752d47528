// Stand-in for emrekotun's CpmToast (not served): a toast whose message sits on a green (success),
// red (error) or orange (warning) rounded background.
package com.obratia.xtudr.classes

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import android.widget.Toast

object CpmToast {
    fun toastSuccess(context: Context, message: String, duration: Long = 2000) =
        show(context, message, duration, Color.rgb(46, 125, 50))

    fun toastError(context: Context, message: String, duration: Long = 2000) =
        show(context, message, duration, Color.rgb(198, 40, 40))

    fun toastWarning(context: Context, message: String, duration: Long = 2000) =
        show(context, message, duration, Color.rgb(239, 108, 0))

    /** Android shows a toast for 2 s or 3.5 s: anything longer than 2 s takes the long one. */
    private fun show(context: Context, message: String, duration: Long, color: Int) {
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val text = TextView(context).apply {
            this.text = message
            setTextColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(color)
                cornerRadius = padding.toFloat()
            }
        }
        @Suppress("DEPRECATION")
        Toast(context).apply {
            view = text
            this.duration = if (duration > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            show()
        }
    }
}
