/*
 * Shows a swipeable full-screen gallery of one user's images, passed in through the launching
 * Intent, with a dot indicator linked to the pager. onCreate reads the extras, builds a
 * FragmentStateAdapter that makes one UserPicsFragment per image, and opens on the requested page.
 * While resumed, the activity registers two handlers with the shared NotificationCenter that show
 * Sneaker banners, and removes them in onPause. On another user's profile, a button opens a bottom
 * sheet that leads to the report or block screen for profile_id.
 */
package com.obratia.xtudr

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityUserPicsBinding
import com.obratia.xtudr.indicator.IndicatorView
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.model.ImageUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserPicsActivity : FragmentActivity() {


    private lateinit var binding: ActivityUserPicsBinding

    /**
     * Page shown first. It stays 0 unless the "imagePosition" extra is present.
     */
    private var imagesPosition = 0

    /**
     * Set from the "es_mi_perfil" extra. When true, the block/report button is hidden rather than
     * wired to rightTap.
     */
    private var es_mi_perfil = false

    var sefuelaconexion = false

    var profile_id = ""
    var user_image = ""
    /**
     * Images to page through. This stays empty when the "userImages" extra is missing or is not an
     * ArrayList, and the pager then has no pages.
     */
    private var imagenes: List<ImageUser> = emptyList()
    var contenidoseguro = "false"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Creamos
        binding = ActivityUserPicsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Instantiate a ViewPager2 and a PagerAdapter.
        val mPager: ViewPager2 = binding.usPicsImageViewPager

        val dotsindicatorPics: IndicatorView = binding.dotsindicatorPics
        binding.leaveImages.setColorFilter(Color.argb(255, 255, 255, 255))

        // Datos de Usuario
        val view_intent = intent
        // getSerializableExtra returns an untyped Serializable and generic types are erased, so
        // the value is checked against ArrayList<*> rather than cast to a typed list.
        val userImagen = view_intent.getSerializableExtra("userImages")
        if (userImagen is ArrayList<*>) {
            // Keep only the entries that really are ImageUser
            imagenes = userImagen.filterIsInstance<ImageUser>()
        }
        // Each extra is read only when present, so the field defaults above survive a missing key.
        // A present extra of another type makes the cast throw ClassCastException.
        if (view_intent.getSerializableExtra("profile_id") != null) {

            profile_id = view_intent.getSerializableExtra("profile_id") as String
        }
        if (view_intent.getSerializableExtra("es_mi_perfil") != null) {

            es_mi_perfil = view_intent.getSerializableExtra("es_mi_perfil") as Boolean
        }
        if (view_intent.getSerializableExtra("imagePosition") != null) {

            imagesPosition = view_intent.getSerializableExtra("imagePosition") as Int
        }
        if (view_intent.getSerializableExtra("contenidoseguro") != null) {

            contenidoseguro = view_intent.getSerializableExtra("contenidoseguro") as String
        }

        val pagerAdapter = ScreenSlidePagerAdapter(this, imagenes)
        mPager.adapter = pagerAdapter
        // Passing false skips the smooth scroll, so the pager opens straight on the chosen page
        // instead of animating through earlier ones. For example, imagePosition 3 opens directly
        // on the fourth image.
        mPager.setCurrentItem(imagesPosition,false)

        dotsindicatorPics.setSliderColor(ContextCompat.getColor(this,R.color.colorStatusDisabled), ContextCompat.getColor(this,R.color.colorText))
        dotsindicatorPics.setSliderWidth(dotsindicatorPics.resources.getDimension(R.dimen.dp_10))
        dotsindicatorPics.setSliderHeight(dotsindicatorPics.resources.getDimension(R.dimen.dp_5))
        dotsindicatorPics.setSlideMode(3)
        dotsindicatorPics.setIndicatorStyle(0)

        dotsindicatorPics.setupWithViewPager(mPager)

        // Closing goes through onBackPressed, so the close icon and the system back button leave
        // the screen the same way.
        binding.leaveImages.setOnClickListener { onBackPressed() }

        if (es_mi_perfil){
            // INVISIBLE hides the button but keeps its layout space, so the rest of the screen
            // does not shift on one's own profile.
            binding.profileImageBlock.visibility = View.INVISIBLE
        }else{
            binding.profileImageBlock.setOnClickListener { rightTap() }
        }
    }

    /**
     * Pager adapter that shows one UserPicsFragment per user image.
     */
    private inner class ScreenSlidePagerAdapter(fa: FragmentActivity, images: List<ImageUser>) : FragmentStateAdapter(fa) {

        var items: List<ImageUser>

        init {
            this.items = images
        }

        override fun getItemCount(): Int = items.size

        /**
         * FragmentStateAdapter calls this each time a page is needed, so every call builds a fresh
         * fragment. Position is always below getItemCount, so items[position] is in range. The
         * image's user_image goes under "imageid", and incidental is converted to a string under
         * the key "false".
         */
        override fun createFragment(position: Int): Fragment {
            val fragment = UserPicsFragment()
            val it = items[position]
            val bundle = Bundle()
            bundle.putString("imageid", it?.user_image)
            bundle.putString("false", it?.incidental.toString())
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Toast.
     */
    fun toastSocket() {

        // resources.getFont needs API 26, so below Android O this method shows nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val robotoMono = resources.getFont(R.font.roboto_regular)

            Sneaker.with(this) // Activity, Fragment or ViewGroup
                .setTitle(Xtudr.usuariotitusocket, R.color.white) // Title of a Sneaker (optional)
                .setMessage(Xtudr.usuariomensasocket, R.color.white) // Message of a Sneaker (optional)
                .setDuration(4000) // How long Sneaker will be displayed (optional)
                .autoHide(true) // Weather to automatically hide Sneaker or not (optional)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(robotoMono) // Sneaker typeface
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {

                        // "salimos" is posted to other NotificationCenter listeners before the
                        // chat screen is started.
                        NotificationCenter.defaultCenter().postNotification("salimos")

                        // The chat screen is filled from the socket fields held statically on
                        // Xtudr. The same image value is used for both the thumb and the large
                        // thumb.
                        val mensajesRecibidos = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        mensajesRecibidos.putExtra("message_nickname", Xtudr.usuariotitusocket)
                        mensajesRecibidos.putExtra("message_image_thumb", Xtudr.usuarioimagesocket)
                        mensajesRecibidos.putExtra("message_large_thumb", Xtudr.usuarioimagesocket)
                        mensajesRecibidos.putExtra("message_status", Xtudr.usuariostatussocket)
                        mensajesRecibidos.putExtra("conv_id", Xtudr.usuarioconvsocket)
                        mensajesRecibidos.putExtra("message_dest", Xtudr.usuarioprofilesocket)
                        startActivity(mensajesRecibidos)

                    }
                })
                .setCornerRadius(20, 20)
                .sneak(R.color.colorSnik) // Somehow creates Sneaker view and adds it to container
        }
    }

    /**
     * Toast.
     */
    fun toastMePones() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // lifecycleScope cancels the banner coroutine if the activity is destroyed first.
            // withContext(Dispatchers.Main) keeps the view work on the UI thread.
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    val robotoMono = resources.getFont(R.font.roboto_regular)

                    Sneaker.with(this@UserPicsActivity) // Activity, Fragment or ViewGroup
                        .setTitle("\uD83D\uDD25") // Title of a Sneaker (optional)
                        .setMessage(getString(R.string.numepde), R.color.white) // Message of a Sneaker (optional)
                        .setDuration(4000) // How long Sneaker will be displayed (optional)
                        .autoHide(true) // Weather to automatically hide Sneaker or not (optional)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setTypeface(robotoMono) // Sneaker typeface
                        .setOnSneakerClickListener(object : OnSneakerClickListener {
                            override fun onSneakerClick(view: View) {

                                NotificationCenter.defaultCenter().postNotification("salimos")

                                val user = Intent(this@UserPicsActivity, ActividadActivity::class.java)
                                // REORDER_TO_FRONT brings an existing ActividadActivity instance
                                // forward instead of stacking a new one.
                                user.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                startActivity(user)

                            }
                        })
                        .setCornerRadius(20, 20)
                        .sneak(R.color.colorSnik) // Somehow creates Sneaker view and adds it to container
                }
            }

        }
    }

    /**
     *  Se encarga de mantener la pantalla encendida
     */
    private fun pantallaEncendida() {
        // Called on every resume, so a change to the global keep-screen-on setting made elsewhere
        // takes effect when the user returns here.
        if (Xtudr.usuariopantallaon) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // mantenemos la pantalla encendida
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // no mantenemos la pantalla
        }
    }

    /**
     * Call user tap
     */
    private fun rightTap() {

        // The sheet is rebuilt on every tap, so it needs no state between opens.
        val dialog = BottomSheetDialog(this)
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Inflated with a null parent because the dialog supplies the container in setContentView.
        val views = layoutInflater.inflate(R.layout.fragment_dialog_blockreport, null,false)

        views.findViewById<Button>(R.id.dialogreportButton).setOnClickListener {
            val next = Intent(this, ReportActivity::class.java)
            // The report and block screens both receive profile_id under "report_user". The value
            // is an empty string if the "profile_id" extra was absent.
            next.putExtra("report_user", profile_id)
            startActivity(next)
            // The sheet is dismissed after the next screen is launched, so it is not still showing
            // when the user comes back.
            dialog.dismiss()
        }

        views.findViewById<Button>(R.id.dialogblockButton).setOnClickListener {
            val next = Intent(this, BloqueadoActivity::class.java)
            next.putExtra("report_user", profile_id)
            startActivity(next)
            dialog.dismiss()
        }

        dialog.setCancelable(true)
        dialog.setContentView(views)
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Screen-on state is reapplied before the notification handlers are registered.
        pantallaEncendida()
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("toastSocket") {
                toastSocket()
            }
        NotificationCenter.defaultCenter()
            .addFunctionForNotification("toastMePones") {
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
