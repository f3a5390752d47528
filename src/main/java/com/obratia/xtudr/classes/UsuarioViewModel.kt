/*
 * Exposes nombreusuario as lazily created MutableLiveData<String> in a ViewModel that outlives
 * configuration changes.
 */
package com.obratia.xtudr.classes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class UsuarioViewModel : ViewModel() {
    val nombreusuario: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

}
