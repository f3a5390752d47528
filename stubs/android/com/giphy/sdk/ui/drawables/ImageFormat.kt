// Stand-in for the GIPHY SDK's image format (com.giphy.sdk:ui isn't served).
package com.giphy.sdk.ui.drawables

enum class ImageFormat { GIF }
