/*
 * Builds DataStoreFlowPrefs that persist an enum either by its name as a String or by its ordinal
 * as an Int, each passing its own converter to the matching saveAs helper.
 */
package com.altator.kotlindatastore.enumdatastore

import com.altator.kotlindatastore.DataStorePrefDataConverter
import com.altator.kotlindatastore.KotlinDataStoreModel
import com.altator.kotlindatastore.pref.DataStoreFlowPref
import com.altator.kotlindatastore.pref.saveAsIntFlowPref
import com.altator.kotlindatastore.pref.saveAsStringFlowPref

inline fun <reified E : Enum<E>, V> KotlinDataStoreModel<V>.enumNameFlowPref(default: E,key: String? = null): DataStoreFlowPref<E, String, V> = saveAsStringFlowPref(this,default,key,object : DataStorePrefDataConverter<E, String> {
    // A null value is stored as the default's name, so the saved string is never null.
    override suspend fun encode(value: E?): String = value?.run { name } ?: default.run { name }

    // A null saved name yields default, while a non-null name goes to enumValueOf, which throws
    // for a name matching no constant.
    override suspend fun decode(savedValue: String?, default: E): E =
        savedValue?.run { enumValueOf<E>(this) } ?: default

})

inline fun <reified E : Enum<E>, V> KotlinDataStoreModel<V>.enumOrdinalFlowPref(default: Enum<E>,key: String? = null): DataStoreFlowPref<Enum<E>, Int, V> = saveAsIntFlowPref(this,default,key,object : DataStorePrefDataConverter<Enum<E>, Int> {
    override suspend fun encode(value: Enum<E>?): Int = value?.run { ordinal } ?: default.run { ordinal }

    // Scans the constants for a matching ordinal, so with entries A, B, C a saved 1 gives B, while
    // a saved 5 or null gives default.
    override suspend fun decode(savedValue: Int?, default: Enum<E>): Enum<E> {
        if (savedValue != null) {
            enumValues<E>().forEach {
                if (it.ordinal == savedValue) return it
            }
        }
        return default
    }
})
