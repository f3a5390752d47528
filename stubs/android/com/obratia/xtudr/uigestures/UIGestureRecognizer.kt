// Stand-in for sephiroth74's AndroidUIGestureRecognizer (not served): a delegate set on views
// passes their touches to its recognizers; the screen-edge pan recognizer calls its actionListener
// once a pan that began within 20 dp of its screen edge has moved inwards past the touch slop.
package com.obratia.xtudr.uigestures

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * The delegate's listener returns true for every event, so a view given a delegate consumes all
 * its touches. Recognizers are iterated over a copy, so an actionListener may clear them. A pan
 * fires at most once between one finger going down and the next.
 */
enum class UIRectEdge { LEFT, RIGHT }

abstract class UIGestureRecognizer(val context: Context) {
    var tag: Any? = null
    var actionListener: ((UIGestureRecognizer) -> Unit)? = null

    internal abstract fun onTouchEvent(view: View, event: MotionEvent)
}

class UIScreenEdgePanGestureRecognizer(context: Context) : UIGestureRecognizer(context) {
    var edge = UIRectEdge.LEFT
    var maximumNumberOfTouches = Int.MAX_VALUE
    private val edgeLimit = 20 * context.resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var tracking = false
    private var xDown = 0f

    override fun onTouchEvent(view: View, event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                xDown = event.rawX
                tracking = when (edge) {
                    UIRectEdge.LEFT -> xDown <= edgeLimit
                    UIRectEdge.RIGHT -> xDown >= view.rootView.width - edgeLimit
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount > maximumNumberOfTouches) tracking = false
            MotionEvent.ACTION_MOVE -> if (tracking) {
                val dx = event.rawX - xDown
                if (if (edge == UIRectEdge.LEFT) dx > touchSlop else dx < -touchSlop) {
                    tracking = false
                    actionListener?.invoke(this)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> tracking = false
        }
    }
}

class UIGestureRecognizerDelegate {
    private val recognizers = mutableListOf<UIGestureRecognizer>()

    fun addGestureRecognizer(recognizer: UIGestureRecognizer) {
        recognizers.add(recognizer)
    }

    fun clear() {
        recognizers.clear()
    }

    internal fun onTouchEvent(view: View, event: MotionEvent): Boolean {
        recognizers.toList().forEach { it.onTouchEvent(view, event) }
        return true
    }
}

fun View.setGestureDelegate(delegate: UIGestureRecognizerDelegate) {
    setOnTouchListener { view, event -> delegate.onTouchEvent(view, event) }
}
