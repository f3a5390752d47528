/*
 * Function object returning the activity's ViewModelStore, read each time it is invoked.
 */
package com.obratia.xtudr

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
