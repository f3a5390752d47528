package com.altator.kotlindatastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.startup.Initializer

/**
 * A group of preferences kept in one Preferences DataStore file, named after the model's class.
 * Its properties are declared with the *FlowPref delegates.
 */
abstract class KotlinDataStoreModel<V> {
    val dataStore: DataStore<Preferences> by lazy {
        PreferenceDataStoreFactory.create { appContext.preferencesDataStoreFile(javaClass.name) }
    }

    companion object {
        internal lateinit var appContext: Context
    }
}

/** Hands the application context to the models at start-up (androidx.startup). */
class KotlinDataStoreInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        KotlinDataStoreModel.appContext = context.applicationContext
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}

/** Turns a value into the form the DataStore saves (S) and back. */
interface DataStorePrefDataConverter<T, S> {
    suspend fun encode(value: T?): S

    suspend fun decode(savedValue: S?, default: T): T
}
