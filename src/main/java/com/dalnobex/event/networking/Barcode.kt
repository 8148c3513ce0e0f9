/*
 * Holds a barcode's type and value strings, both null unless set.
 */
package com.dalnobex.event.networking

import com.google.gson.annotations.SerializedName

data class Barcode(

	@field:SerializedName("type")
	var type: String? = null,

	@field:SerializedName("value")
	var value: String? = null
)
