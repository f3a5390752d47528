// Stand-in for Firebase Performance's OkHttp wrapper (firebase-perf isn't served here): it runs the
// call as OkHttp does, without recording network metrics.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}
