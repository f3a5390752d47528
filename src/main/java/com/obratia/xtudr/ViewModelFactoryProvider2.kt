/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked, for use as a
 * factory supplier.
 */
package com.obratia.xtudr

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider2(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
