/*
 * Passes results to adapterGrid if it is set, and shows the empty-state text only when the list is
 * empty.
 */
package com.obratia.xtudr

import android.view.View
import com.obratia.xtudr.model.GridUser

fun GridActivity.mostrarResultadoNuevos(resultado: List<GridUser>) {
    adapterGrid?.update(resultado)
    binding.noItemsTextGrid.visibility = if (resultado.isEmpty()) View.VISIBLE else View.INVISIBLE
}
