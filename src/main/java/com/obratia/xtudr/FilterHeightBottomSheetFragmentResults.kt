/*
 * Lets the user pick minimum and maximum height bounds from two pickers and writes the choice into
 * the Xtudr filter fields whenever the sheet pauses. onViewCreated builds one shared label list,
 * either centimetres or feet and inches, and places each picker on its stored value. onPause reads
 * both pickers and stores the imperial labels when the user is imperial. It always stores the
 * centimetre bounds, then posts two notifications. The picker index links label and value: index 0
 * means any, and index n means alturas[n - 1].
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentFilterHeightBinding

/**
 * Same pickers as FilterHeightBottomSheetFragment, but the change is announced through
 * NotificationCenter rather than a direct activity call.
 */
class FilterHeightBottomSheetFragmentResults : SuperBottomSheetFragment() {
    private var _binding: FragmentFilterHeightBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that span throws.
     */
    private val binding get() = _binding!!
    lateinit var appContext: Context

    /**
     * Read on every access, so each call sees the current unit setting; any value other than
     * "metrico" selects inches.
     */
    private val imperial get() = Xtudr.usuariouser_system_internal != "metrico"
    // 120 to 220 cm, or 4' 0" to 7' 2" in inches.
    private val alturas get() = if (imperial) (48..86).toList() else (120..220).toList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentFilterHeightBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Index 0 is the "any" entry. Imperial labels have the profile's form, e.g. 5' 11".
        val etiquetas = arrayOf(resources.getString(R.string.text_cualquiera)) +
            alturas.map { if (imperial) "${it / 12}' ${it % 12}\"" else it.toString() }
        // Imperial users get their own titles and stored labels; metric users keep the titles the
        // layout already has.
        if (imperial) {
            binding.filterheightTitMin.setText(R.string.txtaltminimp)
            binding.filterheightTitMax.setText(R.string.txtaltmaximp)
            setupPicker(binding.filterheightMin, etiquetas, Xtudr.usuariofilter_altura_min_imperial)
            setupPicker(binding.filterHeightMax, etiquetas, Xtudr.usuariofilter_altura_max_imperial)
        } else {
            setupPicker(binding.filterheightMin, etiquetas, Xtudr.usuariofilter_altura_min)
            setupPicker(binding.filterHeightMax, etiquetas, Xtudr.usuariofilter_altura_max)
        }
    }

    private fun setupPicker(picker: NumberPicker, valores: Array<String>, guardado: String) {
        picker.minValue = 0
        // One entry per height plus the "any" entry: 102 entries (0..101) in metric, 40 entries
        // (0..39) in imperial.
        picker.maxValue = valores.size - 1
        picker.displayedValues = valores
        // "Cualquiera" matches no label, so it falls back to the "any" entry.
        picker.value = valores.indexOf(guardado).let { if (it >= 0) it else 0 }
    }

    override fun onPause() {
        super.onPause()
        // Pausing happens on every close and before onDestroyView clears the binding.
        guardaAltura()
    }

    private fun guardaAltura() {
        // The imperial fields keep the shown label, such as 5' 11", so setupPicker can match it
        // exactly on the next open.
        if (imperial) {
            updateFilters("filter_altura_min_imperial", etiqueta(binding.filterheightMin))
            updateFilters("filter_altura_max_imperial", etiqueta(binding.filterHeightMax))
        }
        // The metric fields are written in both systems, so they hold centimetres or "Cualquiera"
        // whichever unit is shown.
        updateFilters("filter_altura_min", centimetros(binding.filterheightMin))
        updateFilters("filter_altura_max", centimetros(binding.filterHeightMax))
        // Posted after all the writes, so observers read the new bounds.
        atualizafilter()
    }

    private fun etiqueta(picker: NumberPicker): String =
        if (picker.value == 0) "Cualquiera" else picker.displayedValues[picker.value]

    // Inches become whole centimetres as in the imperial options sheet: 71 in gives 180.
    private fun centimetros(picker: NumberPicker): String {
        if (picker.value == 0) return "Cualquiera"
        // The minus one skips the "any" entry: in metric, picker value 61 gives alturas[60] = 180.
        val altura = alturas[picker.value - 1]
        return (if (imperial) (altura * 2.54).toInt() else altura).toString()
    }

    private fun atualizafilter() {
        NotificationCenter.defaultCenter().postNotification("actualizafilterheight")
        NotificationCenter.defaultCenter().postNotification("actualizafilterheightResults")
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
        // Keys not listed fall through the when and change nothing.
        when (tipo) {
            "filter_altura_min" -> Xtudr.usuariofilter_altura_min = nuevoValor
            "filter_altura_max" -> Xtudr.usuariofilter_altura_max = nuevoValor
            "filter_altura_min_imperial" -> Xtudr.usuariofilter_altura_min_imperial = nuevoValor
            "filter_altura_max_imperial" -> Xtudr.usuariofilter_altura_max_imperial = nuevoValor
        }
    }
}
