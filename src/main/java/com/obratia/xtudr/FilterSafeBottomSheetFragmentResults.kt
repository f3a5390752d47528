/*
 * Bottom sheet with the same four-entry "safe" picker, reading and writing the shared
 * Xtudr.usuariofilter_safe value. When the view is created, the stored value is matched against
 * the tokens first and then against the localized labels, so either form selects the right entry.
 * On pause, the picked label is turned back into a token and stored. It then posts two
 * NotificationCenter notifications, instead of calling the host directly, so any registered
 * listener can refresh. The binding is valid from onCreateView to onDestroyView, and onPause falls
 * inside that span.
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
import com.obratia.xtudr.databinding.FragmentFilterSafeBinding

class FilterSafeBottomSheetFragmentResults : SuperBottomSheetFragment() {

    private var _binding: FragmentFilterSafeBinding? = null
    /**
     * Throws outside the view's lifetime, since onDestroyView sets _binding to null.
     */
    private val binding get() = _binding!!

    lateinit var appContext: Context

    override fun isSheetAlwaysExpanded() = true

    override fun getExpandedHeight() = WindowManager.LayoutParams.WRAP_CONTENT

    override fun getBackgroundColor() = Color.DKGRAY

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentFilterSafeBinding.inflate(inflater, container, false)
        // lateinit, so any read before onCreateView throws.
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once, so later changes to Xtudr do not move the picker while the sheet is open.
        val filtersafe = Xtudr.usuariofilter_safe

        binding.filtersafePicker.minValue = 0
        binding.filtersafePicker.maxValue = 3
        binding.filtersafePicker.displayedValues = arrayOf(
            resources.getString(R.string.text_cualquiera),
            resources.getString(R.string.txt_nunca),
            resources.getString(R.string.txt_habitual),
            resources.getString(R.string.txt_siempre)
        )

        // Any stored value other than "Cualquiera" is looked up among the stored tokens, then the
        // localized labels; an unknown value selects entry 0.
        if (filtersafe != "Cualquiera") {
            var index = arrayOf("Cualquiera", "Nunca", "Habitualmente", "Siempre").indexOf(filtersafe)
            // Example: a stored "Nunca" is found at index 1 by the first lookup. If the stored
            // text is the txt_nunca label instead, the first lookup gives -1 and the second finds
            // it at 1. Text matching neither stays -1.
            if (index < 0) index = binding.filtersafePicker.displayedValues.indexOf(filtersafe)
            // -1 becomes 0, so the picker never gets an index below minValue.
            binding.filtersafePicker.value = index.coerceAtLeast(0)
        } else {
            binding.filtersafePicker.value = 0
        }

    }

    override fun onPause() {
        super.onPause()
        guardaSafe()
    }

    private fun updateFilters(
        shared_filter: String,
        filter: String
    ) {
        // Only "filter_safe" is handled; other keys are ignored.
        when (shared_filter) {
            "filter_safe" -> Xtudr.usuariofilter_safe = (filter)
        }
    }

    private fun guardaSafe() {
        // Takes the label at the picker's current index, e.g. value 1 gives the txt_nunca text.
        val sSafe = binding.filtersafePicker.displayedValues[binding.filtersafePicker.value]
        // Entry 0's label is turned into the token "Cualquiera" first, so the mapping below skips
        // it.
        var filtersafe = if (sSafe == resources.getString(R.string.text_cualquiera)) {
            "Cualquiera"
        } else {
            sSafe
        }
        // "Cualquiera" is written back as is. Picking entry 0 clears the previously stored value.
        if (filtersafe != "Cualquiera") {
            // Each remaining label is swapped for its token. A label equal to none of these three
            // resources is stored as its label text.
            if (filtersafe == resources.getString(R.string.txt_nunca)) {
                filtersafe = "Nunca"
            } else if (filtersafe == resources.getString(R.string.txt_siempre)) {
                filtersafe = "Siempre"
            } else if (filtersafe == resources.getString(R.string.txt_habitual)) {
                filtersafe = "Habitualmente"
            }

        }
        // Stored before the notifications are posted, so their listeners read the new value.
        updateFilters("filter_safe", filtersafe)

        // Both notifications are posted on every pause.
        NotificationCenter.defaultCenter().postNotification("actualizafiltersafe")
        NotificationCenter.defaultCenter().postNotification("actualizafiltersafeResults")
    }

}
