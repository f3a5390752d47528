package com.obratia.xtudr.classes

/**
 * Process-wide notifications by name, in the manner of iOS's NSNotificationCenter: screens register
 * functions under a name and any code posts that name to run them. Functions run on the posting
 * thread; the registered functions move to the main thread themselves where they touch views.
 */
class NotificationCenter private constructor() {
    private val functions = HashMap<String, MutableList<Runnable>>()

    @Synchronized
    fun addFunctionForNotification(name: String, function: Runnable) {
        functions.getOrPut(name) { ArrayList() }.add(function)
    }

    @Synchronized
    fun removeFunctionForNotification(name: String) {
        functions.remove(name)
    }

    @Synchronized
    fun removeAll() {
        functions.clear()
    }

    fun postNotification(name: String) {
        val registered = synchronized(this) { functions[name]?.toList() } ?: return
        registered.forEach { it.run() }
    }

    companion object {
        private val center = NotificationCenter()

        @JvmStatic
        fun defaultCenter(): NotificationCenter = center
    }
}
