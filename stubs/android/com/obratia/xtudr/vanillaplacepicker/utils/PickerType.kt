// Stand-in for Mindinventory's VanillaPlacePicker options (not served; see VanillaPlacePicker).
package com.obratia.xtudr.vanillaplacepicker.utils

enum class PickerType { MAP_WITH_AUTO_COMPLETE }

enum class MapType { NORMAL }
