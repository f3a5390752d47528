/*
 * Builds DataStoreFlowPrefs that store a value as a Gson JSON String, running both encoding and
 * decoding on Dispatchers.Default so the work leaves the calling thread.
 */
package com.altator.kotlindatastore.gson

import com.google.gson.Gson
import com.altator.kotlindatastore.DataStorePrefDataConverter
import com.altator.kotlindatastore.KotlinDataStoreModel
import com.altator.kotlindatastore.pref.DataStoreFlowPref
import com.altator.kotlindatastore.pref.saveAsStringFlowPref
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

inline fun <reified T, V> KotlinDataStoreModel<V>.gsonFlowPref(default: T,key: String? = null,gson: Gson = Gson()): DataStoreFlowPref<T, String, V> = saveAsStringFlowPref(this,default,key,object : DataStorePrefDataConverter<T,String> {
    // Gson turns a null value into the text null, which decodes back to null and therefore to
    // default.
    override suspend fun encode(value: T?): String = withContext(Dispatchers.Default){
        gson.toJson(value)
    }

    override suspend fun decode(savedValue: String?, default: T): T = withContext(Dispatchers.Default){
        // fromJson returns null for a null or empty string, and the ?: then substitutes default;
        // T::class.java carries no type arguments, so a generic T loses its element types here.
        gson.fromJson(savedValue, T::class.java) ?: default
    }
})

/**
 * Works like gsonFlowPref but is not reified and decodes with the caller's Type, such as one built
 * with TypeToken for a parameterized collection.
 */
fun <T, V> KotlinDataStoreModel<V>.gsonTypeFlowPref(type: Type,default: T,key: String? = null,gson: Gson = Gson()): DataStoreFlowPref<T, String, V> = saveAsStringFlowPref(this,default,key,object : DataStorePrefDataConverter<T,String> {
    override suspend fun encode(value: T?): String = withContext(Dispatchers.Default){
        gson.toJson(value)
    }

    override suspend fun decode(savedValue: String?, default: T): T = withContext(Dispatchers.Default){
        gson.fromJson(savedValue, type) ?: default
    }
})
