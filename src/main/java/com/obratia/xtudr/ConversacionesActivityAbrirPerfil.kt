package com.obratia.xtudr

import android.content.Intent

import com.obratia.xtudr.model.ConversationUser

/**
 * 👤 Abrir perfil del participante.
 *
 * Obtiene datos del usuario desde el ViewModel y abre ProfilePagerActivity.
 */
suspend fun ConversacionesActivity.abrirPerfil(usuario: ConversationUser) {
    val users = viewModel.userData(usuario.message_dest)
    // No user data means there is nothing to show, so the profile screen is not opened.
    if (users.isEmpty()) return
    Intent(this, ProfilePagerActivity::class.java).apply {
        putExtra("gridUsers", ArrayList(users))
        putExtra(
            "gridPosition",
            0
        )
        putExtra(
            "contenidoseguro",
            Xtudr.usuarioSafe
        )
        // Brings an already running ProfilePagerActivity to the front instead of stacking another
        // instance.
        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
    }.also { startActivity(it) }
}
