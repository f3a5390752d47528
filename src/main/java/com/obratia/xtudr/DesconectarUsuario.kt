/*
 * Logs the user out of purchases and push, opens LoginActivity in a fresh task, clears the stored
 * preferences, NotificationCenter and local files, then finishes this activity.
 */
package com.obratia.xtudr

import android.content.Context
import android.content.Intent
import com.revenuecat.purchases.Purchases
import com.obratia.xtudr.classes.NotificationCenter
import com.wonderpush.sdk.WonderPush

fun GridActivity.desconectarUsuario() {
    Purchases.sharedInstance.logOut()
    WonderPush.setUserId(null)
    WonderPush.unsubscribeFromNotifications()

    val intent = Intent(this@desconectarUsuario, LoginActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // CLEAR_TASK only takes effect together with NEW_TASK, and the pair leaves LoginActivity alone
    // in a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    val sharedPref = getSharedPreferences(
        "XtudrPref", Context.MODE_PRIVATE
    )
    sharedPref.edit().clear().apply()
    NotificationCenter.defaultCenter().removeAll()
    // Wipe every locally stored file of the session
    applicationContext.cacheDir.deleteRecursively()
    applicationContext.filesDir.deleteRecursively()
    finish()
}
