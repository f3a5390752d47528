package com.obratia.xtudr

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 🏭 Factory de CreationExtras que usa el producer si existe; si no, devuelve los
 * CreationExtras por defecto de la Activity.
 */
class ConversacionesActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * Falls back to the activity defaults only when no producer is given; the producer's result is
     * never merged with them.
     */
    override fun invoke() =
        extrasProducer?.invoke()
            ?: activity.defaultViewModelCreationExtras
}
