// Stand-in for andrefrsousa's SuperBottomSheet (not served): a BottomSheetDialogFragment in the
// app's superBottomSheetDialog theme whose sheet takes the colour (with the theme's rounded top
// corners) and the expanded height that the subclass gives, and which can be kept expanded.
package com.andrefrsousa.superbottomsheet

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obratia.xtudr.R

abstract class SuperBottomSheetFragment : BottomSheetDialogFragment() {
    open fun getExpandedHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun isSheetAlwaysExpanded(): Boolean = false

    open fun getBackgroundColor(): Int = Color.WHITE

    override fun getTheme() = R.style.superBottomSheetDialog

    override fun onStart() {
        super.onStart()
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val radius = resources.getDimension(R.dimen.super_bottom_sheet_radius)
        sheet.background = GradientDrawable().apply {
            setColor(getBackgroundColor())
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
        sheet.layoutParams = sheet.layoutParams.apply { height = getExpandedHeight() }
        if (isSheetAlwaysExpanded()) {
            BottomSheetBehavior.from(sheet).apply {
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
