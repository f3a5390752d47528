/*
 * Lets the lifecycle ViewModel provider build ConverViewModel with the HTTP client, DAO, Gson
 * instance and token passed in here, which it cannot supply by itself.
 */
package com.obratia.xtudr.classes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.obratia.xtudr.dao.ConversationDao
import okhttp3.OkHttpClient

class ConverViewModelFactory(
    private val client: OkHttpClient,
    private val conversationDao: ConversationDao,
    private val gson: Gson,
    private val xtudrToken: String
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This accepts a request for ConverViewModel or for any of its supertypes; any other class
        // falls through to the exception.
        if (modelClass.isAssignableFrom(ConverViewModel::class.java)) {
            return ConverViewModel(client, conversationDao, gson, xtudrToken) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
