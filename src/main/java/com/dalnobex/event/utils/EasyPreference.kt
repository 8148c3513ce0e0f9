/*
 * Wraps one private SharedPreferences file, easy_preference, behind a chained Builder. with makes
 * a Builder holding a new editor, the add* calls stack puts on it, and save applies them in the
 * background. get* read the preferences directly, so values added but not yet saved are not seen.
 */
package com.dalnobex.event.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * The app's settings in one SharedPreferences file: add* values are written on save(), get* read
 * them back with the given default. Objects are stored as JSON.
 */
object EasyPreference {

    fun with(context: Context): Builder = Builder(context.getSharedPreferences("easy_preference", Context.MODE_PRIVATE))

    class Builder(private val preferences: SharedPreferences) {
        private val editor: SharedPreferences.Editor = preferences.edit()

        fun addInt(key: String, value: Int): Builder = apply { editor.putInt(key, value) }

        fun addString(key: String, value: String?): Builder = apply { editor.putString(key, value) }

        fun addBoolean(key: String, value: Boolean): Builder = apply { editor.putBoolean(key, value) }

        // A null value is stored as Gson's "null" JSON, and getObject then gives null for it.
        fun addObject(key: String, value: Any?): Builder = apply { editor.putString(key, Gson().toJson(value)) }

        fun save() {
            editor.apply()
        }

        fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

        fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

        fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

        // A key never set gives null rather than a default, and a stored string that is not valid
        // JSON for aClass makes Gson throw.
        fun <T> getObject(key: String, aClass: Class<T>): T? = preferences.getString(key, null)?.let { Gson().fromJson(it, aClass) }
    }
}
