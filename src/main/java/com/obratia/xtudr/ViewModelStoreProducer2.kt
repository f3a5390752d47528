package com.obratia.xtudr

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Store producer para `by viewModels()` en GridActivity.
 *
 * Runtime: `thisViewModels.viewModelStore`
 */
internal class ViewModelStoreProducer2(private val thisViewModels: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return thisViewModels.viewModelStore
    }
}
