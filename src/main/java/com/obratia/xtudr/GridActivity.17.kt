package com.obratia.xtudr

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class GridActivity : AppCompatActivity() {
    // Starts the content loading coroutine for the selected tab.
    fun loadContent(tabSelected: Int) {
        // Tab values other than 1, 2 or 3 start no load.
        when(tabSelected) {
            // These coroutines are cancelled when the activity is destroyed.
            1 -> { lifecycleScope.launch { cargaGrid() } }
            2 -> { lifecycleScope.launch { cargaNuevos() } }
            3 -> { lifecycleScope.launch { cargaExplora() } }
        }
    }
}
