/*
 * Supplies ViewModel creation extras: the given producer's result when one is passed, otherwise
 * the activity's defaults, read on each invoke.
 */
package com.obratia.xtudr

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
