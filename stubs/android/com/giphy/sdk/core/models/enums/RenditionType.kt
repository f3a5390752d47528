// Stand-in for the GIPHY SDK's rendition names (com.giphy.sdk:ui isn't served).
package com.giphy.sdk.core.models.enums

enum class RenditionType { original, fixedWidth }
