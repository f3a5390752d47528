/*
 * Runs sign-up as a chain of bottom sheets: onCreate shows the name sheet, and handlers registered
 * on NotificationCenter open the email, password and birthdate sheets, start account creation, or
 * send the user to MenorActivity. Account creation reads the nickname and password held in Xtudr,
 * asks the server for the user, and on a valid login stores the id and token in the database, in
 * Xtudr and in SharedPreferences before clearing every sheet and opening GridActivity. The
 * sharedPreferences field is assigned last in onCreate, so "creating" must not be handled before
 * onCreate returns.
 */
package com.obratia.xtudr

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import coil.load
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityNewSignupBinding
import com.obratia.xtudr.entities.User
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.Locale

class NewSignupActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNewSignupBinding
    private lateinit var sharedPreferences: SharedPreferences
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Holds the running creation; each "creating" notification cancels the previous one, so only
     * one request is in flight.
     */
    var job: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewSignupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val signupnamebottomsheetfragment = SignupNameBottomSheetFragment()
        binding.signupBackground.load("https://www.signup-app.example/app/webroot/img/fondopro.jpg")
        val displayMetrics = DisplayMetrics()
        // getMetrics fills displayMetrics with the default display's size; a 2400 px tall screen
        // stores 1200 in Xtudr.usuarioscreenhalf.
        @Suppress("DEPRECATION")
        (this.windowManager.defaultDisplay).getMetrics(displayMetrics)
        Xtudr.usuarioscreenhalf = displayMetrics.heightPixels / 2
        val locale = ConfigurationCompat.getLocales(resources.configuration).get(0)
        // A null locale falls to imperial; otherwise isMetric decides, and both system fields
        // always get the same value.
        if (locale != null && isMetric(locale)) {
            Xtudr.usuariouser_system = "metrico"
            Xtudr.usuariouser_system_internal = "metrico"
        } else {
            Xtudr.usuariouser_system = "imperial"
            Xtudr.usuariouser_system_internal = "imperial"
        }
        // The name sheet is the first step; the later sheets are opened only by the handlers
        // below.
        signupnamebottomsheetfragment.show(supportFragmentManager,"SignupNameBottomSheetFragment")
        addNotifications()
        // Back leaves the whole sign-up by finishing this activity and those below it in the same
        // affinity, rather than stepping back through the sheets.
        onBackPressedDispatcher.addCallback(this) {
            finishAffinity()
        }
        sharedPreferences =
            this.getSharedPreferences(
                "XtudrPref",
                Context.MODE_PRIVATE
            )
    }

    fun addNotifications(){
        NotificationCenter.defaultCenter().addFunctionForNotification("signupemail") {
            val signupemailbottomsheetfragment = SignupEmailBottomSheetFragment()
            signupemailbottomsheetfragment.show(supportFragmentManager,"SignupEmailBottomSheetFragment")
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("signuppassword") {
            val signuppasswordbottomsheetfragment = SignupPasswordBottomSheetFragment()
            signuppasswordbottomsheetfragment.show(supportFragmentManager,"SignupPasswordBottomSheetFragment")
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("signupbirthdate") {

            val signupbirthdateBottomSheetFragment = SignupBirthdateBottomSheetFragment()
            signupbirthdateBottomSheetFragment.show(supportFragmentManager,"SignupBirthDateBottomSheetFragment")

        }
        // Runs creating() in lifecycleScope, so it is cancelled with the activity.
        NotificationCenter.defaultCenter().addFunctionForNotification("creating") {
            job?.cancel()
                job = lifecycleScope.launch {
                    creating()
                }
                job?.start()

        }
        NotificationCenter.defaultCenter().addFunctionForNotification("gounder") {
            gounder()
        }
    }

    /**
     * Any stop, such as moving to the background or opening the next activity, ends this activity
     * and those below it in the same affinity.
     */
    override fun onStop() {
        super.onStop()
        finishAffinity()
    }

    // The handlers added in onCreate go with this screen: a later sign-up's sheets post the same names.
    override fun onDestroy() {
        super.onDestroy()
        listOf("signupemail", "signuppassword", "signupbirthdate", "creating", "gounder").forEach {
            NotificationCenter.defaultCenter().removeFunctionForNotification(it)
        }
    }

    // Countries that do not use the metric system
    private fun isMetric(locale: Locale?): Boolean {
        // Upper-casing makes a lowercase country code match; a null locale gives a null country,
        // which counts as metric.
        val country = locale?.country?.uppercase()
        return when (country) {
            "US" -> false
            "MM" -> false
            "LR" -> false
            else -> true
        }
    }

    /**
     * Emits true only for a valid login; an empty body, validlogin false or any exception
     * completes the flow without emitting, so creating() does not navigate.
     */
    private fun resultCreating(): Flow<Boolean> = flow {
        val email = Xtudr.usuariosignup_nickname
        val clave = Xtudr.usuariosignup_password

        try {
            val client = OkHttpClient()
            val url = HttpUrl.Builder()
                .scheme("https")
                .host("www.signup-app.example")

                .addPathSegments("usuarios/app_get_my_user")
                .addPathSegment(email)
                .addPathSegment(clave)

                .build()
            val request = Request.Builder().url(url).build()
            val response = client.newCall(request).execute()
            val postthislisting = response.body.string()

            if (postthislisting.isNotEmpty()) {


                val json = JSONObject(postthislisting)
                // A missing key, non-JSON body or network error throws into the catch, which shows
                // the toast on the main thread.
                if  (json.getBoolean("validlogin")) {

                    // The sign-up fields are cleared only once the server confirms the login.
                    Xtudr.usuariosignup_nickname = ""
                    Xtudr.usuariosignup_email = ""
                    Xtudr.usuariosignup_password = ""
                    Xtudr.usuariosignup_birthdate = ""

                    // user_id arrives as a string and must parse as an Int, or toInt throws into
                    // the catch.
                    val usuario = User(
                        json.getString("user_id").toInt(),
                        json.getString("token")
                    )
                    // flowOn(ioDispatcher) keeps this database insert and the network call off the
                    // main thread.
                    Xtudr.database.userDao().insert(usuario)


                    Xtudr.usuarioID = json.getString("user_id")
                    Xtudr.usuarioToken = json.getString("token")
                    val edit = sharedPreferences.edit()
                    edit.putString("usuarioToken", json.getString("token"))
                    edit.putString("usuarioID", json.getString("user_id"))
                    // apply writes to disk asynchronously; the in-memory values are set at once.
                    edit.apply()
                    emit(true)
                }


            }
        } catch (e: Exception) {
            withContext(mainDispatcher) {
                Toast.makeText(this@NewSignupActivity, getString(R.string.something_went_worng), Toast.LENGTH_LONG).show()
            }
        }

    }.flowOn(ioDispatcher)

    /**
     * Shows the progress bar, collects the flow on IO, starts GridActivity on the main thread for
     * each emitted true, and hides the bar once the flow completes.
     */
    private suspend fun creating() {
            binding.progressBarSignup.visibility = View.VISIBLE
            withContext(ioDispatcher) {
                resultCreating().collect {
                    withContext(mainDispatcher) {
                        // Removing the sheets first keeps them from being restored on top of the
                        // new task.
                        clearfragment()
                        val intent = Intent(this@NewSignupActivity, GridActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)

                    }
                }
            }
            binding.progressBarSignup.visibility = View.GONE


    }

    /**
     * Removes every attached fragment, each in its own commit, then pops the whole back stack so
     * no sheet comes back.
     */
    private fun clearfragment(){
        val fragmentManager = supportFragmentManager
        val fragmentList = fragmentManager.fragments
        for (frag in fragmentList) {
            fragmentManager.beginTransaction().remove(frag).commit()
        }
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Uses the same task-clearing flags as the GridActivity launch, so the sign-up screens cannot
     * be returned to.
     */
    fun gounder() {
            val intent = Intent(this, MenorActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
    }
}
