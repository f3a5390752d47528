// Stand-in for the GIPHY SDK's GIF model (com.giphy.sdk:ui isn't served): one GIF as the search
// answers it.
package com.giphy.sdk.core.models

import org.json.JSONObject

class Image(val gifUrl: String?, val width: Int, val height: Int)

class Images(val original: Image?, val fixedWidth: Image?)

class Media(val id: String, val title: String?, val url: String?, val images: Images) {
    internal companion object {
        /** One item of the search's `data` array. */
        fun fromJson(json: JSONObject): Media {
            val images = json.optJSONObject("images") ?: JSONObject()
            fun image(name: String) = images.optJSONObject(name)?.let {
                Image(it.optString("url"), it.optInt("width"), it.optInt("height"))
            }
            return Media(json.getString("id"), json.optString("title"), json.optString("url"),
                Images(image("original"), image("fixed_width")))
        }
    }
}
