/*
 * Shows a bottom sheet with a text field for the name filter kept in Xtudr.usuariofilter_name.
 * onViewCreated shows an empty field for the no-filter marker "Cualquiera" and the stored text
 * otherwise. onPause calls guardaName, which writes the text back and then posts two named
 * notifications through NotificationCenter. No host activity is involved.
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
import com.obratia.xtudr.databinding.FragmentFilterNameBinding

class FilterNameBottomSheetFragmentResults : SuperBottomSheetFragment() {

   private var _binding: FragmentFilterNameBinding? = null
   private val binding get() = _binding!!

   lateinit var appContext: Context

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      super.onCreateView(inflater, container, savedInstanceState)
      _binding = FragmentFilterNameBinding.inflate(inflater, container, false)
      appContext = requireContext().applicationContext

      return binding.root
   }

   override fun onDestroyView() {
      super.onDestroyView()

      _binding = null
   }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currentName = Xtudr.usuariofilter_name
        if (currentName == "Cualquiera") {
           // The marker word is never shown; the user sees an empty field instead.
           binding.filternameEditText.setText("")
        } else {
           binding.filternameEditText.setText(currentName)
        }

    }

   override fun onPause() {
      super.onPause()

      // Saving runs before the binding is cleared in onDestroyView, so the field can still be read
      // here.
      guardaName()

      // Ocultar el teclado
      activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

   }

   private fun updateFilters(filter: String, value: String) {
      when (filter) {
         "filter_name" -> Xtudr.usuariofilter_name = value
      }
   }

   private fun guardaName() {
        // Actualiza el filtrado de usuario
    val tvalue = binding.filternameEditText.text.toString()
    // Empty text is stored as "Cualquiera", and a user typing that word gets the same result.
    // Spaces are not trimmed.
    val value = if (tvalue == "") "Cualquiera" else tvalue
    // The field is written only when the value differs from the stored one.
    if (value != Xtudr.usuariofilter_name) {
      updateFilters("filter_name", value)
    }

      // Both notifications are posted on every pause, even when nothing changed, and always after
      // any write.
      NotificationCenter.defaultCenter().postNotification("actualizafiltername")
      NotificationCenter.defaultCenter().postNotification("actualizafilternameResults")
  }

   override fun getBackgroundColor(): Int {
      return Color.DKGRAY
   }

   override fun getExpandedHeight(): Int {
      return ViewGroup.LayoutParams.WRAP_CONTENT
   }

   override fun isSheetAlwaysExpanded(): Boolean {
      return true
   }

}
