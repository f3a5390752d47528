// Stand-in for Mindinventory's VanillaPlacePicker result (not served; see VanillaPlacePicker).
package com.obratia.xtudr.vanillaplacepicker.data

import java.io.Serializable

data class VanillaAddress(val latitude: Double?, val longitude: Double?) : Serializable
