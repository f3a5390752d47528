/*
 * Edits the description filter as free text. onViewCreated copies Xtudr.usuariofilter_descripcion
 * into the field. onPause saves the field back, asks the host GridActivity to refresh and hides
 * the keyboard. The no-filter value "Cualquiera" is shown as an empty field, and an empty field is
 * saved as "Cualquiera". Opening and closing the sheet without typing therefore leaves the filter
 * as it was.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.obratia.xtudr.databinding.FragmentFilterDescriptionBinding

class FilterDescriptionBottomSheetFragment  : SuperBottomSheetFragment() {
    private var _binding: FragmentFilterDescriptionBinding? = null
    private val binding get() = _binding!!
    lateinit var appContext : Context

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentFilterDescriptionBinding.inflate(inflater, container, false)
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
        val filter_description = Xtudr.usuariofilter_descripcion
        binding.filterdescriptionEditText.setText(if (filter_description == "Cualquiera") "" else filter_description)
    }

    override fun getBackgroundColor(): Int = Color.DKGRAY
    override fun isSheetAlwaysExpanded(): Boolean = true

    override fun onPause() {
        super.onPause()
        guardaDesc()
        // Hides the soft keyboard on the host window so it does not stay open once the sheet has
        // saved the text.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun guardaDesc(){
        val text = binding.filterdescriptionEditText.text.toString()
        updateFilters("filter_description", text.ifEmpty { "Cualquiera" })
        atualizafilter()
    }

    /**
     * Refreshes only when the host is a GridActivity; under any other host the safe cast yields
     * null and nothing is called.
     */
    private fun atualizafilter(){
        (activity as? GridActivity)?.actualizafilterdescription()
    }

    /**
     * Only "filter_description" is handled; other names change nothing.
     */
    private fun updateFilters(filtro: String, valor: String) {
        when (filtro) {
            "filter_description" -> {
                Xtudr.usuariofilter_descripcion = valor
            }
        }
    }
}
