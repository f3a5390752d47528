/*
 * Runs the subscription screen that sells two tiers, pro and unlimited, through the RevenueCat
 * Purchases singleton. onCreate picks the starting tier from the intent, then runs helper objects
 * that each receive this activity, in order on the main thread. textosPRO and textosUNLIMITED set
 * the tier texts and the offering identifier, fetch offerings, keep them in the offerings field
 * and build a three-column price grid. The purchase methods from unaSemana to unAno, plus
 * vitalicio and vitalicioUnlimited, read sectionSelected, entitlement and offerings, so one of the
 * two textos methods must have loaded offerings first. After a confirmed purchase each one reports
 * to the backend on a background coroutine, posts a NotificationCenter event and brings
 * GridActivity forward.
 */
package com.obratia.xtudr

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import com.obratia.xtudr.adapters.AdaptadorPrecios
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityCentroProBinding
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.Precios
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Tier state lives in mutable fields of this one instance. The setup code, the offerings callbacks
 * and the purchase callbacks all read and write the same sectionSelected, entitlement and
 * offerings, so the most recent textos call decides what the next purchase buys.
 */
class CentroProActivity : AppCompatActivity() {

    /**
     * Set in onCreate before anything reads it. Because it is lateinit, any access before that
     * throws UninitializedPropertyAccessException. It is internal, so other classes in the same
     * module can reach it.
     */
    internal lateinit var binding: ActivityCentroProBinding
    /**
     * Looked up again and reassigned on every successful offerings load, so it always points at
     * the grid of the most recently loaded tier.
     */
    private var recyclerpro: RecyclerView? = null
    /**
     * Replaced by a new adapter on each load, never updated in place; the old list and listener
     * are dropped together with it.
     */
    private var adaptador: AdaptadorPrecios? = null
    var layoutManager: GridLayoutManager? = null
    var sefuelaconexion = false
    /**
     * Copied once in onCreate from Xtudr.usuarioes_vitalicio. When it is true, textosUNLIMITED
     * switches both sectionSelected and entitlement to "unlimiteddiscount". A later change to the
     * global value is not seen until the activity is created again.
     */
    var es_vitalicio = false

    // REVENUECAT
    private var offerings: Offerings? = null
    /**
     * Drives every purchase method's when. The code handles "pro", "unlimited" and
     * "unlimiteddiscount". It can also become null when the intent has extras but no
     * "sectionSelected" key. For null or any other value the purchase methods do nothing.
     */
    var sectionSelected: String? = "pro"

    /**
     * Passed to Offerings.getOffering as an offering identifier: "default" for pro, "unlimited" or
     * "unlimiteddiscount" for the unlimited tier. Only in the "unlimited" purchase branch is it
     * also used as the entitlement key.
     */
    private var entitlement = "default"

    /**
     * A single client per activity instance, shared by updateVitalicio and
     * updateVitalicioUnlimited. A call that hangs fails after ten seconds on connect, read or
     * write, and the exception is caught inside those methods.
     */
    val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS) // Значение по умолчанию равно 10 секундам
        .readTimeout(10, TimeUnit.SECONDS) // Значение по умолчанию равно 10 секундам
        .writeTimeout(10, TimeUnit.SECONDS) // Значение по умолчанию равно 10 секундам
        .build()

    /*------------------------- */
    // Ciclo de vida

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set as content before the coroutine below runs, because
        // that coroutine and the helper objects reach views through binding.
        binding = ActivityCentroProBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registered with this activity as lifecycle owner and enabled from the start, so every
        // back press lands here. Back only finishes this screen and sets no result.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@CentroProActivity.finish()
            }
        })

        // The work starts on Dispatchers.Default. Each UI step then switches to Main through
        // withContext and suspends until that step returns, so the helpers run strictly one after
        // another.
        lifecycleScope.launch(Dispatchers.Default) {
            // Extras present but without the key leave sectionSelected null, which falls into the
            // unlimited branch below. No extras at all keeps the field default "pro".
            if (intent.extras != null) {
                sectionSelected = intent.getStringExtra("sectionSelected")
            }
            // Fondo
            binding.proBackground.load("https://www.proapp.example/app/webroot/img/fondopro.jpg")

            // Captured before the selection step, so anything that reaches textosUNLIMITED
            // afterwards sees the current value.
            es_vitalicio = Xtudr.usuarioes_vitalicio

            // Only the exact string "pro" selects the pro tier. "unlimited", "unlimiteddiscount",
            // null or anything else go to the unlimited selection.
            if (sectionSelected == "pro") {
                withContext(Dispatchers.Main) { ProButtonSelection(this@CentroProActivity).run() }
            } else {
                withContext(Dispatchers.Main) { UnlimitedButtonSelection(this@CentroProActivity).run() }
            }
            // Runs only after the tier selection above has returned, so the radio-group listener
            // is attached after the initial tier is chosen.
            withContext(Dispatchers.Main) { ProRadioGroupListener(this@CentroProActivity).run() }
            // The last setup step. It also runs on Main, after the radio-group listener is in
            // place.
            withContext(Dispatchers.Main) { ProLinksSetup(this@CentroProActivity).run() }
        }.start()
    }

    // PRO Y UNLIMITED BASICO

    fun textosPRO() {
        // Both fields are reset together. Any purchase made after this call uses the pro branch
        // and the "default" offering.
        sectionSelected = "pro"
        entitlement = "default"
        // Rows pro01 to pro07 are the same views in both tiers. Each textos method overwrites all
        // seven, so switching tiers leaves no stale text.
        binding.pro01.text = resources.getString(R.string.pro01)
        binding.pro02.text = resources.getString(R.string.pro02)
        binding.pro03.text = resources.getString(R.string.pro03)
        binding.pro04.text = resources.getString(R.string.pro04)
        binding.pro05.text = resources.getString(R.string.pro05)
        binding.pro06.text = resources.getString(R.string.pro06)
        // Row seven shows the same string in both tiers.
        binding.pro07.text = resources.getString(R.string.prosilver)

        // Fetches offerings asynchronously and returns at once. On error nothing happens: the grid
        // keeps whatever it showed before and the offerings field stays unchanged.
        Purchases.sharedInstance.getOfferingsWith(onError = { error ->
            // An error occurred
        }, onSuccess = { offerings ->

            offerings.current?.availablePackages?.takeIf { it.isNotEmpty() }?.let {

                // This is the only place, apart from the same line in textosUNLIMITED, where
                // offerings is set. Every purchase method depends on it and reads it without a
                // null check before its !!.
                this.offerings = offerings
                // The packages come from the offering named by entitlement, not from
                // offerings.current, even though the guard above only checks that the current
                // offering has packages. getOffering returns null for an unknown identifier.
                val offering1 = offerings.getOffering(entitlement)

                val listaprecios = ArrayList<Precios>()
                listaprecios.clear()
                // If offering1 or its weekly package is null, the !! throws inside the callback.
                // Once it succeeds, offering1 is known to be non-null, which is why the next lines
                // call it without ?. Each package from monthly to lifetime must exist too, or its
                // own !! throws.
                listaprecios.add(Precios(resources.getString(R.string.txtweek), offering1?.weekly?.product!!.price.formatted,""))
                listaprecios.add(Precios(resources.getString(R.string.txt_1mes), offering1.monthly?.product!!.price.formatted,""))
                // The discount labels are fixed strings and are not computed from the prices. For
                // example, the three-month row always shows "-15%", whatever the store returns.
                listaprecios.add(Precios(resources.getString(R.string.txt_3mes), offering1.threeMonth?.product!!.price.formatted, "-15%"))
                listaprecios.add(Precios(resources.getString(R.string.txt_6mes), offering1.sixMonth?.product!!.price.formatted, "-20%"))
                listaprecios.add(Precios(resources.getString(R.string.txt_1any), offering1.annual?.product!!.price.formatted, "-50%"))
                // Six rows in a fixed order, index 0 weekly through 5 lifetime. With three columns
                // the grid shows two rows: week, 1 month, 3 months, then 6 months, year, lifetime.
                listaprecios.add(Precios(resources.getString(R.string.txt_vitaof), offering1.lifetime?.product!!.price.formatted, resources.getString(R.string.txt_norenovation)))

                // The view is looked up by id instead of through binding. The cast to a nullable
                // RecyclerView, together with the ?. calls that follow, skips setup if the id is
                // absent from the layout.
                recyclerpro = findViewById<View>(R.id.proRecyclerView) as RecyclerView?
                recyclerpro?.setHasFixedSize(false)
                // Puede asignar el administrador de diseño
                // GridLayoutManager administra los elementos en la cuadrícula
                // LayoutManager administra los elementos como una lista
                // En este caso, mostramos 3 elementos en la fila,
                // Podemos cambiarlo para que se adapte a la disposición que queremos.
                layoutManager = GridLayoutManager(this, 3)
                // A new three-column GridLayoutManager replaces any previous one on each load.
                recyclerpro?.layoutManager = layoutManager

                //administrador
                val listenerpro = ProPriceClickListener(listaprecios,this@CentroProActivity)

                //configuramos el listener
                adaptador = AdaptadorPrecios(listaprecios, listenerpro)
                // The adapter is built over the same list the click listener holds, so a position
                // the listener receives refers to the same Precios entry the adapter shows.
                adaptador!!.notifyDataSetChanged()
                //asociamos el adaptador
                recyclerpro?.adapter = adaptador
            }
        })
    }

    // UNLIMITED

    fun textosUNLIMITED() {
        // Example: with es_vitalicio true, sectionSelected becomes "unlimiteddiscount", and the
        // purchase methods then check the entitlement key "unlimited discount". Otherwise it
        // becomes "unlimited", and the key checked is entitlement itself.
        sectionSelected = if (es_vitalicio) {
            "unlimiteddiscount"
        } else {
            "unlimited"
        }
        // Always set to the same string as sectionSelected above. getOffering then uses it to pick
        // either the discounted or the regular unlimited offering.
        entitlement = if (es_vitalicio) {
            "unlimiteddiscount"
        } else {
            "unlimited"
        }
        // Rows four and six use strings unrelated to the un0x series, and row seven keeps the pro
        // string.
        binding.pro01.text = resources.getString(R.string.un01)
        binding.pro02.text = resources.getString(R.string.un02)
        binding.pro03.text = resources.getString(R.string.un03)
        binding.pro04.text = resources.getString(R.string.gutextfa)
        binding.pro05.text = resources.getString(R.string.un04)
        binding.pro06.text = resources.getString(R.string.unlzona)
        binding.pro07.text = resources.getString(R.string.prosilver)

        // The fetch and grid build are the same as in textosPRO, including the silent error path
        // and the !! on every package. The differences are the offering identifier and the click
        // listener type.
        Purchases.sharedInstance.getOfferingsWith(onError = { error ->
            // An error occurred
        }, onSuccess = { offerings ->

            offerings.current?.availablePackages?.takeIf { it.isNotEmpty() }?.let {

                // Overwrites offerings even if a pro load stored it earlier. The last callback to
                // finish wins, so two quick tier switches can leave the field from the later
                // response.
                this.offerings = offerings
                // For a lifetime buyer this reads the "unlimiteddiscount" offering, so the grid
                // shows its prices instead of the regular unlimited ones.
                val offering1 = offerings.getOffering(entitlement)

                val listaprecios = ArrayList<Precios>()
                listaprecios.clear()
                // If the chosen offering lacks any of the six packages, the !! on that line throws
                // and the grid is not rebuilt.
                listaprecios.add(Precios(resources.getString(R.string.txtweek), offering1?.weekly?.product!!.price.formatted,""))
                listaprecios.add(Precios(resources.getString(R.string.txt_1mes), offering1.monthly?.product!!.price.formatted,""))
                listaprecios.add(Precios(resources.getString(R.string.txt_3mes), offering1.threeMonth?.product!!.price.formatted, "-15%"))
                listaprecios.add(Precios(resources.getString(R.string.txt_6mes), offering1.sixMonth?.product!!.price.formatted, "-20%"))
                listaprecios.add(Precios(resources.getString(R.string.txt_1any), offering1.annual?.product!!.price.formatted, "-50%"))
                listaprecios.add(Precios(resources.getString(R.string.txt_vitaof), offering1.lifetime?.product!!.price.formatted, resources.getString(R.string.txt_norenovation)))

                // This reuses the same RecyclerView as the pro tier, so the pro grid is replaced
                // and not kept alongside.
                recyclerpro = findViewById<View>(R.id.proRecyclerView) as RecyclerView?
                recyclerpro?.setHasFixedSize(false)
                // Puede asignar el administrador de diseño
                // GridLayoutManager administra los elementos en la cuadrícula
                // LayoutManager administra los elementos como una lista
                // En este caso, mostramos 3 elementos en la fila,
                // Podemos cambiarlo para que se adapte a la disposición que queremos.
                layoutManager = GridLayoutManager(this, 3)
                // The layout is the same three-column grid as the pro tier, so the six entries
                // again take two rows.
                recyclerpro?.layoutManager = layoutManager

                //administrador
                val listenerpro = UnlimitedPriceClickListener(listaprecios,this@CentroProActivity)

                //configuramos el listener
                adaptador = AdaptadorPrecios(listaprecios, listenerpro)
                // The adapter is swapped in whole, built with the unlimited click listener. Clicks
                // then go to UnlimitedPriceClickListener, which receives the same list and this
                // activity.
                adaptador!!.notifyDataSetChanged()
                //asociamos el adaptador
                recyclerpro?.adapter = adaptador
            }
        })
    }

    /*------------------------- */
    // COMPRAS

    fun unaSemana() {
        // Buys the weekly package of the offering named by entitlement. For null or unrecognised
        // sectionSelected no branch matches and nothing is bought.
        when (sectionSelected) {
            "unlimiteddiscount" -> {
                // Precondition: offerings is loaded and the offering has a weekly package,
                // otherwise the !! throws before the purchase flow opens. Errors and user
                // cancellation reach an empty handler, so the screen stays as it is.
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.weekly!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements["unlimited discount"]?.takeIf { it.isActive }?.let {
                            // This branch checks the entitlement key "unlimited discount", written
                            // with a space, while the offering was looked up by entitlement. If
                            // that key is missing or inactive, the let is skipped and the purchase
                            // is not reported.
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement("unlimited discount")
                            // Builds a zero-padded year-month-day string. Calendar.MONTH counts
                            // from 0, hence the +1: month index 2 becomes 03, and day 5 becomes
                            // 05.
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )

                            // Starts the backend update on its own coroutine and returns at once.
                            // The notification and navigation below do not wait for the server to
                            // answer.
                            updateUnlimited(expireString)
                            // Posted synchronously through the shared NotificationCenter. Whatever
                            // is registered for "activateUnlimited" reacts before this screen
                            // navigates away.
                            NotificationCenter.defaultCenter().postNotification("activateUnlimited")

                            val intent = Intent(this, GridActivity::class.java)
                            // REORDER_TO_FRONT brings an existing GridActivity in the task to the
                            // front instead of creating another. This activity is not finished, so
                            // it stays in the back stack.
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }

            "pro" -> {
                // The pro branch checks the literal "pro" key and, on success, calls updatePro and
                // posts "activatePro". The rest matches the discount branch.
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.weekly!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements["pro"]?.takeIf { it.isActive }?.let {
                            // The expiry is read for the same key the let checked, so the date
                            // belongs to the pro entitlement just confirmed.
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement("pro")
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )
                            // The expiry string is sent to the pro update request, not the
                            // unlimited one.
                            updatePro(expireString)
                            NotificationCenter.defaultCenter().postNotification("activatePro")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }

            "unlimited" -> {
                // This branch uses the entitlement field as the key, which here is "unlimited".
                // The date and reporting path are shared with the discount branch.
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.weekly!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements[entitlement]?.takeIf { it.isActive }?.let {
                            // Because entitlement is read when the callback fires, a tier switch
                            // during the purchase flow would change the key checked here.
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement(entitlement)
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )

                            updateUnlimited(expireString)
                            NotificationCenter.defaultCenter().postNotification("activateUnlimited")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }
        }
    }

    /**
     * Same flow as unaSemana with the monthly package. The when branches, entitlement keys, date
     * format, backend call and navigation are identical.
     */
    fun unMes() {
        when (sectionSelected) {
            "unlimiteddiscount" -> {
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.monthly!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements["unlimited discount"]?.takeIf { it.isActive }?.let {
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement("unlimited discount")
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )

                            updateUnlimited(expireString)
                            NotificationCenter.defaultCenter().postNotification("activateUnlimited")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }

            "pro" -> {
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.monthly!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements["pro"]?.takeIf { it.isActive }?.let {
                            // The expiry date is taken after the active check, so it is never read
                            // for an entitlement that did not activate.
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement("pro")
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )
                            updatePro(expireString)
                            NotificationCenter.defaultCenter().postNotification("activatePro")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }

            "unlimited" -> {
                // The plain unlimited branch, keyed by the entitlement field.
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.monthly!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements[entitlement]?.takeIf { it.isActive }?.let {
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement(entitlement)
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )

                            updateUnlimited(expireString)
                            NotificationCenter.defaultCenter().postNotification("activateUnlimited")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }
        }
    }

    /**
     * Same flow as unaSemana with the threeMonth package, which the grid shows with the fixed
     * "-15%" label.
     */
    fun tresMeses() {
        when (sectionSelected) {
            "unlimiteddiscount" -> {
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.threeMonth!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements["unlimited discount"]?.takeIf { it.isActive }?.let {
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement("unlimited discount")
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )

                            updateUnlimited(expireString)
                            NotificationCenter.defaultCenter().postNotification("activateUnlimited")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }

            "pro" -> {
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.threeMonth!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements["pro"]?.takeIf { it.isActive }?.let {
                            // The resulting date string has the same shape as in the other
                            // methods, so the pro request always receives year-month-day.
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement("pro")
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )
                            updatePro(expireString)
                            NotificationCenter.defaultCenter().postNotification("activatePro")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }

            "unlimited" -> {
                // The unlimited branch, identical apart from the package.
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.threeMonth!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements[entitlement]?.takeIf { it.isActive }?.let {
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement(entitlement)
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )

                            updateUnlimited(expireString)
                            NotificationCenter.defaultCenter().postNotification("activateUnlimited")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }
        }
    }

    /**
     * Same flow as unaSemana with the sixMonth package, labelled "-20%" in the grid.
     */
    fun seisMeses() {
        when (sectionSelected) {
            "unlimiteddiscount" -> {
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.sixMonth!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements["unlimited discount"]?.takeIf { it.isActive }?.let {
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement("unlimited discount")
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )

                            updateUnlimited(expireString)
                            NotificationCenter.defaultCenter().postNotification("activateUnlimited")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }

            "pro" -> {
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.sixMonth!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements["pro"]?.takeIf { it.isActive }?.let {
                            // The date is formatted and sent the same way as for the shorter
                            // periods.
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement("pro")
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )
                            updatePro(expireString)
                            NotificationCenter.defaultCenter().postNotification("activatePro")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }

            "unlimited" -> {
                // The unlimited branch, keyed by the entitlement field.
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.sixMonth!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements[entitlement]?.takeIf { it.isActive }?.let {
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement(entitlement)
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )

                            updateUnlimited(expireString)
                            NotificationCenter.defaultCenter().postNotification("activateUnlimited")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }
        }
    }

    /**
     * Same flow as unaSemana with the annual package, labelled "-50%" in the grid.
     */
    fun unAno() {
        when (sectionSelected) {
            "unlimiteddiscount" -> {
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.annual!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements["unlimited discount"]?.takeIf { it.isActive }?.let {
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement("unlimited discount")
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )

                            updateUnlimited(expireString)
                            NotificationCenter.defaultCenter().postNotification("activateUnlimited")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }

            "pro" -> {
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.annual!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements["pro"]?.takeIf { it.isActive }?.let {
                            // Uses the pro expiry, sent through updatePro.
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement("pro")
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )
                            updatePro(expireString)
                            NotificationCenter.defaultCenter().postNotification("activatePro")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }

            "unlimited" -> {
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.annual!!).build(),
                    onError = { error, userCancelled -> },
                    onSuccess = { transaction, purchaserInfo ->
                        purchaserInfo.entitlements[entitlement]?.takeIf { it.isActive }?.let {
                            // Same key as the check above, so the date is read for the entitlement
                            // that was just confirmed.
                            val expireDate = purchaserInfo.getExpirationDateForEntitlement(entitlement)
                            val expireString = String.format(
                                "%04d-%02d-%02d",
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.YEAR),
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.MONTH) + 1,
                                Calendar.getInstance().apply { time = expireDate }.get(Calendar.DAY_OF_MONTH)
                            )
                            updateUnlimited(expireString)
                            NotificationCenter.defaultCenter().postNotification("activateUnlimited")

                            val intent = Intent(this, GridActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                )
            }
        }
    }

    /**
     * Shows the incoming-message banner from values stored on Xtudr. Below Android O nothing is
     * shown, because Resources.getFont requires API 26.
     */
    fun toastSocket() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The font is loaded before the builder chain and passed to setTypeface.
            val font2 = resources.getFont(R.font.roboto_regular)
            // The banner hides itself after 4000 ms. Title and message come from Xtudr fields that
            // are read when the banner is built.
            Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white)
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(font2)
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        // Posted before the chat screen is started, so listeners on "salimos" run
                        // first.
                        NotificationCenter.defaultCenter().postNotification("salimos")
                        // The intent is built with the application context but started from this
                        // activity, so no new-task flag is needed.
                        val intent = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        intent.putExtra("message_nickname", Xtudr.usuariotitusocket)
                        intent.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                        // The small and large thumbnail extras both carry the same image value.
                        intent.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                        intent.putExtra("message_status", Xtudr.usuariostatussocket)
                        intent.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        // The conversation id and the destination profile come from the same Xtudr
                        // fields as the title, so the chat opens for the sender shown in the
                        // banner.
                        intent.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        startActivity(intent)
                    }
                })
                .setCornerRadius(20, 20)
                .sneak(R.color.colorSnik)
        }
    }

    /**
     * Shows a fixed banner whose message is the numepde string. It is limited to Android O and
     * above, like toastSocket.
     */
    fun toastMePones() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Unlike toastSocket, the banner is built inside a lifecycleScope coroutine on Main,
            // so it is not shown once the activity is destroyed.
            lifecycleScope.launch(Dispatchers.Main) {
                Sneaker.with(this@CentroProActivity)
                    .setTitle("\uD83D\uDD25")
                    .setMessage(this@CentroProActivity.getString(R.string.numepde), R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(SneakerClickHandler(this@CentroProActivity))
                    .setCornerRadius(20, 20)
                    .sneak(R.color.colorSnik)
            }
        }
    }

    /**
     * Registers on every resume. Registration is paired with removal in onPause, so the banners
     * only show while this screen is in front.
     */
    override fun onResume() {
        super.onResume()
        // The closure captures this instance, so a notification posted while this screen is in
        // front calls toastSocket on it.
        NotificationCenter.defaultCenter().addFunctionForNotification("toastSocket") {
            this.toastSocket()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("toastMePones") {
            this.toastMePones()
        }
    }

    /**
     * Undoes both registrations from onResume, by name.
     */
    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        // Both names must be removed, or the closures registered in onResume stay in place.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
    }

    /*-------------------------- */
    // Api

    fun vitalicio() {
        // Buys the lifetime package only in the pro tier. For any other sectionSelected nothing
        // happens.
        if (sectionSelected == "pro") {
            // The purchase uses the offering named by entitlement, which is "default" in the pro
            // tier. Success is judged only by the "pro" entitlement key.
            val entitlement1 = "pro"
            // Requires a lifetime package in that offering, otherwise the !! throws.
            Purchases.sharedInstance.purchaseWith(PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.lifetime!!).build(),
                onError = { error, userCancelled ->
                    // No se realizó la compra
                }, onSuccess = { transaction, purchaserInfo ->
                    purchaserInfo.entitlements[entitlement1]?.takeIf { it.isActive }?.let {
                        // Se realizó la compra y se activó el 'derecho'
                        updateVitalicio()
                        // Unlike the period purchases, no expiry date is computed. The backend
                        // call in updateVitalicio sends only the user token.
                        NotificationCenter.defaultCenter().postNotification("activateVitalicio")
                        // Navigation is the same as after the period purchases: GridActivity is
                        // brought forward and this screen stays in the stack.
                        val intent = Intent(this, GridActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        startActivity(intent)
                    }
                }
            )
        }
    }

    /**
     * Runs for either unlimited section. The offering comes from entitlement, so a lifetime buyer
     * purchases the lifetime package of "unlimiteddiscount".
     */
    fun vitalicioUnlimited() {
        // Any other section, including "pro" and null, skips the purchase.
        if (sectionSelected == "unlimited" || sectionSelected == "unlimiteddiscount") {
            // Success counts if either "unlimited" or "unlimited discount" is active, which covers
            // both offerings.
            val entitlement1 = "unlimited"
            // Errors and cancellations end in the empty handler.
            Purchases.sharedInstance.purchaseWith(PurchaseParams.Builder(this, offerings?.getOffering(entitlement)?.lifetime!!).build(),
                onError = { error, userCancelled ->
                    // No se realizó la compra
                }, onSuccess = { transaction, purchaserInfo ->
                    if (purchaserInfo.entitlements[entitlement1]?.isActive == true ||
                        purchaserInfo.entitlements["unlimited discount"]?.isActive == true
                    ) {
                        // Se realizó la compra y se activó el 'derecho'
                        updateVitalicioUnlimited()
                        // Posted after the backend coroutine has been launched but not finished.
                        NotificationCenter.defaultCenter().postNotification("activateVitalicioUnlimited")
                        // Same navigation as the other purchases.
                        val intent = Intent(this, GridActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        startActivity(intent)
                    }
                }
            )
        }
    }

    /**
     * Fire-and-forget: the launched coroutine runs UpdateProRequest off the main thread with the
     * expiry string and this activity. The caller gets no result.
     */
    private fun updatePro(expiryDate: String) {
        // Launched in lifecycleScope, so the work is cancelled with the activity; the purchase
        // callbacks navigate away only with REORDER_TO_FRONT and do not finish this screen.
        lifecycleScope.launch(Dispatchers.Default) {
            UpdateProRequest(expiryDate,this@CentroProActivity).run()
        }.start()
    }

    /**
     * The unlimited counterpart of updatePro. Both unlimited branches and the discount branch call
     * it.
     */
    private fun updateUnlimited(expiryDate: String) {
        lifecycleScope.launch(Dispatchers.Default) {
            UpdateUnlimitedRequest(expiryDate,this@CentroProActivity).run()
        }.start()
    }

    /**
     * Sends a single GET to the lifetime-pro endpoint with the user token as a query parameter.
     * The response is read but not acted on.
     */
    private fun updateVitalicio() {
        // Dispatchers.Default keeps the blocking execute call off the main thread.
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                // HttpUrl.Builder encodes the token as a query value, so special characters in it
                // do not break the URL.
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.proapp.example")
                    .addPathSegment("usuarios")
                    .addPathSegment("app_update_vitalicio_android_new")
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                    .build()
                val request = Request.Builder()
                    .url(url)
                    .build()
                // execute blocks this coroutine's thread until the response arrives or a
                // ten-second timeout throws.
                val response = client.newCall(request).execute()
                // Reading the body also closes it. Any network or read exception is caught below
                // and ignored, so a failed update leaves no trace on screen.
                val bodyInputStream = response.body.string()
                val cadena = bodyInputStream
                if (cadena.isNotEmpty()) {
                }
            } catch (e: Exception) {
            }
        }.start()
    }

    /**
     * Same request shape as updateVitalicio, sent to the lifetime-unlimited endpoint.
     */
    private fun updateVitalicioUnlimited() {
        // Runs on Dispatchers.Default because the call below blocks.
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.proapp.example")
                    .addPathSegment("usuarios")
                    .addPathSegment("app_update_vitalicio_unlimited_android_new")
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                    .build()
                val request = Request.Builder()
                    .url(url)
                    .build()
                // Blocking call. Any failure, including a timeout, is caught and ignored.
                val response = client.newCall(request).execute()
                // The body is read into a string but not used afterwards.
                val cadena = response.body.string()
                if (cadena.isNotEmpty()) {
                }
            } catch (e: Exception) {
            }
        }.start()
    }

}
