package com.obratia.xtudr

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.obratia.xtudr.adapters.AdapterRecyclerDiffUtil
import com.obratia.xtudr.databinding.ActivityGridBinding
import com.obratia.xtudr.frogobox.animation.FrogoAnimation
import com.obratia.xtudr.frogobox.animation.core.Slide
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class GridActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGridBinding
    private lateinit var slidingNavigation: SlidingNavigation
    private lateinit var slidingNavigationRight: SlidingNavigation
    private var sneakerTap: Sneaker? = null
    private var sneakerMsg: Sneaker? = null
    private var haciendoscroll = false
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private var adapterGrid: AdapterRecyclerDiffUtil? = null
    private var mediaPlayer: MediaPlayer? = null


    private fun clearCurrentList() {
        // A null adapter counts as empty, so clearList() is only called when there is something to
        // clear.
        if ((adapterGrid?.currentList?.size ?: 0) != 0){
            adapterGrid?.clearList()
        }
    }

    private suspend fun hideEligeUnaZonaIfVisible() {

        // The slide-out runs for 200 ms and the delay waits for it to finish before the view is
        // set gone. If either step throws, the block returns early and the view may stay visible.
        // The extra 300 ms afterwards holds the caller back in both cases.
        if (binding.eligeunazona.visibility == View.VISIBLE){
            withContext(mainDispatcher) {
                try {
                    FrogoAnimation().apply {
                        setAnimation(
                            Slide.OutUp(binding.eligeunazona)
                        )
                        setDuration(200)
                        start()
                    }
                    delay(200)
                } catch (e: Exception) {
                    return@withContext
                }
                try {
                    gone(binding.eligeunazona)
                } catch (e: Exception) {
                    return@withContext
                }
            }
            delay(300)
        }
    }

    private suspend fun showEligeUnaZonaIfInvisible() {

        if (binding.eligeunazona.visibility != View.VISIBLE){
            withContext(mainDispatcher) {
                try {
                    FrogoAnimation().apply {
                        setAnimation(
                            Slide.InDown(binding.eligeunazona)
                        )
                        setDuration(200)
                        start()
                    }
                    // show() runs right after the slide-in starts, so the view is visible while it
                    // animates.
                    show(binding.eligeunazona)
                } catch (e: Exception) {
                    return@withContext
                }
            }
            delay(300)
        }

    }

    private fun playSound(context: Context, soundResource: Int) {
        // The previous player is released first, so rapid pulls never hold two players at once.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer().apply {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            setAudioAttributes(audioAttributes)


            // The raw resource is read through the android.resource scheme. prepare() is
            // synchronous and blocks until the clip is ready.
            val uri = Uri.parse("android.resource://com.obratia.xtudr/$soundResource")
            setDataSource(context, uri)
            prepare()
            start()

            // Liberar recursos cuando el sonido termine de reproducirse
            setOnCompletionListener {
                release()
            }
        }
    }

    private fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.let {
            // From API 29 a one-shot VibrationEffect is used; older releases use the deprecated
            // call. Both vibrate for 200 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val vibrationEffect = VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
                it.vibrate(vibrationEffect)
            } else {
                @Suppress("DEPRECATION")
                it.vibrate(200)
            }
        }
    }

    private fun setListenersGrid() {
        binding.radioGroupGrid.check(R.id.cercanosButton)
        binding.swipeRefreshLayout.setOnRefreshListener {

            // While either side menu is open, a pull does nothing.
            if (slidingNavigation.isMenuOpened) return@setOnRefreshListener
            if (slidingNavigationRight.isMenuOpened) return@setOnRefreshListener


            if (Xtudr.usuarioSonido){
                playSound(this, R.raw.pullnuevo)
            }

            if (Xtudr.usuariovibra){
                vibrate(this)
            }

            Xtudr.usuariolocated = false

            hide(binding.noItemsTextGrid)
            getLocation()

            // The spinner is turned off as soon as getLocation() returns.
            binding.swipeRefreshLayout.isRefreshing = false

        }

        // Single and double taps both snap the grid back to its first item.
        val doubleClickListener = DoubleClick(object : DoubleClickListener {
            override fun onSingleClickEvent(view: View) {
                binding.gridRecyclerView.smoothSnapToPosition(0)
            }

            override fun onDoubleClickEvent(view: View) {
                binding.gridRecyclerView.smoothSnapToPosition(0)
            }
        })

        binding.mainLogo.setOnClickListener(doubleClickListener)
        binding.cercanosButton.setOnClickListener(doubleClickListener)
        binding.nuevosButton.setOnClickListener(doubleClickListener)
        binding.explorarButton.setOnClickListener(doubleClickListener)
        // A tap during a scroll only stops the grid and clears the flag. Otherwise it opens
        // CentroProActivity, and REORDER_TO_FRONT brings an existing instance forward instead of
        // stacking a new one.
        binding.textViewPro.setOnClickListener {
            if (!haciendoscroll) {
                val intent = Intent(this, CentroProActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                }
                startActivity(intent)
            } else {
                binding.gridRecyclerView.stopScroll()
                haciendoscroll = false
            }
        }

    }

    /**
     * SNAP_TO_START lines the target item up with the top of the list. With no layout manager
     * attached, nothing scrolls.
     */
    fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
        val smoothScroller = object : LinearSmoothScroller(this.context) {
            override fun getVerticalSnapPreference(): Int = snapMode
        }
        smoothScroller.targetPosition = position

        layoutManager?.startSmoothScroll(smoothScroller)
    }

    private fun filtersColors() {
        binding.opcionesBtn.setColorFilter(
            ContextCompat.getColor(this, R.color.colorTextThird),
            PorterDuff.Mode.SRC_IN
        )

        binding.filtrosBtn.setColorFilter(
            ContextCompat.getColor(this, R.color.colorTextThird),
            PorterDuff.Mode.SRC_IN
        )
    }

    private fun cancelOngoingTasks() {
        stopLocationUpdates()

        // The pending animation is cancelled before hiding, and the field is nulled so this
        // Sneaker is never reused.
        sneakerMsg?.apply {
            view.animate().cancel()
            hide()
            clearListeners()
            sneakerMsg = null
        }

        sneakerTap?.apply {
            view.animate().cancel()
            hide()
            clearListeners()
            sneakerTap = null
        }

        refreshSessionViewModel.cancelJob()
        saveLocationViewModel.cancelJob()
    }

}
