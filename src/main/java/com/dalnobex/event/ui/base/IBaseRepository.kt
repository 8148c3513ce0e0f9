package com.dalnobex.event.ui.base

import com.dalnobex.event.utils.EasyPreference

/**
 * Stores the values that a presenter keeps for the app (token, user flags) in the preferences.
 */
class IBaseRepository(private val easyPreference: EasyPreference.Builder) {

    fun storeValues(key: String, value: String) = easyPreference.addString(key, value).save()

    fun storeValues(key: String, value: Boolean) = easyPreference.addBoolean(key, value).save()

    fun storeValues(key: String, value: Int) = easyPreference.addInt(key, value).save()
}
