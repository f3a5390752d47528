package com.obratia.xtudr.classes

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.obratia.xtudr.Xtudr
import com.obratia.xtudr.model.SavePreferencesWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Session start of an account made through Google sign-in: the unit system chosen from the
 * device's country goes to the server, the own profile is loaded into the Xtudr fields and the
 * session is saved.
 */
class RefreshSessionRemote {

    private val client = OkHttpClient()

    fun refreshSession(context: Context, userSystem: String) {
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host("www.service.example")
                    .addPathSegments("usuarios/app_update_profile_new")
                    .addQueryParameter("user_token", Xtudr.usuarioToken)
                    .addQueryParameter("type", "user_system")
                    .addQueryParameter("value", userSystem)
                    .build()
                client.newCall(Request.Builder().url(url).build()).execute().close()
                cargaPerfilPropio(client)
                WorkManager.getInstance(appContext)
                    .enqueue(OneTimeWorkRequest.Builder(SavePreferencesWorker::class.java).build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
