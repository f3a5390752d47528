/*
 * Shows a seven-row picker for the ethnicity filter and keeps the choice in the shared
 * Xtudr.usuariofilter_ethnicy. Unlike the condition sheet, onViewCreated reads the stored key and
 * fills the picker directly on the main thread. It selects the row whose position matches the key
 * in a fixed list. When the sheet pauses, guardaEthnicy maps the selected label back to its key,
 * stores it through updateFilters and asks the host GridActivity to refresh. The binding is valid
 * only from onCreateView to onDestroyView.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obratia.xtudr.databinding.FragmentFilterEthnicyBinding

class FilterEthnicyBottomSheetFragment  : SuperBottomSheetFragment() {
    private var _binding: FragmentFilterEthnicyBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    lateinit var appContext : Context

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentFilterEthnicyBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    override fun getExpandedHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filter_ethnicy = Xtudr.usuariofilter_ethnicy
        binding.filterethnicyPicker.minValue = 0
        // The range 0..6 gives seven rows, matching the seven labels below in order.
        binding.filterethnicyPicker.maxValue = 6
        binding.filterethnicyPicker.displayedValues = arrayOf(
            resources.getString(R.string.text_cualquiera),
            resources.getString(R.string.txt_etarab),
            resources.getString(R.string.txt_etasian),
            resources.getString(R.string.txt_etblanco),
            resources.getString(R.string.txt_etlatin),
            resources.getString(R.string.txt_etnegro),
            resources.getString(R.string.txt_etotra),
        )
        if(filter_ethnicy != "Cualquiera"){
            // The key list must keep the label order; for example, a stored "Latino" selects row
            // 4.
            binding.filterethnicyPicker.value = arrayOf("Cualquiera", "Árabe", "Asiático", "Blanco", "Latino", "Negro", "Otra").indexOf(filter_ethnicy)
        }else{
            binding.filterethnicyPicker.value = 0
        }
    }

    override fun getBackgroundColor(): Int = Color.DKGRAY
    override fun isSheetAlwaysExpanded(): Boolean = true

    /**
     * Only "filter_ethnicy" is handled; other names change nothing.
     */
    private fun updateFilters(filtro: String, valor: String) {
        when (filtro) {
            "filter_ethnicy" -> {
                Xtudr.usuariofilter_ethnicy = valor
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saving on pause stores the choice whenever the sheet leaves the foreground, including
        // when it is dismissed.
        guardaEthnicy()
    }

    /**
     * Maps the chosen label back to its fixed key, e.g. row 1 -> "Árabe", row 6 -> "Otra".
     * Choosing "Cualquiera" stores "Cualquiera", which removes the filter.
     */
    private fun guardaEthnicy(){
        // Reads the label at the selected row; for example, value 5 gives the txt_etnegro label.
        var filter_ethnicy = binding.filterethnicyPicker.displayedValues.get(binding.filterethnicyPicker.value)
        if(filter_ethnicy == resources.getString(R.string.text_cualquiera)){filter_ethnicy = "Cualquiera"}
        // Labels are matched against the current localized strings, so the first equal label in
        // this chain decides the key.
        if(filter_ethnicy != "Cualquiera"){
            if(filter_ethnicy == resources.getString(R.string.txt_etarab)){filter_ethnicy = "Árabe"}
            else if(filter_ethnicy == resources.getString(R.string.txt_etasian)){filter_ethnicy = "Asiático"}
            else if(filter_ethnicy == resources.getString(R.string.txt_etblanco)){filter_ethnicy = "Blanco"}
            else if(filter_ethnicy == resources.getString(R.string.txt_etlatin)){filter_ethnicy = "Latino"}
            else if(filter_ethnicy == resources.getString(R.string.txt_etnegro)){filter_ethnicy = "Negro"}
            else if(filter_ethnicy == resources.getString(R.string.txt_etotra)){filter_ethnicy = "Otra"}
        }
        updateFilters("filter_ethnicy", filter_ethnicy)
        // The host is refreshed after the value is written.
        atualizafilter()
    }

    /**
     * Only a GridActivity host is refreshed; with any other host the safe cast yields null and
     * nothing is called.
     */
    private fun atualizafilter(){
        (activity as? GridActivity)?.actualizafilterethnicy()
    }

}
