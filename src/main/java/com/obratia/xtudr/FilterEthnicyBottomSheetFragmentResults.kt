/*
 * Shows a bottom sheet with a number picker for the ethnicity filter, which is kept in the shared
 * field Xtudr.usuariofilter_ethnicy. onViewCreated finds the stored value's position and selects
 * it in the picker. onPause calls guardaEthnicy, which turns the picked localized label into a
 * fixed stored value, writes it through updateFilters and then posts two named notifications.
 * Labels and stored values are matched by position in two parallel lists of seven, with
 * "Cualquiera" meaning no filter.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentFilterEthnicyBinding

class FilterEthnicyBottomSheetFragmentResults : SuperBottomSheetFragment() {

   private var _binding: FragmentFilterEthnicyBinding? = null
   /**
    * Valid only between onCreateView and onDestroyView; reading it outside that window throws
    * because of the non-null assertion.
    */
   private val binding get() = _binding!!

   lateinit var appContext: Context

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      super.onCreateView(inflater, container, savedInstanceState)
      _binding = FragmentFilterEthnicyBinding.inflate(inflater, container, false)
      appContext = requireContext().applicationContext

      return binding.root
   }

   override fun onDestroyView() {
      super.onDestroyView()

      // onPause runs before onDestroyView in the fragment lifecycle, so guardaEthnicy can still
      // read the picker before the binding is cleared here.
      _binding = null
   }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

       // Obtener el valor actual del filtro de etnia
       val currentEthnicy = Xtudr.usuariofilter_ethnicy

       binding .filterethnicyPicker.minValue = 0
       // Gives seven positions, 0 to 6, one for each label below. The order must match the
       // fixed-value list in onViewCreated and the label mapping in guardaEthnicy.
       binding.filterethnicyPicker.maxValue = 6
       binding.filterethnicyPicker.displayedValues = arrayOf(
          resources.getString(R.string.text_cualquiera),
          resources.getString(R.string.txt_etarab),
          resources.getString(R.string.txt_etasian),
          resources.getString(R.string.txt_etblanco),
          resources.getString(R.string.txt_etlatin),
          resources.getString(R.string.txt_etnegro),
          resources.getString(R.string.txt_etotra))

       // Mostrar la etnia actual en el selector
       if (currentEthnicy != "Cualquiera") {
          // Looks up the stored value among the fixed values, so a stored "Latino" gives index 4,
          // which shows the txt_etlatin label.
          val idx = arrayOf("Cualquiera", "\u00c1rabe", "Asi\u00e1tico", "Blanco", "Latino", "Negro", "Otra").indexOf(currentEthnicy)
          // If the stored value is not a fixed value, it is searched among the displayed labels
          // instead; a miss there gives -1, which is raised to 0 so the picker value stays within
          // 0..6.
          binding.filterethnicyPicker.value = if (idx >= 0) idx else binding.filterethnicyPicker.displayedValues.indexOf(currentEthnicy).coerceAtLeast(0)
       } else {
          binding.filterethnicyPicker.value = 0
       }

    }

   override fun onPause() {
      super.onPause()
      // Saves the picker's current position each time the fragment pauses.
      guardaEthnicy()
   }


    /**
     * Only the "filter_ethnicy" key writes anything; any other key is ignored.
     */
    private fun updateFilters(filter: String, value: String) = when (filter) {
        "filter_ethnicy" -> Xtudr.usuariofilter_ethnicy = value
        else -> {}
    }

    private fun guardaEthnicy() {
      // Obtener la etnia seleccionada
      val selectedOp2 = binding.filterethnicyPicker.displayedValues[binding.filterethnicyPicker.value]
      // The "any" label becomes the literal "Cualquiera" in every language, because it is compared
      // with the resource string.
      val etn = if (selectedOp2.toString() == resources.getString(R.string.text_cualquiera)) "Cualquiera" else selectedOp2.toString()

      // Actualizar el filter_ethnicy en Xtudr
      if (etn != "Cualquiera") {
         // Turns each localized label back into the fixed value at the same position as in
         // onViewCreated; text matching no label is stored unchanged.
         val etnicidad = when (etn) {
            resources.getString(R.string.txt_etarab) -> "\u00c1rabe"
            resources.getString(R.string.txt_etasian) -> "Asi\u00e1tico"
            resources.getString(R.string.txt_etblanco) -> "Blanco"
            resources.getString(R.string.txt_etlatin) -> "Latino"
            resources.getString(R.string.txt_etnegro) -> "Negro"
            resources.getString(R.string.txt_etotra) -> "Otra"
            else -> etn
         }
         updateFilters("filter_ethnicy", etnicidad)
      } else {
         updateFilters("filter_ethnicy", "Cualquiera")
      }
      // Actualiza el filtrado de usuario
      NotificationCenter.defaultCenter().postNotification("actualizafilterethnicy")
      NotificationCenter.defaultCenter().postNotification("actualizafilterethnicyResults")
   }

   /**
    * These three overrides set up the base sheet: a dark gray background, a height that fits its
    * content, and a sheet that is always expanded.
    */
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
