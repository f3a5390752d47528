// Stand-in for the GIPHY SDK's picker settings (com.giphy.sdk:ui isn't served).
package com.giphy.sdk.ui

import com.giphy.sdk.ui.drawables.ImageFormat
import com.giphy.sdk.ui.themes.GPHTheme
import java.io.Serializable

enum class GPHContentType { gif, recents }

class GPHSettings(
    val theme: GPHTheme,
    val mediaTypeConfig: Array<GPHContentType>,
    val selectedContentType: GPHContentType,
    val imageFormat: ImageFormat,
) : Serializable
