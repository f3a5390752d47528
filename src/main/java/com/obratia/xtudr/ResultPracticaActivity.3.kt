package com.obratia.xtudr

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.classes.NotificationCenter
import com.obratia.xtudr.classes.setOnSingleClickListener
import com.obratia.xtudr.databinding.ActivityResultPracticaBinding
import com.obratia.xtudr.interfaces.OnSneakerClickListener
import com.obratia.xtudr.library.rx2.Swipe
import com.obratia.xtudr.library.rx2.SwipeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Results screen with a right-side filter menu, pull-to-refresh, swipe gestures and socket
 * sneakers.
 */
class ResultPracticaActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityResultPracticaBinding
    private var es_filtro = false
    private lateinit var slidingNavigationRight: SlidingNavigation
    private var isSwipeProcessing = false // Control al inicio
    private lateinit var swipe: Swipe
    private var maxProfiles = "99"
    private var maxDaysConnected = "3"
    var puedehacerswipe = false
    private var job: Job? = null
    private var mediaPlayer: MediaPlayer? = null

    override fun onStart() {
        super.onStart()
        NotificationCenter.defaultCenter()
            .postNotification("detectFiltersResults")
        // Cancelar cualquier job previo y lanzar una corrutina para cargar los resultados
        job?.cancel()
        job = lifecycleScope.launch {
            loadResults()
        }
        job!!.start()
    }

    override fun onResume() {
        super.onResume()
        pantallaEncendida()
        NotificationCenter.defaultCenter().addFunctionForNotification("toastSocket") {
            toastSocket()
        }
        NotificationCenter.defaultCenter().addFunctionForNotification("toastMePones") {
            toastMePones()
        }
    }

    /**
     * Unknown filter types are ignored. Boolean filters go through toBoolean, so any value other
     * than "true" (case ignored) stores false.
     */
    private fun updateFilters(filterType: String, filterValue: String) {
        when (filterType) {
            "filter_altura_min" -> Xtudr.setUsuariofilter_altura_min(filterValue)
            "filter_altura_max" -> Xtudr.setUsuariofilter_altura_max(filterValue)
            "filter_altura_min_imperial" -> Xtudr.setUsuariofilter_altura_min_imperial(filterValue)
            "filter_altura_max_imperial" -> Xtudr.setUsuariofilter_altura_max_imperial(filterValue)

            "filter_peso_max" -> Xtudr.setUsuariofilter_peso_max(filterValue)
            "filter_peso_min" -> Xtudr.setUsuariofilter_peso_min(filterValue)
            "filter_peso_min_imperial" -> Xtudr.setUsuariofilter_peso_min_imperial(filterValue)
            "filter_peso_max_imperial" -> Xtudr.setUsuariofilter_peso_max_imperial(filterValue)

            "filter_ethnicy" -> Xtudr.setUsuariofilter_ethnicy(filterValue)
            "filter_body" -> Xtudr.setUsuariofilter_body(filterValue)
            "filter_picture" -> Xtudr.setUsuariofilter_picture(filterValue.toBoolean())
            "filter_safe" -> Xtudr.setUsuariofilter_safe(filterValue)

            "filter_description" -> Xtudr.setUsuariofilter_descripcion(filterValue)
            "filter_name" -> Xtudr.setUsuariofilter_name(filterValue)
            "filter_condition" -> Xtudr.setUsuariofilter_condition(filterValue)
            "filter_verificados" -> Xtudr.setUsuariofilter_verificados(filterValue.toBoolean())
            "filter_conectados" -> Xtudr.setUsuariofilter_conectados(filterValue.toBoolean())
            "filter_recientes" -> Xtudr.setUsuariofilter_recientes(filterValue.toBoolean())
            "filter_edad_min" -> Xtudr.setUsuariofilter_edad_min(filterValue)
            "filter_edad_max" -> Xtudr.setUsuariofilter_edad_max(filterValue)
            "filter_role" -> Xtudr.setUsuariofilter_role(filterValue)
        }
    }

    fun toastSocket() {
        // resources.getFont(int) needs API 26, so below O no sneaker is shown at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Sneaker.with(this)
                .setTitle(Xtudr.getUsuariotitusocket(), R.color.white) // Mensaje
                .setMessage(Xtudr.getUsuariomensasocket(), R.color.white)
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
                        // "salimos" is posted before the chat is opened.
                        NotificationCenter.defaultCenter()
                            .postNotification("salimos")
                        // The intent carries the sender fields last stored from the socket. The
                        // same image is passed as both the thumb and the large thumb.
                        val i = Intent(Xtudr.applicationContext(), ChatRoomActivity::class.java)
                        i.putExtra(
                            "message_nickname",
                            Xtudr.getUsuariotitusocket()
                        )
                        i.putExtra(
                            "message_image_thumb",
                            Xtudr.getUsuarioimagesocket()
                        )
                        i.putExtra(
                            "message_large_thumb",
                            Xtudr.getUsuarioimagesocket()
                        )
                        i.putExtra(
                            "message_status",
                            Xtudr.getUsuariostatussocket()
                        )
                        i.putExtra("conv_id", Xtudr.getUsuarioconvsocket())
                        i.putExtra("message_dest", Xtudr.getUsuarioprofilesocket())
                        startActivity(i)
                    }
                })
                .setCornerRadius(
                    20,
                    20
                ) // radius in px
                .sneak(R.color.colorSnik)
        }
    }

    fun toastMePones() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Builds the sneaker on the main thread whichever thread posted the notification.
            lifecycleScope.launch(Dispatchers.Main) {
                Sneaker.with(this@ResultPracticaActivity)
                    .setTitle("\uD83D\uDD25") // Mensaje
                    .setMessage(
                        getString(R.string.numepde),
                        R.color.white
                    )
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTypeface(
                        resources.getFont(
                            R.font.roboto_regular
                        )
                    )
                    .setOnSneakerClickListener(MePonesClickListener(this@ResultPracticaActivity))
                    .setCornerRadius(
                        20,
                        20
                    ) // radius in px
                    .sneak(R.color.colorSnik)
            }
        }
    }

    private fun playSound(context: Context, soundResourceId: Int) {
        // Si ya hay un reproductor, lo liberamos para evitar fugas de memoria
        mediaPlayer?.release()
        val player = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            setDataSource(
                context,
                Uri.parse("android.resource://com.obratia.xtudr/$soundResourceId")
            )
            prepare()
            start()
            setOnCompletionListener {
                release() // Siempre libera el reproductor al finalizar
            }
        }
        mediaPlayer = player
    }

    private fun vibrate(context: Context) {
        // Returns without vibrating when no Vibrator service is available.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return

        // From Q this is a 200 ms one-shot at default amplitude. Older versions use the plain 200
        // ms duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val haptic =
                VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(haptic)
        } else {
            vibrator.vibrate(200)
        }
    }

    private fun setListeners() {
        binding.swipeRefreshResLayout.setOnRefreshListener {

            if (Xtudr.getUsuarioSonido()) {
                playSound(this@ResultPracticaActivity, R.raw.pullnuevo)
            }

            if (Xtudr.getUsuariovibra()) {
                vibrate(this@ResultPracticaActivity)
            }

            // INVISIBLE keeps the space of the empty-list text in the layout during the reload.
            binding.noItemsTextResultados.visibility = View.INVISIBLE
            // Follows the single-job rule from onStart: a refresh cancels any load still in
            // flight.
            job?.cancel()
            job = lifecycleScope.launch {
                reloadResults(this@ResultPracticaActivity)
            }
            job!!.start()

            // The spinner is cleared right after the reload is launched, not when it finishes.
            binding.swipeRefreshResLayout.isRefreshing = false
        }

        binding.ResultLeave.setOnClickListener {
            finish()
        }

        // Accounts that are not pro, unlimited or vitalicio get maxProfiles "99" and
        // maxDaysConnected "1". Any one of the three gives "297" and "3". These values overwrite
        // the field defaults each time listeners are set.
        if (!Xtudr.getUsuarioPro() && !Xtudr.getUsuarioes_unlimited() && !Xtudr.getUsuarioes_vitalicio()) {
            binding.textViewProResult.visibility = View.VISIBLE
            maxProfiles = "99"
            maxDaysConnected = "1"
            binding.textViewProResult.setOnClickListener {
                val i = Intent(this, CentroProActivity::class.java)
                // Brings an existing CentroProActivity instance to the front instead of stacking a
                // new one.
                i.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(i)
            }
        } else {
            maxProfiles = "297"
            binding.textViewProResult.visibility = View.GONE
            maxDaysConnected = "3"
        }

        binding.viewDisableLayoutPractica.setOnClickListener {
            NotificationCenter.defaultCenter()
                .postNotification("closeslidesResult")
        }

        binding.viewDisableLayoutPractica.setOnClickListener {
            NotificationCenter.defaultCenter().postNotification("closeslidesResult")
        }

        binding.filtrosResultsBtn.setOnSingleClickListener {
            if (slidingNavigationRight.isMenuOpened) {
                // Si el menú de filtros está abierto, ciérralo
                slidingNavigationRight.closeMenu(true)
                // También desactiva el layout de superposición
                binding.viewDisableLayoutPractica.visibility = View.GONE
                es_filtro = false
                puedehacerswipe = true
                // Posted in this order so the filter state is detected again before results are
                // reloaded with it.
                NotificationCenter.defaultCenter()
                    .postNotification("detectFiltersResults")
                NotificationCenter.defaultCenter()
                    .postNotification("loadResults")
            } else {
                // Si está cerrado, ábrelo
                slidingNavigationRight.openMenu(true)
                // es_filtro tracks whether the filter menu is open. The overlay covers the results
                // while it is.
                es_filtro = true
                binding.viewDisableLayoutPractica.visibility = View.VISIBLE
                puedehacerswipe = false
            }
        }

        // Single and double taps on the title both scroll the list back to the top.
        val click = DoubleClick(object : DoubleClickListener {
            override fun onDoubleClickEvent(view: View) {
                binding.recyclerResultados.smoothScrollToPosition(0)
            }

            override fun onSingleClickEvent(view: View) {
                binding.recyclerResultados.smoothScrollToPosition(0)
            }
        })

        binding.ResultTitle.setOnClickListener(click)

        swipe = Swipe(200, 200)

        swipe.setListener(object : SwipeListener {
            override fun onSwipedRight(event: MotionEvent?): Boolean {
                // Finishes only when onSwipingRight has already seen a right swipe in progress.
                // The flag is then cleared so the next gesture starts fresh.
                if (isSwipeProcessing) {
                    finish()
                    isSwipeProcessing =
                        false // marcamos que ya se procesó el swipe derecho y se cerró
                    return true
                }
                return false
            }

            override fun onSwipedLeft(event: MotionEvent?): Boolean {
                // A left swipe opens the filter menu only while puedehacerswipe is true. Opening
                // clears it, and only closing through the filter button sets it again, so left
                // swipes while the menu is open are ignored.
                if (puedehacerswipe) {
                    slidingNavigationRight.openMenu(true)
                    slidingNavigationRight.openMenu(true)
                    es_filtro = true
                    binding.viewDisableLayoutPractica.visibility = View.VISIBLE
                    puedehacerswipe = false
                    return true
                }
                return false
            }


            override fun onSwipingRight(event: MotionEvent) {
                // The flag is set by the first swiping-right event and stays true until
                // onSwipedRight consumes it, so repeated swiping callbacks within one gesture
                // change nothing.
                if (isSwipeProcessing) return // Previene llamadas múltiples en loop
                isSwipeProcessing = true
            }

            override fun onSwipingLeft(event: MotionEvent) {
                // No hacer nada para bloquear el izquierdo
            }

            override fun onSwipedDown(event: MotionEvent?): Boolean {
                return false
            }

            override fun onSwipedUp(event: MotionEvent?): Boolean {
                // No hacer nada para bloquear el swipe hacia arriba
                return false
            }

            override fun onSwipingUp(event: MotionEvent?) {
                // No hacer nada para bloquear el swipe hacia arriba
            }

            override fun onSwipingDown(event: MotionEvent?) {
                // No hacer nada para bloquear el swipe hacia abajo
            }
        })

    }

}
