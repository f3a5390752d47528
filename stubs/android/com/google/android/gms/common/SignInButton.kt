// Stand-in for Google Sign-In's button view (sign-in is stood in for here, see GoogleSignIn): a
// plain button that says "Sign in".
package com.google.android.gms.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class SignInButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    init {
        text = "Sign in"
    }
}
