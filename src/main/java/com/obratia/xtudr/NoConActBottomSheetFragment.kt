/*
 * Shows the no-connection layout as a bottom sheet that is always expanded, sized to its content,
 * on a dark background. Dismissing it posts a "textfocusable" notification through the shared
 * NotificationCenter for listeners elsewhere.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import com.obratia.xtudr.classes.NotificationCenter

class NoConActBottomSheetFragment : SuperBottomSheetFragment() {
    lateinit var appContext: Context

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        // The application context outlives the fragment. Because it is lateinit, reading it before
        // onCreateView throws.
        appContext = requireContext().applicationContext
        return inflater.inflate(
            R.layout.fragment_noconnection, container, false
        )
    }

    override fun getExpandedHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getBackgroundColor(): Int {
        return Color.parseColor("#333333")
    }

    override fun isSheetAlwaysExpanded(): Boolean = true

    override fun dismiss() {
        super.dismiss()
        onDestroyView()
        // The !! throws if defaultCenter returns null, after the sheet has already been dismissed.
        NotificationCenter.defaultCenter()!!.postNotification("textfocusable")
    }
}
