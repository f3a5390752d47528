/*
 * Shows the account screen where the signed-in user can deactivate or delete their account, each
 * behind a confirmation dialog. On confirmation, deactivateAccount or deleteAccount reads the
 * current Xtudr.usuarioToken and sends a GET request with that token in the URL path from an IO
 * coroutine. It then switches back to the main thread. Only a successful HTTP status runs the
 * local wipe; any other outcome shows a long toast and leaves everything as it was. The wipe
 * clears the Room tables and resets the Xtudr session fields, logs out of the purchase and push
 * SDKs, disconnects the socket, clears preferences, cache and files, and restarts at
 * LoginActivity. Between onResume and onPause the screen also answers two NotificationCenter names
 * with Sneaker popups that open other screens.
 */
package com.obratia.xtudr

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.revenuecat.purchases.Purchases
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.SocketIOClient
import com.obratia.xtudr.databinding.ActivityDeleteAccountBinding
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.wonderpush.sdk.WonderPush
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads and resets session state through the Xtudr object rather than through fields of its own,
 * so any code that reads those Xtudr values after a wipe sees the reset values.
 */
class DeleteAccountActivity : AppCompatActivity() {
    //region VARIABLES
    var dialog: ProgressDialog? = null
    /**
     * Refers to this same instance and is set when the object is constructed.
     */
    var activity: DeleteAccountActivity = this
    var sefuelaconexion: Boolean = false
    //endregion

    private lateinit var binding: ActivityDeleteAccountBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is lateinit, so it must be assigned here before any listener below reads it;
        // reading it first would throw UninitializedPropertyAccessException.
        binding = ActivityDeleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The listeners are attached inside a Main-dispatcher coroutine tied to this activity's
        // lifecycle, so the attaching runs on the UI thread and is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            // Botón para salir de la pantalla
            binding.deleteLeave.setOnClickListener {
                // Only closes this screen; no account data or session field is touched.
                finish()
            }


            binding.deactivateBtn.setOnClickListener {
                // Click callbacks already arrive on the main thread, so runOnUiThread runs this
                // Runnable at once instead of queueing it.
                this@DeleteAccountActivity.runOnUiThread(java.lang.Runnable {
                    val builder1 = AlertDialog.Builder(
                        this@DeleteAccountActivity, R.style.AlertDialogTheme
                    )
                    builder1.setTitle(resources.getString(R.string.txt_deac_title))
                    builder1.setMessage(resources.getString(R.string.txt_deac_text))

                    // The confirming action is on the negative button and cancel is on the
                    // positive one. The label text, not the button role, decides which choice
                    // calls deactivateAccount, so swapping the labels would also swap the actions.
                    builder1.setNegativeButton(
                        resources.getString(R.string.text_ok)
                    ) { _, _ -> deactivateAccount() }

                    // Cancelling only dismisses the dialog and sends no request.
                    builder1.setPositiveButton(
                        resources.getString(R.string.text_cancel)
                    ) { dialog, _ -> dialog.cancel() }
                    builder1.show()
                })
            }

            binding.deleteBtn.setOnClickListener {
                this@DeleteAccountActivity.runOnUiThread(java.lang.Runnable {
                    // Same dialog layout as the deactivate flow, but it uses the delete title and
                    // text and leads to deleteAccount.
                    val builder1 = AlertDialog.Builder(
                        this@DeleteAccountActivity, R.style.AlertDialogTheme
                    )
                    builder1.setTitle(resources.getString(R.string.txt_del_title))
                    builder1.setMessage(resources.getString(R.string.txt_del_text))

                    // As in the deactivate dialog, the OK label is on the negative button, and
                    // that button starts the deletion request.
                    builder1.setNegativeButton(
                        resources.getString(R.string.text_ok)
                    ) { _, _ -> deleteAccount() }

                    builder1.setPositiveButton(
                        resources.getString(R.string.text_cancel)
                    ) { dialog, _ -> dialog.cancel() }
                    builder1.show()
                })
            }


        }.start()

    }

    override fun onResume() {
        super.onResume()

        // Handlers are added on every resume and removed again in onPause, so these two names
        // reach this screen only while it is in the foreground.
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

    /**
     * Builds a popup from the socket fields held on Xtudr. Below API 26 nothing is shown, because
     * resources.getFont(int) exists only from Android O onward.
     */
    fun toastSocket() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white )
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setTypeface(resources.getFont(R.font.roboto_regular))
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        // salimos is posted before the chat screen opens, so any listener for it
                        // runs before the new activity is started.
                        NotificationCenter.defaultCenter().postNotification("salimos")

                        // The extras come straight from the Xtudr socket fields. The same image
                        // value goes into both the small and the large thumbnail extras.
                        val intent = Intent(
                            Xtudr.applicationContext(),
                            ChatRoomActivity::class.java
                        )
                        intent.putExtra("message_nickname", Xtudr.usuariotitusocket)
                        intent.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                        intent.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                        intent.putExtra("message_status", Xtudr.usuariostatussocket)
                        intent.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        intent.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        startActivity(intent)
                    }
                })
                .setCornerRadius(20, 20)
                .sneak(R.color.colorSnik)
        }
    }

    /**
     * Unlike toastSocket, this hops to the Main dispatcher through lifecycleScope, so a caller on
     * another thread still gets the popup built on the UI thread. The launch is dropped if the
     * activity is already destroyed.
     */
    fun toastMePones() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            lifecycleScope.launch(Dispatchers.Main) {
                Sneaker.with(this@DeleteAccountActivity)
                    .setTitle("\uD83D\uDD25")
                    .setMessage(getString(R.string.numepde), R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener {
                        override fun onSneakerClick(view: View) {
                            NotificationCenter.defaultCenter().postNotification("salimos")

                            val intent = Intent(this@DeleteAccountActivity, ActividadActivity::class.java)
                            // REORDER_TO_FRONT brings an existing ActividadActivity in the task to
                            // the top instead of creating a second one.
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            this@DeleteAccountActivity.startActivity(intent)
                        }
                    })
                    .setCornerRadius(20, 20)
                    .sneak(R.color.colorSnik)
            }
        }
    }

    /**
     * Asks the server to deactivate the account and, once it confirms, resets all local session
     * state, logs out of RevenueCat and WonderPush and goes to login.
     */
    private fun deactivateAccount() {
        // The token is read before wipe() below resets it, because the server request at the end
        // needs it in its URL path.
        val token = Xtudr.usuarioToken

        // wipe is a local function so that the request below decides whether it runs. It is called
        // at most once, on the main thread, and only after a successful status.
        fun wipe() {
        // ─── Limpiar datos locales ───
        runBlocking {
            // runBlocking holds the calling thread until the deletes inside it finish, so the ID
            // and token are blanked only after the user and favourites tables are cleared.
            Xtudr.database.userDao().deleteAll()
            Xtudr.database.favoritosDao().deleteAllFavoritos()
        }

        Xtudr.usuarioID = ""
        Xtudr.usuarioToken = ""

        runBlocking {
            Xtudr.database.mePonesDao().deleteAllMePones()
            Xtudr.database.visitasDao().deleteAllVisitas()
            Xtudr.database.accionesDao().deleteAllAcciones()
            Xtudr.database.gridUserDao().deleteAll()
            Xtudr.database.conversationDao().deleteAllConversations()

            // Session fields go back to fixed starting values: counters such as usuarioNumensajes
            // become 0, every filter string becomes "Cualquiera", filter flags become false, and
            // coordinates become "0.0".
            Xtudr.usuarioPro = false
            Xtudr.usuariopantallaon = true
            Xtudr.usuarioSonido = true
            Xtudr.usuariovibra = true
            Xtudr.usuarioSafe = false
            Xtudr.usuarioNumensajes = 0
            Xtudr.usarioNumepones = 0
            Xtudr.usuariolocated = false
            Xtudr.usuarioopentimes = 0
            Xtudr.usuariofilter_safe = "Cualquiera"
            Xtudr.usuariofilter_role = "Cualquiera"
            Xtudr.usuariofilter_ethnicy = "Cualquiera"
            Xtudr.usuariofilter_body = "Cualquiera"
            Xtudr.usuariofilter_peso_max = "Cualquiera"
            Xtudr.usuariofilter_peso_max_imperial = "Cualquiera"
            Xtudr.usuariofilter_peso_min = "Cualquiera"
            Xtudr.usuariofilter_peso_min_imperial = "Cualquiera"
            Xtudr.usuariofilter_altura_max_imperial = "Cualquiera"
            Xtudr.usuariofilter_altura_max = "Cualquiera"
            Xtudr.usuariofilter_altura_min_imperial = "Cualquiera"
            Xtudr.usuariofilter_altura_min = "Cualquiera"
            Xtudr.usuariofilter_edad_max = "Cualquiera"
            Xtudr.usuariofilter_edad_min = "Cualquiera"
            Xtudr.usuariofilter_condition = "Cualquiera"
            Xtudr.usuariofilter_recientes = false
            Xtudr.usuariofilter_picture = false
            Xtudr.usuariofilter_conectados = false
            Xtudr.usuariofilter_name = "Cualquiera"
            Xtudr.usuariofilter_descripcion = "Cualquiera"
            Xtudr.usuariofilter_verificados = false

            // Account-type flags are turned off, so a later login starts with no vitalicio,
            // unlimited or invisible state left from this account.
            Xtudr.usuariouser_system = ""
            Xtudr.usuariouser_system_internal = ""
            Xtudr.usuarioes_vitalicio = false
            Xtudr.usuarioes_unlimited = false
            Xtudr.usuarioes_invisible = false
            Xtudr.usuarioviaje_zona = "nil"
            Xtudr.usuarioviaje_longitud = "0.0"
            Xtudr.usuarioviaje_latitud = "0.0"
            Xtudr.usuariolongitude = "0.0"
            Xtudr.usuariolatitude = "0.0"
            Xtudr.usuariouser_description = ""
            Xtudr.usuariouser_nickname = ""
            Xtudr.usuariomaxDaysConnected = "1"
            Xtudr.usuariomaxProfiles = "99"

            Xtudr.usuariomenu_abierto = false
            Xtudr.usuarioselectedValue = ""
            Xtudr.usuarioselectedObject = 0
            Xtudr.usuariois_from_remote = false
            Xtudr.usuariouser_condition = ""
            Xtudr.usuariouser_privacy = "1"
            Xtudr.usuariouser_email = ""
            Xtudr.usuariouser_safe = ""
            Xtudr.usuariouser_role = ""
            Xtudr.usuariouser_ethnicy = ""
            Xtudr.usuariouser_body = ""
            // Profile measurement and birthdate fields are set to fixed string defaults rather
            // than emptied, so code reading them after a wipe gets those values and not "".
            Xtudr.usuariouser_weight = "40"
            Xtudr.usuariouser_weight_imperial = "88"
            Xtudr.usuariouser_height = "140"
            Xtudr.usuariouser_height_imperial = "0"
            Xtudr.usuariouser_height_feet = "4"
            Xtudr.usuariouser_height_inches = "120"
            Xtudr.usuariouser_birthdate = "1980-08-08"
            Xtudr.usuariouser_image = ""
            Xtudr.usuariouser_pending = ""
            Xtudr.usuariodestinatario_id = ""
            Xtudr.usuarioseleccionadahash = ""
            Xtudr.usuariolastAudio = ""
            Xtudr.usuariotextoseleccionado = ""
            Xtudr.usuariotextosideleccionado = ""
            Xtudr.usuariooculto_distancia = false
            Xtudr.usuarioscreenhalf = 0

            // The signup fields, including the stored password string, are emptied along with the
            // profile.
            Xtudr.usuariosignup_nickname = ""
            Xtudr.usuariosignup_email = ""
            Xtudr.usuariosignup_password = ""
            Xtudr.usuariosignup_birthdate = ""

            Xtudr.usuariooculta_distancia = false
            Xtudr.usuarioaparece_explorar = true
            Xtudr.usuariotodas_conv = false
            Xtudr.usuarionotificacionesnew2 = false
            Xtudr.usuariotexto_reply = ""
            Xtudr.usuarionotifchat2 = true
            Xtudr.usuarionotifpromo2 = true
            Xtudr.usuarioversionactual = ""

            // With the socket fields blanked, a toastSocket call made after this point would show
            // an empty title and message and open a chat with empty extras.
            Xtudr.usuariotitusocket = ""
            Xtudr.usuariomensasocket = ""
            Xtudr.usuarioimagesocket = ""
            Xtudr.usuariostatussocket = ""
            Xtudr.usuarioconvsocket = ""
            Xtudr.usuarioprofilesocket = ""

            Xtudr.usuariosubverified = "false"
            Xtudr.usuariosehamostradoverificacion = false
            Xtudr.usuariopuedehacerswipedown = true
        }

        // ─── Cerrar sesión en RevenueCat ───
        Purchases.sharedInstance.logOut()

        // ─── WonderPush ───
        WonderPush.setUserId(null)
        // The push user id is set to null before unsubscribing, so the device no longer carries
        // this account's id on the push side.
        WonderPush.unsubscribeFromNotifications()

        // ─── Desconectar socket y limpiar SharedPreferences ───
        SocketIOClient.desconecta()
        // apply() empties the XtudrPref map in memory right away and writes it to disk in the
        // background, so reads made after this line already see no keys.
        val settings = getSharedPreferences("XtudrPref", MODE_PRIVATE)
        val editor = settings.edit()
        editor.clear().apply()

        // ─── Notificaciones NotificationCenter ───
        NotificationCenter.defaultCenter().removeAll()

        // ─── Borrar caché y archivos ───
        this.applicationContext.cacheDir.deleteRecursively()
        // filesDir, like cacheDir on the line before, is deleted with everything inside it,
        // including the directory itself.
        this.applicationContext.filesDir.deleteRecursively()

        // ─── Navegar a LoginActivity ───
        startActivity(
            Intent(this@DeleteAccountActivity, LoginActivity::class.java).apply {
                // The new LoginActivity is started with flags meant to drop the old back stack.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        )
        // finishAffinity closes this activity and every activity below it in the task with the
        // same affinity, so pressing back from login cannot return to the old session.
        finishAffinity()
        }

        // ─── Llamada al servidor para desactivar ───
        lifecycleScope.launch(Dispatchers.IO) {
            // Stays false if anything in the try block throws, so a timeout or DNS failure takes
            // the toast branch.
            var ok = false
            try {
                // A new OkHttpClient is built for every request, with default timeouts.
                val client = OkHttpClient()
                // For a token "abc" the path becomes /usuarios/app_descativar/abc. addPathSegments
                // splits on slashes and encodes each segment.
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.service-host.example")
                    .addPathSegments("usuarios/app_descativar/$token")
                    .build()

                val request = Request.Builder().url(url).build()
                // Runs the call synchronously on this IO thread and records it with Firebase
                // Performance Monitoring.
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                // The body is read and thrown away. A network failure or an error status leaves
                // the local session untouched and shows a message.
                val responseData = response.body.string()
                if (responseData.isNotEmpty()) {
                    // La respuesta no se usa

                }
                // isSuccessful is true only for codes 200 to 299. A 204 therefore runs the wipe,
                // while a 404 or 500 shows the toast.
                ok = response.isSuccessful
            } catch (e: Exception) {
                // Los errores de red se notifican abajo
            }
            // The wipe starts activities and clears app state, and the toast needs the UI thread,
            // so both outcomes are handled on Main.
            withContext(Dispatchers.Main) {
                if (ok) wipe()
                else Toast.makeText(this@DeleteAccountActivity, getString(R.string.something_went_worng), Toast.LENGTH_LONG).show()
            }
        }.start()


    }

    /**
     * Follows the same sequence as deactivateAccount but calls usuarios/app_borrar/<token>. The
     * two wipe bodies are identical, so any field added to one reset list has to be added to the
     * other, or the two exits would leave different state behind.
     */
    private fun deleteAccount() {
        // The token is read before wipe() below resets it, because the deletion request at the end
        // needs it in its URL path.
        val token = Xtudr.usuarioToken

        // Runs only from the Main block below after a 2xx response. Until then every table, field
        // and preference is left as it was.
        fun wipe() {
        // ─── Limpiar datos locales ───
        runBlocking {
            // As in deactivateAccount, these two tables are cleared before the ID and token are
            // blanked.
            Xtudr.database.userDao().deleteAll()
            Xtudr.database.favoritosDao().deleteAllFavoritos()
        }

        Xtudr.usuarioID = ""
        Xtudr.usuarioToken = ""

        runBlocking {
            Xtudr.database.mePonesDao().deleteAllMePones()
            Xtudr.database.visitasDao().deleteAllVisitas()
            Xtudr.database.accionesDao().deleteAllAcciones()
            Xtudr.database.gridUserDao().deleteAll()
            Xtudr.database.conversationDao().deleteAllConversations()

            // The same reset values as in deactivateAccount: counters become 0, filters become
            // "Cualquiera" or false, and coordinates become "0.0".
            Xtudr.usuarioPro = false
            Xtudr.usuariopantallaon = true
            Xtudr.usuarioSonido = true
            Xtudr.usuariovibra = true
            Xtudr.usuarioSafe = false
            Xtudr.usuarioNumensajes = 0
            Xtudr.usarioNumepones = 0
            Xtudr.usuariolocated = false
            Xtudr.usuarioopentimes = 0
            Xtudr.usuariofilter_safe = "Cualquiera"
            Xtudr.usuariofilter_role = "Cualquiera"
            Xtudr.usuariofilter_ethnicy = "Cualquiera"
            Xtudr.usuariofilter_body = "Cualquiera"
            Xtudr.usuariofilter_peso_max = "Cualquiera"
            Xtudr.usuariofilter_peso_max_imperial = "Cualquiera"
            Xtudr.usuariofilter_peso_min = "Cualquiera"
            Xtudr.usuariofilter_peso_min_imperial = "Cualquiera"
            Xtudr.usuariofilter_altura_max_imperial = "Cualquiera"
            Xtudr.usuariofilter_altura_max = "Cualquiera"
            Xtudr.usuariofilter_altura_min_imperial = "Cualquiera"
            Xtudr.usuariofilter_altura_min = "Cualquiera"
            Xtudr.usuariofilter_edad_max = "Cualquiera"
            Xtudr.usuariofilter_edad_min = "Cualquiera"
            Xtudr.usuariofilter_condition = "Cualquiera"
            Xtudr.usuariofilter_recientes = false
            Xtudr.usuariofilter_picture = false
            Xtudr.usuariofilter_conectados = false
            Xtudr.usuariofilter_name = "Cualquiera"
            Xtudr.usuariofilter_descripcion = "Cualquiera"
            Xtudr.usuariofilter_verificados = false

            Xtudr.usuariouser_system = ""
            Xtudr.usuariouser_system_internal = ""
            Xtudr.usuarioes_vitalicio = false
            Xtudr.usuarioes_unlimited = false
            Xtudr.usuarioes_invisible = false
            Xtudr.usuarioviaje_zona = "nil"
            Xtudr.usuarioviaje_longitud = "0.0"
            Xtudr.usuarioviaje_latitud = "0.0"
            Xtudr.usuariolongitude = "0.0"
            Xtudr.usuariolatitude = "0.0"
            Xtudr.usuariouser_description = ""
            Xtudr.usuariouser_nickname = ""
            Xtudr.usuariomaxDaysConnected = "1"
            Xtudr.usuariomaxProfiles = "99"

            Xtudr.usuariomenu_abierto = false
            Xtudr.usuarioselectedValue = ""
            Xtudr.usuarioselectedObject = 0
            Xtudr.usuariois_from_remote = false
            Xtudr.usuariouser_condition = ""
            Xtudr.usuariouser_privacy = "1"
            Xtudr.usuariouser_email = ""
            Xtudr.usuariouser_safe = ""
            Xtudr.usuariouser_role = ""
            Xtudr.usuariouser_ethnicy = ""
            Xtudr.usuariouser_body = ""
            Xtudr.usuariouser_weight = "40"
            Xtudr.usuariouser_weight_imperial = "88"
            Xtudr.usuariouser_height = "140"
            Xtudr.usuariouser_height_imperial = "0"
            Xtudr.usuariouser_height_feet = "4"
            Xtudr.usuariouser_height_inches = "120"
            Xtudr.usuariouser_birthdate = "1980-08-08"
            Xtudr.usuariouser_image = ""
            Xtudr.usuariouser_pending = ""
            Xtudr.usuariodestinatario_id = ""
            Xtudr.usuarioseleccionadahash = ""
            Xtudr.usuariolastAudio = ""
            Xtudr.usuariotextoseleccionado = ""
            Xtudr.usuariotextosideleccionado = ""
            Xtudr.usuariooculto_distancia = false
            Xtudr.usuarioscreenhalf = 0

            Xtudr.usuariosignup_nickname = ""
            Xtudr.usuariosignup_email = ""
            Xtudr.usuariosignup_password = ""
            Xtudr.usuariosignup_birthdate = ""

            Xtudr.usuariooculta_distancia = false
            Xtudr.usuarioaparece_explorar = true
            Xtudr.usuariotodas_conv = false
            Xtudr.usuarionotificacionesnew2 = false
            Xtudr.usuariotexto_reply = ""
            Xtudr.usuarionotifchat2 = true
            Xtudr.usuarionotifpromo2 = true
            Xtudr.usuarioversionactual = ""

            Xtudr.usuariotitusocket = ""
            Xtudr.usuariomensasocket = ""
            Xtudr.usuarioimagesocket = ""
            Xtudr.usuariostatussocket = ""
            Xtudr.usuarioconvsocket = ""
            Xtudr.usuarioprofilesocket = ""

            Xtudr.usuariosubverified = "false"
            Xtudr.usuariosehamostradoverificacion = false
            Xtudr.usuariopuedehacerswipedown = true
        }

        // ─── Cerrar sesión en RevenueCat ───
        Purchases.sharedInstance.logOut()

        // ─── WonderPush ───
        WonderPush.setUserId(null)
        // Unsubscribing here, after the user id has been set to null, mirrors the order used in
        // deactivateAccount.
        WonderPush.unsubscribeFromNotifications()

        // ─── Desconectar socket y limpiar SharedPreferences ───
        SocketIOClient.desconecta()
        // Clears the same XtudrPref file as the deactivate path, so both exits leave no stored
        // preferences behind.
        val settings = getSharedPreferences("XtudrPref", MODE_PRIVATE)
        val editor = settings.edit()
        editor.clear().apply()

        // ─── Notificaciones NotificationCenter ───
        NotificationCenter.defaultCenter().removeAll()

        // ─── Borrar caché y archivos ───
        this.applicationContext.cacheDir.deleteRecursively()
        // Together with the cache directory, this removes the app's private files, so nothing the
        // account saved there survives the deletion.
        this.applicationContext.filesDir.deleteRecursively()

        // ─── Navegar a LoginActivity ───
        startActivity(
            Intent(this@DeleteAccountActivity, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        )
        // Same exit as deactivateAccount: login is started, then this whole task affinity is
        // finished.
        finishAffinity()
        }

// ─── Llamada al servidor para eliminar ───
        lifecycleScope.launch(Dispatchers.IO) {
            // Any exception leaves this false, and the user sees the toast instead of losing local
            // data.
            var ok = false
            try {
                val client = OkHttpClient()
                // For a token "abc" the path becomes /usuarios/app_borrar/abc. The request is a
                // plain GET with no body.
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.service-host.example")
                    .addPathSegments("usuarios/app_borrar/$token")
                    .build()

                val request = Request.Builder().url(url).build()
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                // The body is read and thrown away. A network failure or an error status leaves
                // local data untouched and shows a message.
                val responseData = response.body.string()
                if (responseData.isNotEmpty()) {
                    // La respuesta no se usa
                }
                // The wipe depends only on the HTTP status. Even a 2xx reply with an empty body
                // counts as success.
                ok = response.isSuccessful
            } catch (e: Exception) {
                // Los errores de red se notifican abajo
            }
            withContext(Dispatchers.Main) {
                // Runs on Main either way: wipe() on a 2xx status, otherwise the generic error
                // toast with the user still signed in.
                if (ok) wipe()
                else Toast.makeText(this@DeleteAccountActivity, getString(R.string.something_went_worng), Toast.LENGTH_LONG).show()
            }
        }.start()

    }
}
