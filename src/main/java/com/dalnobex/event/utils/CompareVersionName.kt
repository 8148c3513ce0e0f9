package com.dalnobex.event.utils

/**
 * Compares the app's version name with the one the server expects, part by part as numbers
 * ("4.0.39" < "4.0.40" < "4.1").
 */
class CompareVersionName(private val installedVersion: String, private val requiredVersion: String) {

    /** True when the installed version is the required one or newer. */
    fun isLatestVersionName(): Boolean {
        val installed = installedVersion.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val required = requiredVersion.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(installed.size, required.size)) {
            val a = installed.getOrElse(i) { 0 }
            val b = required.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        return true
    }
}
