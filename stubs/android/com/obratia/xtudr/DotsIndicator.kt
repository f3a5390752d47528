// Stand-in for tbuonomo's dotsindicator DotsIndicator (served, but its POM imports a Compose BOM
// that isn't): one dot per page of a ViewPager2, the current page's dot stretched, following the
// page scroll. It uses the library's OnPageChangeListenerHelper and DotsGradientDrawable that the
// app carries.
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * Dot size (16 dp), spacing (4 dp), width factor (2.5) and the cyan colour are fixed here, and XML
 * attributes such as dotsColor and dotsSize, which the library reads, are ignored. The dots are
 * not clickable, and a change in page count shows only after refreshDots is called.
 */
class DotsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var pager: ViewPager2? = null
        private set

    private val dots = ArrayList<ImageView>()
    private val dotsSize = 16 * resources.displayMetrics.density
    private val dotsSpacing = (4 * resources.displayMetrics.density).toInt()
    private val dotsWidthFactor = 2.5f
    private var callback: ViewPager2.OnPageChangeCallback? = null

    fun setViewPager2(viewPager2: ViewPager2) {
        callback?.let { pager?.unregisterOnPageChangeCallback(it) }
        pager = viewPager2
        val helper = object : OnPageChangeListenerHelper() {
            override val pageCount get() = dots.size

            override fun onPageScrolled(selectedPosition: Int, nextPosition: Int, positionOffset: Float) {
                setDotWidth(selectedPosition, dotsSize + dotsSize * (dotsWidthFactor - 1) * (1 - positionOffset))
                setDotWidth(nextPosition, dotsSize + dotsSize * (dotsWidthFactor - 1) * positionOffset)
            }

            override fun resetPosition(position: Int) = setDotWidth(position, dotsSize)
        }
        callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                helper.onPageScrolled(position, positionOffset)
            }
        }.also { viewPager2.registerOnPageChangeCallback(it) }
        refreshDots()
    }

    /** One dot per page, the current one stretched. */
    fun refreshDots() {
        val pager = pager ?: return
        val count = pager.adapter?.itemCount ?: 0
        while (dots.size < count) {
            val dot = ImageView(context)
            dot.background = DotsGradientDrawable().apply {
                setColor(Color.CYAN)
                cornerRadius = dotsSize / 2
            }
            addView(dot, LayoutParams(dotsSize.toInt(), dotsSize.toInt()).apply { setMargins(dotsSpacing, 0, dotsSpacing, 0) })
            dots.add(dot)
        }
        while (dots.size > count) removeView(dots.removeAt(dots.size - 1))
        for (i in dots.indices) setDotWidth(i, if (i == pager.currentItem) dotsSize * dotsWidthFactor else dotsSize)
    }

    private fun setDotWidth(position: Int, width: Float) {
        val dot = dots.getOrNull(position) ?: return
        dot.layoutParams = dot.layoutParams.apply { this.width = width.toInt() }
    }
}
