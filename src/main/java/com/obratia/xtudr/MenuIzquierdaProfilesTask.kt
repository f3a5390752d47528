package com.obratia.xtudr

import android.content.Intent

import java.util.ArrayList

/**
 * Tarea suspend del menú izquierdo que abre ProfilePagerActivity.
 *
 * Mantiene:
 *   - Usa el `entramosaPerfil()` del viewModel.
 *   - Sólo dispara si la lista no está vacía.
 */
internal class MenuIzquierdaProfilesTask(private val activity: GridActivity) {

    suspend fun run() {
        val listaUsers = activity.viewModel.entramosaPerfil()
        if (listaUsers.isNotEmpty()) {
            val intent = Intent(activity, ProfilePagerActivity::class.java).apply {
                putExtra("gridUsers", ArrayList(listaUsers))
                putExtra("gridPosition", 0)
                putExtra("contenidoseguro", Xtudr.usuarioSafe)
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            activity.startActivity(intent)
        }
    }
}
