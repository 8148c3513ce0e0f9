/*
 * Gson model that maps a JSON object's "uri" field to a nullable string.
 */
package com.dalnobex.event.networking

import com.google.gson.annotations.SerializedName

data class SourceUri(
    @SerializedName("uri")
    var uri: String? = null
)
