/*
 * Shows a four-row picker for the condition filter and saves the choice into the shared
 * Xtudr.usuariofilter_condition. onViewCreated reads the stored key on a background dispatcher. It
 * then fills the picker with localized labels on the main thread and selects the row whose
 * position matches that key in a fixed key list. When the sheet pauses, guardaCondition turns the
 * selected label back into its key, stores it through updateFilters and posts two
 * NotificationCenter notifications. All view access goes through binding, which is set in
 * onCreateView and cleared in onDestroyView.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentFilterConditionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilterConditionBottomSheetFragmentResults  : SuperBottomSheetFragment() {
    private var _binding: FragmentFilterConditionBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!
    lateinit var appContext : Context

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentFilterConditionBinding.inflate(inflater, container, false)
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
        lifecycleScope.launch(Dispatchers.Default){
            val filter_condition = Xtudr.usuariofilter_condition
            // Switches back to the main thread before touching the picker, since view changes
            // belong on that thread.
            withContext(Dispatchers.Main){
                binding.filterconditionPicker.minValue = 0
                // The range 0..3 gives four rows, one per entry in displayedValues below, which
                // must be at least as long as the range.
                binding.filterconditionPicker.maxValue = 3
                binding.filterconditionPicker.displayedValues = arrayOf(
                    resources.getString(R.string.text_cualquiera),
                    resources.getString(R.string.txt_amo),
                    resources.getString(R.string.txt_esclavo),
                    resources.getString(R.string.txt_switch),
                )
                if(filter_condition != "Cualquiera"){
                    // The key list must keep the same order as the labels above; for example, a
                    // stored "Switch" selects row 3.
                    binding.filterconditionPicker.value = listOf("Cualquiera", "Amo", "Esclavo", "Switch").indexOf(filter_condition)
                }else{
                    binding.filterconditionPicker.value = 0
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saving here stores the choice whenever the sheet leaves the foreground, including when
        // it is dismissed.
        guardaCondition()
    }

    override fun getBackgroundColor(): Int = Color.DKGRAY

    override fun isSheetAlwaysExpanded(): Boolean = true

    /**
     * Only "filter_condition" is handled; any other name leaves the shared state unchanged.
     */
    private fun updateFilters(filtro: String, valor: String) {
        when (filtro) {
            "filter_condition" -> {
                Xtudr.usuariofilter_condition = valor
            }
        }
    }

    /**
     * Turns the chosen label back into its fixed key, e.g. row 2 -> "Esclavo". Choosing
     * "Cualquiera" stores "Cualquiera", which clears the filter.
     */
    private fun guardaCondition(){
        var filter_condition = binding.filterconditionPicker.displayedValues.get(binding.filterconditionPicker.value)
        if(filter_condition == resources.getString(R.string.text_cualquiera)){filter_condition = "Cualquiera"}
        // Labels are compared with the current localized strings, so the first equal label in this
        // chain decides the key.
        if(filter_condition != "Cualquiera"){
            if(filter_condition == resources.getString(R.string.txt_amo)){filter_condition = "Amo"}
            else if(filter_condition == resources.getString(R.string.txt_esclavo)){filter_condition = "Esclavo"}
            else if(filter_condition == resources.getString(R.string.txt_switch)){filter_condition = "Switch"}
        }
        updateFilters("filter_condition", filter_condition)
        // Both listeners are notified after the value is written.
        NotificationCenter.defaultCenter()
            .postNotification("actualizafiltercondition")
        NotificationCenter.defaultCenter()
            .postNotification("actualizafilterconditionResults")
    }
}
