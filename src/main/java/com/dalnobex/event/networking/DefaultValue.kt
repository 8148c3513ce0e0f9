/*
 * Pairs a language string with a value string; both start null until set or deserialized.
 */
package com.dalnobex.event.networking

import com.google.gson.annotations.SerializedName

data class DefaultValue(

	@field:SerializedName("language")
	var language: String? = null,

	@field:SerializedName("value")
	var value: String? = null
)
