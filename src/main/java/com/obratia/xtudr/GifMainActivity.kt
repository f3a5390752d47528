/*
 * Full-screen viewer for an animated image whose URL comes from the "gifUrl" extra. It is loaded
 * through a Coil loader whose decoder depends on the API level, with a spinning placeholder.
 * Tapping the image, the leave button or back closes the screen. When the profile is not the
 * user's own, a button opens a sheet whose buttons start ReportActivity or BloqueadoActivity with
 * profile_id. While the screen is resumed, it handles "toastSocket" and "toastMePones"
 * notifications by showing tappable banners leading to ChatRoomActivity or ActividadActivity. It
 * also applies the keep-screen-on setting on each resume.
 */
package com.obratia.xtudr

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.load
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityGifMainBinding
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GifMainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGifMainBinding

    var es_mi_perfil = false
    var sefuelaconexion = false
    var profile_id: String? = ""
    /**
     * getStringExtra gives null for a missing extra, so gifUrl and profile_id may be null after
     * onCreate.
     */
    var gifUrl: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityGifMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        gifUrl = intent.getStringExtra("gifUrl")
        profile_id = intent.getStringExtra("profile_id")
        // Defaults to false, so without the extra the report/block button stays active.
        es_mi_perfil = intent.getBooleanExtra("es_mi_perfil", false)

        // start() is needed for the spinner to animate while it serves as the placeholder. Sizes
        // are in pixels.
        val circularProgressDrawable = CircularProgressDrawable(this).apply {
            strokeWidth = 15f
            centerRadius = 30f
            setColorSchemeColors(resources.getColor(R.color.colorStatusDisabled)) // Cambia el color aquí
            start()
        }

        // ImageDecoder exists from API 28. Older devices use Coil's GifDecoder, so animated frames
        // decode on both.
        val imageLoader = ImageLoader.Builder(this)
            .components {
                if (Build.VERSION.SDK_INT >= 28) add(ImageDecoderDecoder.Factory())
                else add(GifDecoder.Factory())
            }
            .build()

        binding.gifImageView.load(gifUrl, imageLoader) {
            placeholder(circularProgressDrawable)
        }

        binding.leaveImagesGif.setOnClickListener {
            finish()
        }

        binding.gifImageView.setOnClickListener {
            finish()
        }

        // INVISIBLE hides the button on one's own profile but keeps its layout space.
        if (es_mi_perfil) {
            binding.profileImageBlockGif.visibility = View.INVISIBLE
        } else {
            binding.profileImageBlockGif.setOnClickListener {
                rightTap()
            }
        }

        // Enabled from creation, so back always finishes this activity.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }
        this.onBackPressedDispatcher.addCallback(this, callback)
    }

    private fun pantallaEncendida() {
        // Runs on every resume, so a changed Xtudr.usuariopantallaon takes effect on return.
        if (Xtudr.usuariopantallaon) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun rightTap() {
        val dialog = BottomSheetDialog(this)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Inflated with a null parent because the dialog sets it as content.
        val view = layoutInflater.inflate(R.layout.fragment_dialog_blockreport, null)
        view.findViewById<Button>(R.id.dialogreportButton).setOnClickListener {
            val activity_report = Intent(this, ReportActivity::class.java)
            // Both buttons pass profile_id under "report_user", then dismiss the sheet.
            activity_report.putExtra("report_user", profile_id)
            this@GifMainActivity.startActivity(activity_report)
            dialog.dismiss()
        }
        view.findViewById<Button>(R.id.dialogblockButton).setOnClickListener {
            val activity_block = Intent(this, BloqueadoActivity::class.java)
            activity_block.putExtra("report_user", profile_id)
            this@GifMainActivity.startActivity(activity_block)
            dialog.dismiss()
        }
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show()
    }

    fun toastSocket() {
        // Banners appear only on API 26 and up, where Resources.getFont exists; below that the
        // call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Title and message are read from the Xtudr socket fields at the moment the
            // notification arrives.
            Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white)
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(resources.getFont(R.font.roboto_regular))
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        // "salimos" is posted to NotificationCenter listeners before the chat
                        // screen starts.
                        NotificationCenter.defaultCenter().postNotification("salimos")
                        // The intent is built with the application context but started from this
                        // activity.
                        val chat = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        chat.putExtra("message_nickname", Xtudr.usuariotitusocket)
                        chat.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                        chat.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                        chat.putExtra("message_status",Xtudr.usuariostatussocket)
                        chat.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        chat.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        startActivity(chat)
                    }
                })
                .setCornerRadius(20, 20)
                .sneak(R.color.colorSnik)
        }
    }

    fun toastMePones() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Dispatchers.Main builds the banner on the main thread, whatever thread posted
            // "toastMePones".
            lifecycleScope.launch(Dispatchers.Main) {
                Sneaker.with(this@GifMainActivity)
                    .setTitle("\uD83D\uDD25")
                    .setMessage(getString(R.string.numepde), R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(resources.getFont(R.font.roboto_regular))
                    .setOnSneakerClickListener(object : OnSneakerClickListener {
                        override fun onSneakerClick(view: View) {
                            NotificationCenter.defaultCenter().postNotification("salimos")
                            val notis =
                                Intent(this@GifMainActivity, ActividadActivity::class.java)
                            // REORDER_TO_FRONT brings an existing ActividadActivity forward
                            // instead of stacking a new one.
                            notis.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(notis)
                        }
                    })
                    .setCornerRadius(20, 20)
                    .sneak(R.color.colorSnik)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        pantallaEncendida()
        // Registered in onResume and removed in onPause, so the banners show only while this
        // screen is in front.
        NotificationCenter.defaultCenter().addFunctionForNotification(
            "toastSocket"
        ) {
            toastSocket()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification(
            "toastMePones"
        ) {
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
