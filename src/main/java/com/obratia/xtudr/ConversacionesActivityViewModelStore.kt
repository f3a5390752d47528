package com.obratia.xtudr

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 🏭 Factory de ViewModelStore que delega en el viewModelStore de la Activity.
 */
class ConversacionesActivityViewModelStore(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    /**
     * ViewModels go into the activity's store and survive configuration changes.
     */
    override fun invoke() = activity.viewModelStore
}
