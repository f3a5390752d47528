package com.obratia.xtudr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.Price
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.StoreProduct
import com.squareup.picasso.PicassoProvider
import com.obratia.stub.StubServer
import java.util.Date
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the stand-in backend (once per JVM), then does what Android does at a process start and
 * Robolectric leaves out: it creates the manifest's providers (Picasso's, and androidx.startup's, which starts the
 * process lifecycle, WorkManager and the DataStore models), and gives the device a network with internet.
 */
object Host {
    fun start() {
        StubServer.start()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.obratia.xtudr.androidx-startup")
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.obratia.xtudr.com.squareup.picasso")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The texts a view shows, in order: its visible TextViews'. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The app as it starts with this account's saved session: Xtudr loads the prefs it saved. */
    fun restartSignedIn(account: Backend.Account) {
        val app = RuntimeEnvironment.getApplication() as Xtudr
        app.getSharedPreferences("XtudrPref", Context.MODE_PRIVATE).edit()
            .putString("usuarioToken", account.token).putString("usuarioID", account.id).commit()
        Xtudr::class.java.getDeclaredMethod("loadPreferences").apply { isAccessible = true }.invoke(app)
    }

    /** Runs the main looper (paused under Robolectric) while the app's network threads work, until condition holds. */
    fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return condition()
    }

    /** The screens that launch started, each with its controller: to take it on as Android later would (pause, resume, recreate, destroy). */
    val controllers = HashMap<Activity, ActivityController<out Activity>>()

    /** Starts an activity as Android does: one that finishes in onCreate is neither started nor resumed. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent).create()
        controllers[controller.get()] = controller
        if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /** Follows the screens the app opens from this one, as Android would start them; returns the last. */
    fun follow(from: Activity): Activity {
        var activity = from
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: return activity
            // An intent for another app (the permission dialog, a browser) opens no screen of this one.
            if (next.component == null) continue
            activity = launch(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
        }
    }

    /** The rows a list shows once laid out on a phone-sized screen. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The store lists its plans and a purchase grants [entitlement] (null: it ends unpaid) (the billing stand-in's hooks); set before CentroPro opens and asks for its offerings. */
    fun storeSellsPro(entitlement: String? = "pro") {
        val packages = PackageType.values().map { Package("rc_$it", it, StoreProduct("pro_$it", Price("4,99 €"))) }
        val offering = Offering("default", packages)
        Purchases.sharedInstance.setOfferingsForTest(Offerings(offering, listOf("default", "unlimited", "unlimiteddiscount").associateWith { offering }))
        if (entitlement != null) Purchases.sharedInstance.setPurchasesSucceedForTest(entitlement, Date(System.currentTimeMillis() + 30L * 86_400_000))
    }

    /** Pays for Pro (or "unlimited") in CentroPro as a user would, with the store answering paid (the billing stand-in's hook). */
    fun buyPro(centroPro: CentroProActivity, me: Backend.Account, entitlement: String = "pro"): GridActivity {
        // Its links are the last thing CentroPro wires, after the section buttons' listener.
        assertTrue(Host.waitFor(20_000) { centroPro.binding.proLeave.hasOnClickListeners() })
        (if (entitlement == "pro") centroPro.binding.proButton else centroPro.binding.unlimitedButton).performClick()
        val prices = centroPro.findViewById<RecyclerView>(R.id.proRecyclerView)
        assertTrue(Host.waitFor(20_000) { rows(prices).size == 6 })
        rows(prices)[1].performClick()
        assertTrue(Host.waitFor { "\"es_$entitlement\":true" in Backend.call("usuarios/app_es_pro/${me.token}") })
        return (Host.follow(centroPro) as GridActivity).also { assertTrue(Host.waitFor { if (entitlement == "pro") Xtudr.usuarioPro else Xtudr.usuarioes_unlimited }) }
    }
}
