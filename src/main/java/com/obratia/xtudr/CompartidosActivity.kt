/*
 * Shows one of two lists of ActivityUser records fetched from the backend, and a radio group
 * switches between them. onStart, a tab change or a "getComparto" notification launches a
 * coroutine in lifecycleScope. It resets the empty-state views, sends a GET on the IO dispatcher
 * with the user's token, parses the JSON array with Gson and passes the result to show on the main
 * thread. The job field holds the latest load so that a new selection can cancel the previous one,
 * and tabSelected records which list onStart reloads. While resumed, the screen also answers two
 * shared notification names with banner toasts that open other screens.
 */
package com.obratia.xtudr

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.GsonBuilder
import com.obratia.xtudr.adapters.AdaptadorComparto
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityCompartidosBinding
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.ActivityUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class CompartidosActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any listener or load can run, so every later binding access
     * finds it set.
     */
    lateinit var binding: ActivityCompartidosBinding
    /**
     * The most recently launched list load; each new launch cancels the one stored here before
     * replacing it.
     */
    var job: Job? = null
    // 1 = "comparto" tab, 2 = "comparten" tab
    var tabSelected: Int = 1
    val gson = GsonBuilder().create()
    /**
     * One client serves both lists; a connect, read or write stage that stalls for more than 10
     * seconds throws, and the load's catch block absorbs the error.
     */
    val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()
    var sefuelaconexion = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompartidosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Listeners are registered before onStart checks a radio button, so that check already
        // goes through the change listener.
        setClicks()
        setListeners()
        addNotificaciones()



        // Back simply closes the screen; nothing is saved or returned to the caller.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    fun setClicks() {
        binding.leaveCompartidos.setOnClickListener { finish() }
    }

    private fun pantallaEncendida(){
        // Checked on every onStart, so a change to Xtudr.usuariopantallaon takes effect the next
        // time the screen becomes visible.
        if(Xtudr.usuariopantallaon){
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }else{
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        }
    }

    override fun onStart() {
        super.onStart()
        // Drops any load still running from before, so a quick stop and restart does not leave two
        // requests filling the list.
        job?.cancel()
            job = lifecycleScope.launch {
                if(tabSelected == 1){
                    // If this changes the checked button, the RadioGroup listener also fires; it
                    // cancels the job stored in job, which is this one, and launches its own
                    // getComparto, so the list still loads once.
                    binding.radioGroupcompartidos.check(R.id.compartoButton)
                    getComparto()
                }else if(tabSelected == 2) {
                    binding.radioGroupcompartidos.check(R.id.compartenButton)
                    getComparten()
                }
            }
            job?.start()
        pantallaEncendida()
        }

    /**
     * Three phases: reset the views on Main, run the request and parse on IO, then switch back to
     * Main only to touch views.
     */
    private suspend fun getComparto() = withContext(Dispatchers.Default){
        withContext(Dispatchers.Main){
            // INVISIBLE rather than GONE keeps the empty-state text's layout space while a load is
            // in progress.
            binding.noItemsTextCompartidos.visibility = View.INVISIBLE
            binding.compartidosRecyclerView.visibility = View.VISIBLE
        }
        withContext(Dispatchers.IO) {
            try{
                val urlComparto = HttpUrl.Builder()
                    .scheme("https").host("www.backend.example")
                    .addPathSegments("usuarios/app_comparto/" + Xtudr.usuarioToken)
                    .build()
                val request = Request.Builder().url(urlComparto).get().build()
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                if (response.isSuccessful) {
                    // OkHttp reads the whole body and closes the response here, so only the error
                    // branch needs an explicit close.
                    val responseData = response.body.string()
                    // An empty body leaves the previous adapter in place. The body "[]" instead
                    // produces an empty list, an empty adapter and the visible empty-state text.
                    if (responseData.isNotEmpty()) {
                        val comparti = processJson(responseData)
                        withContext(Dispatchers.Main) {
                            // The 1 tells AdaptadorComparto which list it is showing; getComparten
                            // passes 2.
                            show(comparti,1)
                        }
                        if (comparti.isEmpty()) {
                            withContext(Dispatchers.Main) {
                                binding.noItemsTextCompartidos.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    response.close()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        // This cancels whichever coroutine job refers to at this moment. When getComparto runs
        // from the notification handler, that can be a different load.
        job?.cancel()
        }

    fun setListeners() {
        // Fires for user taps and for the check calls in onStart, and each time it restarts the
        // load for the chosen tab.
        binding.radioGroupcompartidos.setOnCheckedChangeListener { group, checkedId ->
            val check: RadioButton = group.findViewById(checkedId)
            when (check.id) {
                R.id.compartoButton -> {
                        tabSelected = 1
                        job?.cancel()
                            job = lifecycleScope.launch { getComparto() }
                            job?.start()
                }
                R.id.compartenButton -> {
                    tabSelected = 2
                    job?.cancel()
                    job = lifecycleScope.launch { getComparten() }
                    job?.start()
                }
            }
        }
    }

    /**
     * Same flow as getComparto against the app_comparten path, with the URL built as a string
     * instead of through HttpUrl.Builder.
     */
    private suspend fun getComparten() = withContext(Dispatchers.Default){
        withContext(Dispatchers.Main){
            binding.noItemsTextCompartidos.visibility = View.INVISIBLE
            binding.compartidosRecyclerView.visibility = View.VISIBLE
        }
        withContext(Dispatchers.IO) {
            try{
                val request = Request.Builder().url("https://www.backend.example/usuarios/app_comparten/" + Xtudr.usuarioToken)
                    .get().build()
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                // The body is read without checking the status code, so an error response whose
                // body parses as a JSON array is shown like a normal result.
                val responseData = response.body.string()
                if (responseData.isNotEmpty()) {
                    val comparti = processJson(responseData)
                    withContext(Dispatchers.Main) {
                        show(comparti,2)
                    }
                    if (comparti.isEmpty()) {
                        withContext(Dispatchers.Main){
                            binding.noItemsTextCompartidos.visibility = View.VISIBLE
                        }
                    }
                }
            } catch (e:Exception){

            }
        }
        job?.cancel()
    }

    /**
     * Installs a fresh layout manager and adapter on every call, replacing the whole previous list
     * instead of updating it.
     */
    fun show(actividades: List<ActivityUser>,tipo:Int) {
        val binding = binding
        val context = this
        binding.compartidosRecyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.compartidosRecyclerView.adapter =
                AdaptadorComparto(actividades, this, Xtudr.usuarioToken, tipo,Xtudr.usuarioSafe)
    }
    /**
     * Gson fills an Array<ActivityUser>, which toList turns into a list. Input that is not a JSON
     * array throws, and the caller's catch absorbs it.
     */
    fun processJson(json: String): List<ActivityUser> {
        val listType = Array<ActivityUser>::class.java
        return gson.fromJson(json, listType).toList()
    }
    override fun onResume() {
        super.onResume()
        // The function references are bound to this instance, so notifications posted while the
        // screen is resumed show their toasts here.
        NotificationCenter.defaultCenter().addFunctionForNotification("toastSocket", this:: toastSocket)
        NotificationCenter.defaultCenter().addFunctionForNotification("toastMePones",this::toastMePones)
    }

    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
    }

    // The handler added in onCreate goes with this screen.
    override fun onDestroy() {
        super.onDestroy()
        NotificationCenter.defaultCenter().removeFunctionForNotification("getComparto")
    }
    fun toastSocket() {
        // resources.getFont needs API 26, so on older devices the notification is ignored and no
        // banner appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Sneaker.with(this)
                    .setTitle(Xtudr.usuariotitusocket, R.color.white)
                    .setMessage(Xtudr.usuariomensasocket, R.color.white)
                    .setDuration(4000) // Time duration to show
                    .autoHide(true) // Auto hide Sneaker view
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT) // Height of Sneaker view
                    .setTypeface(this.resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener{
                        override fun onSneakerClick(view: View) {
                            NotificationCenter.defaultCenter().postNotification("salimos")
                            // The extras are read from the Xtudr socket fields when the banner is
                            // tapped, not when it was shown.
                            val activity= Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                            activity.putExtra("message_nickname", Xtudr.usuariotitusocket)
                            activity.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                            activity.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                            activity.putExtra("message_status", Xtudr.usuariostatussocket)
                            activity.putExtra("conv_id", Xtudr.usuarioconvsocket)
                            activity.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                            startActivity(activity)
                        }

                    })
                    .setCornerRadius(20, 20) // Radius for Sneaker corner
                    .sneak(R.color.colorSnik) // Sneak with color
        }
    }
    fun toastMePones() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The banner is built on the main thread whichever thread posted the notification.
            lifecycleScope.launch(Dispatchers.Main) {
                Sneaker.with(this@CompartidosActivity)
                    .setTitle("\uD83D\uDD25")
                    .setMessage(getString(R.string.numepde), R.color.white)
                    .setDuration(4000) // Time duration to show
                    .autoHide(true) // Auto hide Sneaker view
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT) // Height of Sneaker view
                    .setTypeface(this@CompartidosActivity.resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener {
                        override fun onSneakerClick(view: View) {
                            NotificationCenter.defaultCenter().postNotification("salimos")
                            val activity =
                                Intent(
                                    this@CompartidosActivity,
                                    ActividadActivity::class.java
                                )
                            // If ActividadActivity is already in the task, that instance is
                            // brought to the front instead of a new one being created.
                            activity.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(activity)
                        }

                    })
                    .setCornerRadius(20, 20) // Radius for Sneaker corner
                    .sneak(R.color.colorSnik) // Sneak with color
            }
        }
    }
    fun addNotificaciones() {
        // Any code that posts "getComparto" reloads that tab while it is the selected one.
        NotificationCenter.defaultCenter().addFunctionForNotification("getComparto") {
            if (tabSelected == 1) {
                // Launched without touching job, so this reload is never cancelled by a tab change
                // and may run alongside a load started there.
                lifecycleScope.launch {
                    getComparto()
                }
            }
        }
    }
}
