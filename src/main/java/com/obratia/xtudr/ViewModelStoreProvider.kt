package com.obratia.xtudr

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * The store is read from the activity on every call, not captured at construction.
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
