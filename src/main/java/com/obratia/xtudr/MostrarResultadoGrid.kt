/*
 * Hides the grid spinner, passes the results to adapterGrid and shows the empty-state text only
 * for an empty list.
 */
package com.obratia.xtudr

import android.view.View
import com.obratia.xtudr.model.GridUser

fun GridActivity.mostrarResultadoGrid(resultado: List<GridUser>) {

    binding.progressBarGrid.hide()
    adapterGrid?.update(resultado)
    binding.noItemsTextGrid.visibility = if (resultado.isEmpty()) View.VISIBLE else View.INVISIBLE

}
