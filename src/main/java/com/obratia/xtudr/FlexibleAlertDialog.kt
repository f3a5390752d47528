package com.obratia.xtudr

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obratia.xtudr.databinding.FlexibleAlertDialogLayoutBinding

/**
 * Alert shown as a fragment over the parent view given to the Builder: a message, an optional
 * custom layout under it, and Cancel/OK buttons that call their listeners (without a listener,
 * they dismiss). The close icon and a tap on the dimmed outside dismiss it.
 */
class FlexibleAlertDialog : Fragment() {
    private var message = ""
    private var viewRes = 0
    private var negative: ((FlexibleAlertDialog) -> Unit)? = null
    private var positive: ((FlexibleAlertDialog) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the Builder sets the message, the view and the listeners. A copy that the manager
        // re-creates (after a rotation or a process restore) has none of them, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FlexibleAlertDialogLayoutBinding.inflate(inflater, container, false)
        binding.title.visibility = View.GONE
        binding.message.text = message
        if (viewRes != 0) inflater.inflate(viewRes, binding.content, true)
        binding.cancelButton.setOnClickListener { negative?.invoke(this) ?: dismiss() }
        binding.okButton.setOnClickListener { positive?.invoke(this) ?: dismiss() }
        binding.close.setOnClickListener { dismiss() }
        binding.outsideView.setOnClickListener { dismiss() }
        // The panel takes its own taps, so only a tap outside it dismisses.
        (binding.contentPanel.parent as View).isClickable = true
        return binding.root
    }

    fun dismiss() {
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commit()
    }

    class Builder(context: Context) {
        private val dialog = FlexibleAlertDialog()
        private var parent = 0
        private var fragmentManager: FragmentManager? = null

        fun setMessage(message: String) = apply { dialog.message = message }

        fun setParent(parent: Int) = apply { this.parent = parent }

        fun setFragmentManager(fragmentManager: FragmentManager) = apply { this.fragmentManager = fragmentManager }

        fun setView(layout: Int) = apply { dialog.viewRes = layout }

        fun setNegativeButton(listener: (FlexibleAlertDialog) -> Unit) = apply { dialog.negative = listener }

        fun setPositiveButton(listener: (FlexibleAlertDialog) -> Unit) = apply { dialog.positive = listener }

        fun show(): FlexibleAlertDialog {
            fragmentManager!!.beginTransaction().add(parent, dialog).commit()
            return dialog
        }
    }
}
