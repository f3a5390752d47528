/*
 * A screen where the user picks a birth date, formats it as year-month-day with two-digit month
 * and day, and saves it. The save click stores the date in Xtudr.usuariouser_birthdate. It then
 * starts an IO coroutine that calls updateProfile, which sends the token, field name and value to
 * the profile-update endpoint. A non-empty reply opens TermsActivity and closes this screen. Any
 * exception is caught and the screen stays open.
 */
package com.obratia.xtudr

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.databinding.ActivityRemoteBirthBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class RemoteBirthActivity : AppCompatActivity() {

    /**
     * String copies of the picker's values, overwritten on each save click.
     */
    var selectedMonth = ""
    var selectedYear = ""
    var selectedDay = ""
    private lateinit var binding: ActivityRemoteBirthBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRemoteBirthBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        lifecycleScope.launch(Dispatchers.Main) {
            // Latest selectable birth date is roughly 18 years ago
            binding.remoteDatePicker.maxDate = System.currentTimeMillis() - 568025136000L;
            binding.rbSaveButton.setOnClickListener {
                selectedYear = binding.remoteDatePicker.year.toString()
                // DatePicker months start at zero, so March is 2, which becomes "3" and then "03".
                selectedMonth = (binding.remoteDatePicker.month + 1).toString()
                selectedDay = binding.remoteDatePicker.dayOfMonth.toString()
                // Pads single-digit days: day 7 becomes "07", while 10 to 31 pass unchanged,
                // giving values such as "1990-03-07".
                when(selectedDay){
                    "1" -> selectedDay = "01"
                    "2" -> selectedDay = "02"
                    "3" -> selectedDay = "03"
                    "4" -> selectedDay = "04"
                    "5" -> selectedDay = "05"
                    "6" -> selectedDay = "06"
                    "7" -> selectedDay = "07"
                    "8" -> selectedDay = "08"
                    "9" -> selectedDay = "09"
                }
                when(selectedMonth){
                    "1" -> selectedMonth = "01"
                    "2" -> selectedMonth = "02"
                    "3" -> selectedMonth = "03"
                    "4" -> selectedMonth = "04"
                    "5" -> selectedMonth = "05"
                    "6" -> selectedMonth = "06"
                    "7" -> selectedMonth = "07"
                    "8" -> selectedMonth = "08"
                    "9" -> selectedMonth = "09"
                }
                // Runs off the main thread because updateProfile makes a blocking network call.
                // The global value is set before the request, so it changes even if the request
                // fails.
                this@RemoteBirthActivity.lifecycleScope.launch(Dispatchers.IO) {
                   Xtudr.usuariouser_birthdate = "$selectedYear-$selectedMonth-$selectedDay"
                    updateProfile("user_birthdate", "$selectedYear-$selectedMonth-$selectedDay")

                }.start()

            }
        }.start()
    }

    /**
     * runBlocking holds the calling thread until the request and the main-thread navigation step
     * both finish. The type and value parameters make this usable for profile fields other than
     * the birth date.
     */
    fun updateProfile(type:String,value:String) = runBlocking{



            try {
                val client = OkHttpClient()
            val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.service.example")
                    .addPathSegment("usuarios")
                    .addPathSegment("app_update_profile_new")
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                    .addQueryParameter("type", type)
                    .addQueryParameter("value", value)
                    .build()
                val request = Request.Builder()
                    .url(url)
                    .build()

                var response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                val resString = response.body.string()
                // A non-empty body counts as success. finish() removes this screen so that Back
                // from TermsActivity does not return here.
                if (resString.length > 0) {
                    withContext(Dispatchers.Main) {
                        val intent = Intent(this@RemoteBirthActivity, TermsActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }
            } catch (e: Exception) {

            }
        }
    }
