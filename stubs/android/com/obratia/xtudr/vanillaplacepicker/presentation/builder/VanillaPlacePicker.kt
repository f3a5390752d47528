// Stand-in for Mindinventory's VanillaPlacePicker (not served; its map and autocomplete need Google
// Maps and Places): a screen that lists the starting location and the places Android's Geocoder
// finds for a search; the tapped one comes back as a VanillaAddress. The map settings are accepted
// and have no map to apply to.
package com.obratia.xtudr.vanillaplacepicker.presentation.builder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.vanillaplacepicker.data.VanillaAddress
import com.obratia.xtudr.vanillaplacepicker.utils.MapType
import com.obratia.xtudr.vanillaplacepicker.utils.PickerType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Of the builder's settings only withLocation is kept. The start shows as one row labelled with
 * its raw coordinates until a non-blank search replaces every row with at most five Geocoder
 * matches. A search that finds nothing or throws therefore empties the list. Tapping a row returns
 * RESULT_OK with its VanillaAddress, which getPlaceResult reads back; leaving any other way gives
 * null.
 */
class VanillaPlacePicker {
    class Builder(private val context: Context) {
        private var start: VanillaAddress? = null

        fun with(pickerType: PickerType) = this

        fun withLocation(latitude: Double, longitude: Double) = apply { start = VanillaAddress(latitude, longitude) }

        fun enableShowMapAfterSearchResult(enable: Boolean) = this

        fun setMapType(mapType: MapType) = this

        fun setMapStyle(styleRes: Int) = this

        fun setMapPinDrawable(drawableRes: Int) = this

        fun build() = Intent(context, VanillaPlacePickerActivity::class.java).putExtra(EXTRA_ADDRESS, start)
    }

    companion object {
        internal const val EXTRA_ADDRESS = "vanilla_address"

        @Suppress("DEPRECATION")
        fun getPlaceResult(data: Intent?) = data?.getSerializableExtra(EXTRA_ADDRESS) as VanillaAddress?
    }
}

class VanillaPlacePickerActivity : ComponentActivity() {
    private val places = mutableListOf<Pair<String, VanillaAddress>>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        (intent.getSerializableExtra(VanillaPlacePicker.EXTRA_ADDRESS) as VanillaAddress?)?.let {
            places.add("${it.latitude}, ${it.longitude}" to it)
        }
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, places.map { it.first }.toMutableList())
        val search = EditText(this).apply {
            hint = "Search"
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { view, _, _ ->
                search(view.text.toString().trim())
                true
            }
        }
        val list = ListView(this).apply {
            adapter = this@VanillaPlacePickerActivity.adapter
            setOnItemClickListener { _, _, position, _ ->
                setResult(Activity.RESULT_OK, Intent().putExtra(VanillaPlacePicker.EXTRA_ADDRESS, places[position].second))
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(search)
            addView(list)
        })
    }

    private fun search(query: String) {
        if (query.isEmpty()) return
        lifecycleScope.launch {
            val found = withContext(Dispatchers.IO) {
                @Suppress("DEPRECATION")
                runCatching { Geocoder(this@VanillaPlacePickerActivity).getFromLocationName(query, 5) }.getOrNull().orEmpty()
            }
            places.clear()
            found.forEach { address ->
                val label = (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) }
                places.add(label.ifEmpty { address.featureName ?: query } to VanillaAddress(address.latitude, address.longitude))
            }
            adapter.clear()
            adapter.addAll(places.map { it.first })
        }
    }
}
