package com.obratia.xtudr

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obratia.xtudr.adapters.AdapterRecyclerDiffUtil
import com.obratia.xtudr.classes.GridViewModel
import com.obratia.xtudr.databinding.ActivityGridBinding
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class GridActivity : AppCompatActivity() {

    lateinit var binding : ActivityGridBinding
    lateinit var viewModel: GridViewModel
    var adapterGrid: AdapterRecyclerDiffUtil? = null
    private var tabSelected: Int = 1

    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    private var lastExecutionTime: Long = 0L
    /**
     * Loads only when offline, or when the user has opened the app more than once and the grid is
     * empty. A null adapter gives a null itemCount, which fails the empty check, so only the
     * offline case loads then. Load errors are printed and swallowed, leaving the grid unchanged.
     */
    private suspend fun cargaLocalGrid() {
        withContext(ioDispatcher) {
            // Fall back to the locally stored grid when offline, or when a returning user's grid is still empty
            if ((Xtudr.usuarioopentimes > 1 && adapterGrid?.itemCount == 0) || !Xtudr.tenemosconexion) {
                try {
                    val itemList = viewModel.loadLocalGrid()
                    adapterGrid?.update(itemList)
                    // The empty message shows only for an empty local list while offline. An empty
                    // list while online keeps it hidden.
                    binding.noItemsTextGrid.visibility = if (itemList.isEmpty() && !Xtudr.tenemosconexion) View.VISIBLE else View.INVISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    suspend fun nuevasConversaciones() {
        // The badge is set from the stored count before any network call, so it shows at once. A
        // zero count leaves any existing badge as it is.
        if (Xtudr.usuarioNumensajes != 0) {
            val badge = binding.bottomNavPerfiles.getOrCreateBadge(R.id.menu_mensajes)
            badge.backgroundColor = Color.RED
            badge.badgeTextColor = Color.WHITE
            // With 3 characters the Material badge shows counts above 99 as "99+".
            badge.maxCharacterCount = 3
            badge.number = Xtudr.usuarioNumensajes
            badge.isVisible = true
        }
        if (Xtudr.tenemosconexion) {
            // The count is fetched on the IO dispatcher in lifecycleScope, so it is cancelled with
            // the activity. The pending result goes to the main-thread update.
            val deferredNewConversationsNumber = lifecycleScope.async(ioDispatcher) {
                viewModel.getNewConversationsNumber()
            }
            withContext(mainDispatcher) {
                nuevasConversacionesUpdate(deferredNewConversationsNumber)
            }
        }
    }

    fun resetmepones(){
        binding.bottomNavPerfiles.removeBadge(R.id.menu_actividad)
    }

    /**
     * Throttled: a call within 500 ms of the last accepted one is dropped, not queued. With runs
     * at 1000 and 1300 ms, the second is ignored, and one at 1500 ms runs.
     */
    suspend fun cargaGrid() {
        // Obtenemos el tiempo actual en milisegundos
        val currentTime = System.currentTimeMillis()

        // Verificamos si han pasado 500 milisegundos desde la última ejecución
        if (currentTime - lastExecutionTime >= 500) {
            // Actualizamos el tiempo de la última ejecución
            lastExecutionTime = currentTime

            // Set only when the throttle passes, keeping the local and shared tab values equal.
            tabSelected = 1
            Xtudr.tabSelected = 1

            if (Xtudr.tenemosconexion) {
                withContext(ioDispatcher) {
                    // Boolean filters are sent as their toString() text, "true" or "false".
                    val itemList = viewModel.loadGrid(Xtudr.usuariofilter_conectados.toString(),
                        Xtudr.usuariofilter_picture.toString(),
                        Xtudr.usuariofilter_recientes.toString(),
                        Xtudr.usuariofilter_condition,
                        Xtudr.usuariofilter_edad_min,
                        Xtudr.usuariofilter_edad_max,
                        Xtudr.usuariofilter_altura_min,
                        Xtudr.usuariofilter_altura_max,
                        Xtudr.usuariofilter_peso_min,
                        Xtudr.usuariofilter_peso_max,
                        Xtudr.usuariofilter_body,
                        Xtudr.usuariofilter_ethnicy,
                        Xtudr.usuariofilter_role,
                        Xtudr.usuariofilter_safe,
                        Xtudr.usuariofilter_verificados.toString(),
                        Xtudr.usuariofilter_name,
                        Xtudr.usuariofilter_descripcion,
                        Xtudr.usuarioPro.toString())
                    withContext(mainDispatcher){
                        cargaGridList(itemList)
                    }
                }
            } else {
                cargaLocalGrid()
            }

        }
    }

    /**
     * Unlike cargaGrid, this has no throttle, so every call reloads.
     */
    suspend fun cargaNuevos() {
        tabSelected = 2
        Xtudr.tabSelected = 2
        if (Xtudr.tenemosconexion) {
            withContext(ioDispatcher) {
                val itemList = viewModel.loadNuevos(Xtudr.usuariofilter_conectados.toString(),
                    Xtudr.usuariofilter_picture.toString(),
                    Xtudr.usuariofilter_recientes.toString(),
                    Xtudr.usuariofilter_condition,
                    Xtudr.usuariofilter_edad_min,
                    Xtudr.usuariofilter_edad_max,
                    Xtudr.usuariofilter_altura_min,
                    Xtudr.usuariofilter_altura_max,
                    Xtudr.usuariofilter_peso_min,
                    Xtudr.usuariofilter_peso_max,
                    Xtudr.usuariofilter_body,
                    Xtudr.usuariofilter_ethnicy,
                    Xtudr.usuariofilter_role,
                    Xtudr.usuariofilter_safe,
                    Xtudr.usuariofilter_verificados.toString(),
                    Xtudr.usuariofilter_name,
                    Xtudr.usuariofilter_descripcion,
                    Xtudr.usuarioPro.toString())
                withContext(mainDispatcher) {
                    cargaNuevosList(itemList)
                }
            }
        } else {
            cargaLocalGrid()
        }
    }

}
