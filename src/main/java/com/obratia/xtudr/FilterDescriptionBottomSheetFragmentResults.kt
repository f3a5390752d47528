/*
 * Edits the description filter as a text field, like the GridActivity sheet. After saving, it
 * posts two NotificationCenter notifications instead of calling the host activity. onViewCreated
 * fills the field from Xtudr.usuariofilter_descripcion. onPause writes the field back, notifies,
 * then hides the soft keyboard. "Cualquiera" is shown as an empty field and empty text is stored
 * as "Cualquiera", so an untouched field keeps a cleared filter cleared.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentFilterDescriptionBinding

class FilterDescriptionBottomSheetFragmentResults  : SuperBottomSheetFragment() {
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
        // The no-filter value is shown as an empty field rather than as the literal key.
        if(filter_description == "Cualquiera"){
            binding.filterdescriptionEditText.setText("")
        }else{
            binding.filterdescriptionEditText.setText(filter_description)
        }
    }

    override fun onPause() {
        super.onPause()
        guardaDesc()
        // Hides the soft keyboard on the host window once the text is saved and both notifications
        // are posted.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun getBackgroundColor(): Int = Color.DKGRAY

    override fun isSheetAlwaysExpanded(): Boolean = true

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

    private fun guardaDesc(){
        var text = binding.filterdescriptionEditText.text.toString()
        // Maps empty text to the no-filter value, so an empty field clears the filter.
        if(text == ""){text = "Cualquiera"}
        updateFilters("filter_description", text)
        // The value is written before both notifications are posted, so observers of either name
        // read the new text.
        NotificationCenter.defaultCenter()
            .postNotification("actualizafilterdescription")
        NotificationCenter.defaultCenter()
            .postNotification("actualizafilterdescriptionResults")
    }

}
