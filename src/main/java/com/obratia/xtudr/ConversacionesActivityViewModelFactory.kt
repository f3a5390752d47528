package com.obratia.xtudr

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 🏭 Factory de ViewModelProvider.Factory que usa el Factory por defecto de la Activity.
 */
class ConversacionesActivityViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    /**
     * Read on every invoke, so the activity's current default factory is used.
     */
    override fun invoke() = activity.defaultViewModelProviderFactory
}
