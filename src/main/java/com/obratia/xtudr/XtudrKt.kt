/*
 * Runs a callback on the main thread after a delay, once or on a fixed period, and routes purchase
 * errors to a message handler.
 */
package com.obratia.xtudr

import com.revenuecat.purchases.PurchasesError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun startCoroutineTimer(delayMillis: Long = 0, repeatMillis: Long = 0, action: () -> Unit): Job = CoroutineScope(Dispatchers.Default).launch {
    delay(delayMillis)

    // Any positive period repeats until the returned Job is cancelled; zero or a negative value
    // runs the action once.
    if (repeatMillis > 0) {
        while (true) {
            withContext(Dispatchers.Main) {
                action()
            }
            delay(repeatMillis)
        }
    } else {
        withContext(Dispatchers.Main) {
            action()
        }
    }
}

fun showError(error: PurchasesError){
    showError(error.message)
}

// Intentionally does nothing with the message.
fun showError(message: String){
}
