/*
 * Shows the user's blocked list. On creation, and whenever a "getBloqueados" notification is
 * posted, it fetches a JSON array over HTTPS for Xtudr.usuarioToken on the IO dispatcher and
 * parses it with Gson into BloqueadoUser items. Back on the main thread it installs a fresh
 * AdaptadorBloq in the RecyclerView and shows the empty-list text when the array has no elements.
 * While resumed, it also listens for "toastSocket" and "toastMePones" and shows a tappable Sneaker
 * banner that posts "salimos" and opens a chat or the activity screen. Handler registration
 * follows lifecycle pairs: onCreate and onDestroy for the refresh, onResume and onPause for the
 * banners.
 */
package com.obratia.xtudr

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.obratia.xtudr.adapters.AdaptadorBloq
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityBloqueadosBinding
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.BloqueadoUser
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class BloqueadosActivity : AppCompatActivity() {

    lateinit var binding: ActivityBloqueadosBinding
    val gson = Gson()

    var sefuelaconexion = false

    /**
     * Connect, read and write are each capped at 10 seconds; a timeout throws inside getBloqueados
     * and is caught there, so the list stays as it was.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBloqueadosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Configurar decoración para el RecyclerView (solo una vez)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // If the divider drawable cannot be resolved, getDrawable returns null and the decoration
        // keeps its default divider.
        val drawable = ContextCompat.getDrawable(this, R.drawable.divider)
        drawable?.let { dividerItemDecoration.setDrawable(it) }
        binding.recyclerBlock.addItemDecoration(dividerItemDecoration)

        getBloqueados()

        // Lets any code that posts this name trigger a refetch; onDestroy removes the handler.
        NotificationCenter.defaultCenter().addFunctionForNotification("getBloqueados") {
            getBloqueados()
        }

        // The leave button and the back callback both just finish the activity, so control returns
        // to whatever lies beneath it on the back stack.
        binding.blockLeave.setOnClickListener {
            finish()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    private fun getBloqueados() {
        // Hidden before each fetch, so a failed request or an empty body leaves it hidden instead
        // of showing a stale empty state.
        binding.noItemsTextBloq.visibility = View.INVISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.service.example")
                    .addPathSegments("bloqueados/app_bloqueados/${Xtudr.usuarioToken}")
                    .build()

                val request = Request.Builder().url(url).get().build()

                val call = client.newCall(request)
                // use closes the response when the block ends, including when parsing throws.
                FirebasePerfOkHttpClient.execute(call).use { response ->

                if (response.isSuccessful) {
                    // The body can be read only once, so it is held as a string before parsing.
                    val bodyString = response.body.string()
                    // An empty body skips parsing and leaves the current adapter in place.
                    if (bodyString.isNotEmpty()) {
                        val listbloq = processJson(bodyString)

                        withContext(Dispatchers.Main) {
                            show(listbloq)
                        }

                        // Checked after show, so an empty array first replaces any previous rows
                        // with an empty adapter and only then reveals the empty-list text.
                        if (listbloq.isEmpty()) {
                            withContext(Dispatchers.Main) {
                                binding.noItemsTextBloq.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                }
            } catch (e: Exception) {
                // Network, timeout and Gson parse failures are only logged; non-success status
                // codes never reach here because the block above simply skips them.
                e.printStackTrace()
            }
        }
    }

    fun toastSocket() {
        // Resources.getFont needs API 26, so no banner appears at all on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white)
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(resources.getFont(R.font.roboto_regular))
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        // "salimos" is posted before navigating, so its listeners run ahead of the
                        // new screen starting.
                        NotificationCenter.defaultCenter().postNotification("salimos")
                        // Extras are read from the Xtudr socket fields at tap time, not when the
                        // banner was built; the same image value fills both thumb extras.
                        val intent = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java).apply {
                            putExtra("message_nickname", Xtudr.usuariotitusocket)
                            putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                            putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                            putExtra("message_status", Xtudr.usuariostatussocket)
                            putExtra("conv_id", Xtudr.usuarioconvsocket)
                            putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        }
                        startActivity(intent)
                    }
                }).setCornerRadius(20, 20).sneak(R.color.colorSnik)
        }
    }

    fun toastMePones() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Unlike toastSocket, this builds the banner inside a main-dispatcher coroutine, so
            // callers need not be on the UI thread.
            lifecycleScope.launch(Dispatchers.Main) {
                Sneaker.with(this@BloqueadosActivity)
                    .setTitle("\uD83D\uDD25")
                    .setMessage(getString(R.string.numepde), R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener {
                        override fun onSneakerClick(view: View) {
                            NotificationCenter.defaultCenter().postNotification("salimos")
                            val intent = Intent(this@BloqueadosActivity, ActividadActivity::class.java)
                            // REORDER_TO_FRONT brings an existing ActividadActivity instance
                            // forward instead of stacking a new one.
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }).setCornerRadius(20, 20).sneak(R.color.colorSnik)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        NotificationCenter.defaultCenter().addFunctionForNotification("toastSocket") {
            toastSocket()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("toastMePones") {
            toastMePones()
        }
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
        NotificationCenter.defaultCenter().removeFunctionForNotification("getBloqueados")
    }

    fun processJson(json: String): List<BloqueadoUser> {
        // Expects a top-level JSON array: "[]" yields an empty list, while malformed JSON throws
        // to the catch in getBloqueados.
        val listaParseada = gson.fromJson(json, Array<BloqueadoUser>::class.java).toList()
        return listaParseada
    }

    fun show(bloqueados: List<BloqueadoUser>) {
        // Every call installs a new layout manager and adapter, so a refresh replaces all rows and
        // resets the scroll position.
        binding.recyclerBlock.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter = AdaptadorBloq(bloqueados, this, Xtudr.usuarioSafe)
        binding.recyclerBlock.adapter = adapter
    }
}
