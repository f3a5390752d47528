package com.obratia.xtudr

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.setOnSingleClickListener
import com.obratia.xtudr.databinding.ActivityGridBinding
import kotlinx.coroutines.launch

class GridActivity : AppCompatActivity() {

    lateinit var binding: ActivityGridBinding
    private var haciendoscroll = false

    private lateinit var slidingNavigation: SlidingNavigation
    private lateinit var slidingNavigationRight: SlidingNavigation

    /**
     * 1 = grid, 2 = nuevos, 3 = explora, matching the branches in refresquito and the filters
     * close handler.
     */
    private var tabSelected = 1

    /**
     * False while either side menu is open, and set back to true when it closes.
     */
    private var puedehacerswipe = true

    /**
     * Refreshes the session and gift state, then reloads only the current tab. A tabSelected
     * outside 1..3 reloads nothing.
     */
    fun refresquito() {
        refreshSessionViewModel.refreshSession()
        refreshSessionViewModel.tieneregalo()
        when (tabSelected) {
            1 -> {lifecycleScope.launch { cargaGrid() }}
            2 -> {lifecycleScope.launch{ cargaNuevos() }}
            3 -> {lifecycleScope.launch{ cargaExplora() }}
        }
    }

    private fun clickListeners() {
        binding.opcionesBtn.setOnSingleClickListener {
            if(slidingNavigation.isMenuOpened) {
                slidingNavigation.closeMenu(true)
                binding.cercanosButton.isClickable = true
                binding.nuevosButton.isClickable = true
                binding.explorarButton.isClickable = true
                binding.matchButton.isClickable = true
                binding.viewDisableLayout.gone()
                binding.viewDisableLayoutTop.gone()
                if(Xtudr.tenemosconexion) {
                    insidecloseleftslider()
                }
                puedehacerswipe = true
            } else {
                // A tap during a fling only stops the list and clears haciendoscroll, so the menu
                // opens on the next tap rather than over a moving grid.
                if(!haciendoscroll) {
                    slidingNavigation.openMenu(true)
                    // The tab buttons stay unclickable and the overlays stay shown until a menu is
                    // closed, so tabs can't be switched under an open menu.
                    binding.cercanosButton.isClickable = false
                    binding.nuevosButton.isClickable = false
                    binding.explorarButton.isClickable = false
                    binding.matchButton.isClickable = false
                    binding.viewDisableLayout.show()
                    binding.viewDisableLayoutTop.show()
                    puedehacerswipe = false
                } else {
                    binding.gridRecyclerView.stopScroll()
                    haciendoscroll = false
                }
            }
        }
        binding.filtrosBtn.setOnSingleClickListener {
            if(slidingNavigationRight.isMenuOpened) {
                slidingNavigationRight.closeMenu(true)
                haciendoscroll = false
                binding.cercanosButton.isClickable = true
                binding.nuevosButton.isClickable = true
                binding.explorarButton.isClickable = true
                binding.matchButton.isClickable = true
                binding.viewDisableLayout.gone()
                binding.viewDisableLayoutTop.gone()
                // Filters are read before the reload so the current tab is fetched with the new
                // values. Tab 1 reloads through the "loadGrid" notification, not a direct call.
                detectFilters()
                when (tabSelected) {
                    1 -> {NotificationCenter.defaultCenter().postNotification("loadGrid")}
                    2 -> {lifecycleScope.launch { cargaNuevos() }}
                    3 -> {lifecycleScope.launch { cargaExplora() }}
                }
                puedehacerswipe = true
            } else {
                if(!haciendoscroll) {
                    slidingNavigationRight.openMenu(true)
                    binding.cercanosButton.isClickable = false
                    binding.nuevosButton.isClickable = false
                    binding.explorarButton.isClickable = false
                    binding.matchButton.isClickable = false
                    binding.viewDisableLayout.show()
                    binding.viewDisableLayoutTop.show()
                    puedehacerswipe = false
                } else {
                    binding.gridRecyclerView.stopScroll()
                    haciendoscroll = false
                }
            }
        }

        // Both overlays close the menus on tap. The left-slider close logic runs only when
        // Xtudr.tenemosconexion is true.
        binding.viewDisableLayout.setOnClickListener {
            closeSlides()
            if(Xtudr.tenemosconexion) {
                insidecloseleftslider()
            }
        }
        binding.viewDisableLayoutTop.setOnClickListener {
            closeSlides()
            if(Xtudr.tenemosconexion) {
                insidecloseleftslider()
            }
        }

    }

    /**
     * With no focused view there is no view window token, so the root layout's token is used
     * instead.
     */
    private fun Activity.dismissKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val view = this.currentFocus
        //If no view currently has focus, use the window token of the root layout instead
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } else {
            imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }
    }

    /**
     * Synchronized on this activity. An unknown type is ignored. Boolean filters are true only for
     * "true" in any case, and any other string gives false. The key "filter_description" sets
     * usuariofilter_descripcion.
     */
    @Synchronized fun updateFilters(type: String, value: String) {
        when(type) {
            "filter_peso_min_imperial" -> Xtudr.usuariofilter_peso_min_imperial = value
            "filter_conectados" -> Xtudr.usuariofilter_conectados = value.toBoolean()
            "filter_body" -> Xtudr.usuariofilter_body = value
            "filter_name" -> Xtudr.usuariofilter_name = value
            "filter_role" -> Xtudr.usuariofilter_role = value
            "filter_safe" -> Xtudr.usuariofilter_safe = value
            "filter_altura_max" -> Xtudr.usuariofilter_altura_max = value
            "filter_altura_min" -> Xtudr.usuariofilter_altura_min = value
            "filter_condition" -> Xtudr.usuariofilter_condition = value
            "filter_verificados" -> Xtudr.usuariofilter_verificados = value.toBoolean()
            "filter_description" -> Xtudr.usuariofilter_descripcion = value
            "filter_ethnicy" -> Xtudr.usuariofilter_ethnicy = value
            "filter_peso_max" -> Xtudr.usuariofilter_peso_max = value
            "filter_peso_min" -> Xtudr.usuariofilter_peso_min = value
            "filter_altura_max_imperial" -> Xtudr.usuariofilter_altura_max_imperial = value
            "filter_recientes" -> Xtudr.usuariofilter_recientes = value.toBoolean()
            "filter_picture" -> Xtudr.usuariofilter_picture = value.toBoolean()
            "filter_altura_min_imperial" -> Xtudr.usuariofilter_altura_min_imperial = value
            "filter_edad_max" -> Xtudr.usuariofilter_edad_max = value
            "filter_edad_min" -> Xtudr.usuariofilter_edad_min = value
            "filter_peso_max_imperial" -> Xtudr.usuariofilter_peso_max_imperial = value
        }
    }

}
