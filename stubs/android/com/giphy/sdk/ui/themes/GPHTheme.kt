// Stand-in for the GIPHY SDK's picker theme (com.giphy.sdk:ui isn't served).
package com.giphy.sdk.ui.themes

enum class GPHTheme { Dark }
