/*
 * Shows a bottom sheet picker for the condition filter with four entries: any, txt_amo,
 * txt_esclavo and txt_switch. It preselects the entry whose key matches
 * Xtudr.usuariofilter_condition. On pause it turns the chosen label back into "Cualquiera", "Amo",
 * "Esclavo" or "Switch" and stores it, then calls actualizafiltercondition on the host when the
 * host is a GridActivity.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obratia.xtudr.databinding.FragmentFilterConditionBinding

class FilterConditionBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentFilterConditionBinding? = null
    /**
     * Non-null accessor that only works between onCreateView and onDestroyView; reading it outside
     * that window throws.
     */
    private val binding get() = _binding!!
    lateinit var appContext: Context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentFilterConditionBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pickerValues: Array<String> = arrayOf(resources.getString(R.string.text_cualquiera),
            resources.getString(R.string.txt_amo), resources.getString(R.string.txt_esclavo),
            resources.getString(R.string.txt_switch))

        val thePicker = binding.filterconditionPicker
        thePicker.apply {
            minValue = 0
            // Four labels give the range 0 to 3, matching the four keys used below.
            maxValue = pickerValues.size - 1
            displayedValues = pickerValues
            // The stored value is a key, not a label; -1 means no key matches, so the picker starts
            // on "any".
            value = arrayOf("Cualquiera", "Amo", "Esclavo", "Switch").indexOf(Xtudr.usuariofilter_condition).let { if (it >= 0) it else 0 }
        }
    }

    override fun onPause() {
        super.onPause()
        // onPause runs before onDestroyView, so the binding is still set when the choice is saved.
        guardaCondition()
    }

    private fun guardaCondition() {
        val selectedIndex = binding.filterconditionPicker.value
        val newValue = binding.filterconditionPicker.displayedValues[selectedIndex]

        // Example: index 2 shows txt_esclavo and stores "Esclavo"; index 0, or a label that
        // matches none of the three, stores "Cualquiera".
        updateFilters("filter_condition", if (newValue == resources.getString(R.string.txt_amo)) {
            "Amo"
        } else if (newValue == resources.getString(R.string.txt_esclavo)) {
            "Esclavo"
        } else if (newValue == resources.getString(R.string.txt_switch)) {
            "Switch"
        } else {
            "Cualquiera" //text cualquiera
        })

        atualizafilter()
    }

    private fun atualizafilter(){
        // If the host is not a GridActivity, or the sheet is detached, nothing is called, but the
        // stored condition is already updated.
        val activity = activity as? GridActivity
        activity?.actualizafiltercondition()
    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }

    override fun getBackgroundColor(): Int {
        return Color.DKGRAY
    }

    override fun getExpandedHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun updateFilters(tipo: String, nuevoValor: String) {
        // Only "filter_condition" is handled; any other tipo leaves Xtudr unchanged.
        when (tipo) {
            "filter_condition" -> Xtudr.usuariofilter_condition = nuevoValor
        }
    }
}
