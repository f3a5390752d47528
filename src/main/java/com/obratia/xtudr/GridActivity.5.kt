package com.obratia.xtudr

import android.content.Intent
import android.graphics.PorterDuff
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.lifecycle.lifecycleScope
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.material.switchmaterial.SwitchMaterial
import com.obratia.xtudr.Xtudr.Companion.cambioFoto
import com.obratia.xtudr.Xtudr.Companion.tenemosconexion
import com.obratia.xtudr.Xtudr.Companion.tokenFoto
import com.obratia.xtudr.Xtudr.Companion.usuarioes_invisible
import com.obratia.xtudr.Xtudr.Companion.usuarioes_unlimited
import com.obratia.xtudr.Xtudr.Companion.usuariouser_description
import com.obratia.xtudr.Xtudr.Companion.usuariouser_nickname
import com.obratia.xtudr.Xtudr.Companion.usuarioviaje_latitud
import com.obratia.xtudr.Xtudr.Companion.usuarioviaje_longitud
import com.obratia.xtudr.classes.GridViewModel
import com.obratia.xtudr.databinding.ActivityGridBinding
import com.obratia.xtudr.gravity.SlideGravity
import com.obratia.xtudr.vanillaplacepicker.presentation.builder.VanillaPlacePicker
import com.obratia.xtudr.vanillaplacepicker.utils.MapType
import com.obratia.xtudr.vanillaplacepicker.utils.PickerType
import kotlinx.coroutines.launch

class GridActivity : AppCompatActivity() {
    lateinit var binding: ActivityGridBinding
    lateinit var viewModel: GridViewModel
    private var slidingNavigationRight: SlidingNavigation? = null
    private var haciendoscroll = false
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

/**
 * Binds the side menu to the shared user state. Every tap handler first checks haciendoscroll: a
 * tap during a list scroll only stops the scroll and clears the flag, and the tap's own action
 * does not run.
 */
private fun setMenuIzquierda(){
        val nameofuser = findViewById<TextView>(R.id.sideUsername)
        val editText = findViewById<EditText>(R.id.sideEditDesc)
        val profilePic = findViewById<ImageView>(R.id.sideUserImage)
        nameofuser?.text = "@${usuariouser_nickname}"
        editText?.setText(usuariouser_description)

        // The photo is fetched only when the view has no image yet or cambioFoto is set, so
        // reopening the menu does not reload it each time.
        if (profilePic?.drawable == null || cambioFoto) {
            lifecycleScope.launch {
                val tokenCompat = viewModel.imagenPrincipal()
                // An empty token leaves the image, cambioFoto and tokenFoto unchanged, so the
                // fetch is tried again on the next call.
                if (tokenCompat.isNotEmpty()) {
                    profilePic?.let {
                        it.load("https://www.photohost.example/images/getToken/$tokenCompat/large/C/$tokenCompat.jpg") {
                            crossfade(true)
                            transformations(CircleCropTransformation())
                        }
                    }
                    cambioFoto = false
                    tokenFoto = tokenCompat
                }
            }
        }

        profilePic?.setOnClickListener {
            if (!haciendoscroll) {
                lifecycleScope.launch {
                    setMenuIzquierda2(this@GridActivity)
                }
            } else {
                binding.gridRecyclerView.stopScroll()
                haciendoscroll = false
            }

        }
        val buttonEdit = findViewById<Button>(R.id.sideEditButton)
        buttonEdit.setOnClickListener {
            if (!haciendoscroll) {
                // The listener is attached right after the animation starts and before its first
                // frame is drawn.
                val animation = AnimationUtils.loadAnimation(this, R.anim.microbounce)
                buttonEdit.startAnimation(animation)
                animation.setAnimationListener(setMenuIzquierda3(this@GridActivity))
            } else {
                binding.gridRecyclerView.stopScroll()
                haciendoscroll = false
            }
        }

        val viewSideUser = findViewById<ConstraintLayout>(R.id.viewSideUser)
        viewSideUser.setOnClickListener {
            if (!haciendoscroll) {
                // While offline, the tap does nothing.
                if (tenemosconexion) {
                    insidecloseleftslider()
                }
            } else {
                binding.gridRecyclerView.stopScroll()
                haciendoscroll = false
            }
        }

        // --- Invisible mode switch ---
        val invisibleSwitch = findViewById<SwitchMaterial>(R.id.invisibleSwitch)
        if (invisibleSwitch != null) {
            invisibleSwitch.isChecked = usuarioes_invisible
            updateSwitchColor(invisibleSwitch, usuarioes_invisible)
            invisibleSwitch.setOnClickListener {
                if (!haciendoscroll) {
                    // Only unlimited users may change the mode. For anyone else, the switch and
                    // usuarioes_invisible are forced back to off and the "unlimited" section is
                    // opened instead.
                    if (usuarioes_unlimited) {
                        usuarioes_invisible = invisibleSwitch.isChecked
                        updateSwitchColor(invisibleSwitch, invisibleSwitch.isChecked)
                    } else {
                        invisibleSwitch.isChecked = false
                        usuarioes_invisible = false
                        updateSwitchColor(invisibleSwitch, false)
                        navigateToCentroPro()
                    }
                } else {
                    binding.gridRecyclerView.stopScroll()
                    haciendoscroll = false
                }
            }
        }
    }

    private fun updateSwitchColor(switch: SwitchMaterial, isChecked: Boolean) {
        val colorRes = if (isChecked) R.color.colorOrange else R.color.colorTextThird
        // MULTIPLY blends the colour with the thumb drawable, so the thumb's own shading is kept.
        switch.thumbDrawable.setColorFilter(ContextCompat.getColor(this, colorRes), PorterDuff.Mode.MULTIPLY)
    }

    private fun navigateToCentroPro() {
        val intent = Intent(this, CentroProActivity::class.java)
        intent.putExtra("sectionSelected", "unlimited")
        // REORDER_TO_FRONT brings an existing CentroProActivity to the front instead of stacking a
        // second copy.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }

    private fun launchPlacePicker() {
        val intent = VanillaPlacePicker.Builder(this)
            .with(PickerType.MAP_WITH_AUTO_COMPLETE)
            .withLocation(usuarioviaje_latitud.toDouble(), usuarioviaje_longitud.toDouble())
            .enableShowMapAfterSearchResult(true)
            .setMapType(MapType.NORMAL)
            .setMapStyle(R.raw.map_style)
            .setMapPinDrawable(android.R.drawable.ic_menu_mylocation)
            .build()
        // activityResultLauncher is lateinit, so it must be registered before this runs. Otherwise
        // an UninitializedPropertyAccessException is thrown. The picked place comes back through
        // its callback.
        activityResultLauncher.launch(intent)
    }

    private fun injectMenuDerecha() {
        // A locked right-side menu cannot be opened by dragging. The content behind it stays
        // clickable while it is open. A scale of 1 and zero elevation and offset leave the root
        // view unchanged.
        val menuBuilder = SlidingMenuBuilder(this).withMenuOpened(false).withContentClickableWhenMenuOpened(true).withMenuLocked(true).withGravity(SlideGravity.RIGHT).withDragDistance(260).withRootViewScale(1f).withRootViewElevation(0).withRootViewYTranslation(0).withMenuLayout(R.layout.fragment_side_filters)
        slidingNavigationRight = menuBuilder.inject()
    }

    fun setCheckBoxColor(checkBox: CheckBox, isChecked: Boolean) {
        val color = if (isChecked) R.color.colorOrange else R.color.colorTextSecond
        CompoundButtonCompat.setButtonTintList(checkBox, ContextCompat.getColorStateList(this, color))
    }

    fun showProAlert(messageResId: Int, intentExtras: (Intent) -> Unit = {}) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(this.resources.getString(R.string.txtacsi))
        builder.setMessage(this.resources.getString(messageResId))
        builder.setPositiveButton(this.resources.getString(R.string.ver_susc)) { _, _ ->
            val intent = Intent(this, CentroProActivity::class.java)
            // Extras are added before the flags are set. The default lambda adds none.
            intentExtras(intent)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            this.startActivity(intent)
        }
        builder.setNegativeButton(this.resources.getString(R.string.text_cancel)) { dialog, _ ->
            dialog.cancel()
        }
        builder.show()
    }

    companion object {
        /**
         * A null checkbox is skipped. On click, isChecked already holds the new state, so the
         * matching callback runs first and then the colour is updated.
         */
        private fun setupCheckBox(activity: GridActivity, checkBox: CheckBox?, isChecked: Boolean, onCheck: () -> Unit, onUncheck: () -> Unit) {
            if (checkBox != null) {
                checkBox.isChecked = isChecked
                activity.setCheckBoxColor(checkBox, isChecked)
                checkBox.setOnClickListener {
                    if (checkBox.isChecked) {
                        onCheck()
                        activity.setCheckBoxColor(checkBox, true)
                    } else {
                        onUncheck()
                        activity.setCheckBoxColor(checkBox, false)
                    }
                }
            }
        }
    }
}
