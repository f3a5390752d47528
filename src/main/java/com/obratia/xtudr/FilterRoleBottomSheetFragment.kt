/*
 * Shows a bottom sheet with a number picker for the role filter kept in Xtudr.usuariofilter_role.
 * setupRolePicker builds four localized labels, sizes the picker from them and selects the stored
 * value's position. onPause calls guardaRole, which maps the picked label back to one of "activo",
 * "pasivo", "versátil" or "Cualquiera", writes it through updateFilters and asks a GridActivity
 * host to refresh its role filter. Label order and the fixed-value mapping are tied by position,
 * so both must change together.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obratia.xtudr.databinding.FragmentFilterRoleBinding

class FilterRoleBottomSheetFragment : SuperBottomSheetFragment() {

   private var _binding: FragmentFilterRoleBinding? = null
   private val binding get() = _binding!!

   lateinit var appContext: Context

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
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

        setupRolePicker()

    }

    private fun setupRolePicker() {

            // Opciones de rol que muestra el selector
            val roleOpciones = arrayOf(resources.getString(R.string.text_cualquiera),resources.getString(R.string.txt_rolact),resources.getString(R.string.txt_rolpas),resources.getString(R.string.txt_rolvers))

            binding.filterrolePicker.apply {
              minValue = 0
              // The range comes from the array size, so four labels give positions 0 to 3.
              maxValue = roleOpciones.size - 1
              displayedValues = roleOpciones
               // Maps a stored role value to its label index and falls back to index 0 for
               // anything else, keeping value inside the range.
               value = if (roleOpciones.contains(Xtudr.usuariofilter_role)) {
                 roleOpciones.indexOf(Xtudr.usuariofilter_role)
               } else {
                 // Example: a stored "pasivo" is not a label, so it maps here to 2, which shows
                 // the txt_rolpas label.
                 when (Xtudr.usuariofilter_role) {
                    "activo" -> 1
                    "pasivo" -> 2
                    "versátil" -> 3
                    else -> 0
                 }
               }

            }

    }

   override fun onPause() {
      super.onPause()

      guardaRole()

   }

   private fun guardaRole() {
      // The value is always a valid index here, because minValue and maxValue were set from this
      // same array.
      val selectedRaza = binding.filterrolePicker.displayedValues[binding.filterrolePicker.value]
      // Only the three role labels map to fixed values. The "any" label, or any text that fails to
      // match, is stored as "Cualquiera", so no label text is ever written.
      val role = when (selectedRaza) {
         resources.getString(R.string.txt_rolact) -> "activo"
         resources.getString(R.string.txt_rolpas) -> "pasivo"
         resources.getString(R.string.txt_rolvers) -> "versátil"
         else -> "Cualquiera"
      }
      // The field is written on every pause, even if it is unchanged.
      updateFilters("filter_role", role)

      atualizafilter()
    }

   private fun atualizafilter() {
      // Verificar si la actividad actual es GridActivity
      val gridActivity = activity as? GridActivity
      gridActivity?.actualizafilterrole()
   }

    /**
     * Only the "filter_role" key writes anything; other keys are ignored.
     */
    private fun updateFilters(filter: String, value: String) {
        when (filter) {
            "filter_role" -> Xtudr.usuariofilter_role = value
        }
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
