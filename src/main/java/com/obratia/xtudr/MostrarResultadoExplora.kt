/*
 * Shows explore results, sets the empty-state text and zone label, then scrolls back to the top.
 */
package com.obratia.xtudr

import android.view.View
import com.obratia.xtudr.model.GridUser
import kotlinx.coroutines.delay

suspend fun GridActivity.mostrarResultadoExplora(resultado: List<GridUser>) {
    adapterGrid?.update(resultado)
    binding.noItemsTextGrid.visibility = if (resultado.isEmpty()) View.VISIBLE else View.INVISIBLE
    setZonaText()
    // Suspends 200 ms without blocking the thread, then jumps to item 0.
    delay(200)
    binding.gridRecyclerView.scrollToPosition(0)
}
