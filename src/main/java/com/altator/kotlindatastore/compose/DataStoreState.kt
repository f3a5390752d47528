/*
 * A MutableState adapter whose reads return a value fixed when it is built, while each write is
 * passed to the DataStoreFlow through emitIn on the given scope.
 */
package com.altator.kotlindatastore.compose

import androidx.compose.runtime.MutableState
import com.altator.kotlindatastore.DataStoreFlow
import kotlinx.coroutines.CoroutineScope

internal class DataStoreState<T, R, V>(
    private val scope: CoroutineScope,
    private val dataStoreFlow: DataStoreFlow<T, R, V>,
    private val state: T
) : MutableState<T> {
    override var value: T
        get() = state
        set(value) {
            // Nothing local changes here, so reading value right after a write still returns the
            // value given to the constructor.
            dataStoreFlow.emitIn(scope,value)
        }

    override fun component1(): T {
        return value
    }

    override fun component2(): (T) -> Unit {
        return {
            value = it
        }
    }
}
