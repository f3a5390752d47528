/*
 * Shows a bottom sheet with a four-entry picker for the "safe" filter, whose value is shared
 * through Xtudr.usuariofilter_safe as one of the tokens "Cualquiera", "Nunca", "Habitualmente" or
 * "Siempre". When the view is created, the picker selects the entry matching the stored token. On
 * pause, the picked localized label is mapped back to its token and stored. If the host is a
 * GridActivity, its actualizafiltersafe is then called. The binding exists only between
 * onCreateView and onDestroyView, and onPause runs inside that span, so guardaSafe can still read
 * the picker.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.obratia.xtudr.databinding.FragmentFilterSafeBinding

class FilterSafeBottomSheetFragment : SuperBottomSheetFragment() {

    private var _binding: FragmentFilterSafeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null there.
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
        // lateinit, so reading appContext before onCreateView throws.
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSafePicker()
    }

    private fun setupSafePicker() {
        val safeDisplayedValues = arrayOf(
            resources.getString(R.string.text_cualquiera),
            resources.getString(R.string.txt_nunca),
            resources.getString(R.string.txt_habitual),
            resources.getString(R.string.txt_siempre)
        )
        binding.filtersafePicker.apply {
            minValue = 0
            // Four labels give indices 0 to 3, so maxValue must track the array size.
            maxValue = 3
            displayedValues = safeDisplayedValues

            // indexOf returns -1 when the stored value is not one of the fixed tokens. In that
            // case entry 0 is selected.
            val index = arrayOf("Cualquiera", "Nunca", "Habitualmente", "Siempre").indexOf(Xtudr.usuariofilter_safe)
            value = if (index >= 0) index else 0
        }
    }

    override fun onPause() {
        super.onPause()
        guardaSafe()
    }

    private fun guardaSafe() {
        // Reads the label shown at the current index, e.g. value 3 gives the txt_siempre text.
        val sSafe = binding.filtersafePicker.displayedValues[binding.filtersafePicker.value]
        // Matches the label against the same string resources to recover the token; entry 0 and
        // any unmatched text fall to "Cualquiera".
        val newFilter = when (sSafe) {
            resources.getString(R.string.txt_nunca) -> "Nunca"
            resources.getString(R.string.txt_habitual) -> "Habitualmente"
            resources.getString(R.string.txt_siempre) -> "Siempre"
            else -> "Cualquiera"
        }
        // The new token is stored before the host is told, so actualizafiltersafe reads the
        // updated value.
        updateFilters("filter_safe", newFilter)
        atualizafilter()
    }

    private fun atualizafilter() {
        // The safe cast makes this a no-op when there is no host activity or the host is not a
        // GridActivity.
        val nhost = (activity as? GridActivity)
        nhost?.apply {
            actualizafiltersafe()
        }
    }

    private fun updateFilters(
        shared_filter: String,
        filter: String
    ) {
        // Only the key "filter_safe" is handled; any other key leaves Xtudr unchanged.
        when (shared_filter) {
            "filter_safe" -> Xtudr.usuariofilter_safe = (filter)
        }
    }

}
