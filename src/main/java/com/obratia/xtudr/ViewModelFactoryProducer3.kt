/*
 * Wraps a ComponentActivity's default ViewModelProvider.Factory in a zero-argument function object
 * for code that looks up ViewModels.
 */
package com.obratia.xtudr

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Factory producer para `by viewModels()` en GridActivity.
 *
 * Runtime: `thisViewModels.defaultViewModelProviderFactory`
 */
internal class ViewModelFactoryProducer3(private val thisViewModels: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        // The factory is not stored here, so each invoke fetches it from the activity again.
        return thisViewModels.defaultViewModelProviderFactory
    }
}
