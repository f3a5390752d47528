package com.obratia.xtudr

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.logInWith
import com.obratia.xtudr.Xtudr.Companion.tenemosconexion
import com.obratia.xtudr.Xtudr.Companion.usuarioID
import com.obratia.xtudr.Xtudr.Companion.usuarioPro
import com.obratia.xtudr.Xtudr.Companion.usuarioToken
import com.obratia.xtudr.Xtudr.Companion.usuariolatitude
import com.obratia.xtudr.Xtudr.Companion.usuariolongitude
import com.obratia.xtudr.Xtudr.Companion.usuarionotificacionesnew2
import com.obratia.xtudr.Xtudr.Companion.usuarioopentimes
import com.obratia.xtudr.Xtudr.Companion.usuariosehamostradoverificacion
import com.obratia.xtudr.Xtudr.Companion.usuarioviaje_latitud
import com.obratia.xtudr.Xtudr.Companion.usuarioviaje_longitud
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityGridBinding
import com.wonderpush.sdk.WonderPush
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class GridActivity : AppCompatActivity() {
    private var puedehacerscroll = false
    private val ioDispatcher = Dispatchers.IO

    lateinit var binding : ActivityGridBinding

    private var puedemostrar = true

    override fun onStart() {
        super.onStart()

        if (tenemosconexion) {
            compruebasocket()
        }

        detectFilters()

        // Scrolling stays blocked until the grid is loaded again.
        puedehacerscroll = false
        lifecycleScope.launch {
            setMenuDerecha()
            adaptaIdioma()
        }
        lifecycleScope.launch {
            // Runs in the same coroutine, so setupVida starts only after cargaLocalGrid returns.
            cargaLocalGrid()
            setupVida()
        }
        if (tenemosconexion) {
            lifecycleScope.launch {
                nuevasConversaciones()
            }
            lifecycleScope.launch {
                nuevosTaps()
            }
        }

        // Travel coordinates fall back to the user's own location when unset
        if (usuarioviaje_latitud.toDouble() == 0.0) {
            usuarioviaje_latitud = usuariolatitude
        }
        if (usuarioviaje_longitud.toDouble() == 0.0) {
            usuarioviaje_longitud = usuariolongitude
        }

        if (tenemosconexion) {
            refreshSessionViewModel.tieneregalo()
        }
    }

    override fun onResume() {
        super.onResume()

        setMenuIzquierda()
        refreshSessionViewModel.refreshSession()
        tieneregalo()

        // An empty token means there is no session, so stored preferences are cleared.
        if (usuarioToken.count() == 0) {
            desconectaPreferences()
        }

        // Counts every resume, not only cold starts.
        usuarioopentimes += 1
        lifecycleScope.launch {
            openTimes()
        }

        // Runs on every resume, so each resume registers these handlers again.
        registerNotifications()

        // Stops any spinner left over from a refresh that was interrupted when the activity went
        // to the background.
        binding.swipeRefreshLayout.isRefreshing = false

        if (!isFinishing && usuarioPro) {
            if (!usuariosehamostradoverificacion) {
                if (puedemostrar) {
                    // Cleared before the delay so later resumes of this activity instance never
                    // schedule a second sheet.
                    puedemostrar = false

                    lifecycleScope.launch {
                        delay(3000)

                        // After the 3000 ms wait the activity may be finishing or destroyed, and
                        // showing a fragment after its state is saved throws.
                        if (!isFinishing && !isDestroyed) {
                            if (!supportFragmentManager.isStateSaved) {
                                VerifiedBottomSheetFragment().show(supportFragmentManager, "VerifiedBottomSheetFragment")
                            }
                        }
                    }
                }
            }
        }

        // One-time push and purchases setup; the flag is set only after every call has been made.
        if (!usuarionotificacionesnew2) {
            WonderPush.setUserConsent(true)
            WonderPush.subscribeToNotifications()
            WonderPush.setUserId(usuarioID)

            val props = JSONObject()
            val strinfaixeivipic = usuarioID
            props.put("string_followedTopics", strinfaixeivipic)
            props.put("bool_promociones", true)

            WonderPush.putProperties(props)

            // Links purchases to this user ID; errors and the returned customer info are ignored.
            Purchases.sharedInstance.logInWith(usuarioID, onError = { }) { customerInfo, created -> }

            usuarionotificacionesnew2 = true
        }
    }

    private fun registerNotifications() {
        val notificationCenter = NotificationCenter.defaultCenter()
        notificationCenter.addFunctionForNotification("toastSocket") { this.toastSocket() }
        notificationCenter.addFunctionForNotification("toastMePones") { this.toastMePones() }
        notificationCenter.addFunctionForNotification("gridmessage") { lifecycleScope.launch { gridMessageCoroutine(this@GridActivity) } }
        notificationCenter.addFunctionForNotification("gridNewMePones") { lifecycleScope.launch { gridNewMePonesCoroutine(this@GridActivity) } }
    }


    fun compritas() {
        if (tenemosconexion) {
            try {
                Purchases.sharedInstance.getCustomerInfoWith { customerInfo ->

                    if (customerInfo.entitlements.active.isEmpty()) {
                        return@getCustomerInfoWith
                    }

                    // The entitlement string must match the identifier configured for the
                    // purchases account exactly.
                    val unlimback = customerInfo.entitlements["unlimited"]
                    if (unlimback != null && unlimback.isActive) {
                        // Only the first active entitlement in the order unlimited, unlimited
                        // discount, pro is applied, so an active unlimited entitlement hides any
                        // active pro entitlement.
                        var datedate = (customerInfo.getExpirationDateForEntitlement("unlimited"))
                        if (datedate != null) {
                            val calendar = Calendar.getInstance()
                            calendar.time = datedate
                            val year = calendar.get(Calendar.YEAR)
                            // Calendar.MONTH counts from 0, so a MONTH value of 0 becomes 1 and is
                            // formatted as "01".
                            val month = calendar.get(Calendar.MONTH) + 1 // Month is 0-based
                            val day = calendar.get(Calendar.DAY_OF_MONTH)
                            // Produces a zero-padded year-month-day string, with year padded to
                            // four digits and month and day to two.
                            val monthStr = String.format("%04d-%02d-%02d", year, month, day)
                            updateUnlimited(monthStr)
                            // Posted right after the background update is launched, so observers
                            // may react before the server update finishes.
                            NotificationCenter.defaultCenter().postNotification("activateUnlimited")
                        }
                    } else {
                        val unlimbackdisc = customerInfo.entitlements["unlimited discount"]
                        if (unlimbackdisc != null && unlimbackdisc.isActive) {
                            val datedate = (customerInfo.getExpirationDateForEntitlement("unlimited discount"))
                            if (datedate != null) {
                                val calendar = Calendar.getInstance()
                                calendar.time = datedate
                                val year = calendar.get(Calendar.YEAR)
                                val month = calendar.get(Calendar.MONTH) + 1 // Month is 0-based
                                val day = calendar.get(Calendar.DAY_OF_MONTH)
                                val monthStr = String.format("%04d-%02d-%02d", year, month, day)
                                updateUnlimited(monthStr)
                                NotificationCenter.defaultCenter().postNotification("activateUnlimited")
                            }
                        } else {
                            val proback = customerInfo.entitlements["pro"]
                            if (proback != null && proback.isActive) {
                                val datedate = (customerInfo.getExpirationDateForEntitlement("pro"))
                                if (datedate != null) {
                                    val calendar = Calendar.getInstance()
                                    calendar.time = datedate
                                    val year = calendar.get(Calendar.YEAR)
                                    val month = calendar.get(Calendar.MONTH) + 1 // Month is 0-based
                                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                                    val monthStr = String.format("%04d-%02d-%02d", year, month, day)
                                    updatePro(monthStr)
                                    NotificationCenter.defaultCenter().postNotification("activatePro")
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun updatePro(dataproval: String) {
        if (tenemosconexion) {
            // Runs on the IO dispatcher. Without a connection the expiry string is dropped and not
            // retried.
            lifecycleScope.launch(ioDispatcher) {
                updateProCoroutine(dataproval, this@GridActivity)
            }
        }
    }

    private fun updateUnlimited(dataverificadofull: String) {
        if (tenemosconexion) {
            lifecycleScope.launch(ioDispatcher) {
                updateUnlimitedCoroutine(dataverificadofull, this@GridActivity)
            }
        }
    }

}
