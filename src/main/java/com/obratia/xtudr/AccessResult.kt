/*
 * Reads the "hayacceso" flag from a server JSON reply. When access is granted and contenidoseguro
 * is the string "true", it loads the profile's album pictures; otherwise it shows an error toast.
 */
package com.obratia.xtudr

import com.obratia.xtudr.classes.CpmToast

import org.json.JSONObject

fun UserProfileFragment.showAccessResult(root: JSONObject) {
    // getBoolean throws JSONException if the key is missing or not a boolean.
    val hayacceso = root.getBoolean("hayacceso")
    if (hayacceso) {
        if (contenidoseguro == "true") {
            getPicsAlbumDataProfile()
        } else {
            activity?.let {
                CpmToast.toastError(
                    it, requireActivity().applicationContext.getString(R.string.nsfwexp)
                )
            }
        }
    } else {
        activity?.let {
            CpmToast.toastError(
                it, requireActivity().applicationContext.getString(R.string.txtnoaccess)
            )
        }
    }
}
