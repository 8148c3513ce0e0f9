/*
 * Wraps one DefaultValue, which starts as an empty instance rather than null.
 */
package com.dalnobex.event.networking

import com.google.gson.annotations.SerializedName

data class CardTitle(

	@field:SerializedName("defaultValue")
	var defaultValue: DefaultValue? = DefaultValue()
)
