/*
 * Shows the same no-connection layout and sheet settings as NoConGridBottomSheetFragment. On
 * dismissal it tears down the view at once and posts "textfocusable" synchronously.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentNoconnectionBinding

class NoConGridBottomSheetFragmentResults() : SuperBottomSheetFragment() {

    private var _binding: FragmentNoconnectionBinding? = null
    /**
     * Throws once _binding is null, which includes any time after dismiss.
     */
    private val binding get() = _binding!!
    lateinit var appContext: Context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentNoconnectionBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getExpandedHeight() = ViewGroup.LayoutParams.WRAP_CONTENT


    override fun isSheetAlwaysExpanded() = true
    override fun getBackgroundColor() = Color.parseColor("#333333")

    override fun dismiss() {
        super.dismiss()
        // Calling onDestroyView directly clears _binding right after super.dismiss, before the
        // framework's own teardown.
        this.onDestroyView()
        // Posted immediately on the calling thread, not through a coroutine.
        NotificationCenter.defaultCenter().postNotification("textfocusable")
    }

}
