/*
 * Shows the same body-type picker for a results screen: it preselects the entry from
 * Xtudr.usuariofilter_body and saves the choice back on pause. Instead of calling an activity, it
 * writes the filter and then posts two named notifications through NotificationCenter for whatever
 * observers are registered under those names. The picker shows localized labels, while the stored
 * value is a fixed Spanish key. onViewCreated turns the key into an index, and guardaBody turns
 * the label back into a key.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentFilterBodyBinding

class FilterBodyBottomSheetFragmentResults : SuperBottomSheetFragment() {
    private var _binding: FragmentFilterBodyBinding? = null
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

        val body: String = Xtudr.usuariofilter_body

        // Configurar el picker correctamente
        binding.filterbodyPicker.apply {
            minValue = 0
            // Hardcoded to the last index of the ten labels below, so the two must change
            // together.
            maxValue = 9
            displayedValues = arrayOf(
                resources.getString(R.string.text_cualquiera),
                resources.getString(R.string.txt_bodat),
                resources.getString(R.string.txt_bodcul),
                resources.getString(R.string.txt_boddel),
                resources.getString(R.string.txt_bodfib),
                resources.getString(R.string.txt_bodfuer),
                resources.getString(R.string.txt_bodgor),
                resources.getString(R.string.txt_bodmus),
                resources.getString(R.string.txt_bodnorm),
                resources.getString(R.string.txt_bodob)
            )
        }

        // Establecer el valor inicial según el valor guardado en Xtudr
        when (body) {
            "Cualquiera" -> binding.filterbodyPicker.value = 0
            else -> {
                // Para valores no "Cualquiera", encontrar el índice correspondiente
                val displayedValues = binding.filterbodyPicker.displayedValues
                // Keys must stay in the same order as the labels above, because a key's position
                // is used directly as the picker index.
                val internalKeys = arrayOf(
                    "Cualquiera", "atlético", "culturista", "delgado", "fibrado",
                    "fuerte", "gordo", "musculoso", "normal", "obeso"
                )
                val keyIndex = internalKeys.indexOf(body)
                // When the stored value is a label text rather than a key, it is looked up among
                // the labels. If neither lookup matches, index is -1 and the picker opens on 0.
                val index = if (keyIndex >= 0) keyIndex else displayedValues.indexOf(body)
                binding.filterbodyPicker.value = if (index >= 0) index else 0
            }
        }
    }

    /**
     * onPause runs before onDestroyView, so guardaBody can still read the binding and commit the
     * choice whenever the sheet pauses.
     */
    override fun onPause() {
        super.onPause()
        guardaBody()
    }

    /**
     * Only "filter_body" is handled; any other tipo leaves Xtudr unchanged.
     */
    private fun updateFilters(tipo: String, nuevoValor: String) {
        when (tipo) {
            "filter_body" -> Xtudr.usuariofilter_body = nuevoValor
        }
    }

    private fun guardaBody() {
        val selectedIndex = binding.filterbodyPicker.value
        // value stays within 0..9, the size of displayedValues, so this index is in bounds.
        val displayedValue = binding.filterbodyPicker.displayedValues[selectedIndex]

        // Convertir el valor mostrado a valor interno
        val internalValue = when (displayedValue) {
            // Each label is compared with the same resource it was built from. Example: index 3
            // shows txt_boddel and is stored as "delgado". If two labels had the same text, the
            // first branch would win. A label that matches none is stored exactly as shown.
            resources.getString(R.string.text_cualquiera) -> "Cualquiera"
            resources.getString(R.string.txt_bodat) -> "atlético"
            resources.getString(R.string.txt_bodcul) -> "culturista"
            resources.getString(R.string.txt_boddel) -> "delgado"
            resources.getString(R.string.txt_bodfib) -> "fibrado"
            resources.getString(R.string.txt_bodfuer) -> "fuerte"
            resources.getString(R.string.txt_bodgor) -> "gordo"
            resources.getString(R.string.txt_bodmus) -> "musculoso"
            resources.getString(R.string.txt_bodnorm) -> "normal"
            resources.getString(R.string.txt_bodob) -> "obeso"
            else -> displayedValue
        }

        // Picking the "any" entry stores "Cualquiera", which resets the body filter. A concrete body
        // type overwrites it with that type.
        updateFilters("filter_body", internalValue)
        // Both notifications are posted on every close, so listeners refresh.
        NotificationCenter.defaultCenter().postNotification("actualizafilterbody")
        NotificationCenter.defaultCenter().postNotification("actualizafilterbodyResults")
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
}
