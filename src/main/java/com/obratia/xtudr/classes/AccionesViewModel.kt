package com.obratia.xtudr.classes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obratia.xtudr.Xtudr
import com.obratia.xtudr.dao.AccionesDao
import com.obratia.xtudr.entities.InfoAcion
import com.obratia.xtudr.model.InfoUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Account stats of the actions screen (visits this month, days registered, account type) and the
 * account's safe-content setting. The stats are cached in acciones_info for offline use.
 */
class AccionesViewModel : ViewModel() {

    private val client = OkHttpClient()
    private val gson = Gson()

    private val _accionesData = MutableLiveData<List<InfoAcion>>()
    val accionesData: LiveData<List<InfoAcion>> = _accionesData

    private val _usuarioSafe = MutableLiveData<Boolean>()
    val usuarioSafe: LiveData<Boolean> = _usuarioSafe

    private var jobLocal: Job? = null
    private var jobInfos: Job? = null

    /**
     * Shows the stats last cached.
     */
    fun loadAcciones(accionesDao: AccionesDao) {
        jobLocal?.cancel()
        jobLocal = viewModelScope.launch(Dispatchers.IO) {
            _accionesData.postValue(accionesDao.getAllAcciones())
        }
    }

    /**
     * Asks the server for the current stats, caches them and shows them. A failure leaves what is
     * shown as it was.
     */
    fun compruebaInfos() {
        jobInfos?.cancel()
        jobInfos = viewModelScope.launch(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://www.service.example/usuarios/app_infos_new/${Xtudr.usuarioToken}")
                    .build()
                val json = client.newCall(request).execute().use { if (it.isSuccessful) it.body?.string() ?: "" else "" }
                if (json.isEmpty()) return@launch
                val info = gson.fromJson(json, InfoUser::class.java)
                val acciones = listOf(
                    InfoAcion(Xtudr.usuarioID, info.visitasmes, info.diasregistrado, info.tipocuenta, info.safecontent)
                )
                val accionesDao = Xtudr.database.accionesDao()
                accionesDao.deleteAllAcciones()
                accionesDao.insertAllAcciones(acciones)
                _accionesData.postValue(acciones)
                _usuarioSafe.postValue(info.safecontent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun cancelTasks() {
        jobLocal?.cancel()
        jobInfos?.cancel()
    }
}
