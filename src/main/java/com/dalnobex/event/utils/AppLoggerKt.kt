@file:JvmName("AppLoggerKt")

package com.dalnobex.event.utils

/**
 * Extension functions for easy logging in any class
 * 
 * Usage:
 * this.logD("Debug message")
 * this.logE("Error message", throwable)
 */

inline fun <reified T> T.logD(message: String) {
    // T is the static receiver type. With two strings, Kotlin picks the overload that needs no
    // default, so the first argument is the message and the class name is the tag.
    AppLogger.d(message, T::class.java.simpleName)
}


inline fun <reified T> T.logI(message: String) {
    AppLogger.i(message, T::class.java.simpleName)
}


inline fun <reified T> T.logW(message: String, throwable: Throwable? = null) {
    AppLogger.w(T::class.java.simpleName, message, throwable)
}


inline fun <reified T> T.logE(message: String, throwable: Throwable? = null) {
    AppLogger.e(T::class.java.simpleName, message, throwable)
}

/**
 * Log method entry
 */
fun logMethodEntry(className: String, methodName: String) {
    // This logs at verbose level, so it is dropped while logging is off.
    AppLogger.v("$className.$methodName() called")
}

/**
 * Log method exit
 */
fun logMethodExit(className: String, methodName: String) {
    AppLogger.v("$className.$methodName() completed")
}
