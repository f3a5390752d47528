/*
 * Shows a bottom sheet with a number picker of body types, preselects the entry for the value in
 * Xtudr.usuariofilter_body, and writes the chosen entry back when the sheet pauses. The picker
 * shows localized labels, but a fixed Spanish key is what gets stored. onViewCreated turns the key
 * into an index, and guardaBody turns the chosen label back into a key. After saving, it calls
 * actualizafilterbody on the host when the host is a GridActivity.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obratia.xtudr.databinding.FragmentFilterBodyBinding

class FilterBodyBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentFilterBodyBinding? = null
    /**
     * Non-null accessor that only works between onCreateView and onDestroyView; reading it outside
     * that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Set in onCreateView to the application context; because it is lateinit, reading it earlier
     * throws.
     */
    lateinit var appContext: Context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentFilterBodyBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Label order fixes each body type's index: 0 is the "any" entry, and 1 to 9 follow the
        // key order used in guardaBody.
        val pickerValues: Array<String> = arrayOf(resources.getString(R.string.text_cualquiera),
            resources.getString(R.string.txt_bodat), resources.getString(R.string.txt_bodcul),
            resources.getString(R.string.txt_boddel), resources.getString(R.string.txt_bodfib),
            resources.getString(R.string.txt_bodfuer), resources.getString(R.string.txt_bodgor),
            resources.getString(R.string.txt_bodmus), resources.getString(R.string.txt_bodnorm),
            resources.getString(R.string.txt_bodob))

        val thePicker = binding.filterbodyPicker
        thePicker.apply {
            minValue = 0
            // Ten labels give the range 0 to 9, so each label has exactly one index.
            maxValue = pickerValues.size - 1
            displayedValues = pickerValues
            // The stored value is one of the Spanish keys, listed here in the same order as the
            // labels. indexOf gives -1 when it matches no key, so the label is tried, then index 0.
            value = arrayOf("Cualquiera", "atlético", "culturista", "delgado", "fibrado", "fuerte",
                "gordo", "musculoso", "normal", "obeso").indexOf(Xtudr.usuariofilter_body)
                .let { if (it >= 0) it else pickerValues.indexOf(Xtudr.usuariofilter_body) }
                .let { if (it >= 0) it else 0 }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saving in onPause commits the choice on any path that pauses the sheet; onPause runs
        // before onDestroyView, so the binding is still set.
        guardaBody()
    }

    private fun guardaBody() {
        val selectedIndex = binding.filterbodyPicker.value
        // value stays within minValue..maxValue, which matches the size of displayedValues, so
        // this lookup stays in bounds.
        val newValue = binding.filterbodyPicker.displayedValues[selectedIndex]

        // Maps the label back to its key by comparing it against the same resources. Example: a
        // stored "fuerte" opens at index 5, whose label is txt_bodfuer, and that label maps back
        // to "fuerte". Index 0, or a label that matches none, stores "Cualquiera".
        updateFilters("filter_body", if (newValue == resources.getString(R.string.txt_bodat)) {
            "atlético"
        } else if (newValue == resources.getString(R.string.txt_bodcul)) {
            "culturista"
        } else if (newValue == resources.getString(R.string.txt_boddel)) {
            "delgado"
        } else if (newValue == resources.getString(R.string.txt_bodfib)) {
            "fibrado"
        } else if (newValue == resources.getString(R.string.txt_bodfuer)) {
            "fuerte"
        } else if (newValue == resources.getString(R.string.txt_bodgor)) {
            "gordo"
        } else if (newValue == resources.getString(R.string.txt_bodmus)) {
            "musculoso"
        } else if (newValue == resources.getString(R.string.txt_bodnorm)) {
            "normal"
        } else if (newValue == resources.getString(R.string.txt_bodob)) {
            "obeso"
        } else {
            "Cualquiera" //text cualquiera
        })

        atualizafilter()
    }

    private fun atualizafilter(){
        // If the host is not a GridActivity, or the sheet is detached, the cast yields null and no
        // call is made; the stored filter is still updated.
        val activity = activity as? GridActivity
        activity?.actualizafilterbody()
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
        // Only "filter_body" is handled; any other tipo leaves Xtudr unchanged.
        when (tipo) {
            "filter_body" -> Xtudr.usuariofilter_body = nuevoValor
        }
    }
}
