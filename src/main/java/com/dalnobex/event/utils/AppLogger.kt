/*
 * Wraps android.util.Log behind one switch, isLoggingEnabled, that silences verbose, debug, info
 * and warning calls and both helper methods. Each level has two overloads, one taking the message
 * first with an optional tag and one taking the tag first with an optional throwable. The network
 * and user-action helpers collect key-value details and pass them to logFormatted, which frames
 * them between border lines and picks the Log call by LogLevel.
 */
package com.dalnobex.event.utils

import android.util.Log

/**
 * Logging utility for the Event App
 * Provides structured logging with different levels and formatting
 */
object AppLogger {
    
    /**
     * Tag used by the message-first overloads when none is passed.
     */
    private const val DEFAULT_TAG = "EventApp"
    
    // Only error and wtf messages are logged while this is off
    private val isLoggingEnabled = false
    
    /**
     * Log verbose message
     */
    fun v(message: String, tag: String = DEFAULT_TAG) {
        // A call with two strings, such as v("Screen", "opened"), resolves to this overload
        // because Kotlin prefers a candidate that needs no default argument, so the first string
        // becomes the message and the second the tag; only a third argument selects the tag-first
        // overload.
        if (isLoggingEnabled) {
            Log.v(tag, message)
        }
    }
    
    /**
     * Log verbose message with custom tag
     */
    fun v(tag: String, message: String, throwable: Throwable? = null) {
        if (isLoggingEnabled) {
            if (throwable != null) {
                Log.v(tag, message, throwable)
            } else {
                Log.v(tag, message)
            }
        }
    }
    
    /**
     * Log debug message
     */
    fun d(message: String, tag: String = DEFAULT_TAG) {
        if (isLoggingEnabled) {
            Log.d(tag, message)
        }
    }
    
    /**
     * Log debug message with custom tag
     */
    fun d(tag: String, message: String, throwable: Throwable? = null) {
        if (isLoggingEnabled) {
            if (throwable != null) {
                Log.d(tag, message, throwable)
            } else {
                Log.d(tag, message)
            }
        }
    }
    
    /**
     * Log info message
     */
    fun i(message: String, tag: String = DEFAULT_TAG) {
        if (isLoggingEnabled) {
            Log.i(tag, message)
        }
    }
    
    /**
     * Log info message with custom tag
     */
    fun i(tag: String, message: String, throwable: Throwable? = null) {
        if (isLoggingEnabled) {
            if (throwable != null) {
                Log.i(tag, message, throwable)
            } else {
                Log.i(tag, message)
            }
        }
    }
    
    /**
     * Log warning message
     */
    fun w(message: String, tag: String = DEFAULT_TAG) {
        if (isLoggingEnabled) {
            Log.w(tag, message)
        }
    }
    
    /**
     * Log warning message with custom tag
     */
    fun w(tag: String, message: String, throwable: Throwable? = null) {
        if (isLoggingEnabled) {
            if (throwable != null) {
                Log.w(tag, message, throwable)
            } else {
                Log.w(tag, message)
            }
        }
    }
    
    /**
     * Log error message
     */
    fun e(message: String, tag: String = DEFAULT_TAG) {
        Log.e(tag, message)
    }
    
    /**
     * Log error message with custom tag
     */
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        if (throwable != null) {
            Log.e(tag, message, throwable)
        } else {
            Log.e(tag, message)
        }
    }
    
    /**
     * Log what a terrible failure (WTF) - for critical errors
     */
    fun wtf(message: String, tag: String = DEFAULT_TAG) {
        Log.wtf(tag, message)
    }
    
    /**
     * Log what a terrible failure with custom tag
     */
    fun wtf(tag: String, message: String, throwable: Throwable? = null) {
        if (throwable != null) {
            Log.wtf(tag, message, throwable)
        } else {
            Log.wtf(tag, message)
        }
    }
    
    /**
     * Log formatted message with borders for better readability
     */
    fun logFormatted(
        tag: String = DEFAULT_TAG,
        title: String,
        details: Map<String, Any?>,
        level: LogLevel = LogLevel.DEBUG
    ) {
        // Formatted output below ERROR is dropped while logging is off; ERROR still goes through.
        if (!isLoggingEnabled && level != LogLevel.ERROR) return
        
        val border = "═".repeat(50)
        // The message is the title line plus one indented key: value line per entry in the map's
        // iteration order, framed by 50-character borders; a null value prints as null.
        val message = buildString {
            appendLine(border)
            appendLine("\uD83D\uDCCB $title")
            appendLine(border)
            details.forEach { (key, value) ->
                appendLine("  $key: $value")
            }
            appendLine(border)
        }
        
        // LogLevel has no wtf counterpart, so formatted output never goes to Log.wtf.
        when (level) {
            LogLevel.VERBOSE -> Log.v(tag, message)
            LogLevel.DEBUG -> Log.d(tag, message)
            LogLevel.INFO -> Log.i(tag, message)
            LogLevel.WARNING -> Log.w(tag, message)
            LogLevel.ERROR -> Log.e(tag, message)
        }
    }
    
    /**
     * Log API request/response
     */
    fun logNetwork(
        tag: String = "Network",
        method: String,
        url: String,
        statusCode: Int? = null,
        responseTime: Long? = null,
        error: Throwable? = null
    ) {
        // This early return drops even an ERROR-level network entry while logging is off, although
        // logFormatted would let it through.
        if (!isLoggingEnabled) return
        
        val details = mutableMapOf<String, Any?>(
            "Method" to method,
            "URL" to url
        )
        
        // Only supplied values become entries, and the map keeps insertion order, so Method and
        // URL always print first.
        statusCode?.let { details["Status Code"] = it }
        responseTime?.let { details["Response Time"] = "${it}ms" }
        error?.let { details["Error"] = it.message }
        
        logFormatted(
            tag = tag,
            title = "Network Request",
            details = details,
            level = when {
                error != null -> LogLevel.ERROR
                statusCode != null && statusCode >= 400 -> LogLevel.WARNING
                else -> LogLevel.DEBUG
            }
        )
    }
    
    /**
     * Log user action
     */
    fun logUserAction(
        action: String,
        screen: String? = null,
        details: Map<String, Any?>? = null
    ) {
        if (!isLoggingEnabled) return
        
        val allDetails = mutableMapOf<String, Any?>("Action" to action)
        screen?.let { allDetails["Screen"] = it }
        // Caller details are added last, so a key named Action or Screen replaces the value set
        // above.
        details?.let { allDetails.putAll(it) }
        
        logFormatted(
            tag = "UserAction",
            title = "User Action",
            details = allDetails,
            level = LogLevel.INFO
        )
    }
    
    /**
     * Log levels
     */
    enum class LogLevel {
        /**
         * Selects which Log method logFormatted calls.
         */
        VERBOSE, DEBUG, INFO, WARNING, ERROR
    }
}
