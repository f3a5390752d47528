/*
 * Exposes a DataStoreFlow to Compose as a MutableState by collecting the flow as Compose state and
 * wrapping its current value in a DataStoreState whose writes go back through the flow.
 */
package com.altator.kotlindatastore.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import com.altator.kotlindatastore.DataStoreFlow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

@Composable
fun <T, R, V> DataStoreFlow<T, R, V>.collectAsMutableState(
    default: T = this.defaultValue,
    context: CoroutineContext = EmptyCoroutineContext,
    scope: CoroutineScope =  rememberCoroutineScope()
) : MutableState<T>{
    val state = this.collectAsState(default, context)
    // Reading state.value during composition subscribes this composable, so each new emission
    // recomposes it and builds a fresh wrapper holding the latest value.
    return DataStoreState(scope,this,state.value)
}
