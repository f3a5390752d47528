/*
 * Shows a bottom sheet where the user picks a birth date and saves it to their profile on the
 * server. onCreateView reads the stored birth date from Xtudr, and onViewCreated parses it to
 * preset the date picker. On save, getAge checks the picked date: under 18 posts "gounderoptions",
 * otherwise updateProfile sends the date as yyyy-MM-dd in a GET request. A successful, non-empty
 * reply writes the value back into Xtudr, posts "actualizaOptions" and dismisses the sheet.
 */
package com.obratia.xtudr

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.FragmentOptionsBirthdateBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class OptionsBirthdayBottomSheetFragment : SuperBottomSheetFragment() {
    private var _binding: FragmentOptionsBirthdateBinding? = null
    /**
     * Default that onCreateView replaces with the stored value; the same literal is the parse
     * fallback in onViewCreated.
     */
    var user_birthdate = "1980-08-08"
    private var selectedMonth = ""
    private var selectedYear = ""
    private var selectedDay=""
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws on
     * the null backing field.
     */
    private val binding get() = _binding!!
    lateinit var appContext: Context

    val client = OkHttpClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        super.onCreateView(inflater, container, savedInstanceState)
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentOptionsBirthdateBinding.inflate(inflater, container, false)
        appContext = requireContext().applicationContext
        user_birthdate = Xtudr.usuariouser_birthdate
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val calendarBirthdate = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // A stored value that does not parse as yyyy-MM-dd falls back to the default date instead
        // of failing.
        val date = try {
            sdf.parse(user_birthdate)!!
        } catch (e: Exception) {
            sdf.parse("1980-08-08")!!
        }
        calendarBirthdate.time = date

        // Calendar.MONTH and the picker both count months from zero, so the month passes through
        // unchanged here; only selectedMonth adds 1.
        binding.birthdayDatePicker.updateDate(calendarBirthdate.get(Calendar.YEAR),calendarBirthdate.get(Calendar.MONTH),calendarBirthdate.get(
            Calendar.DAY_OF_MONTH))
        selectedYear = calendarBirthdate.get(Calendar.YEAR).toString()
        selectedMonth = (calendarBirthdate.get(Calendar.MONTH)+1).toString()
        selectedDay = calendarBirthdate.get(Calendar.DAY_OF_MONTH).toString()
        binding.birthdaySaveButton.setOnClickListener{
            // The picker's zero-based month goes straight into getAge, which also uses it as a
            // zero-based Calendar month.
            if (getAge(binding.birthdayDatePicker.year, binding.birthdayDatePicker.month, binding.birthdayDatePicker.dayOfMonth) < 18){
                // Es menor de edad
                NotificationCenter.defaultCenter().postNotification("gounderoptions")
            } else {
                selectedYear = binding.birthdayDatePicker.year.toString()
                selectedMonth = (binding.birthdayDatePicker.month+1).toString()
                selectedDay = binding.birthdayDatePicker.dayOfMonth.toString()
                // Padding keeps the sent value in the yyyy-MM-dd form parsed above, e.g. day 5
                // becomes "05" and month index 2 becomes "03".
                selectedDay = String.format("%02d", binding.birthdayDatePicker.dayOfMonth).toString()
                selectedMonth = String.format("%02d", binding.birthdayDatePicker.month+1).toString()
                updateProfile("user_birthdate", "$selectedYear-$selectedMonth-$selectedDay")
            }
        }
    }

    /**
     * Compares only calendar fields, so a year difference of 18 with the birthday still ahead
     * gives 17 and counts as under age.
     */
    private fun getAge(year: Int, month: Int, day: Int): Int {
        val dob: Calendar = Calendar.getInstance()
        val today: Calendar = Calendar.getInstance()

        // set leaves the current time of day in place, which the year, month and day comparisons
        // below ignore.
        dob.set(year, month, day)

        var age = today[Calendar.YEAR] - dob[Calendar.YEAR]

        // Birthday not yet reached this year, so one is taken off the year difference, e.g. today
        // is March 10 and the birthday is June 20.
        if (today[Calendar.MONTH] < dob[Calendar.MONTH] ||
            (today[Calendar.MONTH] == dob[Calendar.MONTH] && today[Calendar.DAY_OF_MONTH] < dob[Calendar.DAY_OF_MONTH])) {
            age --
        }

        return age
    }

    private fun updateProfile(type: String, value: String){
        // The request runs on the IO dispatcher inside lifecycleScope, so it is cancelled when the
        // fragment's lifecycle ends.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.host.example")
                    .addPathSegments("usuarios/app_update_profile_new")
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                    .addQueryParameter("type", type)
                    .addQueryParameter("value", value)
                    .build()
                val request = Request.Builder()
                    .url(url)
                    .get()
                    .build()
                client.newCall(request).let{FirebasePerfOkHttpClient.execute(it)}?.use { response ->
                    if (!response.isSuccessful) return@launch
                    // An empty body is treated as failure, so nothing is stored and the sheet
                    // stays open.
                    if (response.body!!.string().isNotEmpty()) {
                        // Shared state is written on the main thread before the notification is
                        // posted, so listeners of "actualizaOptions" read the new date.
                        withContext(Dispatchers.Main){
                            Xtudr.usuarioselectedObject = 3
                            Xtudr.usuarioselectedValue = value
                            Xtudr.usuariouser_birthdate = value
                            NotificationCenter.defaultCenter().postNotification("actualizaOptions")
                            dismiss()
                        }
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }
    override fun getBackgroundColor() = Color.DKGRAY
    /**
     * Together with isSheetAlwaysExpanded, the sheet opens fully and fits its content.
     */
    override fun getExpandedHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
    override fun isSheetAlwaysExpanded(): Boolean {
        return true
    }

}
