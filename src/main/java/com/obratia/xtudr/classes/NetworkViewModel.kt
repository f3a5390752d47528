package com.obratia.xtudr.classes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.mirego.konnectivity.Konnectivity
import com.mirego.konnectivity.NetworkState
import kotlinx.coroutines.flow.Flow

class NetworkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Reachable or Unreachable, first the current state and then every change.
     */
    val networkStateFlow: Flow<NetworkState> = Konnectivity(application).networkState
}
