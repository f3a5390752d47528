package com.altator.kotlindatastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * One preference of a model: collecting it yields the saved value (or defaultValue until one is
 * saved), emitting saves a new one.
 */
class DataStoreFlow<T, R, V>(
    private val model: KotlinDataStoreModel<V>,
    private val key: Preferences.Key<R>,
    val defaultValue: T,
    private val converter: DataStorePrefDataConverter<T, R>
) : Flow<T> by model.dataStore.data.map({ converter.decode(it[key], defaultValue) }) {

    suspend fun emit(value: T) {
        val saved = converter.encode(value)
        model.dataStore.edit { it[key] = saved }
    }

    fun emitIn(scope: CoroutineScope, value: T): Job = scope.launch { emit(value) }
}
