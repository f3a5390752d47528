/*
 * Confirms the notification choices on screen and registers them with WonderPush on each resume.
 * It reads up to three Boolean flags from the launching intent before anything uses them. A short
 * delay swaps the progress bar for the back button. Pressing the button runs nosVamos, which waits
 * and then either reopens GridActivity or simply closes.
 */
package com.obratia.xtudr

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.SaveUserData
import com.obratia.xtudr.classes.setOnSingleClickListener
import com.obratia.xtudr.databinding.ActivityResultNotifBinding
import com.wonderpush.sdk.WonderPush
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class ResultNotifActivity : AppCompatActivity() {

    private lateinit var binding: ActivityResultNotifBinding
    var desde_opciones : Boolean = false
    var notifchats : Boolean = false
    var notifpromos : Boolean = false
    val saveuserdataViewModel: SaveUserData by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResultNotifBinding.inflate(layoutInflater)

        setContentView( binding.root )

        // Each extra is optional and keeps its false default when absent. When present, it must
        // hold a Boolean, or the cast throws.
        if (intent.getSerializableExtra("desde_opciones") != null) {
            desde_opciones = intent.getSerializableExtra("desde_opciones") as Boolean
        }
        if (intent.getSerializableExtra("notifchats") != null) {
            notifchats = intent.getSerializableExtra("notifchats") as Boolean
        }
        if (intent.getSerializableExtra("notifpromos") != null) {
            notifpromos = intent.getSerializableExtra("notifpromos") as Boolean
        }

        // The progress bar shows for about 1.5 seconds before the back button appears.
        lifecycleScope.launch(Dispatchers.Main) {

            delay(1500)
            binding.volverNotif.visibility = View.VISIBLE
            binding.progressBarResNotif.visibility = View.INVISIBLE
            }

        binding.volverNotif.setOnSingleClickListener {
            nosVamos()
        }
    }

    /**
     * Swaps the back button for the spinner, waits 3 seconds, and then leaves. When the screen was
     * not opened from the options, the task is cleared and GridActivity becomes its new root.
     * Otherwise only this activity finishes.
     */
    fun nosVamos() {
        binding.volverNotif.visibility = View.INVISIBLE
        binding.progressBarResNotif.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.Main) {
            delay(3000)
            if (!desde_opciones){
                recreate()
                val intent = Intent(this@ResultNotifActivity, GridActivity::class.java)
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
            else {
                recreate()
                finish()
            }
        }
    }

    /**
     * This runs on every resume, so the subscription, user id and properties are sent again each
     * time.
     */
    override fun onResume() {
        super.onResume()

        WonderPush.subscribeToNotifications()

        WonderPush.setUserId(Xtudr.usuarioID)

        val newInstallationProperties = JSONObject()
        // The user id is stored as the followed topic.
        newInstallationProperties.put("string_followedTopics", Xtudr.usuarioID)
        // For example, notifpromos true sends bool_promociones true, and false or a missing extra
        // sends false.
        if (notifpromos){
            newInstallationProperties.put("bool_promociones", true)
        } else {
            newInstallationProperties.put("bool_promociones", false)
        }

        WonderPush.putProperties(newInstallationProperties)

        saveuserdataViewModel.saveUserData()
    }
}
