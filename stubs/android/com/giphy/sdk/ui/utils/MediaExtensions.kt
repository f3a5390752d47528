// Stand-in for the GIPHY SDK's rendition lookup (com.giphy.sdk:ui isn't served). A rendition that
// the search did not send falls back to the original GIF.
package com.giphy.sdk.ui.utils

import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType

fun Media.imageWithRenditionType(type: RenditionType): Image? = when (type) {
    RenditionType.original -> images.original
    RenditionType.fixedWidth -> images.fixedWidth ?: images.original
}
