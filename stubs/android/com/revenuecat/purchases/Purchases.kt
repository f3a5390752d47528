// Stand-in for the RevenueCat Purchases SDK (billing), which needs the store and RevenueCat's
// service. It answers unpaid: no purchase succeeds unless a test's own call sets one.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import java.util.Date

/**
 * Every callback here runs before the call returns, whereas the SDK answers asynchronously. No
 * onError is ever called except for the cancelled purchase. logOut leaves an empty appUserID
 * rather than a new anonymous one, and logging in as a different user clears the customer info. A
 * granted entitlement stays isActive even past its expirationDate, unlike the SDK, which
 * deactivates expired entitlements; a lifetime purchase gets a null expiration.
 */
class Purchases private constructor() {
    var appUserID: String = ""
        private set

    private val knownUsers = mutableSetOf<String>()
    private var customerInfo = CustomerInfo(emptyMap())
    private var offerings = Offerings(null, emptyMap())
    private var grant: EntitlementInfo? = null

    fun logOut() {
        appUserID = ""
        customerInfo = CustomerInfo(emptyMap())
    }

    internal fun logIn(userId: String): Pair<CustomerInfo, Boolean> {
        if (userId != appUserID) customerInfo = CustomerInfo(emptyMap())
        appUserID = userId
        return customerInfo to knownUsers.add(userId)
    }

    internal fun offerings() = offerings

    internal fun customerInfo() = customerInfo

    /** The store asks for payment, which can't be made here: the purchase ends cancelled unless a test granted one. */
    internal fun purchase(pkg: Package): CustomerInfo? {
        val granted = grant ?: return null
        // A lifetime package's entitlement never expires.
        val entitlement = if (pkg.packageType == PackageType.LIFETIME) EntitlementInfo(granted.identifier, true, null) else granted
        customerInfo = CustomerInfo(customerInfo.entitlements.all + (entitlement.identifier to entitlement))
        return customerInfo
    }

    /** Tests only: the offerings and packages the store would list. */
    fun setOfferingsForTest(offerings: Offerings) {
        this.offerings = offerings
    }

    /** Tests only: from now on a purchase succeeds and makes [entitlement] active until [expirationDate]. */
    fun setPurchasesSucceedForTest(entitlement: String, expirationDate: Date?) {
        grant = EntitlementInfo(entitlement, true, expirationDate)
    }

    companion object {
        private var instance: Purchases? = null

        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException("Purchases.configure was not called")

        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases().also { instance = it }
    }
}

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String) {
    class Builder(private val context: Context, private val apiKey: String) {
        fun build() = PurchasesConfiguration(context, apiKey)
    }
}

class PurchasesError(val message: String)

class Offerings(val current: Offering?, val all: Map<String, Offering>) {
    fun getOffering(identifier: String): Offering? = all[identifier]
}

class Offering(val identifier: String, val availablePackages: List<Package>) {
    val weekly get() = availablePackages.firstOrNull { it.packageType == PackageType.WEEKLY }
    val monthly get() = availablePackages.firstOrNull { it.packageType == PackageType.MONTHLY }
    val threeMonth get() = availablePackages.firstOrNull { it.packageType == PackageType.THREE_MONTH }
    val sixMonth get() = availablePackages.firstOrNull { it.packageType == PackageType.SIX_MONTH }
    val annual get() = availablePackages.firstOrNull { it.packageType == PackageType.ANNUAL }
    val lifetime get() = availablePackages.firstOrNull { it.packageType == PackageType.LIFETIME }
}

enum class PackageType { WEEKLY, MONTHLY, THREE_MONTH, SIX_MONTH, ANNUAL, LIFETIME }

class Package(val identifier: String, val packageType: PackageType, val product: StoreProduct)

class StoreProduct(val id: String, val price: Price)

class Price(val formatted: String)

class StoreTransaction

class PurchaseParams private constructor(val packageToPurchase: Package) {
    class Builder(private val activity: Activity, private val packageToPurchase: Package) {
        fun build() = PurchaseParams(packageToPurchase)
    }
}

class EntitlementInfo(val identifier: String, val isActive: Boolean, val expirationDate: Date?)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }

    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class CustomerInfo(entitlements: Map<String, EntitlementInfo>) {
    val entitlements = EntitlementInfos(entitlements)

    fun getExpirationDateForEntitlement(entitlement: String): Date? = entitlements[entitlement]?.expirationDate
}

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (Offerings) -> Unit) {
    onSuccess(offerings())
}

fun Purchases.logInWith(
    appUserID: String,
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (customerInfo: CustomerInfo, created: Boolean) -> Unit
) {
    val (customerInfo, created) = logIn(appUserID)
    onSuccess(customerInfo, created)
}

fun Purchases.getCustomerInfoWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (CustomerInfo) -> Unit) {
    onSuccess(customerInfo())
}

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (error: PurchasesError, userCancelled: Boolean) -> Unit = { _, _ -> },
    onSuccess: (storeTransaction: StoreTransaction, customerInfo: CustomerInfo) -> Unit
) {
    val customerInfo = purchase(purchaseParams.packageToPurchase)
    if (customerInfo == null) {
        onError(PurchasesError("The purchase was cancelled"), true)
    } else {
        onSuccess(StoreTransaction(), customerInfo)
    }
}
