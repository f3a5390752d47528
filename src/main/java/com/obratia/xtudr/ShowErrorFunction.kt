/*
 * Function object that passes each PurchasesError on to showError.
 */
package com.obratia.xtudr

import com.revenuecat.purchases.PurchasesError

internal object ShowErrorFunction : (PurchasesError) -> Unit {
    override fun invoke(p1: PurchasesError) {
        showError(p1)
    }
}
