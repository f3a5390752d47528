// Stand-in for the WonderPush push SDK (not served; pushes need WonderPush's service). It keeps the
// user id, consent, subscription state and installation properties locally, in memory.
package com.wonderpush.sdk

import org.json.JSONObject

object WonderPush {
    private var userId: String? = null
    private var userConsent = false
    private var subscribed = false
    private var properties = JSONObject()

    @JvmStatic
    fun setUserId(userId: String?) {
        this.userId = userId
    }

    @JvmStatic
    fun setUserConsent(value: Boolean) {
        userConsent = value
    }

    @JvmStatic
    fun subscribeToNotifications() {
        subscribed = true
    }

    @JvmStatic
    fun unsubscribeFromNotifications() {
        subscribed = false
    }

    @JvmStatic
    fun isSubscribedToNotifications() = subscribed

    /** Merges [properties] into the installation's properties; a null value removes its key. */
    @JvmStatic
    fun putProperties(properties: JSONObject) {
        properties.keys().forEach { key ->
            if (properties.isNull(key)) this.properties.remove(key) else this.properties.put(key, properties.get(key))
        }
    }

    @JvmStatic
    fun getProperties() = JSONObject(properties.toString())

    @JvmStatic
    fun clearAllData() {
        userId = null
        subscribed = false
        properties = JSONObject()
    }
}
