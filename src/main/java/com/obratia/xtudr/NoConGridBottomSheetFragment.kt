/*
 * Shows the FragmentNoconnectionBinding layout as a bottom sheet that stays expanded at the height
 * of its content on a dark grey background. After dismissal it posts "textfocusable" through
 * NotificationCenter on the main thread. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentNoconnectionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoConGridBottomSheetFragment() : SuperBottomSheetFragment() {

    private var _binding: FragmentNoconnectionBinding? = null
    /**
     * Non-null view of _binding, which throws if read before onCreateView or after onDestroyView.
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
        // Set only here, so reading appContext before onCreateView throws
        // UninitializedPropertyAccessException.
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun getExpandedHeight() = ViewGroup.LayoutParams.WRAP_CONTENT


    override fun isSheetAlwaysExpanded() = true
    override fun getBackgroundColor() = Color.parseColor("#333333")

    override fun dismiss() {
        super.dismiss()
        // The post is queued on lifecycleScope, so it runs after dismiss returns and does not run
        // if that scope is cancelled first.
        lifecycleScope.launch(Dispatchers.Main) {
            NotificationCenter.defaultCenter().postNotification("textfocusable")
        }
    }

}
