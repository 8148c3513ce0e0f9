package com.dalnobex.event.utils

/**
 * Values kept for the app's process only, such as the CME time stamp of the running sync.
 */
object AppSession {
    private val values = HashMap<String, Any?>()

    @JvmStatic
    fun put(key: String, value: Any?) {
        values[key] = value
    }

    @JvmStatic
    fun get(key: String): Any? = values[key]

    @JvmStatic
    fun getBoolean(key: String): Boolean? = values[key] as? Boolean

    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean = values[key] as? Boolean ?: default

    @JvmStatic
    fun remove(key: String) {
        values.remove(key)
    }
}
