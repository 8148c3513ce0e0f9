/*
 * Holds a SourceUri for the logo, starting as an empty instance.
 */
package com.dalnobex.event.networking

import com.google.gson.annotations.SerializedName

data class Logo(

	@field:SerializedName("sourceUri")
	var sourceUri: SourceUri? = SourceUri()
)
