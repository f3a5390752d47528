// Stand-in for Firebase Authentication (firebase-auth isn't served here): nobody is signed in.
package com.google.firebase.auth

class FirebaseAuth private constructor() {
    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}
