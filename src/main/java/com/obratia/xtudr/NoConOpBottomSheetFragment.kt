/*
 * Inflates fragment_noconnection without view binding and keeps the superclass's sheet size and
 * colour. Dismissal is handled as in NoConGridBottomSheetFragmentResults.
 */
package com.obratia.xtudr

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obratia.xtudr.classes.NotificationCenter

class NoConOpBottomSheetFragment : SuperBottomSheetFragment() {

    lateinit var appContext: Context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        appContext = requireContext().applicationContext
        // No binding is held, so onDestroyView has no reference to clear.
        return inflater.inflate(R.layout.fragment_noconnection, container, false)
    }

    override fun dismiss() {
        super.dismiss()
        this.onDestroyView()
        NotificationCenter.defaultCenter().postNotification("textfocusable")
    }
}
