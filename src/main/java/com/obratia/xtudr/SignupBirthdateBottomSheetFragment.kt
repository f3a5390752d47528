/*
 * Checks the date picked on the final sign-up sheet against an age of 18. For adults, it registers
 * the account with a GET request built from the stored sign-up fields. The save button's listener
 * computes the age with getAge, then either posts "gounder" or stores the formatted birthdate and
 * calls signup. signup runs the request on the IO dispatcher and returns to the main thread for
 * every UI change and notification.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentSignupBirthdateBinding
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Last step of the sign-up chain. Under 18, "gounder" sends NewSignupActivity to MenorActivity;
 * otherwise the account is created from the Xtudr.usuariosignup_* fields and "creating" lets
 * NewSignupActivity log it in.
 */
class SignupBirthdateBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentSignupBirthdateBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    lateinit var appContext: Context

    /**
     * One client per sheet instance, reused by every signup call it makes.
     */
    val client = OkHttpClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentSignupBirthdateBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.sbSaveButton.setOnClickListener {
            val picker = binding.signupDatePicker
            // The test is strictly less than 18, so someone turning 18 today passes.
            if (getAge(picker.year, picker.month, picker.dayOfMonth) < 18) {
                // Es menor de edad
                NotificationCenter.defaultCenter().postNotification("gounder")
            } else {
                // yyyy-MM-dd; DatePicker months are 0-based.
                Xtudr.usuariosignup_birthdate = String.format("%04d-%02d-%02d", picker.year, picker.month + 1, picker.dayOfMonth)
                signup()
            }
        }
    }

    /**
     * month is 0-based, as DatePicker returns it.
     */
    private fun getAge(year: Int, month: Int, day: Int): Int {
        val dob: Calendar = Calendar.getInstance()
        val today: Calendar = Calendar.getInstance()

        // Only year, month and day are replaced; the time of day stays as now, and only date
        // fields are compared below.
        dob.set(year, month, day)

        // Example: a birth year 18 years back with the birthday next month gives 18 here and 17
        // after the check below.
        var age = today[Calendar.YEAR] - dob[Calendar.YEAR]

        // Birthday not yet reached this year.
        if (today[Calendar.MONTH] < dob[Calendar.MONTH] ||
            (today[Calendar.MONTH] == dob[Calendar.MONTH] && today[Calendar.DAY_OF_MONTH] < dob[Calendar.DAY_OF_MONTH])) {
            age --
        }

        return age
    }

    private fun signup() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // HttpUrl.Builder percent-encodes each query value, so spaces or '&' in the fields
                // stay inside their parameter.
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.signup-app.example")
                    .addPathSegments("usuarios/app_signup_new")
                    .addQueryParameter("nickname", Xtudr.usuariosignup_nickname)
                    .addQueryParameter("email", Xtudr.usuariosignup_email)
                    .addQueryParameter("password", Xtudr.usuariosignup_password)
                    .addQueryParameter("birthdate", Xtudr.usuariosignup_birthdate)
                    .build()
                val request = Request.Builder().url(url).get().build()
                // body!! and string() read the whole response; a missing body throws and ends in
                // the catch block.
                val respString = FirebasePerfOkHttpClient.execute(client.newCall(request)).body!!.string()
                // An empty body leaves the sheet open with nothing changed.
                if (respString.isNotEmpty()) {
                    // A body that is not JSON or lacks a boolean "validsignup" throws
                    // JSONException, which the catch turns into the error text.
                    val valid = JSONObject(respString).getBoolean("validsignup")
                    withContext(Dispatchers.Main) {
                        if (valid) {
                            // The notification is posted before dismiss, while this sheet still
                            // exists.
                            NotificationCenter.defaultCenter().postNotification("creating")
                            dismiss()
                        } else {
                            binding.sbStart.setText(R.string.something_went_worng)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    // Null-safe because the view may already be destroyed when the failure
                    // arrives.
                    _binding?.sbStart?.setText(R.string.something_went_worng)
                }
            }
        }
    }

    override fun getBackgroundColor() = Color.DKGRAY
    override fun getExpandedHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }
}
