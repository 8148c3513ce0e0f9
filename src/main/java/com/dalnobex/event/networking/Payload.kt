/*
 * Top-level body: a list of GenericObjects that starts empty, never null, by default.
 */
package com.dalnobex.event.networking

import com.google.gson.annotations.SerializedName

data class Payload(

	@field:SerializedName("genericObjects")
	var genericObjects: ArrayList<GenericObjects> = ArrayList()

)
