package com.obratia.xtudr

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** A test's own calls to the stand-in backend, to seed it the way other users would. */
object Backend {
    private val client = OkHttpClient()

    data class Account(val id: String, val token: String, val nickname: String, val password: String)

    /** GET (or POST form, with post = true) https://www.service.example/<path> with these parameters. */
    fun call(path: String, vararg params: Pair<String, String>, post: Boolean = false): String {
        val url = "https://www.service.example/$path".toHttpUrl().newBuilder()
        val request = if (post) {
            Request.Builder().url(url.build()).post(FormBody.Builder().apply { params.forEach { add(it.first, it.second) } }.build())
        } else {
            params.forEach { url.addQueryParameter(it.first, it.second) }
            Request.Builder().url(url.build())
        }
        return client.newCall(request.build()).execute().use { it.body.string() }
    }

    /** POST multipart https://www.service.example/<path> with a small JPEG as the part "file" (+ form fields); the answer. */
    fun upload(path: String, vararg fields: Pair<String, String>): String {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply { fields.forEach { addFormDataPart(it.first, it.second) } }
            .addFormDataPart("file", "p.jpg", byteArrayOf(-1, -40, -1, -39).toRequestBody("image/jpeg".toMediaType())).build()
        val request = Request.Builder().url("https://www.service.example/$path").post(body).build()
        return client.newCall(request).execute().use { it.body.string() }
    }

    /** Signs up a new account (born 1990), with a location near Madrid unless one is given. */
    fun signUp(nickname: String, latitude: Double = 40.4168, longitude: Double = -3.7038): Account {
        val answer = JSONObject(call("usuarios/app_signup_new", "nickname" to nickname, "email" to "$nickname@mail.example",
            "password" to "secreto1", "birthdate" to "1990-05-05"))
        val account = Account(answer.getString("user_id"), answer.getString("token"), nickname, "secreto1")
        call("usuarios/app_save_location_new", "user_token" to account.token, "latitude" to "$latitude", "longitude" to "$longitude", "city" to "Madrid", "country" to "España")
        return account
    }
}
