/*
 * Reverse-geocodes one coordinate pair and takes a country and city from the first result. It
 * passes the coordinates and names to saveLocationViewModel, then applies the result on the main
 * dispatcher. An empty result changes nothing, and an IOException runs the error handler on the
 * main dispatcher instead.
 */
package com.obratia.xtudr

import android.location.Geocoder
import java.io.IOException
import kotlinx.coroutines.withContext

private suspend fun GridActivity.reverseGeocodeLocation(
    geoCoder: Geocoder, currentLatitude: Double, currentLongitude: Double,
) {
    try {
        val reverseGeocodedLocations = geoCoder.getFromLocation(currentLatitude, currentLongitude, 1)!!
        if (reverseGeocodedLocations.isNotEmpty()) {
            val address = reverseGeocodedLocations[0]
            val country = address.countryName ?: "Null"
            // The order of city fields depends on the country: Spain prefers subAdminArea, the
            // United States prefers adminArea, and every other country prefers locality. If no
            // field is present, the city becomes "Null".
            val city = when (country) {
                "Spain" -> address.subAdminArea ?: address.locality ?: address.adminArea
                "United States" -> address.adminArea ?: address.subAdminArea ?: address.locality
                else -> address.locality ?: address.subAdminArea ?: address.adminArea
            } ?: "Null"

            saveLocationViewModel.refreshLocation(
                currentLatitude.toString(),
                currentLongitude.toString()
            )
            saveLocationViewModel.refreshLocationName(country, city)
            withContext(mainDispatcher) { applyReverseGeocodeResult() }
        }
    } catch (exception: IOException) {
        withContext(mainDispatcher) { handleReverseGeocodeError() }
    }
}
