package com.obratia.xtudr

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.obratia.xtudr.adapters.AdaptadorSideUser
import com.obratia.xtudr.adapters.AdapterRecyclerDiffUtil
import com.obratia.xtudr.classes.GridViewModel
import com.obratia.xtudr.databinding.ActivityGridBinding
import com.obratia.xtudr.interfaces.ClickListenerSideOpciones
import com.obratia.xtudr.model.SideOpciones
import com.obratia.xtudr.uigestures.UIGestureRecognizer
import com.obratia.xtudr.uigestures.UIGestureRecognizerDelegate
import com.obratia.xtudr.uigestures.UIRectEdge
import com.obratia.xtudr.uigestures.UIScreenEdgePanGestureRecognizer
import com.obratia.xtudr.uigestures.setGestureDelegate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GridActivity : AppCompatActivity() {

    lateinit var viewModel: GridViewModel
    var adapterGrid: AdapterRecyclerDiffUtil? = null
    private var adaptadorSideUser: AdaptadorSideUser? = null
    private var layoutManagerSideUser: RecyclerView.LayoutManager? = null

    private val primarycolor: Int = R.color.verde_secundario
    private val textcolor : Int = R.color.white
    private var regPosition: Int = 0

    private var refreshOpcion = false

    private var job: Job? = null

    private val delegate = UIGestureRecognizerDelegate()

    private lateinit var actionListener: (UIGestureRecognizer) -> Unit

    private var colorMetric: Int = 0

    private val auth = Firebase.auth
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    lateinit var binding: ActivityGridBinding

    var idioma = Constants.language

    private var firsttime = true

    fun setopcionesSide(){

        val opcionesSide = ArrayList<SideOpciones>()

        opcionesSide.add(SideOpciones(resources.getString(R.string.txtqalb)))
        opcionesSide.add(SideOpciones(resources.getString(R.string.txtqcom)))
        opcionesSide.add(SideOpciones(resources.getString(R.string.opt_bloqueados)))
        opcionesSide.add(SideOpciones(resources.getString(R.string.txtqnot)))
        opcionesSide.add(SideOpciones(resources.getString(R.string.sidehelp)))

        val rvSide = findViewById<RecyclerView>(R.id.sideUserRecycler)
        rvSide.setHasFixedSize(false)

        layoutManagerSideUser = LinearLayoutManager(this)
        rvSide.layoutManager = layoutManagerSideUser
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        if (dividerDrawable != null) {
            dividerItemDecoration.setDrawable(dividerDrawable)
        }
        rvSide.addItemDecoration(dividerItemDecoration)

        // Rows are dispatched by comparing the tapped entry with opcionesSide, so the order of the
        // adds above fixes which screen each row opens.
        adaptadorSideUser = AdaptadorSideUser(opcionesSide, listener = object : ClickListenerSideOpciones{
            override fun onClick(vista: View, index: Int) {
                // A tap while the grid is flinging only stops the scroll and clears the flag; it
                // does not navigate.
                if (!haciendoscroll){
                    val opciones = opcionesSide[index]
                    when (opciones) {
                        opcionesSide[0] -> {

                            // Every option needs a connection; without one the no-connection sheet
                            // is shown instead.
                            if (Xtudr.tenemosconexion){
                                val intent = Intent(this@GridActivity, AlbumActivity::class.java)
                                // Brings an existing AlbumActivity forward instead of stacking a
                                // new copy.
                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                startActivity(intent)
                            }else{
                                muestraNoConGrid()
                            }
                        }
                        opcionesSide[1] -> {

                            if (Xtudr.tenemosconexion){
                                val intent = Intent(this@GridActivity, CompartidosActivity::class.java)
                                startActivity(intent)
                            }else{
                                muestraNoConGrid()
                            }
                        }
                        opcionesSide[2] -> {

                            if (Xtudr.tenemosconexion){
                                val intent = Intent(this@GridActivity, BloqueadosActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                startActivity(intent)
                            }else{
                                muestraNoConGrid()
                            }
                        }
                        opcionesSide[3] -> {

                            if (Xtudr.tenemosconexion){
                                val intent = Intent(this@GridActivity, NotificacionesActivity::class.java)
                                intent.putExtra("desde_opciones", true)
                                startActivity(intent)
                            }else{
                                muestraNoConGrid()
                            }
                        }
                        opcionesSide[4] -> {
                            if (Xtudr.tenemosconexion){
                                val intent = Intent(this@GridActivity, AyudaActivity::class.java)
                                startActivity(intent)
                            }else{
                                muestraNoConGrid()
                            }
                        }
                    }
                }else{
                    binding.gridRecyclerView.stopScroll()
                    haciendoscroll = false
                }

            }
        }, this)

        rvSide.adapter = adaptadorSideUser
    }

    /**
     * actionListener is lateinit and must be assigned before this runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    fun edgeswipes(){

        val recognizerswipeleft = UIScreenEdgePanGestureRecognizer(this)
        recognizerswipeleft.edge = UIRectEdge.LEFT
        // Both edges share one listener; the tag set below tells the left swipe from the right.
        recognizerswipeleft.actionListener = actionListener
        // One-finger pans only; multi-touch does not trigger the edge swipe.
        recognizerswipeleft.maximumNumberOfTouches = 1
        recognizerswipeleft.tag = "swipeleft"

        val recognizerswiperight = UIScreenEdgePanGestureRecognizer(this)
        recognizerswiperight.edge = UIRectEdge.RIGHT
        recognizerswiperight.actionListener = actionListener
        recognizerswiperight.maximumNumberOfTouches = 1
        recognizerswiperight.tag = "swiperight"

        delegate.addGestureRecognizer(recognizerswipeleft)
        delegate.addGestureRecognizer(recognizerswiperight)

        // Both edge views feed the same delegate, which holds both recognizers.
        binding.viewEdgeLeft.setGestureDelegate(delegate)
        binding.viewEdgeRight.setGestureDelegate(delegate)

    }

    private fun muestraNoConGrid(){
        val bottomSheet = NoConGridBottomSheetFragment()
        // The tag lets the fragment manager find this sheet later.
        bottomSheet.show(supportFragmentManager, "NoConGridBottomSheetFragment")
    }

    /**
     * The radio buttons stop taking taps and the overlays cover the layout until something else
     * re-enables them.
     */
    private fun disableButtonsAndShowOverlays() {
        // Disable the RadioButtons
        binding.cercanosButton.isClickable = false
        binding.nuevosButton.isClickable = false
        binding.explorarButton.isClickable = false
        binding.matchButton.isClickable = false

        // Show the overlay and top overlay
        binding.viewDisableLayout.show()
        binding.viewDisableLayoutTop.show()
    }

    private fun userDefaults() {
        // An empty value means no unit system has been chosen yet; once set here, later calls skip
        // this block.
        if (Xtudr.usuariouser_system_internal == ""){
            // Uses the first locale of the current configuration to pick metric or imperial.
            val locale = ConfigurationCompat.getLocales(resources.configuration)[0]
            if (locale != null && locale.isMetric()){
                Xtudr.usuariouser_system = "metrico"
                Xtudr.usuariouser_system_internal = "metrico"
                // The choice is persisted off the main thread; the in-memory values above are
                // already set.
                lifecycleScope.launch(ioDispatcher) {
                    viewModel.actualizaSistemaMetrico()
                }
            }else{
                Xtudr.usuariouser_system = "imperial"
                Xtudr.usuariouser_system_internal = "imperial"
                lifecycleScope.launch(ioDispatcher) {
                    viewModel.actualizaSistemaImperial()
                }
            }
        }
    }

    private fun setupRadioButtons() {
        binding.radioGroupGrid.setOnCheckedChangeListener { _, checkedId ->
            val activity = this
            when (checkedId) {
                R.id.cercanosButton -> {
                    handleTabSelection(1) { cercanosLoader(activity) }
                }
                R.id.nuevosButton -> {
                    handleTabSelection(2) { nuevosLoader(activity) }
                }
                R.id.explorarButton -> {
                    handleTabSelection(3) { explorarLoader(activity) }
                }
                R.id.matchButton -> {
                    handleMatchButton()
                }
            }
        }
    }

    /**
     * Cancels the previous tab's load first, so only the most recent selection fills the grid.
     * Tabs are numbered 1 nearby, 2 new, 3 explore; only tab 3 shows the zone picker.
     */
    private fun handleTabSelection(tab: Int, loadFunction: suspend () -> Unit) {
        job?.cancel()
        job = lifecycleScope.launch {
            setTabSelected(tab)
            adapterGrid?.setTabselected(tab)
            clearCurrentList()
            if (tab == 3) {
                showEligeUnaZonaIfInvisible()
            } else {
                hideEligeUnaZonaIfVisible()
            }
            loadFunction()
            // Registered only after loadFunction returns; if this job is cancelled mid-load, no
            // observer is added for that selection.
            adapterGrid?.registerAdapterDataObserver(tabDataObserver(this@GridActivity))
        }
    }

    /**
     * Cancels any running tab load before clearing, so it cannot refill the list with tab data
     * while matches load.
     */
    private fun handleMatchButton() {
        job?.cancel()
        clearCurrentList()
        // This launch is not stored in job, so a later tab selection does not cancel the match
        // load.
        lifecycleScope.launch {
            withContext(mainDispatcher) {
                loadMatches(this@GridActivity)
            }
        }
    }
}
