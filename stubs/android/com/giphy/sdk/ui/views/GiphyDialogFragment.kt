// Stand-in for the GIPHY SDK's GIF picker dialog (com.giphy.sdk:ui isn't served, and GIPHY's service
// isn't reachable here): a search field and a grid of the GIFs that GIPHY's search API answers (the
// stand-in backend here). A tapped GIF goes to the host activity's GifSelectionListener.
package com.giphy.sdk.ui.views

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import coil.load
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.GPHSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Starts with an empty grid and fills it only from a typed search of up to 25 GIFs, each cell
 * showing the original rendition; a failed request or non-success answer leaves the grid empty
 * with no error shown. Of the settings it reads only selectedContentType, so the theme, content
 * types and image format passed in are ignored here, while the GIPHY SDK's dialog applies them.
 */
class GiphyDialogFragment : DialogFragment() {
    interface GifSelectionListener {
        fun onGifSelected(media: Media, searchTerm: String?, selectedContentType: GPHContentType)
        fun onDismissed(selectedContentType: GPHContentType)
        fun didSearchTerm(term: String)
    }

    private val results = mutableListOf<Media>()
    private var searchTerm: String? = null

    @Suppress("DEPRECATION")
    private val settings get() = requireArguments().getSerializable(SETTINGS) as GPHSettings

    private val listener get() = activity as? GifSelectionListener

    private val adapter = object : BaseAdapter() {
        override fun getCount() = results.size
        override fun getItem(position: Int) = results[position]
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val cell = convertView as? ImageView ?: ImageView(parent.context).apply {
                layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (120 * resources.displayMetrics.density).toInt())
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            cell.contentDescription = results[position].title
            cell.load(results[position].images.original?.gifUrl)
            return cell
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val search = EditText(context).apply {
            hint = "Search GIPHY"
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setTextColor(Color.WHITE)
            setHintTextColor(Color.GRAY)
            setOnEditorActionListener { view, _, _ ->
                search(view.text.toString().trim())
                true
            }
        }
        val grid = GridView(context).apply {
            numColumns = 2
            adapter = this@GiphyDialogFragment.adapter
            setOnItemClickListener { _, _, position, _ ->
                listener?.onGifSelected(results[position], searchTerm, settings.selectedContentType)
                dismiss()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.rgb(18, 18, 18))
            addView(search)
            addView(grid, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed(settings.selectedContentType)
    }

    /**
     * Unlike the GIPHY SDK's dialog, which shows trending GIFs before any search and reports each
     * search to didSearchTerm, this one never calls didSearchTerm, and each new search replaces
     * the previous results.
     */
    private fun search(term: String) {
        if (term.isEmpty()) return
        searchTerm = term
        val apiKey = requireArguments().getString(API_KEY).orEmpty()
        lifecycleScope.launch {
            val found = withContext(Dispatchers.IO) {
                runCatching { searchGifs(apiKey, term) }.getOrDefault(emptyList())
            }
            results.clear()
            results.addAll(found)
            adapter.notifyDataSetChanged()
        }
    }

    private fun searchGifs(apiKey: String, term: String): List<Media> {
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("api.giphy.com")
            .addPathSegments("v1/gifs/search")
            .addQueryParameter("api_key", apiKey)
            .addQueryParameter("q", term)
            .addQueryParameter("limit", "25")
            .build()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return emptyList()
            val data = JSONObject(response.body!!.string()).getJSONArray("data")
            return (0 until data.length()).map { Media.fromJson(data.getJSONObject(it)) }
        }
    }

    companion object {
        private const val SETTINGS = "gph_settings"
        private const val API_KEY = "gph_api_key"
        private val client = OkHttpClient()

        fun newInstance(settings: GPHSettings, apiKey: String) = GiphyDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(SETTINGS, settings)
                putString(API_KEY, apiKey)
            }
        }
    }
}
