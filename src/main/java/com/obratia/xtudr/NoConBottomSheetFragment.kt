/*
 * Shows a no-connection notice as a bottom sheet that is always expanded, sized to its content, on
 * a dark grey background. The binding exists only between onCreateView and onDestroyView, and
 * destroying the view posts "textfocusable" on NotificationCenter.
 */
package com.obratia.xtudr

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentNoconnectionBinding

class NoConBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentNoconnectionBinding? = null

    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        _binding = FragmentNoconnectionBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Posted each time the sheet's view is destroyed, after the binding is released.
        NotificationCenter.defaultCenter().postNotification("textfocusable")
    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }
    override fun getExpandedHeight(): Int {
        return ConstraintLayout.LayoutParams.WRAP_CONTENT
    }
    override fun getBackgroundColor(): Int {
        return Color.parseColor("#333333")
    }


}
