/*
 * Lets the user file a free-text report against the user named by the report_user extra, then
 * blocks that user over the socket and returns to the grid screen. Pressing send hides the form,
 * shows the progress bar and makes a GET request on the IO dispatcher with the session token, the
 * reported user and the typed text as query parameters. A non-empty reply triggers the block event
 * and navigation on the main thread. An empty reply or any exception restores the form through
 * mostrarFormulario. While the screen is resumed it also registers two notification callbacks that
 * show in-app banners, and removes them again on pause.
 */
package com.obratia.xtudr

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.SocketIOClient
import com.obratia.xtudr.databinding.ActivityReportBinding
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

class ReportActivity : AppCompatActivity() {

    // Variables globales ----------------------------------------------
lateinit var binding: ActivityReportBinding

    // Variables locales -----------------------------------------------
    var socket: Socket? = SocketIOClient.getInstance(Xtudr.applicationContext())
    var sefuelaconexion = false

    /**
     * Id of the reported user, set from the intent in onCreate; it is sent both as a query
     * parameter and as the bloqueado field of the block event.
     */
    var report_user: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        // The launching intent must carry report_user as a String; the non-null cast throws if the
        // extra is missing or has another type.
        report_user = intent.getSerializableExtra("report_user") as String

        super.onCreate(savedInstanceState)

        binding = ActivityReportBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        lifecycleScope.launch(Dispatchers.Main) {

            // The form is the initial state; the progress bar only appears while a report is being
            // sent.
            binding.progressBarReport.visibility = View.GONE
            binding.reportLeave.setOnClickListener {
                finish()
            }
            binding.reportSend.setOnClickListener {

                // Hiding the whole form, including reportSend, keeps a second tap from starting a
                // parallel request; the form returns only through mostrarFormulario.
                dismissKeyboard(this@ReportActivity)
                binding.textViewReport.visibility = View.GONE
                binding.reportLeave.visibility = View.GONE
                binding.editTextTextMultiLine.visibility = View.GONE
                binding.reportSend.visibility = View.GONE
                binding.progressBarReport.visibility = View.VISIBLE

                // The blocking network call runs on the IO dispatcher, and every view change
                // afterwards switches back with withContext(Dispatchers.Main).
                lifecycleScope.launch(Dispatchers.IO) {
                    try {

                        // A new client is built on each send tap.
                        val client = OkHttpClient()

                        // HttpUrl percent-encodes each query value, so a text of "a b" is sent as
                        // text=a%20b.
                        val url = HttpUrl.Builder().scheme("https").host("www.reports.example")
                                .addPathSegments("bloqueados/app_report_user_new")
                                .addQueryParameter("user_token", Xtudr.usuarioToken)
                                .addQueryParameter("report_user", report_user)
                                .addQueryParameter("text", binding.editTextTextMultiLine.text.toString())
                                .build()

                        val request = Request.Builder().url(url).build()

                        // The call runs synchronously inside the IO coroutine. Success is judged
                        // only by the body text, so the HTTP status is not checked.
                        val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                        val body = response.body
                        val respuesta: String = body.string()

                        // A non-empty reply confirms the report: block the user and return to the grid
                        if (respuesta.length > 0) {
                            withContext(Dispatchers.Main) {
                                binding.progressBarReport.visibility = View.GONE
                                // Block payload: from is the current user's id and bloqueado is
                                // the reported user.
                                val bloquear = JSONObject()
                                bloquear.put("from", Xtudr.usuarioID)
                                bloquear.put("bloqueado", report_user)
                                socket?.emit("bloquear", bloquear)
                                val intent = Intent(this@ReportActivity, GridActivity::class.java)
                                // REORDER_TO_FRONT brings an existing GridActivity in the task to
                                // the front instead of stacking a new copy.
                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                startActivity(intent)
                                // finishAffinity closes this screen together with the activities
                                // below it that share its affinity, so Back does not return to the
                                // report form.
                                this@ReportActivity.finishAffinity()
                                Toast.makeText(this@ReportActivity, resources.getString(R.string.txt_thanks), Toast.LENGTH_LONG).show()
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                mostrarFormulario()
                            }
                        }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            mostrarFormulario()
                        }
                    }
                }

            }

        }

    }

    override fun onResume() {
        // These callbacks are only registered between onResume and onPause, so banners appear only
        // while this screen is in the foreground.
        super.onResume()
        // Para Heads Up notifications
        NotificationCenter.defaultCenter()
                .addFunctionForNotification("toastSocket", Runnable {
                    toastSocket()
                })
        NotificationCenter.defaultCenter()
                .addFunctionForNotification("toastMePones", Runnable {
                    toastMePones()
                })
    }

    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
    }

    // Funciones ---------------------------------------------------------------

    fun toastSocket() {

        // Resources.getFont needs API 26, so on older devices no banner is shown at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Sneaker.with(this@ReportActivity)
                    .setTitle(Xtudr.usuariotitusocket, R.color.white)
                    .setMessage(Xtudr.usuariomensasocket, R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener {
                        override fun onSneakerClick(view: View) {
                            NotificationCenter.defaultCenter()
                                    .postNotification("salimos")
                            // The chat screen is built from the socket fields stored in Xtudr when
                            // the banner is tapped. The same image value is passed as both the
                            // small and the large thumbnail.
                            val salasteEntrar = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                            salasteEntrar.putExtra("message_nickname", Xtudr.usuariotitusocket)
                            salasteEntrar.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                            salasteEntrar.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                            salasteEntrar.putExtra("message_status", Xtudr.usuariostatussocket)
                            salasteEntrar.putExtra("conv_id", Xtudr.usuarioconvsocket)
                            salasteEntrar.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                            startActivity(salasteEntrar)
                        }
                    })
                    .setCornerRadius(20, 20)
                    .sneak(R.color.colorSnik)

        }
    }

    fun toastMePones() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Unlike toastSocket, this builds the banner inside a main-thread coroutine, so the
            // banner is created on the UI thread whichever thread calls this method.
            lifecycleScope.launch(Dispatchers.Main) {

                Sneaker.with(this@ReportActivity)
                        .setTitle("\uD83D\uDD25")
                        .setMessage(getString(R.string.numepde), R.color.white)
                        .setDuration(4000)
                        .autoHide(true)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setTypeface(resources.getFont(R.font.roboto_regular))
                        .setOnSneakerClickListener(object : OnSneakerClickListener {
                            override fun onSneakerClick(view: View) {
                                NotificationCenter.defaultCenter()
                                        .postNotification("salimos")
                                val salasteEntrar = Intent(this@ReportActivity, ActividadActivity::class.java)
                                salasteEntrar.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                startActivity(salasteEntrar)
                            }
                        })
                        .setCornerRadius(20, 20)
                        .sneak(R.color.colorSnik)

            }
        }
    }

    /**
     * Undoes the five visibility changes made by the send handler. It is called on an empty reply
     * or on an exception.
     */
    private fun mostrarFormulario() {
        binding.progressBarReport.visibility = View.GONE
        binding.textViewReport.visibility = View.VISIBLE
        binding.reportLeave.visibility = View.VISIBLE
        binding.editTextTextMultiLine.visibility = View.VISIBLE
        binding.reportSend.visibility = View.VISIBLE
    }

    /**
     * Uses the focused view's window token when one exists and otherwise falls back to the binding
     * root's token, so the keyboard is hidden even when no view holds focus.
     */
    private fun dismissKeyboard(activity: Activity) {
        val imm: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = activity.currentFocus
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        } else {
            val rootView = binding.root
            imm.hideSoftInputFromWindow(rootView.windowToken, 0)
        }
    }

}
