/*
 * Builds the property delegates through which a model's properties become DataStoreFlow objects.
 * The key name is the explicit key or, when that is null, the property's name, and keyOf turns
 * that name into a typed Preferences key. The factory functions choose a String, Int or Boolean
 * key, and the shortcut extensions pair that key with SavedAsIs, which stores the value unchanged.
 * Each delegate creates its flow on the first read and returns that same object on later reads.
 */
package com.altator.kotlindatastore.pref

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.altator.kotlindatastore.DataStoreFlow
import com.altator.kotlindatastore.DataStorePrefDataConverter
import com.altator.kotlindatastore.KotlinDataStoreModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Delegate of a model property: one DataStoreFlow saved under key, or under the property's name. */
class DataStoreFlowPref<T, S, V>(
    private val model: KotlinDataStoreModel<V>,
    private val default: T,
    private val key: String?,
    private val keyOf: (String) -> Preferences.Key<S>,
    private val converter: DataStorePrefDataConverter<T, S>
) : ReadOnlyProperty<V, DataStoreFlow<T, S, V>> {
    /**
     * Null until the first getValue call, then holds the one flow this delegate hands out.
     */
    private var flow: DataStoreFlow<T, S, V>? = null

    /**
     * Example: `val name by stringFlowPref("x")` with no key gives stringPreferencesKey("name").
     * The model given at construction is used; thisRef is not read.
     */
    override fun getValue(thisRef: V, property: KProperty<*>): DataStoreFlow<T, S, V> =
        flow ?: DataStoreFlow(model, keyOf(key ?: property.name), default, converter).also { flow = it }
}

/**
 * Used only for types the DataStore can hold directly, so the stored form and the value type are
 * the same.
 */
private class SavedAsIs<T> : DataStorePrefDataConverter<T, T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun encode(value: T?): T = value as T

    /**
     * A missing key reaches decode as null and yields default.
     */
    override suspend fun decode(savedValue: T?, default: T): T = savedValue ?: default
}

/**
 * For values that the caller's converter turns into a String before saving.
 */
fun <T, V> saveAsStringFlowPref(model: KotlinDataStoreModel<V>, default: T, key: String?, converter: DataStorePrefDataConverter<T, String>): DataStoreFlowPref<T, String, V> =
    DataStoreFlowPref(model, default, key, ::stringPreferencesKey, converter)

/**
 * Like saveAsStringFlowPref, but the converter must produce an Int.
 */
fun <T, V> saveAsIntFlowPref(model: KotlinDataStoreModel<V>, default: T, key: String?, converter: DataStorePrefDataConverter<T, Int>): DataStoreFlowPref<T, Int, V> =
    DataStoreFlowPref(model, default, key, ::intPreferencesKey, converter)

fun <V> KotlinDataStoreModel<V>.stringFlowPref(default: String, key: String? = null): DataStoreFlowPref<String, String, V> =
    saveAsStringFlowPref(this, default, key, SavedAsIs())

fun <V> KotlinDataStoreModel<V>.intFlowPref(default: Int, key: String? = null): DataStoreFlowPref<Int, Int, V> =
    saveAsIntFlowPref(this, default, key, SavedAsIs())

/**
 * Booleans have no saveAs helper here, so the delegate is built directly.
 */
fun <V> KotlinDataStoreModel<V>.booleanFlowPref(default: Boolean, key: String? = null): DataStoreFlowPref<Boolean, Boolean, V> =
    DataStoreFlowPref(this, default, key, ::booleanPreferencesKey, SavedAsIs())
