/*
 * Builds ChatViewModel with a given OkHttpClient and Gson, because its constructor takes arguments
 * the default factory can't supply.
 */
package com.obratia.xtudr.classes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient

class ChatViewModelFactory(
    private val client: OkHttpClient,
    private val gson: Gson
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChatViewModel::class.java)) {
            return ChatViewModel(client, gson) as T
        }
        // Asking this factory for any other class fails here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
