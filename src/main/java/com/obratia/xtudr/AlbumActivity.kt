/*
 * Shows the signed-in user's private photo album in a three-column grid, with photos added through
 * an image picker and deleted after a confirmation dialog. Each time the screen starts, getAlbum
 * fetches the album id from the backend and then hands off to getImagenesPrivadas, which loads
 * that album's images, parses them with Gson and builds a new AdaptadorAlbum. The album id and the
 * loaded photo count from these loads feed the upload path in onActivityResult and the photo limit
 * on the add button. Delete confirmations and reloads come in as NotificationCenter names
 * registered in onCreate and removed in onDestroy, while the banner names are registered in
 * onResume and removed in onPause. Token, user id and the selected image hash are read from shared
 * Xtudr fields, not kept here.
 */
package com.obratia.xtudr

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obratia.xtudr.adapters.AdaptadorAlbum
import com.obratia.xtudr.classes.AlbumViewModel
import com.obratia.xtudr.classes.CpmToast
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.setOnSingleClickListener
import com.obratia.xtudr.classes.UploadUtility
import com.obratia.xtudr.databinding.ActivityAlbumBinding
import com.obratia.xtudr.frogobox.animation.FrogoAnimation
import com.obratia.xtudr.frogobox.animation.core.Attention
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.PrivateImage

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

class AlbumActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAlbumBinding

    /**
     * Number of images from the last successful list load. It stays 0 until that load finishes, so
     * before then the add-photo limit check always passes.
     */
    var numerofotos = 0
    var sefuelaconexion: Boolean = false
    /**
     * Empty until getAlbum parses a response. The image-list URL and the upload in
     * onActivityResult both embed it, so they use whatever the last load stored.
     */
    var album_id: String = ""
    /**
     * Image hash sent as image_id in the delete request, copied from Xtudr.usuarioseleccionadahash
     * by passDataCallback and again when a delete is confirmed.
     */
    var seleccionadahash:String = ""

    val viewModel = AlbumViewModel()

    /**
     * Used only by processJson to turn the image-list body into PrivateImage objects.
     */
    val gson: Gson = GsonBuilder().create()
    /**
     * With 10 s limits, a stalled request throws. The album loads catch that and show the error;
     * the delete only prints it.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlbumBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Listeners and notification handlers are set once per activity instance here, unlike the
        // loads in onStart, which run on every return to the screen.
        setClicks()
        addNotificaciones()
        // The callback is enabled from the start and does nothing but close this screen.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            finish()
            }

        })

    }

    override fun onStart() {
        super.onStart()
        // Reloading in onStart refreshes the grid each time the screen becomes visible again, for
        // example after returning from the shares screen.
        getAlbum()
        // The keep-screen-on preference is reapplied on every start, so a change made on another
        // screen takes effect here.
        pantallaEncendida()
    }

    /**
     * Shows a 4-second banner built from the Xtudr socket fields. Tapping it posts "salimos" and
     * opens ChatRoomActivity with those same fields as extras. It is limited to API 26 and above
     * because resources.getFont(int) exists only from that level.
     */
    fun toastSocket() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Sneaker.with(this) // Activity, Fragment or ViewGroup
                .setTitle(Xtudr.usuariotitusocket, R.color.white) // Title of a Sneaker (Optional)
                .setMessage(
                    Xtudr.usuariomensasocket,
                    R.color.white
                ) // Message of a Sneaker (Required)
                .setDuration(4000)
                .autoHide(true) // Determine if sneaker should hide itself after the duration (Optional)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(resources.getFont(R.font.roboto_regular)) // Set typeface (Optional)
                .setOnSneakerClickListener(object :
                    OnSneakerClickListener { // Calls when the sneaker is clicked
                    override fun onSneakerClick(view: View) {
                        NotificationCenter.defaultCenter().postNotification("salimos")

                        val intent =
                            Intent(
                                Xtudr.applicationContext(),
                                ChatRoomActivity::class.java
                            )
                        intent.putExtra("message_nickname", Xtudr.usuariotitusocket)
                        intent.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                        // The large thumb extra reuses the same image value as the small thumb.
                        intent.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                        intent.putExtra("message_status", Xtudr.usuariostatussocket)
                        intent.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        intent.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        startActivity(intent)
                    }
                })
                .setCornerRadius(20, 20) // corner radius of the sneaker container (Optional)
                .sneak(R.color.colorSnik) // To complete the sneaker build process
        }
    }

    /**
     * Same banner style with a fixed title and string resource. Launching on Dispatchers.Main
     * builds the banner on the UI thread, whichever thread posted the notification.
     */
    fun toastMePones() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lifecycleScope.launch(Dispatchers.Main) {
                Sneaker.with(this@AlbumActivity) // Activity, Fragment or ViewGroup
                    .setTitle("\ud83d\udd25") // Title of a Sneaker (Optional)
                    .setMessage(
                        getString(R.string.numepde),
                        R.color.white
                    ) // Message of a Sneaker (Required)
                    .setDuration(4000)
                    .autoHide(true) // Determine if sneaker should hide itself after the duration (Optional)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular)) // Set typeface (Optional)
                    .setOnSneakerClickListener(object :
                        OnSneakerClickListener { // Calls when the sneaker is clicked
                        override fun onSneakerClick(view: View) {
                            NotificationCenter.defaultCenter().postNotification("salimos")

                            val intent = Intent(this@AlbumActivity, ActividadActivity::class.java)
                            // REORDER_TO_FRONT brings an existing ActividadActivity instance
                            // forward instead of stacking a new one.
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    })
                    .setCornerRadius(20, 20) // corner radius of the sneaker container (Optional)
                    .sneak(R.color.colorSnik) // To complete the sneaker build process
            }

        }
    }

    fun setClicks() {
        binding.leaveAlbum.setOnClickListener {
            finish()
        }

        binding.agregarFotosAlbum.setOnSingleClickListener {
            // The check is "<= 30", so the picker still opens at exactly 30 photos. At 31 the
            // error toast shows instead.
            if (numerofotos <= 30) {
                imagePicker()
            } else {
                CpmToast.toastError(
                    this,
                    getString(R.string.limitefotos)
                )
            }
        }

        binding.albumMoreOptions.setOnClickListener {
            val animation = FrogoAnimation()
            animation.setAnimation(Attention.Ruberband(binding.albumMoreOptions))
            animation.setDuration(600L)
            // The 600 ms rubberband animation runs alongside the sheet, and rightTap is called
            // right away without waiting for it.
            animation.start()
            rightTap()
        }
    }

    /**
     * Full-screen bottom sheet with two buttons. "Gestionar" opens CompartidosActivity and closes
     * the sheet, and "cancelar" only closes it.
     */
    private fun rightTap() {
        val dialog = BottomSheetDialog(this)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val view = layoutInflater.inflate(R.layout.fragment_dialog_compartir, null, false)
        view.findViewById<Button>(R.id.gestionarButton).setOnClickListener {
            startActivity(Intent(this, CompartidosActivity::class.java))
            dialog.cancel()
        }

        view.findViewById<Button>(R.id.cancelarButton).setOnClickListener {
            dialog.cancel()
        }
        dialog.setCancelable(true)
        dialog.setContentView(view)
        dialog.show()
    }

    // Carga nuestro album
    fun getAlbum(){
        // With no connection it returns at once and the grid keeps its current contents, with no
        // message shown.
        if (Xtudr.tenemosconexion) {
            lifecycleScope.launch(Dispatchers.Main) {
                // The empty-album text is hidden before the request, so an old "no items" message
                // is not shown while loading.
                binding.noItemsTextAlbum.setVisibility(View.INVISIBLE)
                withContext(Dispatchers.IO) {
                    try {
                        val url = "https://www.app-backend.example/usuarios/app_getalbum/${Xtudr.usuarioToken}"
                        val request = Request.Builder().url(url).build()
                        val response = client.newCall(request).execute()
                        val result = response.body.string()
                        // An empty body ends the load quietly, with no error toast and no change
                        // to the grid.
                        if (result.isEmpty() || result.isEmpty()) return@withContext

                        val json = JSONObject(result)
                        // album_id has to be set before getImagenesPrivadas runs, because that URL
                        // embeds it. If "album_id" is missing, getString throws, the catch
                        // shows the error, and no images load.
                        album_id = json.getString("album_id")

                        // This only launches another coroutine and returns, so the image list
                        // loads after this request finishes, using the album_id just set.
                        getImagenesPrivadas()

                    }catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            CpmToast.toastError(this@AlbumActivity, getString(R.string.something_went_worng))
                        }
                        return@withContext
                    }

                }
            }.start()
        }
    }

    // Cargo mi album normal
    fun getImagenesPrivadas(){
        // Second step of the load, normally started by getAlbum once album_id is known. It has the
        // same connection guard and the same silent exit on an empty body.
        if (Xtudr.tenemosconexion) {
            lifecycleScope.launch(Dispatchers.Main) {
                binding.noItemsTextAlbum.setVisibility(View.INVISIBLE)
                withContext(Dispatchers.IO) {
                    try {
                        val url = "https://www.app-backend.example/usuarios/app_imagenes_album/${Xtudr.usuarioToken}/${album_id}"
                        val request = Request.Builder().url(url).build()
                        val response = client.newCall(request).execute()
                        val result = response.body.string()
                        if (result.isNullOrEmpty() || result.isEmpty()) return@withContext

                        // Gson expects a JSON array here. Any other body throws inside
                        // processJson, the catch below shows the error, and the grid is left
                        // unchanged.
                        val privadas = processJson(result)
                        // Written on the IO thread before the grid is rebuilt, so the add-button
                        // limit uses the new count even if show is still pending.
                        numerofotos = privadas.size
                        withContext(Dispatchers.Main) {
                            // show runs even for an empty list, replacing the old adapter. For
                            // example, "[]" clears the grid and the empty-album text then becomes
                            // visible.
                            show(privadas)
                        }
                        if (privadas.isEmpty()) {
                            withContext(Dispatchers.Main) {
                                binding.noItemsTextAlbum.setVisibility(View.VISIBLE)
                            }
                        }

                    }catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            CpmToast.toastError(this@AlbumActivity, getString(R.string.something_went_worng))
                        }
                        return@withContext
                    }

                }
            }.start()
        }
    }

    // Carga de imagenes cogidas de la galeria
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The resultCode decides the outcome. RESULT_OK uploads the picked image, 64 shows img_ko,
        // and any other code, including a cancel, shows img_ok.
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Uri of the picked image
                val uri: Uri = data?.data!!
                val utility = UploadUtility(this, Xtudr.usuarioToken, Xtudr.usuarioID, album_id)
                // Only the Uri's path component is passed, as a string, together with the album_id
                // from the last load.
                utility.uploadPrivateAlbum(uri.path!!)

                // Actualizamos
                lifecycleScope.launch(Dispatchers.IO) {
                    // The reload starts after a fixed 3 s wait on its own timer. getAlbum launches
                    // its UI work on Dispatchers.Main, so calling it from this IO coroutine is
                    // fine.
                    delay(3000)
                    getAlbum()
                }
            }
            // Error result from the image picker
            64 -> {
                Toast.makeText(this, resources.getString(R.string.img_ko), Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(this, resources.getString(R.string.img_ok), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * "loadPrivsAlbum" maps to getAlbum, so a post under that name reloads both the album id and
     * the images, not only the list.
     */
    fun addNotificaciones() {
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("passDataCallbackAlbum", ::passDataCallback)
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("passDeleteCallbackAlbum", ::passDeleteCallback)
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("loadPrivsAlbum", ::getAlbum)
    }

    /**
     * Only stores the selection. The delete handler reads the Xtudr field again when the user
     * confirms.
     */
    private fun passDataCallback(){
        seleccionadahash = Xtudr.usuarioseleccionadahash
    }

    /**
     * Builds the confirmation dialog on the main thread. OK sends a GET with user_id and image_id
     * query parameters on Dispatchers.IO. A successful reply with a non-empty body posts
     * "loadPrivsAlbum" on main, which triggers getAlbum. A failed request is only printed and
     * shows nothing to the user.
     */
    private fun passDeleteCallback(){
        lifecycleScope.launch(Dispatchers.Main) {
            val builder = AlertDialog.Builder(
                this@AlbumActivity,
                android.R.style.Theme_DeviceDefault_Dialog
            )
            builder.setMessage(resources.getString(R.string.txt_del_alb))
            builder.setPositiveButton(resources.getString(R.string.text_ok)) { _, _ ->
                lifecycleScope.launch(Dispatchers.IO) {
                    // Reading the field again at tap time uses the current selection even if
                    // passDataCallback was never posted.
                    seleccionadahash = Xtudr.usuarioseleccionadahash
                    try {
                        val urlCM = HttpUrl.Builder()
                            .scheme("https")
                            .host("www.app-backend.example")
                            .addPathSegments("usuarios/app_borrar_imagen_privada_v2_new")
                            .addQueryParameter("user_id", Xtudr.usuarioID)
                            .addQueryParameter("image_id", seleccionadahash)
                            .build()

                        val request = Request.Builder().url(urlCM).get().build()
                        val response = client.newCall(request).execute()
                        if (response.isSuccessful){
                            val result = response.body.string()
                            if (result.isNotEmpty() && result.isNotEmpty()) {
                                withContext(Dispatchers.Main) {
                                    NotificationCenter.defaultCenter()
                                        .postNotification("loadPrivsAlbum")
                                }
                            }
                        } else {
                            // On a non-success status the body is never read, so the response is
                            // closed here.
                            response.close()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            builder.setNegativeButton(resources.getString(R.string.text_cancel)) { dialog, _ -> dialog.cancel() }
            builder.show()
        }
    }

    /**
     * The picked image comes back through onActivityResult. It is cropped, compressed to under
     * about 2048 KB and capped at 2000 by 2000 pixels.
     */
    private fun imagePicker() {
        ImagePicker.with(this)
            .crop()                    //Crop image(Optional)
            .compress(2048)            //Final image size will be less than 2 MB(Optional)
            .maxResultSize(2000, 2000)    //Final image resolution will be less than 2000 x 2000(Optional)
            .start()
    }

    /**
     * The body must be a JSON array. "[]" gives an empty list, and an object or malformed text
     * throws to the caller's catch.
     */
    fun processJson(json: String): List<PrivateImage> {
        return gson.fromJson(json, Array<PrivateImage>::class.java).toList()
    }

    fun show(privadas: List<PrivateImage>) {
        // A new three-column layout manager is set on each call. For example, 7 images fill 3
        // rows, and the last row holds one image.
        binding.albumRecyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.albumRecyclerView.adapter = AdaptadorAlbum(privadas, this, Xtudr.usuarioID)
    }

    private fun pantallaEncendida() {
        // Xtudr.usuariopantallaon decides the flag, and clearing it undoes an earlier add on this
        // window.
        if (Xtudr.usuariopantallaon) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onResume() {
        super.onResume()
        // These two names are registered only while this screen is in the foreground, so banners
        // appear on whichever screen is resumed.
        NotificationCenter.defaultCenter().addFunctionForNotification("toastSocket", ::toastSocket)
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("toastMePones", ::toastMePones)
    }

    override fun onPause() {
        super.onPause()
        // Removed before the next screen's onResume registers its own under these shared names.
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastSocket")
        NotificationCenter.defaultCenter().removeFunctionForNotification("toastMePones")
    }

    // The handlers added in onCreate go with this screen.
    override fun onDestroy() {
        super.onDestroy()
        // The bound references from addNotificaciones hold this instance. Removing them by name
        // means a later post under these names does not call into a destroyed screen.
        listOf("passDataCallbackAlbum", "passDeleteCallbackAlbum", "loadPrivsAlbum").forEach {
            NotificationCenter.defaultCenter().removeFunctionForNotification(it)
        }
    }

}
