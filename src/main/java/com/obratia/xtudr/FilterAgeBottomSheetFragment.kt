package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import com.obratia.xtudr.databinding.FragmentFilterAgeBinding

/**
 * Bottom sheet with two pickers for the age filter. The bounds are written to
 * Xtudr.usuariofilter_edad_min/max when the sheet pauses; "Cualquiera" means no bound.
 */
class FilterAgeBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentFilterAgeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that span throws.
     */
    private val binding get() = _binding!!
    lateinit var appContext: Context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentFilterAgeBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Index 0 is the "any" entry, then the ages 18 to 99.
        val edades = arrayOf(resources.getString(R.string.text_cualquiera)) + (18..99).map { it.toString() }
        setupPicker(binding.filterageMin, edades, Xtudr.usuariofilter_edad_min)
        setupPicker(binding.filterAgeMax, edades, Xtudr.usuariofilter_edad_max)
    }

    private fun setupPicker(picker: NumberPicker, valores: Array<String>, guardado: String) {
        picker.minValue = 0
        picker.maxValue = valores.size - 1
        picker.displayedValues = valores
        // "Cualquiera" matches no label, so it falls back to the "any" entry.
        picker.value = valores.indexOf(guardado).let { if (it >= 0) it else 0 }
    }

    override fun onPause() {
        super.onPause()
        // Pausing happens on every close and before onDestroyView clears the binding.
        guardaEdad()
    }

    private fun guardaEdad() {
        updateFilters("filter_edad_min", valor(binding.filterageMin))
        updateFilters("filter_edad_max", valor(binding.filterAgeMax))
        atualizafilter()
    }

    private fun valor(picker: NumberPicker): String =
        if (picker.value == 0) "Cualquiera" else picker.displayedValues[picker.value]

    private fun atualizafilter() {
        // Only a GridActivity host is refreshed.
        val activity = activity as? GridActivity
        activity?.actualizafilterage()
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
        when (tipo) {
            "filter_edad_min" -> Xtudr.usuariofilter_edad_min = nuevoValor
            "filter_edad_max" -> Xtudr.usuariofilter_edad_max = nuevoValor
        }
    }
}
