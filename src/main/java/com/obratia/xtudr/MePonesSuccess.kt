/*
 * Runs on the main thread after a tap was stored. It marks existeTap and emits "mepones" and
 * "mkPushNoti" socket events carrying the sender and target ids. It then calls
 * sendnotificationTap, shows a toast and tints the tap icon orange.
 */
package com.obratia.xtudr

import android.graphics.PorterDuff

import androidx.core.content.ContextCompat

import com.obratia.xtudr.classes.CpmToast

import io.socket.client.Socket

import org.json.JSONObject

fun UserProfileFragment.mePonesSuccess(socket: Socket?) {
    existeTap = true
    val objeto = JSONObject()
    objeto.put("from", Xtudr.usuarioID)
    objeto.put("to", profile_id)
    // With a null socket both emits are skipped, but the flag, toast and tint still change.
    socket?.emit("mepones", objeto)

    val objetoPush = JSONObject()
    objetoPush.put("fromId", Xtudr.usuarioID)
    objetoPush.put("toId", profile_id)
    socket?.emit("mkPushNoti", objetoPush)

    sendnotificationTap()

    activity?.let {
        CpmToast.toastSuccess(
            it,
            requireActivity().applicationContext.getString(R.string.txthasenvimepo))
    }
    binding.profileTap.setColorFilter(
        ContextCompat.getColor(requireActivity(), R.color.colorOrange),
        PorterDuff.Mode.MULTIPLY)
}
