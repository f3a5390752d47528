package com.obratia.xtudr

import android.graphics.PorterDuff
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.GridViewModel
import com.obratia.xtudr.databinding.ActivityGridBinding
import kotlinx.coroutines.launch

class GridActivity : AppCompatActivity() {
    lateinit var binding: ActivityGridBinding
    private var haciendoscroll = false
    private lateinit var slidingNavigation: SlidingNavigation
    private lateinit var slidingNavigationRight: SlidingNavigation
    private var sneakerMsg: Sneaker? = null
    private var sneakerTap: Sneaker? = null
    lateinit var viewModel: GridViewModel
    private var tabSelected = 1
    private var puedehacerswipe = true

    private fun detectFilters() {
        binding.noItemsTextGrid.hide()
        // The button shows the neutral tint only while every filter is at its default, meaning
        // false or "Cualquiera". Any single change switches it to the active colour.
        if (!Xtudr.usuariofilter_conectados &&
            !Xtudr.usuariofilter_picture &&
            !Xtudr.usuariofilter_recientes &&
            Xtudr.usuariofilter_condition == "Cualquiera" &&
            Xtudr.usuariofilter_edad_min == "Cualquiera" &&
            Xtudr.usuariofilter_edad_max == "Cualquiera" &&
            Xtudr.usuariofilter_altura_min == "Cualquiera" &&
            Xtudr.usuariofilter_altura_max == "Cualquiera" &&
            Xtudr.usuariofilter_peso_min == "Cualquiera" &&
            Xtudr.usuariofilter_peso_max == "Cualquiera" &&
            Xtudr.usuariofilter_body == "Cualquiera" &&
            Xtudr.usuariofilter_ethnicy == "Cualquiera" &&
            Xtudr.usuariofilter_role == "Cualquiera" &&
            Xtudr.usuariofilter_safe == "Cualquiera" &&
            !Xtudr.usuariofilter_verificados &&
            Xtudr.usuariofilter_name == "Cualquiera" &&
            Xtudr.usuariofilter_descripcion == "Cualquiera"
        ) {
            binding.filtrosBtn.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.colorTextThird
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.filtrosBtn.setColorFilter(ContextCompat.getColor(this, R.color.colorFilterAct))
        }
    }
    fun insidecloseleftslider() {
        if (Xtudr.tenemosconexion) {
            val editButton = findViewById<Button>(R.id.sideEditButton)
            val descrip = findViewById<EditText>(R.id.sideEditDesc)
            // These views live inside the side menu layout. If either is not found, the method
            // returns without saving anything.
            if (editButton == null || descrip == null)
                return

            lifecycleScope.launch {
                // The local description is updated and the keyboard closed only when the update
                // returns true. On failure the field keeps its text and focus.
                if (viewModel.actualizaDescrip(descrip.text.toString())) {
                    Xtudr.usuariouser_description = descrip.text.toString()
                    this@GridActivity.dismissKeyboard()
                    descrip.isFocusable = false
                    descrip.isFocusableInTouchMode = true
                }
            }
        }
    }
    private fun closeSlides() {
        dismissKeyboard()
        // At most one menu is closed per call, and the left menu is checked first. Only closing
        // the right menu reapplies filters and reloads a list.
        if (slidingNavigation.isMenuOpened) {
            slidingNavigation.closeMenu(true)
            // While a menu is open, the tab buttons are disabled and the overlay layouts are
            // shown, so both must be restored here.
            binding.cercanosButton.isClickable = true
            binding.nuevosButton.isClickable = true
            binding.explorarButton.isClickable = true
            binding.matchButton.isClickable = true
            binding.viewDisableLayout.gone()
            binding.viewDisableLayoutTop.gone()
            puedehacerswipe = true
        } else if (slidingNavigationRight.isMenuOpened) {
            slidingNavigationRight.closeMenu(true)
            haciendoscroll = false
            binding.cercanosButton.isClickable = true
            binding.nuevosButton.isClickable = true
            binding.explorarButton.isClickable = true
            binding.matchButton.isClickable = true
            binding.viewDisableLayout.gone()
            binding.viewDisableLayoutTop.gone()
            detectFilters()
            // Reload the list of the current tab with the filters just chosen
            when (tabSelected) {
                1 -> lifecycleScope.launch { cargaGrid() }
                2 -> lifecycleScope.launch { cargaNuevos() }
                3 -> lifecycleScope.launch { cargaExplora() }
            }
            puedehacerswipe = true
        }
    }
    fun tieneregalo() {
        if (Xtudr.usuarioRegalo) {
            val badge = binding.bottomNavPerfiles.getOrCreateBadge(R.id.menu_pro)
            badge.backgroundColor = android.graphics.Color.RED
            badge.badgeTextColor = android.graphics.Color.WHITE
            badge.maxCharacterCount = 3
            badge.number = 1
            badge.isVisible = true
        } else {
            binding.bottomNavPerfiles.removeBadge(R.id.menu_pro)
        }
    }
    override fun onStop() {
        super.onStop()
        // The animation is cancelled and the listeners are cleared before the reference is
        // dropped, so nothing runs against a stopped activity.
        if (sneakerMsg != null) {
            sneakerMsg!!.view.animate().cancel()
            sneakerMsg!!.hide()
            sneakerMsg!!.clearListeners()
            sneakerMsg = null
        }
        if (sneakerTap != null) {
            sneakerTap!!.view.animate().cancel()
            sneakerTap!!.hide()
            sneakerTap!!.clearListeners()
            sneakerTap = null
        }
        if (binding.root.animation != null) binding.root.clearAnimation()
        if (binding.gridRecyclerView.animation != null) binding.gridRecyclerView.clearAnimation()
        // Resets the bottom navigation to its first item for when the activity comes back.
        binding.bottomNavPerfiles.menu.getItem(0)?.isChecked = true
    }
}
