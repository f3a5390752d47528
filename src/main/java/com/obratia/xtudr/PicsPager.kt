/*
 * Restores the pager to imagesPosition without animation and attaches the dots only when pictures
 * exist.
 */
package com.obratia.xtudr

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.obratia.xtudr.model.ImageUser

fun UserProfileFragment.setupPicsPager(
    viewPager: ViewPager2,
    resultado: List<ImageUser>,
    dotsIndicator: DotsIndicator
) {
    viewPager.setCurrentItem(imagesPosition, false)

    if (resultado.isNotEmpty()) {
        dotsIndicator.attachTo(viewPager)
        // With one or two pictures the dots are hidden but still take up layout space.
        if (resultado.size <= 2) {
            dotsIndicator.visibility = View.INVISIBLE
        }
    }
}
