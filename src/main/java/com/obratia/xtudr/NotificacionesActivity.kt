/*
 * Runs the screen where the user turns push notifications on or off through WonderPush and sets
 * two preferences, one for chat notifications and one for promo notifications. In onCreate,
 * userDefaults loads both preferences from Xtudr, the layout is adjusted for the launch path and
 * the current subscription state, and the buttons are wired. activaNotif subscribes the user,
 * waits, and then either asks the user to open system settings or moves on to ResultNotifActivity.
 * desactivaNotif unsubscribes the user and saves data before leaving. onResume refreshes
 * opcionesenabled, which activaNotif reads after its delay.
 */
package com.obratia.xtudr

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.CpmToast
import com.obratia.xtudr.classes.SaveUserData
import com.obratia.xtudr.classes.SocketIOClient
import com.obratia.xtudr.classes.setOnSingleClickListener
import com.obratia.xtudr.databinding.ActivityNotificacionesBinding
import com.wonderpush.sdk.WonderPush
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificacionesActivity : AppCompatActivity() {

    lateinit var binding: ActivityNotificacionesBinding
    /**
     * Set from the "desde_opciones" intent extra. It picks the layout variant in onCreate and
     * decides where desactivaNotif navigates.
     */
    var desde_opciones: Boolean = false
    /**
     * Chat preference for this screen, seeded by userDefaults and changed by the switch.
     * activaNotif passes it as an extra to ResultNotifActivity.
     */
    var notifchats : Boolean = false
    var notifpromos : Boolean = false
    /**
     * Whether the system currently allows notifications for the app. It stays false until the
     * first onResume and is refreshed on every resume.
     */
    var opcionesenabled : Boolean = false
    val saveuserdataViewModel: SaveUserData by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificacionesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before the switch setup below, because that setup reads notifchats and
        // notifpromos.
        userDefaults()

        desde_opciones = intent.getBooleanExtra("desde_opciones", false)

        if(desde_opciones){

            // Already subscribed: hides the activate prompt and both switches, and shows
            // notifActivadas and opcionNoNotif, so unsubscribing is the only action left.
            if(WonderPush.isSubscribedToNotifications()){
                binding.activaNotif.visibility = View.INVISIBLE
                binding.desactivaNotif.visibility = View.INVISIBLE
                binding.textViewNotificacion.visibility = View.INVISIBLE
                binding.opcionNoNotif.visibility = View.VISIBLE
                binding.notifActivadas.visibility = View.VISIBLE
                binding.notiLeave.setColorFilter(Color.argb(255, 255, 255, 255))
                binding.notiLeave.visibility = View.VISIBLE
                binding.mensaSwitch.visibility = View.INVISIBLE
                binding.promoSwitch.visibility = View.INVISIBLE
            }else{
                binding.desactivaNotif.visibility = View.INVISIBLE
                binding.opcionNoNotif.visibility = View.VISIBLE
                binding.notiLeave.setColorFilter(Color.argb(255, 255, 255, 255))
                binding.notiLeave.visibility = View.VISIBLE
            }
        }

        binding.activaNotif.setOnSingleClickListener {
            activaNotif()
        }

        binding.desactivaNotif.setOnSingleClickListener {
            desactivaNotif()
        }

        // Gives the same result as desactivaNotif.
        binding.opcionNoNotif.setOnSingleClickListener {
            desactivaNotif()
        }

        binding.notiLeave.setOnSingleClickListener {
            finish()
        }

        // The thumb tint mirrors the state: orange multiplied in when on, colorTextThird when off.
        if (notifchats){
            binding.mensaSwitch.isChecked = true
            binding.mensaSwitch.thumbDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorOrange), PorterDuff.Mode.MULTIPLY)
        } else{
            binding.mensaSwitch.isChecked = false
            binding.mensaSwitch.thumbDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorTextThird), PorterDuff.Mode.MULTIPLY)

        }
        if(notifpromos){
            binding.promoSwitch.isChecked = true
            binding.promoSwitch.thumbDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorOrange), PorterDuff.Mode.MULTIPLY)
        } else{
            binding.promoSwitch.isChecked = false
            binding.promoSwitch.thumbDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorTextThird), PorterDuff.Mode.MULTIPLY)

        }
        // A CompoundButton toggles itself before calling its click listener, so an unchecked state
        // here means the user just turned it off. The global Xtudr flag is written on the Default
        // dispatcher, and the tint is changed back on Main.
        binding.mensaSwitch.setOnClickListener {
            if(!binding.mensaSwitch.isChecked ){
                notifchats = false

                lifecycleScope.launch(Dispatchers.Default) {
                    Xtudr.usuarionotifchat2 = false
                    withContext(Dispatchers.Main){
                        binding.mensaSwitch.thumbDrawable.setColorFilter(ContextCompat.getColor(this@NotificacionesActivity, R.color.colorTextThird), PorterDuff.Mode.MULTIPLY)

                    }
                }

            }else{
                notifchats = true
                lifecycleScope.launch(Dispatchers.Default) {
                    Xtudr.usuarionotifchat2 = true

                    withContext(Dispatchers.Main){
                        binding.mensaSwitch.thumbDrawable.setColorFilter(ContextCompat.getColor(this@NotificacionesActivity, R.color.colorOrange), PorterDuff.Mode.MULTIPLY)

                    }
                }

            }

        }

        // Follows the same pattern as the chat switch, but writes Xtudr.usuarionotifpromo2.
        binding.promoSwitch.setOnClickListener {
            if(!binding.promoSwitch.isChecked){
                notifpromos = false
                lifecycleScope.launch(Dispatchers.Default) {
                    Xtudr.usuarionotifpromo2 = false

                    withContext(Dispatchers.Main){
                        binding.promoSwitch.thumbDrawable.setColorFilter(ContextCompat.getColor(this@NotificacionesActivity, R.color.colorTextThird), PorterDuff.Mode.MULTIPLY)

                    }
                }


            }else{
                notifpromos = true
                lifecycleScope.launch(Dispatchers.Default) {
                    Xtudr.usuarionotifpromo2 = true

                    withContext(Dispatchers.Main){
                        binding.promoSwitch.thumbDrawable.setColorFilter(ContextCompat.getColor(this@NotificacionesActivity, R.color.colorOrange), PorterDuff.Mode.MULTIPLY)

                    }
                }

            }

        }


        // Back only closes this screen; it does not go through desactivaNotif.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Wipes WonderPush's stored data each time the screen starts while the user is
        // unsubscribed.
        if(!WonderPush.isSubscribedToNotifications()){
            WonderPush.clearAllData()
        }
        // Runs on every start, before onResume, which calls connect on the socket again right
        // after.
        SocketIOClient.desconecta()
    }

    fun activaNotif(){
        WonderPush.subscribeToNotifications()
        // Links the new subscription to the current user id.
        WonderPush.setUserId(Xtudr.usuarioID)
        // Hides every control and shows the progress bar while the delayed check is pending.
        binding.activaNotif.visibility = View.INVISIBLE
        binding.desactivaNotif.visibility = View.INVISIBLE
        binding.notiLeave.visibility = View.INVISIBLE
        binding.mensaSwitch.visibility = View.INVISIBLE
        binding.promoSwitch.visibility = View.INVISIBLE
        if(desde_opciones){
            binding.notifActivadas.visibility = View.INVISIBLE
            binding.opcionNoNotif.visibility = View.GONE
        }
        binding.progressBarNotif.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.Main) {
            // Waits 3 seconds, then reads opcionesenabled as last set by onResume. For example, on
            // API 30 with notifications blocked, opcionesenabled is false and 30 < 33, so the
            // dialog is shown. On API 33 or higher the code always goes to the result screen.
            delay(3000)
            if((!opcionesenabled) && (Build.VERSION.SDK_INT<33)){
                val builder = androidx.appcompat.app.AlertDialog.Builder(
                    this@NotificacionesActivity,
                    R.style.AlertDialogTheme
                )
                builder.setMessage(resources.getString(R.string.txtactivenot))
                val okbutton1 = resources.getString(R.string.txtactivar)
                // Sends the user to the system notification settings for this app. When they come
                // back, onResume refreshes opcionesenabled.
                builder.setPositiveButton(okbutton1, DialogInterface.OnClickListener { dialog, which ->
                    openAppNotificationSettings(this@NotificacionesActivity)

                })
                val okbutton2 = resources.getString(R.string.text_cancel)
                builder.setNegativeButton(okbutton2, DialogInterface.OnClickListener { dialog, which ->
                    dialog.cancel()

                })
                // Restores the controls so the user can try activating again after changing the
                // setting.
                binding.activaNotif.visibility = View.VISIBLE
                binding.desactivaNotif.visibility = View.VISIBLE
                binding.notiLeave.visibility = View.VISIBLE
                binding.mensaSwitch.visibility = View.VISIBLE
                binding.promoSwitch.visibility = View.VISIBLE
                if(desde_opciones){
                    binding.notifActivadas.visibility = View.INVISIBLE
                    binding.opcionNoNotif.visibility = View.GONE
                }
                binding.progressBarNotif.visibility = View.INVISIBLE
                builder.show()
            }else{
                // Marks notifications as handled and hands both preferences, plus the launch flag,
                // to ResultNotifActivity.
                Xtudr.usuarionotificacionesnew2 = true
                val intent = Intent(this@NotificacionesActivity, ResultNotifActivity::class.java)
                intent.putExtra("notifchats", notifchats)
                intent.putExtra("notifpromos", notifpromos)
                if(desde_opciones){
                    intent.putExtra("desde_opciones", true)
                }
                startActivity(intent)
                finish()
            }

        }
    }


    fun desactivaNotif(){
        // Clears the user id before unsubscribing, so the device is no longer tied to this
        // account.
        WonderPush.setUserId(null)
        WonderPush.unsubscribeFromNotifications()

        binding.activaNotif.visibility = View.INVISIBLE
        binding.desactivaNotif.visibility = View.INVISIBLE
        binding.notiLeave.visibility = View.INVISIBLE
        binding.mensaSwitch.visibility = View.INVISIBLE
        binding.promoSwitch.visibility = View.INVISIBLE
        if(desde_opciones){
            binding.notifActivadas.visibility = View.INVISIBLE
            binding.opcionNoNotif.visibility = View.GONE
        }
        // The screen stays on the progress bar until the delayed step below finishes or navigates.
        binding.progressBarNotif.visibility = View.VISIBLE

        // Saves user data before the screen leaves, using the ViewModel declared above.
        saveuserdataViewModel.saveUserData()

        lifecycleScope.launch(Dispatchers.Main) {
            Xtudr.usuarionotificacionesnew2 = true
            // Waits 1 second before the toast or the navigation.
            delay(1000)
            // When opened from the options, the code shows a warning toast and returns to the
            // previous screen.
            if(desde_opciones){
                val txt5 = applicationContext.getString(R.string.notifdesus)
                CpmToast.toastWarning(this@NotificacionesActivity, txt5)
                finish()
            }else{
                // Otherwise it opens GridActivity in a cleared task, so neither this screen nor
                // anything below it can be reached with back.
                val intent = Intent(this@NotificacionesActivity, GridActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }

        }

    }

    override fun onResume() {
        super.onResume()

        // Reads the system-level setting, which is separate from the WonderPush subscription;
        // activaNotif checks this value.
        val notificationManagerCompat = NotificationManagerCompat.from(Xtudr.applicationContext())
        opcionesenabled = notificationManagerCompat.areNotificationsEnabled()

        // getInstance can return null, so connect only runs when an instance exists.
        val socket = SocketIOClient.getInstance(Xtudr.applicationContext())
        socket?.connect()

    }

    /**
     * Both branches use the same settings action. From Android O onward the package is passed with
     * the standard EXTRA_APP_PACKAGE; older versions get "app_package" and "app_uid" extras
     * instead.
     */
    fun openAppNotificationSettings(context: Context) {
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.action = android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(
                android.provider.Settings.EXTRA_APP_PACKAGE,
                context.packageName
            )
        } else {
            intent.action = android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        }
        context.startActivity(intent)
    }

    /**
     * Copies the stored chat and promo preferences from Xtudr into this screen's fields. The
     * switches only write back to Xtudr when the user clicks them.
     */
    fun userDefaults() {

        notifchats = Xtudr.usuarionotifchat2
        notifpromos = Xtudr.usuarionotifpromo2

    }

}
