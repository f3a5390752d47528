// Stand-in for zhpan's viewpager IndicatorView (not served): one indicator per page of a ViewPager2,
// circles (style 0) or rounded bars, the current page's in the checked colour; in slide modes
// other than 0 (normal) the checked one moves with the page scroll.
package com.obratia.xtudr.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var normalColor = 0xFF8C8C8C.toInt()
    private var checkedColor = 0xFFFFFFFF.toInt()
    private var sliderWidth = 8 * resources.displayMetrics.density
    private var sliderHeight = sliderWidth / 2
    private var slideMode = 0
    private var style = 0
    private var pager: ViewPager2? = null
    private var position = 0
    private var offset = 0f

    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@IndicatorView.position = position
            // Any non-zero mode only slides the checked indicator along with the scroll here. In
            // the library, modes such as worm also stretch the checked indicator while it moves.
            offset = if (slideMode == 0) 0f else positionOffset
            invalidate()
        }

        override fun onPageSelected(position: Int) {
            if (slideMode == 0) {
                this@IndicatorView.position = position
                invalidate()
            }
        }
    }

    fun setSliderColor(normalColor: Int, checkedColor: Int) {
        this.normalColor = normalColor
        this.checkedColor = checkedColor
        invalidate()
    }

    fun setSliderWidth(width: Float) {
        sliderWidth = width
        requestLayout()
    }

    fun setSliderHeight(height: Float) {
        sliderHeight = height
        requestLayout()
    }

    fun setSlideMode(mode: Int) {
        slideMode = mode
    }

    fun setIndicatorStyle(style: Int) {
        this.style = style
        requestLayout()
    }

    fun setupWithViewPager(viewPager: ViewPager2) {
        pager?.unregisterOnPageChangeCallback(callback)
        pager = viewPager
        position = viewPager.currentItem
        offset = 0f
        viewPager.registerOnPageChangeCallback(callback)
        requestLayout()
    }

    private val count get() = pager?.adapter?.itemCount ?: 0
    private val itemHeight get() = if (style == 0) sliderWidth else sliderHeight

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (sliderWidth * (2 * count - 1).coerceAtLeast(0)).toInt() + paddingLeft + paddingRight
        val height = itemHeight.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val start = (width - sliderWidth * (2 * count - 1)) / 2
        val top = (height - itemHeight) / 2
        for (i in 0 until count) draw(canvas, start + 2 * sliderWidth * i, top, normalColor)
        if (count > 0) draw(canvas, start + 2 * sliderWidth * (position + offset), top, checkedColor)
    }

    private fun draw(canvas: Canvas, left: Float, top: Float, color: Int) {
        paint.color = color
        rect.set(left, top, left + sliderWidth, top + itemHeight)
        canvas.drawRoundRect(rect, itemHeight / 2, itemHeight / 2, paint)
    }
}
