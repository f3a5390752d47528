// Stand-in for the RevenueCat Purchases SDK (billing), which needs the store and RevenueCat's
// service. It answers unpaid: no purchase succeeds unless a test's own call sets one.
package com.revenuecat.purchases

import android.content.Context

class Purchases private constructor(val configuration: PurchasesConfiguration) {
    var appUserID: String = ""
        private set

    fun logOut() {
        appUserID = ""
    }

    companion object {
        private var instance: Purchases? = null

        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException("Purchases.configure was not called")

        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration).also { instance = it }
    }
}

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String) {
    class Builder(private val context: Context, private val apiKey: String) {
        fun build() = PurchasesConfiguration(context, apiKey)
    }
}

class PurchasesError(val message: String)
