/*
 * Shows a bottom sheet with a number picker for the role filter kept in Xtudr.usuariofilter_role.
 * onViewCreated loads four localized labels and selects the stored role's position. onPause calls
 * guardaRole, which converts the picked label into a fixed value, writes it through updateFilters
 * and posts two named notifications through NotificationCenter. "Cualquiera" is stored for no
 * filter, and the three roles are stored as fixed words rather than localized labels.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentFilterRoleBinding

class FilterRoleBottomSheetFragmentResults : SuperBottomSheetFragment() {

   private var _binding: FragmentFilterRoleBinding? = null
   private val binding get() = _binding!!

   lateinit var appContext: Context

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      super.onCreateView(inflater, container, savedInstanceState)
      _binding = FragmentFilterRoleBinding.inflate(inflater, container, false)
      appContext = requireContext().applicationContext

      return binding.root
   }

   override fun onDestroyView() {
      super.onDestroyView()

      _binding = null
   }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

       // Obtener el valor actual del filtro de rol
       val currentRole = Xtudr.usuariofilter_role

       binding .filterrolePicker.minValue = 0
       // Gives four positions, 0 to 3, matching the four labels below and the index mapping used
       // in onViewCreated.
       binding.filterrolePicker.maxValue = 3
       binding.filterrolePicker.displayedValues = arrayOf(
          resources.getString(R.string.text_cualquiera),
          resources.getString(R.string.txt_rolact),
          resources.getString(R.string.txt_rolpas),
          resources.getString(R.string.txt_rolvers)
       )

       // Mostrar el rol actual en el selector
       if (currentRole != "Cualquiera") {
          // Example: "versátil" selects 3. An unknown value is searched among the labels, and a
          // miss gives -1, which becomes 0, the "any" label.
          binding.filterrolePicker.value = when (currentRole) {
             "activo" -> 1
             "pasivo" -> 2
             "versátil" -> 3
             else -> binding.filterrolePicker.displayedValues.indexOf(currentRole).coerceAtLeast(0)
          }
       } else {
          binding.filterrolePicker.value = 0
       }

    }

   override fun onPause() {
      super.onPause()
      // Runs while the view is still bound, because onPause comes before onDestroyView.
      guardaRole()
   }

    private fun updateFilters(filter: String, value: String) = when (filter) {
        "filter_role" -> Xtudr.usuariofilter_role = value
        else -> {}
    }

    private fun guardaRole() {
      // Obtener el rol seleccionado
      val selectedOp2 = binding.filterrolePicker.displayedValues[binding.filterrolePicker.value]
      // The "any" label is turned into "Cualquiera" whatever the language, by comparing it with
      // the resource string.
      val role = if (selectedOp2.toString() == resources.getString(R.string.text_cualquiera)) "Cualquiera" else selectedOp2.toString()

      // Actualizar el filter_role en Xtudr
      if (role != "Cualquiera") {
         // Example: picker position 1 shows the txt_rolact label, which is stored as "activo".
         // Text that matches no label is kept as is.
         val rol = when (role) {
            resources.getString(R.string.txt_rolact) -> "activo"
            resources.getString(R.string.txt_rolpas) -> "pasivo"
            resources.getString(R.string.txt_rolvers) -> "versátil"
            else -> role
         }
         updateFilters("filter_role", rol)
      } else {
         updateFilters("filter_role", role)
      }
      // Actualiza el filtrado de usuario
      NotificationCenter.defaultCenter().postNotification("actualizafilterrole")
      NotificationCenter.defaultCenter().postNotification("actualizafilterroleResults")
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
