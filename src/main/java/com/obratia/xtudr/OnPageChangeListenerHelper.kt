/*
 * Converts pager scroll callbacks into a left and right page pair plus fractional progress. It
 * also tells subclasses to reset pages that drop out of that pair. The last pair is remembered
 * between calls.
 */
package com.obratia.xtudr

abstract class OnPageChangeListenerHelper {

    /**
     * Holds -1 until the first handled scroll, so that call resets nothing.
     */
    private var lastLeftPosition = -1
    private var lastRightPosition = -1

    fun onPageScrolled(position: Int, positionOffset: Float) {
        var _positionOffset = position + positionOffset
        // With pageCount 4, last is 3, and position 3 with offset 0 becomes 2.9999. That gives
        // left 2 and right 3.
        val last = (pageCount - 1).toFloat()
        // Keep the offset just below the last page so it still has a right neighbour
        if (_positionOffset == last) _positionOffset = last - 0.0001f
        // For position 2 and offset 0.25, the result is left 2, right 3 and fraction 0.25.
        val left = _positionOffset.toInt()
        val right = left + 1
        // When pageCount is 1 or less, right always exceeds last, so nothing is reported.
        if (right > last) return
        if (left < 0) return
        onPageScrolled(left, right, _positionOffset % 1)
        if (lastLeftPosition != -1) {
            if (left > lastLeftPosition) {
                // When scrolling forward from left 1 to left 3, pages 1 and 2 are reset.
                for (i in lastLeftPosition until left) {
                    resetPosition(i)
                }
            }
            if (right < lastRightPosition) {
                // When moving from pair 4,5 to 2,3, page 5 is reset here and pages 4 and 5 in the
                // loop.
                resetPosition(lastRightPosition)
                for (i in left + 2..lastRightPosition) {
                    resetPosition(i)
                }
            }
        }
        lastLeftPosition = left
        lastRightPosition = right
    }

    internal abstract val pageCount: Int
    internal abstract fun resetPosition(position: Int)
    internal abstract fun onPageScrolled(
        selectedPosition: Int,
        nextPosition: Int,
        positionOffset: Float
    )
}
