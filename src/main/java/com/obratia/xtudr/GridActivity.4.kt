package com.obratia.xtudr

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.adapters.AdapterRecyclerDiffUtil
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.databinding.ActivityGridBinding
import com.obratia.xtudr.gravity.SlideGravity
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GridActivity : AppCompatActivity() {

    lateinit var binding: ActivityGridBinding
    private var slidingNavigation: SlidingNavigation? = null
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private var puedehacerscroll = false
    private var sneakerMsg: Sneaker? = null
    private var sneakerTap: Sneaker? = null
    var adapterGrid: AdapterRecyclerDiffUtil? = null

    private fun setupBottomMenu() = with(binding) {
        bottomNavPerfiles.selectedItemId = R.id.menu_perfiles
        bottomNavPerfiles.setOnItemSelectedListener { item ->
            cancelOngoingTasks()
            when (item.itemId) {
                R.id.menu_mensajes -> {
                    startActivity(Intent(this@GridActivity, ConversacionesActivity::class.java).apply {
                        // REORDER_TO_FRONT reuses an existing instance of the target instead of
                        // stacking a new one. NO_ANIMATION together with the 0/0 custom animation
                        // removes the transition in both directions.
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    }, ActivityOptions.makeCustomAnimation(this@GridActivity, 0, 0).toBundle())
                    // Returning true marks the tapped item as selected; the else branch returns
                    // false, so the selection stays as it was.
                    true
                }
                R.id.menu_actividad -> {
                    startActivity(Intent(this@GridActivity, ActividadActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    }, ActivityOptions.makeCustomAnimation(this@GridActivity, 0, 0).toBundle())
                    true
                }
                R.id.menu_perfiles -> {
                    // First tap only arms scrolling; later taps scroll the grid back to the top
                    when (puedehacerscroll) {
                        true -> {
                            gridRecyclerView.smoothSnapToPosition(0)
                        }
                        else -> puedehacerscroll = true
                    }
                    true
                }
                R.id.menu_favoritos -> {
                    startActivity(Intent(this@GridActivity, FavoritosActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    }, ActivityOptions.makeCustomAnimation(this@GridActivity, 0, 0).toBundle())
                    true
                }
                R.id.menu_pro -> {
                    startActivity(Intent(this@GridActivity, AccionesActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    }, ActivityOptions.makeCustomAnimation(this@GridActivity, 0, 0).toBundle())
                    true
                }
                else -> false
            }
        }

    }

    fun sneakMensa() {
        // Resources.getFont(int) needs API 26. Below that no Sneaker is built, sneakerMsg stays
        // null and toastSocket shows nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            sneakerMsg = null
            sneakerMsg = Sneaker.with(this)
                .setTitle(Xtudr.usuariotitusocket, R.color.white)
                .setMessage(Xtudr.usuariomensasocket, R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(
                    resources.getFont(
                        R.font.roboto_regular
                    )
                )
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    // The Xtudr socket fields are read at tap time, not when the Sneaker was
                    // built, so a message that arrives later changes where this tap leads.
                    override fun onSneakerClick(view: View) {
                        val startNewActivityNotification = NotificationCenter.defaultCenter()
                        // Posted before the chat screen starts, so observers of "salimos" run
                        // first.
                        startNewActivityNotification.postNotification("salimos")
                        val intent = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        intent.putExtra("message_nickname", Xtudr.usuariotitusocket);
                        intent.putExtra("message_image_thumb", Xtudr.usuarioimagesocket);
                        // The large thumb gets the same image as the small thumb.
                        intent.putExtra("message_large_thumb", Xtudr.usuarioimagesocket);
                        intent.putExtra("message_status", Xtudr.usuariostatussocket);
                        intent.putExtra("conv_id", Xtudr.usuarioconvsocket);
                        intent.putExtra("message_dest", Xtudr.usuarioprofilesocket);
                        startActivity(intent);
                    }
                })
                .setCornerRadius(20, 20)
        }
    }

    fun sneakMepones() {
        if (Build.VERSION.SDK_INT >= 26) {
            sneakerTap = null
            sneakerTap = Sneaker.with(this)
                .setTitle("\uD83D\uDD25")
                .setMessage(getString(R.string.numepde), R.color.white)
                .setDuration(4000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTypeface(
                    resources.getFont(
                        R.font.roboto_regular
                    )
                )
                .setOnSneakerClickListener(object : OnSneakerClickListener {
                    override fun onSneakerClick(view: View) {
                        val startNewActivityNotification = NotificationCenter.defaultCenter()
                        startNewActivityNotification.postNotification("salimos")
                        val intent = Intent(this@GridActivity, ActividadActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        startActivity(intent)

                    }
                })
                .setCornerRadius(20, 20)
        }
    }

    /**
     * Builds a new Sneaker and shows it at once; the safe call covers API levels below 26.
     */
    private fun toastSocket() = sneakMensa().also {
        sneakerMsg?.sneak(R.color.colorSnik)
    }

    private fun toastMePones() = sneakMepones().also {
        // The display is launched in lifecycleScope on the main dispatcher, so it never runs after
        // this activity is destroyed.
        lifecycleScope.launch(mainDispatcher) {
            getSneakerTap()?.sneak(R.color.colorSnik)
        }
    }

    fun resetGrid() {
        // Precondition: adapterGrid must be set before "resetgrid" is posted, or the !! throws.
        lifecycleScope.launch {
            adapterGrid!!.contenidoseguro = Xtudr.usuarioSafe
            // Rebinds every row so each one picks up the new contenidoseguro value.
            adapterGrid!!.notifyItemRangeChanged(0, adapterGrid!!.itemCount)
        }
    }

    fun addNotifications() {
        with(NotificationCenter.defaultCenter()) {
            addFunctionForNotification("loadGrid") {
                lifecycleScope.launch {
                    loadGrid()
                }
            }
            addFunctionForNotification("muestraNoConGrid") {
                muestraNoConGrid()
            }
            addFunctionForNotification("refrescaSession") {
                refresquito()
            }
            // The three activate handlers differ only in the flags: Pro clears both unlimited and
            // vitalicio, Unlimited sets both, and Vitalicio sets only vitalicio. The limits are
            // stored as strings. adapterGrid mirrors usuarioes_unlimited.
            addFunctionForNotification("activatePro") {
                Xtudr.usuarioPro = true
                Xtudr.usuarioes_unlimited = false
                Xtudr.usuarioes_vitalicio = false
                Xtudr.usuariomaxProfiles = "297"
                Xtudr.usuariomaxDaysConnected = "3"
                adapterGrid?.es_unlimited = false
            }
            addFunctionForNotification("activateUnlimited") {
                Xtudr.usuarioPro = true
                Xtudr.usuarioes_unlimited = true
                Xtudr.usuarioes_vitalicio = true
                Xtudr.usuariomaxProfiles = "297"
                Xtudr.usuariomaxDaysConnected = "3"
                adapterGrid?.es_unlimited = true
            }
            addFunctionForNotification("activateVitalicio") {
                Xtudr.usuarioPro = true
                Xtudr.usuarioes_unlimited = false
                Xtudr.usuarioes_vitalicio = true
                Xtudr.usuariomaxProfiles = "297"
                Xtudr.usuariomaxDaysConnected = "3"
                adapterGrid?.es_unlimited = false
            }
            // Leaves usuarioPro and usuarioes_vitalicio as they are. It also switches off
            // invisibility and the recent-only filter.
            addFunctionForNotification("deactivateUnlimited") {
                Xtudr.usuarioes_unlimited = false
                Xtudr.usuarioes_invisible = false
                Xtudr.usuariofilter_recientes = false
                adapterGrid?.es_unlimited = false
            }
            addFunctionForNotification("resetgrid") {
                resetGrid()
            }
        }
    }

    private fun setFilterColors() {
        // "Cualquiera" marks a text filter as unset. Any other value, or any boolean filter that
        // is on, counts as an active filter.
        val filtrosquitados = Xtudr.usuariofilter_conectados
                || Xtudr.usuariofilter_picture
                || Xtudr.usuariofilter_recientes
                || Xtudr.usuariofilter_condition != "Cualquiera"
                || Xtudr.usuariofilter_edad_min != "Cualquiera"
                || Xtudr.usuariofilter_edad_max != "Cualquiera"
                || Xtudr.usuariofilter_altura_min != "Cualquiera"
                || Xtudr.usuariofilter_altura_max != "Cualquiera"
                || Xtudr.usuariofilter_peso_min != "Cualquiera"
                || Xtudr.usuariofilter_peso_max != "Cualquiera"
                || Xtudr.usuariofilter_body != "Cualquiera"
                || Xtudr.usuariofilter_ethnicy != "Cualquiera"
                || Xtudr.usuariofilter_role != "Cualquiera"
                || Xtudr.usuariofilter_safe != "Cualquiera"
                || Xtudr.usuariofilter_verificados
                || Xtudr.usuariofilter_name != "Cualquiera"
                || Xtudr.usuariofilter_descripcion != "Cualquiera"

        // The filter button is highlighted while at least one filter is active.
        val colorFilter = if (filtrosquitados) {
            ContextCompat.getColor(this@GridActivity, R.color.colorFilterAct)
        } else {
            ContextCompat.getColor(this@GridActivity, R.color.colorTextThird)
        }
        binding.filtrosBtn.setColorFilter(colorFilter)
    }

    private fun injectMenuIzquierda() {
        // The menu starts closed and is locked. Scale 1, elevation 0 and Y translation 0 leave the
        // content view untouched while the menu is shown.
        slidingNavigation = SlidingMenuBuilder(this)
            .withMenuOpened(false)
            .withContentClickableWhenMenuOpened(true)
            .withMenuLocked(true)
            .withGravity(SlideGravity.LEFT)
            .withDragDistance(260)
            .withRootViewScale(1f)
            .withRootViewElevation(0)
            .withRootViewYTranslation(0)
            .withMenuLayout(R.layout.fragment_side_user)
            .inject()
    }

    fun compruebasocket() {
        // Does nothing when the view model has no socket.
        getSocketViewModel().socket?.connect()
    }
}
