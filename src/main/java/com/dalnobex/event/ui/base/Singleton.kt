/*
 * Keeps one lazily created Singleton. Because getInstance is synchronized, the first caller's
 * param is kept, and later calls get that same instance whatever param they pass.
 */
package com.dalnobex.event.ui.base

// Singleton class
class Singleton private constructor(private val param: String) {
    fun printParam() {
        print("Param: $param")
    }

    companion object {
        // Volatile instance variable
        @Volatile
        private var instance: Singleton? = null

        // Lazy thread-safe instance retrieval
         @Synchronized
        fun getInstance(param: String): Singleton {
            return instance ?: Singleton(param).also { instance = it }
        }
    }
}
