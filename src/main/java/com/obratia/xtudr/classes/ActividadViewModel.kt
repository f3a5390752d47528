/*
 * Fetches two activity lists from a remote service by token and caches each in its own Room table.
 * getMePonesData and getVisitasData take the same path: build a GET request, get the body text
 * through retryRequest, parse it with processJson into ActivityUser objects, then wipe and refill
 * the matching table before returning the list. readMePonesFromRoom and readVisitasFromRoom return
 * the last cached list without touching the network. The private extension functions convert
 * between ActivityUser and the two Room entities in both directions. Network, parsing and DAO work
 * all run inside withContext(Dispatchers.IO).
 */
package com.obratia.xtudr.classes

import androidx.lifecycle.ViewModel
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.obratia.xtudr.dao.MePonesDao
import com.obratia.xtudr.dao.VisitasDao
import com.obratia.xtudr.entities.MePonesRoom
import com.obratia.xtudr.entities.VisitasRoom
import com.obratia.xtudr.model.ActivityUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

class ActividadViewModel(
    private val client: OkHttpClient,
    private val mePonesDao: MePonesDao,
    private val visitasDao: VisitasDao,
    private val gson: Gson
) : ViewModel() {

    companion object {
        /**
         * Pause in milliseconds between failed attempts; with three attempts, a call that fails
         * every time waits 4000 ms in total before the last error is thrown.
         */
        private const val RETRY_DELAY = 2000L
        private const val MAX_RETRIES = 3
    }

    /**
     * The token is placed as the last path segment of the URL; the returned list is the same one
     * just written to the cache.
     */
    suspend fun getMePonesData(token: String): List<ActivityUser> {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url("https://www.service.example/usuarios/app_les_pongo_android_6/$token")
                .build()
            val response = retryRequest(request)
            val users = processJson(response)
            saveMePonesToRoom(users)
            users
        }
    }

    suspend fun getVisitasData(token: String): List<ActivityUser> {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url("https://www.service.example/usuarios/app_mis_visitas_android_6/$token")
                .build()
            val response = retryRequest(request)
            val users = processJson(response)
            saveVisitasToRoom(users)
            users
        }
    }

    // Retries on IOException, waiting between attempts; the last failure is rethrown.
    private suspend fun retryRequest(request: Request, retries: Int = MAX_RETRIES): String {
        // With retries = 3, attempts are numbered 0, 1 and 2, and only attempt 2 rethrows instead
        // of waiting.
        repeat(retries) { attempt ->
            try {
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                response.use {
                    // Turning a non-2xx status into an IOException makes server errors go through
                    // the same retry path as connection failures.
                    if (!it.isSuccessful) throw IOException("Unexpected code ${it.code}")
                    // Returning from inside use reads the body before the response is closed, and
                    // leaves retryRequest at once because repeat is inline.
                    return it.body!!.string()
                }
            } catch (e: IOException) {
                if (attempt == retries - 1) throw e
                delay(RETRY_DELAY)
            }
        }
        // Reached only when retries is zero or less, since otherwise the final attempt has already
        // returned or thrown.
        throw IOException("Failed to connect after $retries attempts")
    }

    private suspend fun processJson(json: String): List<ActivityUser> {
        return withContext(Dispatchers.IO) {
            // The body must be a top-level JSON array; each element becomes one ActivityUser.
            gson.fromJson(json, Array<ActivityUser>::class.java).toList()
        }
    }

    private suspend fun saveMePonesToRoom(data: List<ActivityUser>) {
        withContext(Dispatchers.IO) {
            // Deleting before inserting makes each fetch replace the cached rows rather than add
            // to them.
            mePonesDao.deleteAllMePones()
            val roomList = data.map { it.toMePonesRoom() }
            mePonesDao.insertAllMePones(roomList)
        }
    }

    private suspend fun saveVisitasToRoom(data: List<ActivityUser>) {
        withContext(Dispatchers.IO) {
            visitasDao.deleteAllVisitas()
            val roomList = data.map { it.toVisitasRoom() }
            visitasDao.insertAllVisitas(roomList)
        }
    }

    suspend fun readMePonesFromRoom(): List<ActivityUser> {
        return withContext(Dispatchers.IO) {
            mePonesDao.getAllMePones().map { it.toActivityUser() }
        }
    }

    suspend fun readVisitasFromRoom(): List<ActivityUser> {
        return withContext(Dispatchers.IO) {
            visitasDao.getAllVisitas().map { it.toActivityUser() }
        }
    }

    private fun ActivityUser.toMePonesRoom() = MePonesRoom(
        user_nickname, user_image_thumb, user_image_large, user_status, user_distance,
        user_last_seen, user_condition, user_body, user_age, user_weight, user_height,
        user_ethnicy, user_role, user_safe, profile_id, activity_created, incidental
    )

    /**
     * On read-back, the fields given an elvis fallback become an empty string when the stored
     * column is null.
     */
    private fun MePonesRoom.toActivityUser() = ActivityUser(
        user_nickname, user_image_thumb, user_image_large, user_status ?: "",
        user_distance ?: "", user_last_seen, user_condition ?: "", user_body ?: "",
        user_age, user_weight ?: "", user_height ?: "", user_ethnicy ?: "",
        user_role ?: "", user_safe ?: "", profile_id, activity_created, incidental
    )

    private fun ActivityUser.toVisitasRoom() = VisitasRoom(
        user_nickname, user_image_thumb, user_image_large, user_status, user_distance,
        user_last_seen, user_condition, user_body, user_age, user_weight, user_height,
        user_ethnicy, user_role, user_safe, profile_id, activity_created, incidental
    )

    private fun VisitasRoom.toActivityUser() = ActivityUser(
        user_nickname, user_image_thumb, user_image_large, user_status ?: "",
        user_distance ?: "", user_last_seen, user_condition ?: "", user_body ?: "",
        user_age, user_weight ?: "", user_height ?: "", user_ethnicy ?: "",
        user_role ?: "", user_safe ?: "", profile_id, activity_created, incidental
    )
}
