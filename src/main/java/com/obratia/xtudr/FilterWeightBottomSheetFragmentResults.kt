/*
 * Lets the user pick minimum and maximum weight bounds from two pickers and writes them into the
 * Xtudr filter fields whenever the sheet pauses. onViewCreated builds one label list of whole
 * numbers in pounds or kilograms and places each picker on its stored value. onPause stores the
 * pound labels for imperial users, always stores kilogram bounds, then posts two notifications.
 * Picker index 0 means any and index n means pesos[n - 1], so labels, stored strings and numbers
 * stay aligned only while both come from the same range.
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
import com.obratia.xtudr.databinding.FragmentFilterWeightBinding
import kotlin.math.ceil

/**
 * Same pickers as FilterWeightBottomSheetFragment, but the change is announced through
 * NotificationCenter rather than a direct activity call.
 */
class FilterWeightBottomSheetFragmentResults : SuperBottomSheetFragment() {
    private var _binding: FragmentFilterWeightBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that span throws.
     */
    private val binding get() = _binding!!
    lateinit var appContext: Context

    /**
     * Evaluated on each access; any value other than "metrico" selects pounds.
     */
    private val imperial get() = Xtudr.usuariouser_system_internal != "metrico"
    // The ranges of the weight options sheets: 40 to 200 kg, or 88 to 442 lbs.
    private val pesos get() = if (imperial) (88..442).toList() else (40..200).toList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentFilterWeightBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Index 0 is the "any" entry.
        val etiquetas = arrayOf(resources.getString(R.string.text_cualquiera)) + pesos.map { it.toString() }
        if (imperial) {
            binding.filterweightTitMin.setText(R.string.txtpesminimperial)
            binding.filterweightTitMax.setText(R.string.txtpesmaximperial)
            setupPicker(binding.filterweightMin, etiquetas, Xtudr.usuariofilter_peso_min_imperial)
            setupPicker(binding.filterWeightMax, etiquetas, Xtudr.usuariofilter_peso_max_imperial)
        } else {
            setupPicker(binding.filterweightMin, etiquetas, Xtudr.usuariofilter_peso_min)
            setupPicker(binding.filterWeightMax, etiquetas, Xtudr.usuariofilter_peso_max)
        }
    }

    private fun setupPicker(picker: NumberPicker, valores: Array<String>, guardado: String) {
        picker.minValue = 0
        // 355 pound entries or 161 kilogram entries, plus the "any" entry at index 0.
        picker.maxValue = valores.size - 1
        picker.displayedValues = valores
        // "Cualquiera" matches no label, so it falls back to the "any" entry.
        picker.value = valores.indexOf(guardado).let { if (it >= 0) it else 0 }
    }

    override fun onPause() {
        super.onPause()
        // Pausing happens on every close and before onDestroyView clears the binding.
        guardaPeso()
    }

    private fun guardaPeso() {
        if (imperial) {
            // Imperial bounds keep the label text, such as "150", which setupPicker looks up again
            // on the next open.
            updateFilters("filter_peso_min_imperial", etiqueta(binding.filterweightMin))
            updateFilters("filter_peso_max_imperial", etiqueta(binding.filterWeightMax))
        }
        // Kilogram bounds are written in both systems; for a metric user the stored value equals
        // the label.
        updateFilters("filter_peso_min", kilos(binding.filterweightMin))
        updateFilters("filter_peso_max", kilos(binding.filterWeightMax))
        // Runs only after the fields are set, so observers of both notifications read the new
        // bounds.
        atualizafilter()
    }

    private fun etiqueta(picker: NumberPicker): String =
        if (picker.value == 0) "Cualquiera" else picker.displayedValues[picker.value]

    // Pounds become kilograms rounded up, as in the imperial options sheet: 150 lbs gives 69.
    private fun kilos(picker: NumberPicker): String {
        if (picker.value == 0) return "Cualquiera"
        // Picker value 1 is the first real weight: 88 lbs in imperial, which becomes ceil(39.9) =
        // 40 kg.
        val peso = pesos[picker.value - 1]
        // peso / 2.205 is a Double division, so ceil rounds any fraction up before toInt.
        return (if (imperial) ceil(peso / 2.205).toInt() else peso).toString()
    }

    private fun atualizafilter() {
        NotificationCenter.defaultCenter().postNotification("actualizafilterweight")
        NotificationCenter.defaultCenter().postNotification("actualizafilterweightResults")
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
        // Keys not listed fall through and leave every field unchanged.
        when (tipo) {
            "filter_peso_min" -> Xtudr.usuariofilter_peso_min = nuevoValor
            "filter_peso_max" -> Xtudr.usuariofilter_peso_max = nuevoValor
            "filter_peso_min_imperial" -> Xtudr.usuariofilter_peso_min_imperial = nuevoValor
            "filter_peso_max_imperial" -> Xtudr.usuariofilter_peso_max_imperial = nuevoValor
        }
    }
}
