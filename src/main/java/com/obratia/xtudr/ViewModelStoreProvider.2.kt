package com.obratia.xtudr

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {

    /**
     * Returns the activity's store, read on each call rather than stored.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
