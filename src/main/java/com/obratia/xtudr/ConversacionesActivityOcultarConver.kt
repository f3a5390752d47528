package com.obratia.xtudr

import com.obratia.xtudr.model.ConversationUser

/**
 * ❌ Ocultar conversación.
 *
 * Llama a [ConverViewModel.ocultaConver].
 * Si tiene éxito, remueve el ítem de la lista del adapter.
 */
suspend fun ConversacionesActivity.ocultarConver(usuario: ConversationUser, position: Int) {
    if (viewModel.ocultaConver(
            usuario.conv_id,
            Xtudr.usuarioID
        )
    ) {
        val adapter = adapterLinear ?: return
        val newList = adapter.currentList.toMutableList()
        // The list may have changed while the call above was suspended, so an out-of-range
        // position is skipped instead of throwing.
        if (position in newList.indices) {
            newList.removeAt(position)
            adapter.update(newList.toList())
        }
    }
}
