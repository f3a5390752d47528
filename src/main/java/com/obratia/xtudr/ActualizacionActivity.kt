/*
 * Shows a short update screen, then sends the user on to GridActivity in a fresh task. onCreate
 * only inflates the layout. Each onStart clears the cache directory, emits a version string into
 * Preferencias.AccountPref.versionactual, waits 1.5 seconds off the main thread and then opens
 * GridActivity.
 */
package com.obratia.xtudr

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.Preferencias
import com.obratia.xtudr.databinding.ActivityActualizacionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActualizacionActivity : AppCompatActivity() {
    private lateinit var binding: ActivityActualizacionBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActualizacionBinding.inflate(layoutInflater)
        setContentView(binding.root)



    }



    override fun onStart() {
        super.onStart()
        applicationContext.cacheDir.deleteRecursively()
        // The coroutine is tied to the lifecycle, so if the activity is destroyed during the
        // delay, navigation never happens.
        lifecycleScope.launch (Dispatchers.Default){
            var version = Preferencias.AccountPref.versionactual
            version.emit("5.1.18")

            delay(1_500)

            // Starting an activity and finishing must run on the main thread.
            withContext(Dispatchers.Main) {
                val intent = Intent(this@ActualizacionActivity, GridActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // CLEAR_TASK with NEW_TASK makes GridActivity the new task root, so Back cannot
                // return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()

            }

        }
    }
}
