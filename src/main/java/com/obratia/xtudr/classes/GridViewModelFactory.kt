/*
 * Creates GridViewModel from the HTTP client, GridUserDao, Gson and the user's token and id, which
 * the default ViewModel factory can't pass.
 */
package com.obratia.xtudr.classes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.obratia.xtudr.dao.GridUserDao
import okhttp3.OkHttpClient

class GridViewModelFactory(
    private val client: OkHttpClient,
    private val gridsdao: GridUserDao,
    private val gson: Gson,
    private val user_token: String,
    private val user_id: String
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of GridViewModel, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(GridViewModel::class.java)) {
            return GridViewModel(client, gridsdao, gson, user_token, user_id) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
