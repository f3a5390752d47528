/*
 * Confirms a block of another user whose id comes from the launching intent. Tapping send hides
 * the controls, shows a progress bar and runs two HTTPS requests in order on the IO dispatcher,
 * emitting a "bloquear" socket event between them. A non-empty second response returns the user to
 * GridActivity. An empty response or an exception puts the original views back. Between onResume
 * and onPause the screen also registers banner handlers with NotificationCenter under the names
 * "toastSocket" and "toastMePones".
 */
package com.obratia.xtudr

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.SocketViewModel
import com.obratia.xtudr.databinding.ActivityBloqueadoBinding
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.socket.client.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class BloqueadoActivity : AppCompatActivity() {
    lateinit var binding: ActivityBloqueadoBinding
    /**
     * Id of the user being blocked, read from the "report_user" extra. It goes into both request
     * paths and into the socket payload.
     */
    var report_user=""
    var sefuelaconexion = false

    /**
     * Created lazily with the application factory and scoped to this activity. It is first touched
     * when the socket is read in onCreate.
     */
    private val socketViewModel: SocketViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(this.application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBloqueadoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read once, when onCreate runs. If it is null, the safe call below skips the emit and the
        // HTTP steps still run.
        val mSock: Socket?=socketViewModel.socket

        lifecycleScope.launch(Dispatchers.Main) {

            report_user=intent.getSerializableExtra("report_user") as String
            binding.progressBarBloqueado.visibility=View.GONE

            binding.bloqueadoLeave.setOnClickListener {
                finish()
            }

            binding.bloqueadoSend.setOnClickListener {
                binding.textViewBloqueado.visibility=View.GONE
                binding.bloqueadoLeave.visibility=View.GONE
                binding.bloqueadoSend.visibility=View.GONE
                binding.progressBarBloqueado.visibility=View.VISIBLE
                // execute() blocks, so both requests run on IO. Every view change is switched back
                // to Main with withContext.
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // Each timeout is 10 seconds. A timeout throws, so it ends up in the catch
                        // block and the views are restored.
                        val okHttpClient = OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .build()
                        // addPathSegments splits its argument on "/", so the token and report_user
                        // become separate path segments. A slash inside either value would add
                        // more segments.
                        val urlD: HttpUrl = HttpUrl.Builder()
                            .scheme("https")
                            .host("api.service.example")
                            .addPathSegments("bloqueados/app_bloquear_new_paso_1/" + Xtudr.usuarioToken + "/" + report_user)
                            .build()
                        val requestd: Request = Request.Builder()
                            .url(urlD)
                            .build()
                        // Performance Monitoring wrapper around the blocking call. The status code
                        // is not read; the branch below depends only on whether the body text is
                        // empty.
                        val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(requestd))
                        val responseData = response.body.string()
                        // Step two runs only when step one returns a non-empty body. Otherwise the
                        // progress bar is hidden and the three hidden views are shown again.
                        if (responseData.length > 0) {
                            withContext(Dispatchers.Main) {
                                // From here until step two ends, the progress bar and all three
                                // controls are hidden.
                                binding.progressBarBloqueado.visibility=View.GONE
                            }
                            // Second step: notify the socket and confirm the block on the server
                            val bloquear = JSONObject()
                            bloquear.put("from", Xtudr.usuarioID)
                            bloquear.put("bloqueado", report_user)
                            // Sent before the second request, so the event goes out even if step
                            // two then fails or comes back empty.
                            mSock?.emit(
                                "bloquear",
                                bloquear
                            )
                            val urlD2: HttpUrl = HttpUrl.Builder()
                                .scheme("https")
                                .host("api.service.example")
                                .addPathSegments("bloqueados/app_bloquear_new_paso_2/" + Xtudr.usuarioToken + "/" + report_user)
                                .build()
                            val requestd2: Request = Request.Builder()
                                .url(urlD2)
                                .build()
                            // Uses the same client and timeouts as step one.
                            val response2 =
                                FirebasePerfOkHttpClient.execute(okHttpClient.newCall(requestd2))
                            val responseData2 = response2.body.string()
                            if (responseData2.length > 0) {
                                withContext(Dispatchers.Main) {
                                    val intentiback =
                                        Intent(this@BloqueadoActivity, GridActivity::class.java)
                                    // REORDER_TO_FRONT brings an existing GridActivity instance in
                                    // the task to the front instead of creating a new one.
                                    intentiback.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                    startActivity(intentiback)
                                    // Called after startActivity, so the grid is requested before
                                    // this activity and those below it with the same affinity are
                                    // finished.
                                    finishAffinity()
                                    Toast.makeText(
                                        this@BloqueadoActivity,
                                        this@BloqueadoActivity.resources.getString(R.string.txt_thanks_block),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    restoreBloqueadoViews()
                                }
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                restoreBloqueadoViews()
                            }
                        }
                    }catch (e:Exception){
                        withContext(Dispatchers.Main) {
                            restoreBloqueadoViews()
                        }
                    }
                }.start()
            }
        }.start()
    }
    /**
     * Reverses what the send click hides. It touches views, so it must run on the main thread;
     * every caller wraps it in withContext(Dispatchers.Main).
     */
    private fun restoreBloqueadoViews() {
        binding.progressBarBloqueado.visibility=View.GONE
        binding.textViewBloqueado.visibility=View.VISIBLE
        binding.bloqueadoLeave.visibility=View.VISIBLE
        binding.bloqueadoSend.visibility=View.VISIBLE
    }

    /**
     * Shows a banner built from the socket fields stored on Xtudr, only on API 26 and above, where
     * resources.getFont is available. It runs on whatever thread posts the notification.
     */
    fun toastSocket() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white)
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setTypeface(resources.getFont(R.font.roboto_regular))
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        // Posted before ChatRoomActivity starts, so listeners registered under
                        // "salimos" run first.
                        NotificationCenter.defaultCenter().postNotification("salimos")
                        val diags = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        diags.putExtra("message_nickname", Xtudr.usuariotitusocket)
                        // The same image value is passed as both the thumb and the large image.
                        diags.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                        diags.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                        diags.putExtra("message_status", Xtudr.usuariostatussocket)
                        diags.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        diags.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        startActivity(diags)
                    }
                })
                .setCornerRadius(20,20)
                .sneak(R.color.colorSnik)
        }
    }

    /**
     * Unlike toastSocket, it switches to Main itself, so it can be triggered from a background
     * thread.
     */
    fun toastMePones() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lifecycleScope.launch(Dispatchers.Main) {
                Sneaker.with(this@BloqueadoActivity)
                    .setTitle("\uD83D\uDD25")
                    .setMessage(getString(R.string.numepde), R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener {
                        // Posts "salimos" before bringing ActividadActivity forward, or creating
                        // it if it isn't in the task.
                        override fun onSneakerClick(view: View) {
                            NotificationCenter.defaultCenter().postNotification("salimos")
                            val intenti = Intent(this@BloqueadoActivity, ActividadActivity::class.java)
                            intenti.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intenti)
                        }
                    })
                    .setCornerRadius(20,20)
                    .sneak(R.color.colorSnik)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume and removed in onPause, so the handlers run only while this
        // screen is in the foreground.
        NotificationCenter.defaultCenter().addFunctionForNotification("toastSocket")  {
            toastSocket()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("toastMePones")  {
            toastMePones()
        }
    }

    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
    }

}
