// Stand-in for Google Sign-In (play-services-auth: signing in needs Google Play services and an
// account on the device). Signed out: the sign-in screen's result is a failure unless a test's own
// call has set the account it would return.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    private var accountForTest: GoogleSignInAccount? = null

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        accountForTest?.let { Tasks.forResult(it) }
            ?: Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED)))

    /** Tests only: the account that the sign-in screen returns (null: none, as here). */
    fun setAccountForTest(account: GoogleSignInAccount?) {
        accountForTest = account
    }
}

class GoogleSignInClient internal constructor(val options: GoogleSignInOptions) {
    fun getSignInIntent(): Intent = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

    fun signOut(): Task<Void> = Tasks.forResult(null)
}

class GoogleSignInOptions private constructor(val requestEmail: Boolean) {
    class Builder(private val options: GoogleSignInOptions) {
        private var email = options.requestEmail

        fun requestEmail() = apply { email = true }

        fun build() = GoogleSignInOptions(email)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(false)
    }
}

class GoogleSignInAccount(val email: String?)
