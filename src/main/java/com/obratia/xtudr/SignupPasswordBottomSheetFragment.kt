/*
 * Shows a fully expanded dark bottom sheet for the sign-up password. The save button checks the
 * text and, when it is empty or too short, writes the reason into the subtitle and leaves the
 * sheet open. Otherwise it stores the password, posts "signupbirthdate" and closes the sheet.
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
import com.obratia.xtudr.databinding.FragmentSignupPasswordBinding

/**
 * Third step of the sign-up chain: a password of at least 6 characters, the rule of
 * ChangePasswordActivity. It is kept in Xtudr.usuariosignup_password and "signupbirthdate" opens
 * the last step.
 */
class SignupPasswordBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentSignupPasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    lateinit var appContext: Context

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentSignupPasswordBinding.inflate(inflater, container, false)
        // Keeps the application context, which outlives this fragment's view and activity.
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held; binding throws from here on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.spSaveButton.setOnClickListener {
            val password = binding.spEditText.text.toString()
            // Empty or short input stores nothing; only the subtitle changes.
            if (password.isEmpty()) {
                binding.spSubTitle.setText(R.string.text_complete)
            } else if (password.length < 6) {
                // Length counts the raw text without trimming: "12345" (5) is refused, while "
                // 12345" (6) passes.
                binding.spSubTitle.setText(R.string.err_pass_short)
            } else {
                // Set before the notification is posted, so a handler of "signupbirthdate" can
                // already read it.
                Xtudr.usuariosignup_password = password
                NotificationCenter.defaultCenter().postNotification("signupbirthdate")
                dismiss()
            }
        }
    }

    override fun getBackgroundColor() = Color.DKGRAY

    override fun getExpandedHeight(): Int {
        // WRAP_CONTENT lets the sheet's height follow its layout.
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }
}
