package com.obratia.xtudr

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Extras producer para `by viewModels()` en GridActivity.
 *
 * Runtime: `extrasProducer?.invoke() ?: thisViewModels.defaultViewModelCreationExtras`
 *
 * @param extrasProducer productor de extras configurado (opcional).
 * @param thisViewModels instancia ComponentActivity que aporta los extras por defecto.
 */
internal class CreationExtrasProducer3(
    private val extrasProducer: Function0<CreationExtras>?,
    private val thisViewModels: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: thisViewModels.defaultViewModelCreationExtras
    }
}
