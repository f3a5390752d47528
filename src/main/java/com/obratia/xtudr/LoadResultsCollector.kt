/*
 * Receives each emitted list of grid users, passes it to the activity's result adapter, and
 * switches the empty-list message on or off to match.
 */
package com.obratia.xtudr

import android.view.View
import com.obratia.xtudr.model.GridUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class LoadResultsCollector(private val activity: ResultPracticaActivity) : FlowCollector<ArrayList<GridUser>> {
    override suspend fun emit(value: ArrayList<GridUser>) {
        // The adapter is updated on whatever dispatcher emits, and when adapterResult is null only
        // the message visibility changes.
        activity.adapterResult?.setDataList(value)
        // An empty list shows the no-results text. A non-empty list hides it again.
        if (value.isEmpty()){
            // View visibility is changed on the Main dispatcher, as Android views require.
            withContext(Dispatchers.Main){
                activity.binding.noItemsTextResultados.visibility = View.VISIBLE
            }
        } else {
            withContext(Dispatchers.Main){
                activity.binding.noItemsTextResultados.visibility = View.GONE
            }
        }
    }
}
