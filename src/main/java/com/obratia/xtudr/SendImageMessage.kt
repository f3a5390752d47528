/*
 * Passes the selected user's hash to sendMessageImg to send an image.
 */
package com.obratia.xtudr

internal suspend fun ChatRoomActivity.sendImageMessage() {
    sendMessageImg(Xtudr.usuarioseleccionadahash)
}
